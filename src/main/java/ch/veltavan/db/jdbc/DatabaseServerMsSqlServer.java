/*
 * Picks the CREATE DATABASE collation by the server's major version: version 15 or above gets a
 * UTF-8 collation, older servers a Latin1 one. The version is read from driver metadata over a new
 * server connection each time the template is requested.
 */
package ch.veltavan.db.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * MS SQL Server specific Operations on the DB Driver<br>
 */
public class DatabaseServerMsSqlServer extends DatabaseServer
{
  private static final int SQLSERVER_2019_VERSION = 15;

  public DatabaseServerMsSqlServer(DatabaseConnectionConfiguration serverConnectionConfiguration)
  {
    super(serverConnectionConfiguration);
  }

  @Override
  protected String getCreateDatabaseStatement()
  {
    if (is2019orNewer())
    {
      return "CREATE DATABASE {0} COLLATE Latin1_General_100_CI_AI_SC_UTF8";
    }
    return "CREATE DATABASE {0} COLLATE Latin1_General_CI_AI";
  }

  /**
   * @return true if we are using at least MS Sql Server 2019
   */
  public boolean is2019orNewer() {
    return (getDatabaseVersion() >= SQLSERVER_2019_VERSION);
  }

  private int getDatabaseVersion() {
    try (Connection conn = DatabaseUtil.openConnection(getServerConnectionConfiguration()))
    {
      return conn.getMetaData().getDatabaseMajorVersion();
    }
    catch (SQLException ex)
    {
      // Wrapped unchecked because is2019orNewer and getCreateDatabaseStatement declare no checked
      // exception.
      throw new RuntimeException(ex);
    }
  }
}
