/*
 * Variant of the server configurator for URLs of the form
 * jdbc:<subprotocol>:<host>[:<port>][/<db>], with a colon rather than "://" after the subprotocol.
 * Parsing reads the segments found by the shared URL parser and maps them back onto host, port and
 * database name. Any part that is absent is filled with an explicit null.
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

public class SybaseConnectionConfigurator extends ServerConnectionConfigurator {
  public SybaseConnectionConfigurator(int defaultPort) {
    super(defaultPort);
  }

  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties) {
    StringBuffer connectionUrl = new StringBuffer();
    connectionUrl.append("jdbc:"); //$NON-NLS-1$
    connectionUrl.append(driver.getSubProtocol());
    connectionUrl.append(":"); //$NON-NLS-1$
    // Example: host "h", port "5000" and database "d" give "jdbc:<sub>:h:5000/d"; a blank port or
    // database drops its separator too.
    connectionUrl.append(properties.get(HOST));
    String port = properties.get(PORT);
    if ((port != null) && (port.length() > 0)) {
      connectionUrl.append(":"); //$NON-NLS-1$
      connectionUrl.append(port);
    }
    String dbName = properties.get(DB_NAME);
    if ((dbName != null) && (dbName.length() > 0)) {
      connectionUrl.append("/"); //$NON-NLS-1$
      connectionUrl.append(dbName);
    }
    return new DatabaseConnectionConfiguration(
        connectionUrl.toString(),
        driver.getDriverName(),
        properties.get(USER_NAME),
        properties.get(PASSWORD));
  }

  @Override
  @SuppressWarnings("nls")
  public Map<ConnectionProperty, String> getDatabaseConnectionProperties(DatabaseConnectionConfiguration configuration) {
    Map<ConnectionProperty, String> properties = new HashMap<ConnectionProperty, String>();

    assert configuration != null : "Parameter configuration must not be null";

    properties.put(PASSWORD, configuration.getPassword());
    properties.put(USER_NAME, configuration.getUserName());

    ConnectionUrl url = DatabaseUtil.parseConnectionUrl(configuration);
    if (url != null) {
      // With four or more protocol segments, the fourth one (index 3) is the host; the parsed path
      // then holds the port and the parsed name holds the database.
      if (url.getProtocolCount() >= 4) { // jdbc:sybase:Tds:<host>:<port>/<dbname>
        properties.put(HOST, url.getProtocol(3));
        if (url.getDbPath() != null) {
          properties.put(PORT, url.getDbPath());
          properties.put(DB_NAME, url.getDbName());
        } else {
          if (url.getDbName() != null) { // there is no / so we interpret it as port
            properties.put(PORT, url.getDbName());
            properties.put(DB_NAME, null);
          } else {
            properties.put(PORT, null);
            properties.put(DB_NAME, null);
          }
        }
      } else if (url.getDbName() != null) {
        properties.put(HOST, url.getDbName());
        properties.put(PORT, null);
        properties.put(DB_NAME, null);
      }
    }

    return properties;
  }
}
