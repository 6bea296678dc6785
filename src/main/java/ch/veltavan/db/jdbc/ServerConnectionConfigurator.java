/*
 * Generic host/port/database configurator that produces
 * jdbc:<subprotocol>://<host>[:<port>]/[<db>] and parses such URLs back through the shared URL
 * parser. Its constructor fixes the property order as host, port, database name, user, password.
 * The port defaults to the one given to the constructor.
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

public class ServerConnectionConfigurator extends AbstractConnectionConfigurator {
  /** Host property */
  public static final ConnectionProperty HOST = ConnectionProperty.HOST;
  protected static final ConnectionProperty PORT = ConnectionProperty.PORT;
  /** Database name property */
  public static final ConnectionProperty DB_NAME = ConnectionProperty.DB_NAME;
  private final int defaultPort;

  public ServerConnectionConfigurator(int defaultPort) {
    super(new ConnectionProperty[] {
        HOST,
        PORT,
        DB_NAME,
        USER_NAME,
        PASSWORD });
    this.defaultPort = defaultPort;
  }

  @Override
  public String getDefaultValue(ConnectionProperty property) {
    return property == PORT ? String.valueOf(defaultPort) : super.getDefaultValue(property);
  }

  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties) {
    StringBuffer connectionUrl = new StringBuffer();
    connectionUrl.append("jdbc:"); //$NON-NLS-1$
    connectionUrl.append(driver.getSubProtocol());
    connectionUrl.append("://"); //$NON-NLS-1$
    connectionUrl.append(properties.get(HOST));
    String port = properties.get(PORT);
    if ((port != null) && (port.length() > 0)) {
      connectionUrl.append(":"); //$NON-NLS-1$
      connectionUrl.append(port);
    }
    // The slash is always written, so a blank database name gives a URL ending in "/", for example
    // "jdbc:<sub>://h:1433/".
    connectionUrl.append("/"); //$NON-NLS-1$
    String dbName = properties.get(DB_NAME);
    if ((dbName != null) && (dbName.length() > 0)) {
      connectionUrl.append(dbName);
    }
    return new DatabaseConnectionConfiguration(
        connectionUrl.toString(),
        driver.getDriverName(),
        properties.get(USER_NAME),
        properties.get(PASSWORD));
  }

  @Override
  public Map<ConnectionProperty, String> getDatabaseConnectionProperties(DatabaseConnectionConfiguration configuration) {
    Map<ConnectionProperty, String> properties = new HashMap<ConnectionProperty, String>();

    assert configuration != null : "Parameter configuration must not be null"; //$NON-NLS-1$

    properties.put(PASSWORD, configuration.getPassword());
    properties.put(USER_NAME, configuration.getUserName());

    ConnectionUrl url = DatabaseUtil.parseConnectionUrl(configuration);
    // If the URL cannot be parsed, only user and password are put in the map.
    if (url != null) {
      properties.put(HOST, url.getDbHost());
      properties.put(PORT, url.getDbPort());
      properties.put(DB_NAME, url.getDbName());
    }

    return properties;
  }
}
