/*
 * Works on one caller-supplied connection, which it never closes. Object names come from two
 * sources: JDBC metadata for tables and views, filtered by TABLE_TYPE, and a parameterized query
 * on SYSCAT.TRIGGERS for triggers, both keyed by the upper-cased schema name. The drops themselves
 * are unquoted statements built by joining databaseName and the object name, each run on its own
 * Statement through the retry helper.
 */
package ch.veltavan.db.jdbc;

import ch.veltavan.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Drops a database under DB2 for Linux, Unix and Windows (db2luw).
 * <p>
 * The database corresponds to a schema. First all tables, then all views and all triggers of the schema are dropped,
 * and finally the empty schema itself. Each drop statement is retried if a deadlock is detected.
 * </p>
 */
class Db2ForLuwDatabaseDropper
{
  private static final Logger LOGGER = Logger.getPackageLogger(Db2ForLuwDatabaseDropper.class);
  /**
   * Compared with SQLException.getErrorCode() to decide whether a failed statement is retried.
   */
  private static final int DEADLOCK_ERROR_CODE = -911;
  private Connection connection;
  private String databaseName;

  public Db2ForLuwDatabaseDropper(Connection connection, String databaseName)
  {
    this.connection = connection;
    this.databaseName = databaseName;
  }

  public void dropDatabase() throws SQLException
  {
    dropTables();
    dropViews();
    dropTriggers();
    // The schema goes last because RESTRICT makes DROP SCHEMA fail while the schema still holds
    // objects.
    dropSchema();
  }

  private void dropTables() throws SQLException
  {
    for(String tableName : getTablesToDrop())
    {
      executeUpdateRetryIfDeadlock("DROP TABLE " + databaseName + "." + tableName);
    }
  }

  private void dropViews() throws SQLException
  {
    for (String viewName : getViewsToDrop())
    {
      executeUpdateRetryIfDeadlock("DROP VIEW " + databaseName + "." + viewName);
    }
  }

  private void dropTriggers() throws SQLException
  {
    for (String triggerName : getTriggersToDrop())
    {
      executeUpdateRetryIfDeadlock("DROP TRIGGER " + databaseName + "." + triggerName);
    }
  }

  private void dropSchema() throws SQLException
  {
    executeUpdateRetryIfDeadlock("DROP SCHEMA " + databaseName + " RESTRICT");
  }

  private List<String> getTablesToDrop() throws SQLException
  {
    ResultSet result = null;
    List<String> tables = new ArrayList<String>();
    try
    {
      // The schema pattern is upper-cased because DB2 stores unquoted identifiers in upper case;
      // null catalog, table pattern and types return every object type, which is filtered below.
      result = connection.getMetaData().getTables(null, databaseName.toUpperCase(), null, null);
      while(result.next())
      {
        // only plain tables, other table types are skipped
        if (result.getString("TABLE_TYPE").equals("TABLE"))
        {
          tables.add(result.getString("TABLE_NAME"));
        }
      }
    }
    finally
    {
      DatabaseUtil.close(result);
    }
    return tables;
  }

  private List<String> getViewsToDrop() throws SQLException
  {
    ResultSet result = null;
    List<String> views = new ArrayList<String>();
    try
    {
      result = connection.getMetaData().getTables(null, databaseName.toUpperCase(), null, null);
      while (result.next())
      {
        // Both valid and inoperative views are collected; the list is read after the tables are
        // gone, so it can include views made inoperative by those drops.
        if (result.getString("TABLE_TYPE").equals("VIEW") 
         || result.getString("TABLE_TYPE").equals("INOPERATIVE VIEW"))
        {
          views.add(result.getString("TABLE_NAME"));
        }
      }
    }
    finally
    {
      DatabaseUtil.close(result);
    }
    return views;
  }

  private List<String> getTriggersToDrop() throws SQLException
  {
    ResultSet result = null;
    PreparedStatement stmt = null;
    List<String> triggers = new ArrayList<String>();
    try
    {
      stmt = connection.prepareStatement("SELECT trigname FROM SYSCAT.TRIGGERS WHERE trigschema=?");
      stmt.setString(1, databaseName.toUpperCase());
      result = stmt.executeQuery();
      while (result.next())
      {
        triggers.add(result.getString("trigname"));
      }
    }
    finally
    {
      // The nested finally closes the statement even when closing the result set throws.
      try
      {
        DatabaseUtil.close(result);
      }
      finally
      {
        DatabaseUtil.close(stmt);
      }
    }
    return triggers;
  }

  private void executeUpdateRetryIfDeadlock(String sql) throws SQLException
  {
    // At most 25 attempts: each failure decrements count, and a deadlock is retried only while
    // count stays above zero and the thread is not interrupted, so the 25th failure (count 0) is
    // rethrown, as is any other error at once.
    int count = 25;
    do
    {
      try
      {
        executeUpdate(sql);
        return;
      }
      catch (SQLException ex)
      {
        count--;
        if (count > 0 && ex.getErrorCode() == DEADLOCK_ERROR_CODE && !Thread.currentThread().isInterrupted())
        {
          LOGGER.info("Deadlock detected, going to retry. Remaining retries: {0}.", new Object[] {count});
          waitRandomTime();
        }
        else
        {
          throw ex;
        }
      }
    }
    while (true);
  }

  private void waitRandomTime()
  {
    try
    {
      // The pause is a 500 ms base plus System.nanoTime() modulo 2000, so droppers that deadlocked
      // together tend not to retry in lockstep; an interrupt ends the wait and, kept set, the retries.
      Thread.sleep(500 + (System.nanoTime() % 2000));
    }
    catch (InterruptedException ie)
    {
      Thread.currentThread().interrupt();
    }
  }

  private void executeUpdate(String sql) throws SQLException
  {
    Statement stmt = null;
    try
    {
      stmt = connection.createStatement();
      // Each statement gets its own Statement, closed in finally whether the update succeeds or
      // fails.
      stmt.executeUpdate(sql);
    }
    finally
    {
      DatabaseUtil.close(stmt);
    }
  }
}
