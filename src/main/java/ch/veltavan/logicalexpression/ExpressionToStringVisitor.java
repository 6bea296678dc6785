/*
 * Writes an expression tree as text into a builder supplied by the caller, using the AND, OR and
 * NOT symbols the caller picks. Each And or Or is wrapped in parentheses, and the base adapter's
 * loop joins its children through between. Relations print their first term, the operator symbol
 * and the second term. Every visit returns null, so the text is read from the builder.
 */
package ch.veltavan.logicalexpression;

public class ExpressionToStringVisitor extends ExpressionVisitorAdapter<String>
{
  private final StringBuilder target;
  private final String andSymbol;
  private final String orSymbol;
  private final String notSymbol;

  public ExpressionToStringVisitor(StringBuilder target, String andSymbol, String orSymbol, String notSymbol)
  {
    this.target = target;
    this.orSymbol = orSymbol;
    this.andSymbol = andSymbol;
    this.notSymbol = notSymbol;
  }
  
  @Override
  public String visitComplexExpression(ComplexExpression expr, boolean isAnd)
  {
    target.append('(');
    // The inherited loop visits the children in order and calls between only between neighbours,
    // so three children with "&&" give "(a && b && c)".
    super.visitComplexExpression(expr, isAnd);
    target.append(')');
    return null;
  }

  @Override
  public void between(boolean isAnd)
  {
    target.append(' ');
    target.append(isAnd ? andSymbol : orSymbol);
    target.append(' ');
  }
  
  @Override
  public String visitNot(Not not)
  {
    target.append(notSymbol);
    target.append(' ');
    not.getArgument().acceptVisitor(this);
    return null;
  }

  @Override
  public String visitBinaryRelation(BinaryRelation relation)
  {
    visitTerm(relation.firstTerm());
    target.append(' ');
    // Appending the enum uses its toString, which gives the symbol, e.g. "<=" rather than
    // EQUAL_OR_SMALLER.
    target.append(relation.operator());
    target.append(' ');
    visitTerm(relation.secondTerm());
    return null;
  }

  @Override
  public String visitTerm(Term term)
  {
    target.append(term.toString());
    return null;
  }
  
  protected StringBuilder getTarget()
  {
    return target;
  }
}
