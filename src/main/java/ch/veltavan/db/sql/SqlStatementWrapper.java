package ch.veltavan.db.sql;

import ch.veltavan.logicalexpression.BooleanExpression;

/**
 * Base class of the SQL statements on a table with an optional WHERE clause.
 */
public abstract class SqlStatementWrapper {
  private final String tableName;
  private BooleanExpression whereClause;

  /**
   * @param tableName name of the table of the statement
   */
  protected SqlStatementWrapper(String tableName) {
    this.tableName = tableName;
  }

  public String tableName() {
    return tableName;
  }

  /**
   * @param whereClause the condition of the WHERE clause, null for none
   */
  public void setWhereClause(BooleanExpression whereClause) {
    this.whereClause = whereClause;
  }

  /**
   * Appends the SQL of the statement.
   * @param sql the target
   * @param atomToSql renders the terms of the statement
   */
  public abstract void appendToSqlString(StringBuilder sql, AtomToSql atomToSql);

  /**
   * Appends " WHERE " and the condition, if there is one.
   * @param sql the target
   * @param atomToSql renders the terms of the condition
   */
  protected void appendWhereClauseToSql(StringBuilder sql, AtomToSql atomToSql) {
    if (whereClause != null) {
      sql.append(" WHERE ");
      WhereClauseToSql.transform(whereClause, sql, atomToSql);
    }
  }
}
