/*
 * Converts in both directions between a property map (file name, user, password) and a connection
 * configuration for a database kept in a single file. The URL is "jdbc:", the inherited driver's
 * sub-protocol, ":" and the file name, and the reverse direction strips that prefix again.
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

/**
 * Enables to create connection configurations for single file databases.
 * <p/>
 * Usage: <code>new FileConnectionConfigurator().getDatabaseConnectionConfiguration(propertyValues)</code><br>
 * creates a connection configuration for a single file database. The properties specify the settings which are required to connect to this
 * database.
 */
public class FileConnectionConfigurator extends AbstractConnectionConfigurator
{
  /**
   * The only property of its own; user name and password come from the base configurator.
   */
  private static final ConnectionProperty FILE_NAME = ConnectionProperty.FILE_NAME;

  /**
   * Creates a new configurator.
   * <p/>
   * All connection properties used by this configurator are defined in the constructor:
   * <ul>
   * <li><code>ch.veltavan.jdbc.FileName</code>: The full path and name of the database file</li>
   * </ul>
   */
  public FileConnectionConfigurator()
  {
    super(new ConnectionProperty[] {FILE_NAME, USER_NAME, PASSWORD});
  }

  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties)
  {
    // Example: sub-protocol "sub" and file name "/data/app.db" give "jdbc:sub:/data/app.db".
    return new DatabaseConnectionConfiguration("jdbc:" + driver.getSubProtocol() + ":" + properties.get(FILE_NAME), driver.getDriverName(), properties.get(USER_NAME), properties.get(PASSWORD)); //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  public Map<ConnectionProperty, String> getDatabaseConnectionProperties(DatabaseConnectionConfiguration configuration)
  {
    Map<ConnectionProperty, String> properties = new HashMap<ConnectionProperty, String>();
    properties.put(PASSWORD, configuration.getPassword());
    properties.put(USER_NAME, configuration.getUserName());
    // A URL with the expected prefix yields the text after it as the file name, so
    // "jdbc:sub:/data/app.db" gives "/data/app.db"; a URL with any other prefix is kept whole as
    // the file name.
    if (configuration.getConnectionUrl().startsWith("jdbc:" + driver.getSubProtocol() + ":")) //$NON-NLS-1$ //$NON-NLS-2$
    {
      properties.put(FILE_NAME, configuration.getConnectionUrl().substring(("jdbc:" + driver.getSubProtocol() + ":").length(), configuration.getConnectionUrl().length())); //$NON-NLS-1$ //$NON-NLS-2$
    } 
    else
    {
      properties.put(FILE_NAME, configuration.getConnectionUrl());
    }
    return properties;
  }
}
