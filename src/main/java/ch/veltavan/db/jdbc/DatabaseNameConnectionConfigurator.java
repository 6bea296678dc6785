/*
 * Converts between a property map and a connection configuration for drivers addressed by database
 * name alone. It builds "jdbc:<subprotocol>:<name>" from the map and, in reverse, takes the name
 * back from the location of the parsed URL. User name and password pass through unchanged in both
 * directions.
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DatabaseNameConnectionConfigurator
extends AbstractConnectionConfigurator
{

  public DatabaseNameConnectionConfigurator()
  {
    super(new ConnectionProperty[] {ServerConnectionConfigurator.DB_NAME, USER_NAME, PASSWORD});
  }

  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties)
  {
    // Needs the driver from setJdbcDriver. E.g. sub-protocol "x" with name "db" gives "jdbc:x:db",
    // and a blank name gives "jdbc:x:".
    String connectionUrl = "jdbc:"+driver.getSubProtocol()+":";
    String dbName = properties.get(ServerConnectionConfigurator.DB_NAME);
    if(StringUtils.isNotBlank(dbName))
    {
      connectionUrl += dbName;
    }
    return new DatabaseConnectionConfiguration(connectionUrl, 
            driver.getDriverName(), 
            properties.get(USER_NAME), 
            properties.get(PASSWORD));
  }

  @Override
  public Map<ConnectionProperty, String> getDatabaseConnectionProperties(DatabaseConnectionConfiguration configuration)
  {
    Map<ConnectionProperty, String> properties = new HashMap<ConnectionProperty, String>();
    properties.put(PASSWORD, configuration.getPassword());
    properties.put(USER_NAME, configuration.getUserName());
    String dbName = null;
    ConnectionUrl url = DatabaseUtil.parseConnectionUrl(configuration);
    if (url != null)
    {
      // For "jdbc:x:db" the location is "db"; when parseConnectionUrl returns null, the name is
      // stored as null.
      dbName = url.getLocation();
    }
    properties.put(ServerConnectionConfigurator.DB_NAME, dbName);
    return properties;
  }
}
