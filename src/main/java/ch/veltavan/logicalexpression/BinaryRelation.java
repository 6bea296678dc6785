package ch.veltavan.logicalexpression;

import java.util.Objects;

/**
 * A binary logical expression consisting of two terms and an operator.
 * E.g., &lt;table column&gt;.XXX &lt;= &lt;variable&gt;
 */
public class BinaryRelation extends BooleanExpression
{
  private Term first;
  private final RelationalOperator operator;
  private Term second;

  /**
   * <em>Internal API:</em> Don't call from outside!
   * <p>Constructs a new instance of this expression for the given arguments.
   *
   * @param first the first argument for the new expression. Must not be null.
   * @param operator the operator between the arguments. Must not be null.
   * @param second the second argument for the new expression. Must not be null.
   */
  public BinaryRelation(Term first, RelationalOperator operator, Term second)
  {
    this.first = first;
    this.operator = operator;
    this.second = second;
  }

  /**
   * <em>Internal API:</em> Don't use from outside! Intended only for ivy stuff!
   * @return the operator of this expression
   */
  public RelationalOperator operator()
  {
    return operator;
  }

  /**
   * <em>Internal API:</em> Don't use from outside! Intended only for ivy stuff!
   * @return the currently associated first term of this expression
   */
  public Term firstTerm()
  {
    return first;
  }

  /**
   * <em>Internal API:</em> Don't use from outside! Intended only for ivy stuff!
   * @param term the new first term for this expression
   */
  public void firstTerm(Term term)
  {
    first = term;
  }

  /**
   * <em>Internal API:</em> Don't use from outside! Intended only for ivy stuff!
   * @return the currently associated second term of this expression
   */
  public Term secondTerm()
  {
    return second;
  }

  /**
   * <em>Internal API:</em> Don't call from outside!
   * @param term the new second term for this expression
   */
  public void secondTerm(Term term)
  {
    second = term;
  }

  @Override
  public <R> R acceptVisitor(IExpressionVisitor<R> visitor)
  {
    return visitor.visitBinaryRelation(this);
  }

  @Override
  public boolean equals(Object other)
  {
      if (this == other)
      {
        return true;
      }
    if (other instanceof BinaryRelation)
    {
        BinaryRelation object = (BinaryRelation)other;
        if (Objects.equals(this.first, object.first) &&
            Objects.equals(this.operator, object.operator) &&
            Objects.equals(this.second, object.second))
        {
          return true; 
        } 
        return false; 
    }
    return false; 
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(this.first, this.operator, this.second);
  }
  
  /*
   * BUILDER
   */
  
  public static Builder equal()
  {
    return new Builder()
      .operator(RelationalOperator.EQUAL);
  }
  
  public static class Builder
  {
    private RelationalOperator operator;
    private Term first;
    private Term second;
    
    public Builder operator(RelationalOperator operator)
    {
      this.operator = operator;
      return this;
    }
    
    public Builder first(Term first)
    {
      this.first = first;
      return this;
    }
    
    public Builder second(Term second)
    {
      this.second = second;
      return this;
    }
    
    public BinaryRelation toBinaryRelation()
    {
      return new BinaryRelation(first, operator, second);
    }
  }
}
