/*
 * Builds a connection URL of the form jdbc:<subprotocol>://<host>[:<port>][;DatabaseName=<db>]
 * from a property map, and parses such a URL back into host, port, database name, user and
 * password. It reuses the host, port and database-name properties of its server superclass,
 * passing 1433 as the default port. It replaces that class's slash-separated database part with
 * the DatabaseName key. The two methods are meant to be inverses, so a change to the URL layout in
 * one needs the same change in the other.
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection Configurator for Microsoft SQL Server
 */
public class MicrosoftConnectionConfigurator extends ServerConnectionConfigurator {
  /**
   * Marker that separates the database name from host and port; the parser below also searches for
   * it.
   */
  private static final String DATABASE_NAME = ";DatabaseName="; //$NON-NLS-1$

  /**
   * Constructor
   */
  public MicrosoftConnectionConfigurator() {
    super(1433);
  }

  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties) {
    StringBuffer connectionUrl = new StringBuffer();
    connectionUrl.append("jdbc:"); //$NON-NLS-1$
    connectionUrl.append(driver.getSubProtocol());
    connectionUrl.append("://"); //$NON-NLS-1$
    // The host is appended with no null check, so the map is expected to hold HOST; a blank port
    // or database name is left out along with its separator.
    connectionUrl.append(properties.get(HOST));
    String port = properties.get(PORT);
    if ((port != null) && (port.length() > 0)) {
      connectionUrl.append(":"); //$NON-NLS-1$
      connectionUrl.append(port);
    }
    String dbName = properties.get(DB_NAME);
    if ((dbName != null) && (dbName.length() > 0)) {
      connectionUrl.append(DATABASE_NAME);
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

    properties.put(PASSWORD, configuration.getPassword());
    properties.put(USER_NAME, configuration.getUserName());

    String url = configuration.getConnectionUrl();
    int pos = url.indexOf("://"); //$NON-NLS-1$
    if (pos >= 0) {
      // Cuts off everything up to and including "://"; a URL without it yields a map holding only
      // user and password.
      url = url.substring(pos + 3, url.length());

      int pos2 = url.indexOf(":"); //$NON-NLS-1$
      if (pos2 >= 0) { // jdbc:sqlserver://<host>:<port>;DatabaseName=<dbname>
        properties.put(HOST, url.substring(0, pos2));
        url = url.substring(pos2 + 1, url.length());
        
        // Example: after the host "db1" is cut, url is "1433;DatabaseName=sales", so PORT becomes
        // "1433" and DB_NAME becomes "sales".
        pos2 = url.indexOf(DATABASE_NAME);
        if (pos2 >= 0) {
          properties.put(PORT, url.substring(0, pos2));
          properties.put(DB_NAME, url.substring(pos2 + DATABASE_NAME.length(), url.length()));
        } else {
          properties.put(PORT, url);
          properties.put(DB_NAME, ""); //$NON-NLS-1$
        }
      } else {
        // With no colon there is no port, so PORT is set to an empty string instead of being left
        // absent.
        pos2 = url.indexOf(DATABASE_NAME); // jdbc:sqlserver://<host>;DatabaseName=<dbname>
        if (pos2 >= 0) {
          properties.put(HOST, url.substring(0, pos2));
          properties.put(PORT, ""); //$NON-NLS-1$
          properties.put(DB_NAME, url.substring(pos2 + DATABASE_NAME.length(), url.length()));
        } else {
          properties.put(HOST, url); // jdbc:sqlserver://<host>
          properties.put(PORT, ""); //$NON-NLS-1$
          properties.put(DB_NAME, ""); //$NON-NLS-1$
        }
      }
    }
    
    return properties;
  }
}
