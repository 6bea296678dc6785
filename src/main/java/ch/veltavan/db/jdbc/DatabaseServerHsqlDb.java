package ch.veltavan.db.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * HSQLDB specific Operations on the DB Driver.<br>
 * Databases are not created explicitly; the existence check uses the
 * <code>ifexists=true</code> flag.
 */
public class DatabaseServerHsqlDb extends DatabaseServer
{
  /* (non javadoc)
   * @see ch.veltavan.db.jdbc.DatabaseServer#DatabaseServer(DatabaseConnectionConfiguration)
   */
  public DatabaseServerHsqlDb(DatabaseConnectionConfiguration serverConnectionConfiguration)
  {
    super(serverConnectionConfiguration);
  }

  @Override
  public DatabaseConnectionConfiguration createDatabase(String databaseName) throws SQLException
  {
    return getConnectionConfigurationFor(databaseName);
  }

  /* (non javadoc)
   * @see ch.veltavan.db.jdbc.DatabaseServer#dropDatabase(java.lang.String)
   */
  @Override
  public void dropDatabase(String databaseName) throws SQLException
  {
    executeUpdate(getConnectionConfigurationFor(databaseName), "SHUTDOWN");
  }
  /**
   * {@inheritDoc} <br>
   * This method first checks which format the connectionUrl has. It can be
   * either a memory db or a remote db. The database name after the last
   * <code>:</code> (memory) or <code>/</code> (remote) is replaced by dbName.
   *
   * @see ch.veltavan.db.jdbc.DatabaseServer#getConnectionConfigurationFor(String)
   */
  @Override
  public DatabaseConnectionConfiguration getConnectionConfigurationFor(String dbName)
  {
    String connectionUrl = connectionConfiguration.getConnectionUrl();
    if (connectionUrl.contains(JdbcDriver.HSQL_DB_MEMORY.getSubProtocol()))
    {
      int split = connectionUrl.lastIndexOf(':');
      String dbConnectionUrl = connectionUrl.substring(0, split+1) + dbName;
      return createDbConnectionConfig(dbConnectionUrl);
    }
    else if (connectionUrl.contains(JdbcDriver.HSQL_DB_REMOTE.getSubProtocol()))
    {
      int split = connectionUrl.lastIndexOf('/');
      String dbConnectionUrl = connectionUrl.substring(0, split+1) + dbName;
      return createDbConnectionConfig(dbConnectionUrl);
    }
    throw new IllegalStateException("Invalid hsqldb connection url (unknown subprotocol): <" + connectionUrl + ">");
  }
  
  private DatabaseConnectionConfiguration createDbConnectionConfig(String dbConnectionUrl)
  {
    return new DatabaseConnectionConfiguration(
        dbConnectionUrl,
        connectionConfiguration.getDriverName(),
        connectionConfiguration.getUserName(),
        connectionConfiguration.getPassword());
  }

  /* (non javadoc)
   * @see ch.veltavan.db.jdbc.DatabaseServer#existsDatabase(java.lang.String)
   */
  @Override
  public boolean existsDatabase(String databaseName) throws SQLException
  {
    DatabaseConnectionConfiguration dbConfig = DatabaseUtil.getDatabaseConnectionConfiguration(databaseName, connectionConfiguration);
    dbConfig = dbConfig.clone();
    dbConfig.setProperty("ifexists", "true");
    try (Connection conn = DatabaseUtil.openConnection(dbConfig))
    {
      return true;
    }
    catch (SQLException ex)
    {
      // SQLException will be thrown if the db does not exist
      return false;
    }
  }
}
