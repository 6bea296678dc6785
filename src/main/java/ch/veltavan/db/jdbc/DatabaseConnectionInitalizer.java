/*
 * Runs session setup statements on a JDBC connection so that date formats and, for Oracle,
 * language, territory and length semantics are fixed per product. forProduct dispatches on
 * WellKnownDatabaseProduct; any other product, well-known or not, leaves the connection untouched.
 */
package ch.veltavan.db.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

class DatabaseConnectionInitalizer
{
  private final Connection connection;

  DatabaseConnectionInitalizer(Connection connection)
  {
    super();
    this.connection = connection;
  }

  void forProduct(DatabaseProduct product)
  {
    if (product instanceof WellKnownDatabaseProduct db)
    {
      switch (db)
      {
        case ORACLE ->
        {
          oracle();
        }
        case MICROSOFT_SQL_SERVER ->
        {
          mssql();
        }
        case POSTGRE_SQL ->
        {
          postgresql();
        }
        default ->
        {
        }
      }
    }
  }

  private void mssql()
  {
    try (Statement stmt = connection.createStatement())
    {
      stmt.execute("SET DATEFORMAT ymd");
    }
    catch (SQLException ex)
    {
      // Any SQLException is rethrown unchecked, so callers of forProduct see a RuntimeException
      // wrapping the driver error.
      throw new RuntimeException(ex);
    }
  }

  private void oracle()
  {
    try (var stmt = connection.createStatement())
    {
      // The statements run in order on one Statement; a failure stops the rest, leaving earlier
      // session settings in effect.
      stmt.execute("ALTER SESSION SET NLS_LANGUAGE = AMERICAN");
      stmt.execute("ALTER SESSION SET NLS_TERRITORY = AMERICA");
      stmt.execute("ALTER SESSION SET NLS_DATE_FORMAT = \"DD-MM-YYYY\"");
      stmt.execute("ALTER SESSION SET NLS_LENGTH_SEMANTICS = 'CHAR'");
    }
    catch (SQLException ex)
    {
      throw new RuntimeException(ex);
    }
  }

  private void postgresql()
  {
    try (Statement stmt = connection.createStatement())
    {
      stmt.execute("SET SESSION datestyle = 'iso, ymd'");
    }
    catch (SQLException ex)
    {
      throw new RuntimeException(ex);
    }
  }
}
