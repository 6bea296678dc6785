/*
 * An SQLException that reports a failed script command with its line, command text and original
 * message, keeping the original SQL state and error code.
 */
package ch.veltavan.db.jdbc;

import java.sql.SQLException;

class SQLScriptException extends SQLException
  {
  public SQLScriptException(int line, String sqlCommand, SQLException ex)
    {
    super("Error '"+ex.getMessage()+"'\n"+
          "in sql script at line "+line+"\n"+
          "in sql command '"+sqlCommand+"'",
          ex.getSQLState(), ex.getErrorCode());
    }

  } // class SQLScriptException
