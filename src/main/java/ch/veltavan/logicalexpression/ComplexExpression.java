package ch.veltavan.logicalexpression;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Represents any expression that consists of two or more parts. E.g.,
 * <code> (a < b) AND (c < d) .. (x > 10)</code>
 */
abstract public class ComplexExpression extends BooleanExpression
{
  private final ArrayList<BooleanExpression> arguments;
  
  public ComplexExpression(BooleanExpression...arguments)
  {
    this.arguments = new ArrayList<>();    
    for (BooleanExpression argument : arguments)
    {
      add(argument);
    }
  }

  /**
   * <em>Internal API:</em> Don't use from outside! Intended only for ivy stuff!
   * Adds a new part that becomes part of this composite expression.
   * @param argument the new part
   */
  public void add(BooleanExpression argument)
  {
    this.arguments.add(argument);    
  }

  /**
   * <em>Internal API:</em> Don't use from outside! Intended only for ivy stuff!
   * Removes a part from this composite expression.
   * @param filter the part
   */
  public void remove(BooleanExpression filter)
  {
    this.arguments.remove(filter);
  }

  public List<BooleanExpression> getMyArguments()
  {
    return arguments;
  }
  
  /**
   * <em>Internal API:</em> Don't use from outside! Intended only for ivy stuff!
   * Obtains the last part of this composite expression
   * @return the last part
   */
  public BooleanExpression getLastArgument()
  {
    return arguments.get(arguments.size() - 1);
  }

  /**
   * <em>Internal API:</em> Don't use from outside! Intended only for ivy stuff!
   * Removes the last part of this composite expression
   * @return the (former) last part
   */
  public BooleanExpression removeLastArgument()
  {
    return arguments.remove(arguments.size() - 1);
  }

  @Override
  public boolean equals(Object other)
  {
      if (this == other)
      {
        return true;
      }
    if (other != null && other.getClass() == getClass())
    {
        ComplexExpression object = (ComplexExpression)other;
        return Objects.equals(this.arguments, object.arguments);
    }
    return false; 
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(this.arguments);
  }  
}
