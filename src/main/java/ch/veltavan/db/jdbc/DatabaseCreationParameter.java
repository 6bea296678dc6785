package ch.veltavan.db.jdbc;

import java.util.List;
import java.util.Optional;

/**
 * The database parameters to create a database
 * 
 * <ul>
 * <li>user name of an administrator user, having privileges to create a new database</li>
 * <li>password to the administrator user</li>
 * <li>database name of the database to create</li>
 * </ul>
 *
 */
public enum DatabaseCreationParameter
{
  ADMIN_USER           ("admin",           "UserName",      "Admin user" , false, false, null),
  ADMIN_PASSWORD       ("password",        "Password",      "Admin Password" , true, false, null),
  DATABASE_NAME        ("databaseName",    "Database",      "Database Name", false, true, ConnectionProperty.DB_NAME),
  ORACLE_TABLESPACE    ("tablespaceName",  "Tablespace",    "Tablespace Name", false, true, null);
  private final String name;
  private final String configKey;
  private final String label;
  private final boolean password;
  private final boolean required;
  private final ConnectionProperty connectionProperty;
  
  DatabaseCreationParameter(String name, String configKey, String label, boolean password, boolean required, ConnectionProperty connectionProperty)
  {
    this.name = name;
    this.configKey = configKey;
    this.label = label;
    this.password = password;
    this.required = required;
    this.connectionProperty = connectionProperty;
  }

  public String getName()
  {
    return name;
  }

  public String getConfigKey()
  {
    return configKey;
  }

  /**
   * Just a nice user friendly key for this key
   * @return the label
   */
  public String getLabel()
  {
    return label;
  }
  
  /**
   * if value should not be visible on UI if found in cli
   * @return true if this is the case
   */
  public boolean isPassword()
  {
    return password;
  }

  /**
   * If the configuration should not proceed if this value is empty
   * @return true if this is the case
   */
  public boolean isRequired()
  {
    return required;
  }
  
  public static Optional<DatabaseCreationParameter> get(String key)
  {
    return List.of(values()).stream()
      .filter(p -> p.getName().equalsIgnoreCase(key))
      .findAny();
  }
  
  public String proposeValue(DatabaseConnectionConfiguration dbConnectionConfig)
  {
    if (connectionProperty == null)
    {
      return "";
    }
    return JdbcDriver.forConnectionUrl(dbConnectionConfig.getConnectionUrl())
            .map(JdbcDriver::getConnectionConfigurator)
            .map(configuratior -> configuratior.getDatabaseConnectionProperties(dbConnectionConfig))
            .map(props -> props.get(this.connectionProperty))
            .orElse("");
  }
}
