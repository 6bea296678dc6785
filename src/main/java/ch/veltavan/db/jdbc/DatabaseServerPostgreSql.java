package ch.veltavan.db.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Database manageing capabilities for PostgreSql databases.
 */
public class DatabaseServerPostgreSql extends DatabaseServer
{

  private static final String DEFAULT_MAINTENANCE_DB_NAME = "postgres";

  /**
   * Create a new Database Server Object from the passed database connection config
   * 
   * @param serverConnectionConfiguration represents the server to connect to
   */
  public DatabaseServerPostgreSql(DatabaseConnectionConfiguration serverConnectionConfiguration) 
  {
    super(serverConnectionConfiguration);
  }

  @Override
  public DatabaseConnectionConfiguration createDatabase(String db) throws SQLException
  {
    // Note: We need to use the maintenance database that normally has the name postgres to
    // create another database
    executeUpdate(getMaintenanceDatabaseConnectionConfiguration(),
			      "CREATE DATABASE {0} WITH ENCODING = 'UTF8'", db);
    DatabaseConnectionConfiguration dbConn = getConnectionConfigurationFor(db);
    executeUpdate(dbConn, "CREATE EXTENSION pgstattuple", db);
    return dbConn;
  }

  @Override
  public void dropDatabase(String db) throws SQLException
  {
    // Note: We need to use the maintenance database that normally has
    // the name postgres to drop another database
    executeUpdate(getMaintenanceDatabaseConnectionConfiguration(),
        "DROP DATABASE {0}", db);
  }
  
  @Override
  public List<String> getDatabases() throws SQLException
  {
    try (Connection connection = DatabaseUtil.openConnection(
            getMaintenanceDatabaseConnectionConfiguration())) {
      try (Statement stmt = connection.createStatement()) {
        try (ResultSet result = stmt.executeQuery("SELECT datname FROM pg_database")) {
          List<String> databases = new ArrayList<>();
          while (result.next()) {
            databases.add(result.getString(1));
          }
          return databases;
        }
      }
    }
  }

  private DatabaseConnectionConfiguration getMaintenanceDatabaseConnectionConfiguration() {
    return getConnectionConfigurationFor(DEFAULT_MAINTENANCE_DB_NAME);
  }

}
