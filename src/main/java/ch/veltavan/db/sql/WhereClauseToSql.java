package ch.veltavan.db.sql;

import ch.veltavan.logicalexpression.And;
import ch.veltavan.logicalexpression.BinaryRelation;
import ch.veltavan.logicalexpression.BooleanExpression;
import ch.veltavan.logicalexpression.ExpressionToStringVisitor;
import ch.veltavan.logicalexpression.ListConstant;
import ch.veltavan.logicalexpression.Or;
import ch.veltavan.logicalexpression.RelationalOperator;
import ch.veltavan.logicalexpression.Term;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor for a {@link BooleanExpression} to produce an SQL expression string.
 */
public final class WhereClauseToSql extends ExpressionToStringVisitor
{
  public static final int UNLIMITED_IN_EXPRESSIONS = -1;

  private final AtomToSql atomToSql;
  private final int maximumInExpressions;
  private final boolean isCaseSensitive;

  private WhereClauseToSql(StringBuilder target, AtomToSql atomToSql, int maximumInExpressions,
      boolean isCaseSensitive)
  {
    super(target, "AND", "OR", "NOT");
    this.atomToSql = atomToSql;
    this.maximumInExpressions = maximumInExpressions;
    this.isCaseSensitive = isCaseSensitive;
  }

  /**
   * Transforms the given {@code whereClause} into an SQL expression using the given
   * {@code atomToSql} visitor to transform the atoms of the {@code whereClause} into an SQL expression.
   * 
   * @param whereClause the boolean expression tree for the where clause
   * @param atomToSql the visitor that transforms terms and atoms into SQL
   * @param maximumInExpressions the maximum number of values which are allowed in the right hand side of an IN or NOT IN expression; use
   *          {@value UNLIMITED_IN_EXPRESSIONS} (= {@code -1}) to disable a split into smaller parts
   * @param isCaseSensitive indicates use case sensitive queries like {@code LOWER(a) = LOWER(b)}
   * @return the resulting SQL expression
   */
  public static String transform(BooleanExpression whereClause, AtomToSql atomToSql,
      int maximumInExpressions, boolean isCaseSensitive)
  {
    StringBuilder target = new StringBuilder();
    transform(whereClause, target, atomToSql, maximumInExpressions, isCaseSensitive);
    return target.toString();
  }

  /**
   * Transforms the given {@code whereClause} into an SQL expression using the given
   * {@code atomToSql} visitor to transform the atoms of the {@code whereClause} into an SQL expression. The split limit is set to '-1',
   * i.e. no IN-expressions are split into smaller parts.
   * 
   * @param whereClause the boolean expression tree for the where clause
   * @param target the target where the resulting SQL expression is stored
   * @param atomToSql the visitor that transforms terms and atoms into SQL
   */
  public static void transform(BooleanExpression whereClause, StringBuilder target,
      AtomToSql atomToSql)
  {
    transform(whereClause, target, atomToSql, UNLIMITED_IN_EXPRESSIONS, true);
  }

