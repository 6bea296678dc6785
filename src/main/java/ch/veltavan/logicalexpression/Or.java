package ch.veltavan.logicalexpression;

/**
 * Represents an alternative of logical expressions. E.g.,
 * <code> (a < b) OR (c < d) .. (x > 10)</code>
 */
public class Or extends ComplexExpression
{
  public Or()
  {
    super();
  }

  /**
   * Construct a new instance with all given parameters as its parts. The arguments are concatenated with OR.
   * @param arguments the parts of the new expression
   */
  public Or(BooleanExpression... arguments)
  {
    super(arguments);
  }

  /**
   * Generates a new "OR" expression from the two parameters taking care that the arguments of
   * the parameters are part of the new expression (i.e., flatten the tree)
   * @param argument1 <> null
   * @param argument2 <> null
   * @return the new expression
   */
  public static Or createFlat(BooleanExpression argument1, BooleanExpression argument2)
  {
    Or or = new Or();
    if (argument1 instanceof Or)
    {
      or.getMyArguments().addAll(((Or)argument1).getMyArguments());
    }
    else
    {
      or.add(argument1);
    }
    if (argument2 instanceof Or)
    {
      or.getMyArguments().addAll(((Or)argument2).getMyArguments());
    }
    else
    {
      or.add(argument2);
    }
    return or;
  }

  @Override
  public <R> R acceptVisitor(IExpressionVisitor<R> visitor)
  {
    return visitor.visitOr(this);
  }
}
