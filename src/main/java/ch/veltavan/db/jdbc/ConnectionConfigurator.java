package ch.veltavan.db.jdbc;

import ch.veltavan.db.jdbc.url.ConnectionConfiguratorFacade;

import java.util.List;
import java.util.Map;

/**
 * Validate and create the {@link DatabaseConnectionConfiguration} out of a map of properties.
 * The {@link ConnectionProperty}s are used to describe all required information for the specific connection.
 * So read out the {@link #getDatabaseConnectionProperties()} and add the matching values into the properties map.
 * With the {@link #getDatabaseConnectionConfiguration(Map)} you can receive the connection configuration.
 *
 */
public interface ConnectionConfigurator
{
  /**
   * Returns the db configuration complete with missing default values
   * @param properties the properties to transform
   * @return the db connection configuration
   */
  DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(Map<ConnectionProperty, String> properties);

  /**
   * Returns the db configuration complete with missing default values
   * @param connectionConfig the connection configuration
   * @return the db connection configuration
   */
  Map<ConnectionProperty, String> getDatabaseConnectionProperties(DatabaseConnectionConfiguration connectionConfig);

  /**
   * Get the database properties associated with the database driver.
   *
   * @return list of database properties
   *
   */
  List<ConnectionProperty> getDatabaseConnectionProperties();

  /**
   * Returns a default value for the given property and the associated driver
   * @param property not null
   * @return value>null
   */
  String getDefaultValue(ConnectionProperty property);

  static ConnectionConfigurator getDefault()
  {
    return ConnectionConfiguratorFacade.createJdbc();
  }
}
