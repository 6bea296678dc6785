/*
 * Converts in both directions between a property map (host, port, schema, user, password) and a
 * DB2 iSeries connection configuration. The URL is assembled from the inherited driver's
 * sub-protocol and the map values, and the reverse direction parses it back with
 * DatabaseUtil.parseConnectionUrl.
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

/**
 * Enables to create connection configurations for iSeries servers.
 * <p/>
 * Usage: <code>new Db2iSeriesConnectionConfigurator().getDatabaseConnectionConfiguration(propertyValues)</code><br>
 * creates a connection configuration for an iSeries server.
 */
public class Db2iSeriesConnectionConfigurator extends AbstractConnectionConfigurator
{
  public static final String PROMPT_FALSE_URL_SUFFIX = ";prompt=false";
  /**
   * Default port value is "50000".
   */
  private static final ConnectionProperty PORT = ConnectionProperty.PORT;
  public static final ConnectionProperty SCHEMA_NAME = ConnectionProperty.SCHEMA_NAME;

  /**
   * Creates a new configurator.
   * <p/>
   * All connection properties used by this configurator are defined in the constructor.
   */
  public Db2iSeriesConnectionConfigurator()
  {
    super(new ConnectionProperty[] {ServerConnectionConfigurator.HOST, PORT, SCHEMA_NAME, USER_NAME, PASSWORD});
  }

  @Override
  public String getDefaultValue(ConnectionProperty property)
  {
    return property == PORT ? "50000" : super.getDefaultValue(property); //$NON-NLS-1$
  }

  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties)
  {
    StringBuffer connectionUrl = new StringBuffer();
    // Example: host "srv", port "50000" and schema "LIB" give
    // jdbc:<sub-protocol>://srv:50000/LIB;prompt=false; an empty port drops the ":50000" part and
    // an empty schema leaves just "/" before the suffix.
    connectionUrl.append("jdbc:").append(driver.getSubProtocol()).append("://");
    connectionUrl.append(properties.get(ServerConnectionConfigurator.HOST));
    String port = properties.get(PORT);
    if (port != null && port.length() > 0)
    {
      connectionUrl.append(":").append(port);
    }
    connectionUrl.append("/");
    String dbName = properties.get(SCHEMA_NAME);
    if (dbName != null && dbName.length() > 0)
    {
      connectionUrl.append(dbName);
    }
    connectionUrl.append(PROMPT_FALSE_URL_SUFFIX);
    // Host, port and schema end up only in the URL; user name and password go into the
    // configuration's own fields.
    return new DatabaseConnectionConfiguration(connectionUrl.toString(), driver.getDriverName(), properties.get(USER_NAME), properties.get(PASSWORD));
  }

  @Override
  public Map<ConnectionProperty, String> getDatabaseConnectionProperties(DatabaseConnectionConfiguration configuration)
  {
    Map<ConnectionProperty, String> properties = new HashMap<ConnectionProperty, String>();
    assert configuration != null : "Parameter configuration must not be null";
    properties.put(PASSWORD, configuration.getPassword());
    properties.put(USER_NAME, configuration.getUserName());
    // When parsing returns null, the map holds only user name and password.
    ConnectionUrl url = DatabaseUtil.parseConnectionUrl(configuration);
    if (url != null)
    {
      properties.put(ServerConnectionConfigurator.HOST, url.getDbHost());
      properties.put(PORT, url.getDbPort());
      properties.put(Db2iSeriesConnectionConfigurator.SCHEMA_NAME, url.getDbName());
    }
    return properties;
  }
}
