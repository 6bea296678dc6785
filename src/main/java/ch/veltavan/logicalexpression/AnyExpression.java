package ch.veltavan.logicalexpression;

/**
 * A piece of SQL that is carried through unchanged. In a condition it is written in braces,
 * e.g. {@code {CURRENT_DATE}}
 */
public class AnyExpression extends Term
{
  private final String expression;

  public AnyExpression(String expression)
  {
    this.expression = expression;
  }

  public String getExpression()
  {
    return expression;
  }

  @Override
  public <R> R acceptVisitor(ITermVisitor<R> termVisitor)
  {
    return termVisitor.visitAnyExpression(this);
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof AnyExpression && expression.equals(((AnyExpression) other).expression);
  }

  @Override
  public int hashCode()
  {
    return expression.hashCode();
  }

  @Override
  public String toString()
  {
    return "{" + expression + "}";
  }
}
