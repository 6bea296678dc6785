package ch.veltavan.db.jdbc.provider;

import ch.veltavan.db.jdbc.DatabaseConnectionConfiguration;
import ch.veltavan.db.jdbc.JdbcDriver;
import ch.veltavan.ivy.extension.IIvyExtensionPointManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Discovery and management point for JDBC drivers
 *
 */
public class JdbcDriverManager {

  private static final JdbcDriverManager INSTANCE = new JdbcDriverManager();

  static {
    // JdbcDriver copies its constants from PlatformJdbcDriversProvider, so it must be initialized
    // before the providers are loaded; otherwise its constants stay null
    JdbcDriver.create();
  }

  private JdbcDriverManager() {
  }

  public static JdbcDriverManager instance() {
    return INSTANCE;
  }

  public List<JdbcDriver> drivers() {
    return providers().stream()
            .flatMap(provider -> provider.providers().stream())
            .map(JdbcDriverProvider::driver)
            .distinct()
            .toList();
  }

  /**
   * Makes a connection to a database
   * @param config the configuration of the database to connect to
   * @return newly opened db connection
   * @throws SQLException in case anything goes wrong while making the db connection
   */
  public Connection open(DatabaseConnectionConfiguration config) throws SQLException {
    // the providers are asked one after the other, up to the first that opens a connection
    var results = new ArrayList<JdbcDriversProvider.OpenResult>();
    return providers().stream()
            .map(provider -> provider.open(config))
            .peek(results::add)
            .map(JdbcDriversProvider.OpenResult::connection)
            .filter(Objects::nonNull)
            .findFirst()
            .orElseThrow(() -> results.stream()
                    .map(JdbcDriversProvider.OpenResult::error)
                    .filter(Objects::nonNull)
                    .findAny()
                    .orElseGet(() -> new SQLException("No JDBC driver found for " + config.getConnectionUrl())));
  }

  /**
   * Checks whether a connection is still valid
   * @param connection the DB connection
   * @return {@code true} if the connection is still valid
   */
  public boolean isValid(Connection connection) {
    try {
      return validForAllProviders(connection) && connection.isValid(5);
    }
    catch (SQLException ex) {
      return false;
    }
  }

  private boolean validForAllProviders(Connection connection) {
    return providers().stream()
            .allMatch(provider -> provider.isValid(connection));
  }

  public boolean isInstalled(JdbcDriver jdbcDriver) {
    return providers().stream()
            .anyMatch(provider -> provider.isInstalled(jdbcDriver));
  }

  public void load(String driverName) throws ClassNotFoundException {
    boolean result = providers().stream()
            .anyMatch(provider -> provider.load(driverName));
    if (!result) {
      throw new ClassNotFoundException("Cannot load jdbc driver " + driverName);
    }
  }

  @SuppressWarnings("deprecation")
  private static Collection<JdbcDriversProvider> providers() {
    return IIvyExtensionPointManager.instance().getExtensions(JdbcDriversProvider.class);
  }
}
