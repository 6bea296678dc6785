package ch.veltavan.logicalexpression;

/**
 * Empty adapter for implementing {@link ITermVisitor}-instances.
 * It delegates all visit calls to {@link TermVisitorAdapter#visitTerm(Term)}.
 * By default, that function returns null.
 *
 * @param <R> the return type of the visit methods
 */
public class TermVisitorAdapter<R> implements ITermVisitor<R>
{
  protected R visitTerm(Term term)
  {
    return null;
  }

  @Override
  public R visitOtherTerm(OtherTerm otherTerm)
  {
    return visitTerm(otherTerm);
  }

  @Override
  public R visitStringConstant(StringConstant stringConstant)
  {
    return visitTerm(stringConstant);
  }

  @Override
  public R visitNumericConstant(NumericConstant numericConstant)
  {
    return visitTerm(numericConstant);
  }

  @Override
  public R visitAnyExpression(AnyExpression expression)
  {
    return visitTerm(expression);
  }

  @Override
  public R visitDateTimeConstant(DateTimeConstant dateTimeConstant)
  {
    return visitTerm(dateTimeConstant);
  }

  @Override
  public R visitListConstant(ListConstant<? extends Term> listConstant)
  {
    return visitTerm(listConstant);
  }
}
