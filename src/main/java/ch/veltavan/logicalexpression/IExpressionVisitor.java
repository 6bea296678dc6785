package ch.veltavan.logicalexpression;

/**
 * Interface of a visitor for logical expressions (see Visitor Pattern). This interface allows
 * to separate functionality from the implementation of the expression.
 *
 * @param <R> the return type of the visit methods
 */
public interface IExpressionVisitor<R>
{
  R visitExpression(BooleanExpression expr);

  R visitComplexExpression(ComplexExpression expr, boolean isAnd);

  R visitAnd(And and);

  R visitOr(Or or);

  R visitNot(Not not);

  R visitBinaryRelation(BinaryRelation relation);
  
  R visitTerm(Term term);
}
