package ch.veltavan.db.jdbc.provider;

import ch.veltavan.db.jdbc.DatabaseConnectionConfiguration;
import ch.veltavan.db.jdbc.JdbcDriver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

/**
 * Ivy-extension point onto a provider of {@link JdbcDriverProvider}s.
 * <p>
 * Plugins may return a list of dynamically discovered drivers.
 */
public interface JdbcDriversProvider
{
  /**
   * Result of a connection open request
   *
   * @param connection an open db connection (or {@code null})
   * @param error the error (or {@code null})
   */
  record OpenResult(Connection connection, SQLException error) {
    public static final OpenResult EMPTY = new OpenResult(null, null);
    public OpenResult(Connection connection) {
      this(connection, null);
    }
    public OpenResult(SQLException error) {
      this(null, error);
    }
  }

  /**
   * List all discoverable {@link JdbcDriverProvider}s.
   * <p>
   * First match wins!
   * @return list of JDBC drivers
   */
  List<JdbcDriverProvider> providers();

  /**
   * Checks if a specific {@link JdbcDriver} type is actually installed on the system
   * @param driver driver type to look for
   * @return {@code true} if the driver is installed and available
   */
  default boolean isInstalled(JdbcDriver driver) {
    return providers().stream()
            .filter(provider -> provider.driver().equals(driver))
            .anyMatch(JdbcDriverProvider::load);
  }

  /**
   * Loads a {@link JdbcDriver} instance with the given name
   * @param driverName name of the driver to load
   * @return {@code true} if the driver could be loaded
   */
  default boolean load(String driverName) {
    return providers().stream()
            .filter(provider -> provider.driver().supportsDriverName(driverName))
            .anyMatch(JdbcDriverProvider::load);
  }

  /**
   * Iterates over all available {@link JdbcDriverProvider}s to open a connection for a given configuration
   * @param config the configuration for the database the connection should be open to
   * @return the connection on success, or in case of an error the corresponding instance or {@link OpenResult#EMPTY} otherwise
   */
  default OpenResult open(DatabaseConnectionConfiguration config) {
    return providers().stream()
            .filter(provider -> provider.driver().supportsDriverName(config.getDriverName()))
            .filter(JdbcDriverProvider::load)
            .map(provider -> provider.open(config))
            .filter(Objects::nonNull)
            .findAny()
            .orElseGet(() -> OpenResult.EMPTY);
  }

  /**
   * Ensures that all {@link JdbcDriverProvider}s consider this connection valid
   * @param connection the connection to check
   * @return {@code true} if the connection is still valid or if no provider is able to validate it
   */
  default boolean isValid(Connection connection) {
    return true;
  }
}
