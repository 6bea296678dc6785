package ch.veltavan.db.sql;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates an SQL DELETE statement of the form <br/>
 * "DELETE FROM table WHERE condition"
 */
public class DeleteStatement extends SqlStatementWrapper {
  /**
   * Construct a DELETE statement object for the given table.
   * 
   * @param tableName name of the table to delete from
   */
  public DeleteStatement(String tableName) {
    super(tableName);
  }

  /**
   * Generate DELETE statement. Nothing is emitted if the table name is blank.
   */
  @Override
  public void appendToSqlString(StringBuilder sql, AtomToSql atomToSql) {
    if (StringUtils.isBlank(tableName())) {
      return;
    }

    // Emit DELETE part
    // //////////////////
    sql.append("DELETE");
    sql.append(" FROM ");
    ISqlQuoter quoter = atomToSql.getQuoter();
    if (quoter == null) {
      sql.append(tableName());
    }
    else {
      quoter.quoteIdentifier(tableName(), sql);
    }

    // Emit WHERE part
    // /////////////////
    appendWhereClauseToSql(sql, atomToSql);
  }
}
