/*
 * Default visitor in which And and Or go to visitComplexExpression with a flag that tells them
 * apart. Not and BinaryRelation fall through to visitExpression, which returns null like
 * visitTerm.
 */
package ch.veltavan.logicalexpression;

import java.util.Iterator;

public class ExpressionVisitorAdapter<R> implements IExpressionVisitor<R>
{
  @Override
  public R visitExpression(BooleanExpression expr)
  {
    return null;
  }

  @Override
  public R visitComplexExpression(ComplexExpression expr, 
          boolean isAnd)
  {
    // Each child's result is discarded.
    for(Iterator<BooleanExpression> iter = expr.getMyArguments().iterator(); iter.hasNext(); )
    {
      iter.next().acceptVisitor(this);
      // With two children between runs once, and with one child or none it never runs.
      if (iter.hasNext())
      {
        between(isAnd);
      }
    }
    return null;
  }

  public void between(boolean isAnd)
  {
    // nothing to be done
  }

	@Override
	public R visitAnd(And and) {
		return visitComplexExpression(and, true);
	}

	@Override
	public R visitOr(Or or)	{
		return visitComplexExpression(or, false);
	}

	@Override
	public R visitNot(Not not) {
		return visitExpression(not);
	}

	@Override
	public R visitBinaryRelation(BinaryRelation rel)	{
		return visitExpression(rel);
	}

	@Override
	public R visitTerm(Term term) {
		return null;
	}
}
