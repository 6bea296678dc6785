/*
 * Turns a data-source name plus user and password into the URL "jdbc:odbc:<name>", and reads the
 * name back from such a URL. These three are the only properties this configurator is built with.
 */
package ch.veltavan.db.jdbc;

import java.util.HashMap;
import java.util.Map;

public class OdbcConnectionConfigurator extends AbstractConnectionConfigurator {
  private static final ConnectionProperty ODBC = ConnectionProperty.ODBC;

  public OdbcConnectionConfigurator() {
    super(new ConnectionProperty[] { ODBC, USER_NAME, PASSWORD });
  }

  @Override
  public DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties) {
    // Example: the name "Sales" gives "jdbc:odbc:Sales"; the name is appended without a check or
    // any escaping.
    return new DatabaseConnectionConfiguration(
        new StringBuilder("jdbc:odbc:").append(properties.get(ODBC)).toString(), //$NON-NLS-1$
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
    // If the URL cannot be parsed, the map holds only user and password and has no ODBC entry.
    if (url != null) {
      properties.put(ODBC, url.getLocation());
    }

    return properties;
  }
}
