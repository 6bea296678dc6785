/*
 * Switches a connection configuration between pointing at a database server and at one named
 * database, by letting the driver's ConnectionConfigurator split the configuration into
 * ConnectionProperty values, editing DB_NAME and rebuilding. Each call looks up the configurator
 * again from the wrapped configuration. When no driver matches or the property map lacks DB_NAME,
 * toServer and toDatabase return the wrapped configuration unchanged.
 */
package ch.veltavan.db.jdbc;

import java.util.Map;

/**
 * Converts a database connection configuration between A) a database agnostic
 * server and B) a database specific or server specific configuration.
 */
public class DatabaseConnectionConfigurationConverter
{
  private final DatabaseConnectionConfiguration databaseConnectionConfiguration;

  public DatabaseConnectionConfigurationConverter(DatabaseConnectionConfiguration databaseConnectionConfiguration)
  {
    this.databaseConnectionConfiguration = databaseConnectionConfiguration;
  }

  /**
   * @return the name of the database contained within this configuration
   */
  public String toDatabaseName()
  {
    if (canConfigureDatabaseName())
    {
      return getDatabaseName();
    }
    // Oracle configurations without a DB_NAME property use the user name as the database name.
    if (DatabaseUtil.isOracle(this.databaseConnectionConfiguration))
    {
      return this.databaseConnectionConfiguration.getUserName();
    }
    return null;
  }

  public DatabaseConnectionConfiguration toServer()
  {
    if (canConfigureDatabaseName())
    {
      return configureDatabaseName(null);
    }
    return this.databaseConnectionConfiguration;
  }

  public DatabaseConnectionConfiguration toDatabase(String databaseName)
  {
    if (canConfigureDatabaseName())
    {
      return configureDatabaseName(databaseName);
    }
    return this.databaseConnectionConfiguration;
  }

  private boolean canConfigureDatabaseName()
  {
    var connectionConfigurator = getConnectionConfigurator();
    // A null configurator means no JdbcDriver matched the wrapped configuration.
    if (connectionConfigurator==null)
    {
      return false;
    }
    var properties = connectionConfigurator.getDatabaseConnectionProperties(this.databaseConnectionConfiguration);
    return properties.containsKey(ConnectionProperty.DB_NAME);
  }

  private String getDatabaseName()
  {
    ConnectionConfigurator connectionConfigurator = getConnectionConfigurator();
    Map<ConnectionProperty, String> properties = connectionConfigurator.getDatabaseConnectionProperties(this.databaseConnectionConfiguration);
    return properties.get(ConnectionProperty.DB_NAME);
  }

  private DatabaseConnectionConfiguration configureDatabaseName(String database)
  {
    var connectionConfigurator = getConnectionConfigurator();
    var properties = connectionConfigurator.getDatabaseConnectionProperties(this.databaseConnectionConfiguration);
    // toServer passes null here to drop the database name; toDatabase("sales") puts sales in its
    // place and keeps the other properties as the configurator reported them.
    properties.put(ConnectionProperty.DB_NAME, database);
    var databaseConfig = connectionConfigurator.getDatabaseConnectionConfiguration(properties);
    // The extra driver properties are carried over as the same Properties instance, so the new and
    // the old configuration share them.
    databaseConfig.setProperties(this.databaseConnectionConfiguration.getProperties());
    return databaseConfig;
  }

  private ConnectionConfigurator getConnectionConfigurator()
  {
    return JdbcDriver.forConnectionConfiguration(databaseConnectionConfiguration)
            .map(JdbcDriver::getConnectionConfigurator)
            .orElse(null);
  }
}
