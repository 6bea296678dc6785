package ch.veltavan.db.sql;

import ch.veltavan.logicalexpression.AnyExpression;
import ch.veltavan.logicalexpression.DateTimeConstant;
import ch.veltavan.logicalexpression.ITermVisitor;
import ch.veltavan.logicalexpression.ListConstant;
import ch.veltavan.logicalexpression.NumericConstant;
import ch.veltavan.logicalexpression.OtherTerm;
import ch.veltavan.logicalexpression.StringConstant;
import ch.veltavan.logicalexpression.Term;

/**
 * Renders a term as SQL, quoting strings and identifiers through an {@link ISqlQuoter}.
 */
public class AtomToSql implements ITermVisitor<String>
{
  private final ISqlQuoter quoter;
  private String outerRelation;

  public AtomToSql(ISqlQuoter quoter)
  {
    this.quoter = quoter;
  }

  public ISqlQuoter getQuoter()
  {
    return quoter;
  }

  /**
   * @param outerRelation the symbol of the relation whose terms are rendered next, or null
   */
  public void setOuterRelation(String outerRelation)
  {
    this.outerRelation = outerRelation;
  }

  /**
   * @return the symbol of the relation whose terms are rendered, for subclasses that render them differently
   */
  protected String getOuterRelation()
  {
    return outerRelation;
  }

  @Override
  public String visitStringConstant(StringConstant stringConstant)
  {
    StringBuilder sql = new StringBuilder();
    quoter.quoteStringInCondition(stringConstant.getValue(), sql);
    return sql.toString();
  }

  @Override
  public String visitNumericConstant(NumericConstant numericConstant)
  {
    return numericConstant.getValue();
  }

  @Override
  public String visitDateTimeConstant(DateTimeConstant dateTimeConstant)
  {
    StringBuilder sql = new StringBuilder();
    quoter.quoteDateTime(dateTimeConstant.getValue(), sql);
    return sql.toString();
  }

  @Override
  public String visitListConstant(ListConstant<? extends Term> listConstant)
  {
    StringBuilder sql = new StringBuilder();
    for (Term value : listConstant.getValues())
    {
      if (sql.length() > 0)
      {
        sql.append(", ");
      }
      sql.append(value.acceptVisitor(this));
    }
    return sql.toString();
  }

  @Override
  public String visitAnyExpression(AnyExpression expression)
  {
    return expression.getExpression();
  }

  /**
   * Renders a {@link ColumnName} with quoted identifiers, {@link NULL} as NULL and other terms as they print.
   */
  @Override
  public String visitOtherTerm(OtherTerm otherTerm)
  {
    if (!(otherTerm instanceof ColumnName))
    {
      return otherTerm.toString();
    }
    ColumnName columnName = (ColumnName) otherTerm;
    StringBuilder sql = new StringBuilder();
    if (columnName.getTable() != null)
    {
      quoter.quoteIdentifier(columnName.getTable(), sql);
      sql.append('.');
    }
    quoter.quoteIdentifier(columnName.getColumn(), sql);
    return sql.toString();
  }
}
