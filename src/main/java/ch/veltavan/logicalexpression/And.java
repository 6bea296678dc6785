package ch.veltavan.logicalexpression;

/**
 * Represents a conjunction of logical expressions. E.g., <code> (a < b) AND (c < d) .. (x > 10)</code>
 */
public class And extends ComplexExpression
{
  public And()
  {
    super();
  }

  /**
   * Constructs a new instance of this expression for the given arguments. The arguments are
   * concatenated with AND.
   *
   * @param arguments the arguments for the new expression. They belong to this expression then.
   */
  public And(BooleanExpression... arguments)
  {
    super(arguments);
  }

  /**
   * Generates a new "AND" expression from the two parameters taking care that the arguments of
   * the parameters are part of the new expression (i.e., flatten the tree)
   * @param argument1 <> null
   * @param argument2 <> null
   * @return the new expression
   */
  public static And createFlat(BooleanExpression argument1, BooleanExpression argument2)
  {
    And and = new And();
    if (argument1 instanceof And)
    {
      and.getMyArguments().addAll(((And)argument1).getMyArguments());
    }
    else
    {
      and.add(argument1);
    }
    if (argument2 instanceof And)
    {
      and.getMyArguments().addAll(((And)argument2).getMyArguments());
    }
    else
    {
      and.add(argument2);
    }
    return and;
  }

  @Override
  public <R> R acceptVisitor(IExpressionVisitor<R> visitor)
  {
    return visitor.visitAnd(this);
  }
}