  /**
   * Transforms the given {@code whereClause} into an SQL expression using the given
   * {@code atomToSql} visitor to transform the atoms of the {@code whereClause} into an SQL expression.
   * 
   * @param whereClause the boolean expression tree for the where clause
   * @param target the target where the resulting SQL expression is stored
   * @param atomToSql the visitor that transforms terms and atoms into SQL
   * @param maximumInExpressions the maximum number of values which are allowed in the right hand side of an IN or NOT IN expression; use
   *          {@value UNLIMITED_IN_EXPRESSIONS} (= {@code -1}) to disable a split into smaller parts
   * @param isCaseSensitive indicates use case sensitive queries like {@code LOWER(a) = LOWER(b)}
   */
  public static void transform(BooleanExpression whereClause, StringBuilder target,
      AtomToSql atomToSql, int maximumInExpressions, boolean isCaseSensitive)
  {
    WhereClauseToSql visitor = new WhereClauseToSql(target, atomToSql, maximumInExpressions, isCaseSensitive);
    whereClause.acceptVisitor(visitor);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String visitTerm(Term term)
  {
    getTarget().append(term.acceptVisitor(atomToSql));
    return null;
  }

  /**
   * {@inheritDoc}
   * @see #transform(BooleanExpression, StringBuilder, AtomToSql)
   */
  @Override
  public String visitBinaryRelation(BinaryRelation relation)
  {
    atomToSql.setOuterRelation(relation.operator().toString());
    
    switch(relation.operator())
    {
      case EQUAL:
        visitEqualRelationOperation(relation);
        break;
      case UNEQUAL:
        visitUnequalOperation(relation);
        break;
      case LIKE_IGNORE_CASE:
        visitLikeIgnoreCaseOperation(relation);
        break;
      case NOT_LIKE_IGNORE_CASE:
        visitNotLikeIgnoreCaseOperation(relation);
        break;
      case EQUAL_IGNORE_CASE:
        visitEqualIgnoreCaseOperation(relation);
        break;
      case UNEQUAL_IGNORE_CASE:
        visitUnequalIgnoreCaseOperation(relation);
        break;
      case IN:
        visitInOperation(relation, RelationalOperator.IN);
        break;
      case NOT_IN:
        visitInOperation(relation, RelationalOperator.NOT_IN);
        break;
      default:
        super.visitBinaryRelation(relation);
    }

    atomToSql.setOuterRelation(null);
    
    return null;
  }

  private void visitEqualRelationOperation(BinaryRelation relation)
  {
    visitTerm(relation.firstTerm());
    getTarget().append(' ');
    String secondOp = relation.secondTerm().acceptVisitor(atomToSql);
    
    if((secondOp != null) && !"NULL".equalsIgnoreCase(secondOp))
    {
      getTarget().append("= ");
      getTarget().append(secondOp);
    }
    else
    {
      getTarget().append("IS NULL");
    }
  }

  private void visitUnequalOperation(BinaryRelation relation)
  {
    visitTerm(relation.firstTerm());
    getTarget().append(' ');
    String secondOp = relation.secondTerm().acceptVisitor(atomToSql);
    
    if((secondOp != null) && !"NULL".equalsIgnoreCase(secondOp))
    {
      getTarget().append("<> ");
      getTarget().append(secondOp);
    }
    else
    {
      getTarget().append("IS NOT NULL");
    }
  }
  
  private void visitEqualIgnoreCaseOperation(BinaryRelation relation)
  {
    if(isCaseSensitive)
    {
      getTarget().append("LOWER(");
      visitTerm(relation.firstTerm());
      getTarget().append(") = LOWER(");
      visitTerm(relation.secondTerm());
      getTarget().append(')');
    }
    else
    {
      visitEqualRelationOperation(relation);
    }
  }
  
  private void visitUnequalIgnoreCaseOperation(BinaryRelation relation)
  {
    if(isCaseSensitive)
    {
      getTarget().append("LOWER(");
      visitTerm(relation.firstTerm());
      getTarget().append(") <> LOWER(");
      visitTerm(relation.secondTerm());
      getTarget().append(')');
    }
    else
    {
      visitUnequalOperation(relation);
    }
  }
  
  private void visitLikeIgnoreCaseOperation(BinaryRelation relation)
  {
    if(isCaseSensitive)
    {
      getTarget().append("LOWER(");
      visitTerm(relation.firstTerm());
      getTarget().append(") LIKE LOWER(");
      visitTerm(relation.secondTerm());
      getTarget().append(')');
    }
    else
    {
      super.visitBinaryRelation(
          new BinaryRelation(
              relation.firstTerm(),
              RelationalOperator.LIKE,
              relation.secondTerm()));
    }
  }
  
  private void visitNotLikeIgnoreCaseOperation(BinaryRelation relation)
  {
    if(isCaseSensitive)
    {
      getTarget().append("LOWER(");
      visitTerm(relation.firstTerm());
      getTarget().append(") NOT LIKE LOWER(");
      visitTerm(relation.secondTerm());
      getTarget().append(')');
    }
    else
    {
      super.visitBinaryRelation(
          new BinaryRelation(
              relation.firstTerm(),
              RelationalOperator.NOT_LIKE,
              relation.secondTerm()));
    }
  }
  
  @SuppressWarnings("unchecked")
  private void visitInOperation(BinaryRelation relation, RelationalOperator operator)
  {
    if(relation.secondTerm() instanceof ListConstant<?>)
    {
      ListConstant<Term> secondTerm = (ListConstant<Term>)relation.secondTerm();
      if(maximumInExpressions != UNLIMITED_IN_EXPRESSIONS && secondTerm.getValues().size() > maximumInExpressions)
      {
        final ArrayList<BooleanExpression> partRelations = new ArrayList<>();
        final List<List<Term>> parts = Lists.partition(secondTerm.getValues(), maximumInExpressions);
        for(List<Term> part : parts)
        {
          partRelations.add(
              new BinaryRelation(
                  relation.firstTerm(),
                  operator,
                  new ListConstant<>(part)));
        }
        BooleanExpression[] relations = partRelations.toArray(BooleanExpression[]::new);
        (operator == RelationalOperator.NOT_IN ? new And(relations) : new Or(relations)).acceptVisitor(this);
        return;
      }
    }
    
    visitTerm(relation.firstTerm());
    getTarget().append(' ');
    getTarget().append(relation.operator());
    getTarget().append(" (");
    visitTerm(relation.secondTerm());
    getTarget().append(')');
  }

}
