/*
 * Lets a user give a raw JDBC driver class and connection URL, plus user name and password, and
 * converts between these four property values and a DatabaseConnectionConfiguration. Both
 * conversions use the same four property keys, so a map built by getDatabaseConnectionProperties
 * can be passed straight back into getDatabaseConnectionConfiguration.
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection configurator for jdbc connections.
 * 
 * This connection configurator defines the following connection properties:
 *   <ul>
 *     <li>jdbc driver name</li>
 *     <li>connection url</li>
 *     <li>user name</li>
 *     <li>password</li>
 *   </ul>
 *
 */
public class JdbcConnectionConfigurator
  extends AbstractConnectionConfigurator
{
  /**
   * Database driver name.
   */
  public static final ConnectionProperty DRIVER_NAME = ConnectionProperty.DRIVER_NAME;

  /**
   * Url of the database. Format depends on the used driver.
   * Example:   jdbc:odbc:{0}
   */
  public static final ConnectionProperty CONNECTION_URL = ConnectionProperty.CONNECTION_URL;

  /**
   * Constructs a new <code>JdbcConnectionConfigurator</code>.
   */
  public JdbcConnectionConfigurator()
  {
    // Registers the four properties this configurator handles. DRIVER_NAME and CONNECTION_URL are
    // declared here; USER_NAME and PASSWORD are referenced unqualified, so they come from a
    // supertype.
    super(new ConnectionProperty[] {DRIVER_NAME, CONNECTION_URL, USER_NAME, PASSWORD});
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties)
  {
    // Map.get returns null for an absent key, so any property missing from the map becomes null in
    // the configuration. The constructor takes the URL first and the driver class second.
    return new DatabaseConnectionConfiguration(properties.get(CONNECTION_URL),
                                               properties.get(DRIVER_NAME),
                                               properties.get(USER_NAME),
                                               properties.get(PASSWORD));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<ConnectionProperty, String> getDatabaseConnectionProperties(DatabaseConnectionConfiguration configuration)
  {
  	// A new HashMap is built on each call, so the caller may change it without affecting this
  	// configurator.
  	Map<ConnectionProperty, String> properties = new HashMap<ConnectionProperty, String>();
  	properties.put(PASSWORD, configuration.getPassword());
  	properties.put(USER_NAME, configuration.getUserName());
  	properties.put(CONNECTION_URL, configuration.getConnectionUrl());
  	properties.put(DRIVER_NAME, configuration.getDriverName());

  	return properties;
  }
}
