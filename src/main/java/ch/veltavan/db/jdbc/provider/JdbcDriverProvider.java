package ch.veltavan.db.jdbc.provider;

import ch.veltavan.db.jdbc.DatabaseConnectionConfiguration;
import ch.veltavan.db.jdbc.JdbcDriver;

/**
 * Provider for access to JDBC drivers
 * <p>
 * Implement this interface in order to contribute/provide JDBC drivers
 * to the platform.
 */
public interface JdbcDriverProvider
{
  /**
   * Driver-configuration this provider is able to handle
   * @return the type of JDBC driver
   */
  JdbcDriver driver();

  /**
   * Attempts to open a specific connection for a given {@link DatabaseConnectionConfiguration}
   * @param config the database connection to open
   * @return the connection or error instance
   */
  JdbcDriversProvider.OpenResult open(DatabaseConnectionConfiguration config);

  /**
   * Loads the actual driver
   * @return {@code true} if the driver is installed and loaded
   */
  boolean load();
}
