/*
 * Holds a single expression as its logical negation, and visitors reach it through getArgument.
 */
package ch.veltavan.logicalexpression;

import java.util.Objects;

/**
 * Represents any expression that is the logical negation of its argument
 */
public class Not extends BooleanExpression
{
  private final BooleanExpression argument;

  public Not(BooleanExpression argument)
  {
    this.argument = argument;
  }

  public BooleanExpression getArgument()
  {
    return argument;
  }

  @Override
  public <R> R acceptVisitor(IExpressionVisitor<R> visitor)
  {
    return visitor.visitNot(this);
  }
  
  @Override
  public boolean equals(Object other)
  {
      if(this == other)
      { 
        return true; 
      }
    // Equality and hashCode rest only on the argument, so two Not instances over equal relations
    // are equal and hash alike.
    if(other instanceof Not)
    {
        Not object = (Not)other;
        return Objects.equals(this.argument, object.argument);
    }
    return false; 
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(this.argument);
  }  
}
