package ch.veltavan.logicalexpression;

/**
 * Represents any expression that has a boolean result. E.g., <code>&lt;table column&gt;.XXX <= 5</code>,
 * <code> (a < b) AND (c < d)</code>
 */
abstract public class BooleanExpression
{
  /**
   * Accepts an expression visitor as part of the visitor pattern.
   */
  abstract public <R> R acceptVisitor(IExpressionVisitor<R> visitor);

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    acceptVisitor(new ExpressionToStringVisitor(sb, "&&", "||", "!"));
    return sb.toString();
  }
}
