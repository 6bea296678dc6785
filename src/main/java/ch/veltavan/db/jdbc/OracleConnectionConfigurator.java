/*
 * Converts between a property map (host, port, service id, user, password) and a URL of the form
 * jdbc:<subprotocol>:@<host>:<port>:<service id>. When host and port are blank and the service-id
 * field holds a parenthesised descriptor, the form is jdbc:<subprotocol>:@<descriptor> instead.
 * The port defaults to "1521".
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection Configurator for Oracle
 */
public class OracleConnectionConfigurator extends AbstractConnectionConfigurator {
  protected static final ConnectionProperty PORT = ConnectionProperty.PORT;
  protected static final ConnectionProperty ORACLE_SERVICE_ID = ConnectionProperty.ORACLE_SERVICE_ID;

  /**
   * Constructor
   */
  public OracleConnectionConfigurator() {
    super(new ConnectionProperty[] {
        ServerConnectionConfigurator.HOST,
        PORT,
            ORACLE_SERVICE_ID,
            USER_NAME,
            PASSWORD });
  }

  @Override
  public String getDefaultValue(ConnectionProperty property) {
    return property == PORT ? "1521" : super.getDefaultValue(property); //$NON-NLS-1$
  }

  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties) {
    StringBuffer connectionUrl = new StringBuffer();
    connectionUrl.append("jdbc:"); //$NON-NLS-1$
    connectionUrl.append(driver.getSubProtocol());
    connectionUrl.append(":@"); //$NON-NLS-1$
    String host = properties.get(ServerConnectionConfigurator.HOST);
    String port = properties.get(PORT);
    String oracle = properties.get(ORACLE_SERVICE_ID);
    // Nulls become empty strings so that the trim checks below cannot throw.
    if (host == null) {
      host = ""; //$NON-NLS-1$
    }
    if (port == null) {
      port = ""; //$NON-NLS-1$
    }
    if (oracle == null) {
      oracle = ""; //$NON-NLS-1$
    }

    // Example: a blank host and port with service "(X=1)" give "jdbc:<sub>:@(X=1)"; a non-blank
    // host or port forces the host:port:service form.
    if ((host.trim().length() == 0) && (port.trim().length() == 0) &&
        (oracle.trim().startsWith("("))) { //$NON-NLS-1$
      connectionUrl.append(oracle);
    } else {
      connectionUrl.append(host);
      connectionUrl.append(":"); //$NON-NLS-1$

      // A blank port falls back to 1521, so host "db", port "" and service "S" give
      // "jdbc:<sub>:@db:1521:S".
      if (port.trim().length() == 0) {
        port = "1521"; //$NON-NLS-1$
      }

      connectionUrl.append(port);
      connectionUrl.append(":"); //$NON-NLS-1$
      connectionUrl.append(oracle);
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

    properties.put(PASSWORD, configuration.getPassword());
    properties.put(USER_NAME, configuration.getUserName());

    ConnectionUrl url = DatabaseUtil.parseConnectionUrl(configuration);
    if (url != null) {
      // When the parsed URL has no host, the location minus its first character becomes the
      // service id, and host and port are set empty to match the descriptor form built above.
      if (url.getDbHost() == null) { // oracle specific
        properties.put(ServerConnectionConfigurator.HOST, ""); //$NON-NLS-1$
        properties.put(PORT, ""); //$NON-NLS-1$
        properties.put(ORACLE_SERVICE_ID, url.getLocation().substring(1, url
            .getLocation().length())); // remove :
      } else {
        properties.put(ServerConnectionConfigurator.HOST, url.getDbHost());
        properties.put(PORT, url.getDbPort());
        properties.put(ORACLE_SERVICE_ID, url.getDbName());
      }
    }

    return properties;
  }
}
