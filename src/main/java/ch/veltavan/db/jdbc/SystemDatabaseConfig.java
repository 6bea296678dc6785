/*
 * Holds the system database connection settings in a DatabaseConnectionConfiguration and exposes
 * them through getters, returning clones for the properties and for the whole configuration. A
 * Builder fills one mutable configuration step by step and then wraps it. createInMemoryConfig
 * builds the in-memory HSQL variant, and create(SystemDatabaseConfig) seeds a builder from an
 * existing instance through its getters.
 */
package ch.veltavan.db.jdbc;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SystemDatabaseConfig
{
  public static final String IN_MEMORY_DATABASE_NAME = "AxonIvySystemDatabase";
  public static final String IN_MEMORY_CONNECTION_URL = "jdbc:hsqldb:mem:"+IN_MEMORY_DATABASE_NAME;
  
  private final DatabaseConnectionConfiguration dbConnectionConfig;
  
  /**
   * Keeps the given configuration object itself, so later changes the caller makes to it show
   * through the getters.
   */
  public SystemDatabaseConfig(DatabaseConnectionConfiguration dbConnectionConfig)
  {
    this.dbConnectionConfig = dbConnectionConfig;
  }
  
  public static SystemDatabaseConfig createInMemoryConfig()
  {
    // Only the URL and driver class name are set; user name, password and properties stay at the
    // defaults of a new configuration.
    return SystemDatabaseConfig.create()
        .connectionUrl(IN_MEMORY_CONNECTION_URL)
        .driver(JdbcDriver.HSQL_DB_MEMORY)
        .toSystemDatabaseConfig();
  }
  
  public static DatabaseConnectionConfiguration createInMemoryDbConnectionConfig()
  {
    return createInMemoryConfig().getDbConnectionConfig();
  }
  
  public String getConnectionUrl()
  {
    return dbConnectionConfig.getConnectionUrl();
  }

  public String getDriverName()
  {
    return dbConnectionConfig.getDriverName();
  }

  public String getUserName()
  {
    return dbConnectionConfig.getUserName();
  }

  public String getPassword()
  {
    return dbConnectionConfig.getPassword();
  }

  /**
   * Properties.clone gives a separate table, so callers can change the returned set without
   * touching the stored one.
   */
  public Properties getProperties()
  {
    return (Properties) dbConnectionConfig.getProperties().clone();
  }

  public DatabaseConnectionConfiguration getDbConnectionConfig()
  {
    return dbConnectionConfig.clone();
  }
  
  public String getProperty(String propertyName)
  {
    return dbConnectionConfig.getProperty(propertyName);
  }
  
  public Iterator<String> getPropertyNames()
  {
    return dbConnectionConfig.getPropertyNames();
  }
  
  public static Builder create()
  {
    return new Builder();
  }
  
  /**
   * Creates a builder for a new instance with all properties taken from
   * the provided system database configuration.
   * @param systemDbConfig the configuration to copy from
   * @return builder
   */
  public static Builder create(SystemDatabaseConfig systemDbConfig)
  {
    // Copies through the getters, so the properties arrive as a clone rather than as the source's
    // own object.
    return SystemDatabaseConfig.create()
            .connectionUrl(systemDbConfig.getConnectionUrl())
            .driverName(systemDbConfig.getDriverName())
            .userName(systemDbConfig.getUserName())
            .password(systemDbConfig.getPassword())
            .properties(systemDbConfig.getProperties());
  }
  
  public final static class Builder
  {
    /**
     * One configuration per builder. toSystemDatabaseConfig hands over this same object, so
     * builder calls made afterwards also change the config already built.
     */
    private DatabaseConnectionConfiguration dbConnectionConfig = new DatabaseConnectionConfiguration();
   
    public Builder dbConnectionConfig(DatabaseConnectionConfiguration dbConnectionConfig)
    {
      // Replaces the accumulated configuration: settings made before this call are dropped, and
      // later setters write into the passed object.
      this.dbConnectionConfig = dbConnectionConfig;
      return this;
    }
    
    public Builder connectionUrl(String connectionUrl)
    {
      dbConnectionConfig.setConnectionUrl(connectionUrl);
      return this;
    }

    public Builder driverName(String driver)
    {
      dbConnectionConfig.setDriverName(driver);
      return this;
    }
    
    public Builder driver(JdbcDriver driver)
    {
      dbConnectionConfig.setDriverName(driver.getDriverName());
      return this;
    }

    public Builder userName(String userName)
    {
      dbConnectionConfig.setUserName(userName);
      return this;
    }

    public Builder password(String password)
    {
      dbConnectionConfig.setPassword(password);
      return this;
    }

    /**
     * Passes the Properties object as a whole to setProperties, whereas the Map overload calls
     * setProperty once per entry.
     */
    public Builder properties(Properties properties)
    {
      dbConnectionConfig.setProperties(properties);
      return this;
    }

    public Builder properties(Map<String, String> properties)
    {
      for (Map.Entry<String, String> entry : properties.entrySet())
      {
        dbConnectionConfig.setProperty(entry.getKey(), entry.getValue());
      }
      return this;
    }
    
    public Builder property(String propertyName, boolean propertyValue)
    {
      // Stored as text, e.g. true becomes "true".
      dbConnectionConfig.setProperty(propertyName, String.valueOf(propertyValue));
      return this;
    }
    
    public SystemDatabaseConfig toSystemDatabaseConfig()
    {
      return new SystemDatabaseConfig(dbConnectionConfig);
    }
  }
}
