package ch.veltavan.db.jdbc;

import ch.veltavan.db.jdbc.provider.JdbcDriverManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * An utility class to manage databases and database connections.
 */
public class DatabaseUtil
{

  /**
   * Default validator that evaluates if a connection connection is still valid or not.
   */
  private static Function<Connection, Boolean> CONNECTION_VALIDATOR = DatabaseUtil::checkConnection;
  
  /**
   * Sets the global validator for connections.
   * <p>
   * a new validator should return {@code true} if the passed {@link Connection} is valid; 
   * {@code false} otherwise.
   * </p>
   * @param newValidator never {@code null}
   */
  public static void setConnectionValidator(Function<Connection, Boolean> newValidator) {
    CONNECTION_VALIDATOR = newValidator;
  }
  
  /**
   * Resets the global connection validator to its default implementation
   * 
   * @see #setConnectionValidator(Function)
   */
  public static void resetConnectionValidator() {
    CONNECTION_VALIDATOR = DatabaseUtil::checkConnection;
  }
  
  /**
   * Create a new database
   * 
   * @param databaseName name of the database
   * @param config configuration of the database server to create the db on 
   * @return the connection config of the newly created db
   * @throws SQLException if creation fails
   */
  public static DatabaseConnectionConfiguration createDatabase(String databaseName,
					 DatabaseConnectionConfiguration config) throws SQLException
  {
    DatabaseServer server = DatabaseServer.createInstance(config);
    return server.createDatabase(databaseName);
  }

  /**
   * Returns the connection configuration for the given database on the given server
   * 
   * @param databaseName name of the database
   * @param databaseServerConnectionConfiguration configuration of the database server
   * @return the connection config of the database
   */
  public static DatabaseConnectionConfiguration getDatabaseConnectionConfiguration(String databaseName,
          DatabaseConnectionConfiguration databaseServerConnectionConfiguration)
  {
    DatabaseServer server = DatabaseServer.createInstance(databaseServerConnectionConfiguration);
    return server.getConnectionConfigurationFor(databaseName);
  }

  /**
   * Drops a database - there may be a delay before the physical db is actually wiped
   * @param config to use
   * @param system valid system name
   * @throws SQLException
   */
  public static void dropDatabase(String system, DatabaseConnectionConfiguration config) throws SQLException
  {
    DatabaseServer server = DatabaseServer.createInstance(config);
    server.dropDatabase(system);
  }

  /**
   * Checks if a connection is still valid
   * 
   * @param conn the connection to validate
   * @return true if the connection is still valid
   */
  public static boolean isValid(Connection conn) {
    return CONNECTION_VALIDATOR.apply(conn);
  }
  
  private static boolean checkConnection(Connection conn) {
    return JdbcDriverManager.instance().isValid(conn);
  }

  /**
   * computes the database name from the specified {@link DatabaseConnectionConfiguration}.<br>
   * For example
   * <table border="1">
   * <tr>
   * <td>JDBC URL</td>
   * <td>computed name</td>
   * <td>Notes</td>
   * </tr>
   * <tr>
   * <td>jdbc:postgresql://127.0.0.1:5435/bpm</td>
   * <td>bpm</td>
   * <td>postgres always has one ore more databases</td>
   * </tr>
   * <tr>
   * <td>jdbc:hsqldb://localhost:9005/db</td>
   * <td>db</td>
   * <td>always last part one host or file: if not host or file the last slash part</td>
   * </tr>
   * <tr>
   * <td>jdbc:hsqldb:hsql://127.0.0.1/ivy</td>
   * <td>ivy</td>
   * </tr>
   * <tr>
   * <td>jdbc:hsqldb:file:bpm;shutdown=true</td>
   * <td>[path-of]bpm</td>
   * <td>url/host&lt;filename without .extesion&gt;</td>
   * </tr>
   * <tr>
   * <td>hsqldb:file:{$db-files-dir.project}".replace('\\','/')}/Sec3</td>
   * <td>Sec3 somewhere</td>
   * <td>if hsql file the name of the file</td>
   * </tr>
   * <tr>
   * <td>jdbc:microsoft:sqlserver://${dbHost}:${dbPort};databaseName=${dbName}</td>
   * <td>${dbName}</td>
   * <td>uses last data before ;</td>
   * </tr>
   * <tr>
   * <td>jdbc:sqlserver://127.0.0.1:1433;databaseName=SomeName</td>
   * <td>SomeNAme</td>
   * </tr>
   * <tr>
   * <td>H2 MEM SETTING</td>
   * <td>hsql mem setting</td>
   * <td>uses host part of string between jdbc:h2mem: and ;</td>
   * </tr>
   * <tr>
   * <td>H2 MEM SETTING</td>
   * <td>but without ;</td>
   * <td>uses from jdbc:h2mem: to end of string</td>
   * </tr>
   * </table>
   * 
   * @param dbConfig to parse, not null
   * @return the db name or <code>undefined</code> if this could not be computed
   */
  public static String getDatabaseName(DatabaseConnectionConfiguration dbConfig)
  {
    return new DatabaseConnectionConfigurationConverter(dbConfig).toDatabaseName();
  }

  /**
   * checks if the specified connection config is oracle
   * 
   * @param configuration to check
   * @return true if it is an oracle config
   */
  public static boolean isOracle(DatabaseConnectionConfiguration configuration)
  {
	return isDatabaseProduct(WellKnownDatabaseProduct.ORACLE, configuration);
  }

  private static boolean isDatabaseProduct(DatabaseProduct product, DatabaseConnectionConfiguration configuration)
  {
	return JdbcDriver.forConnectionConfiguration(configuration)
		    .filter(driver -> driver.getDatabaseProduct() == product)
		    .isPresent();
  }

  /**
   * Opens a Database Connection and passes back the connection object
   * 
   * @param configuration the jdbc connection configuration
   * @return an open connection object 
   * @throws SQLException in case of unforeseen problems
   * @throws RuntimeException if connection configuration is invalid.
   */
  public static Connection openConnection(DatabaseConnectionConfiguration configuration) throws SQLException
  {
    String driverName = configuration.getDriverName();
    try
    {
      JdbcDriver.load(driverName);
    }
    catch (ClassNotFoundException ex)
    {
      throw new SQLException("Jdbc Driver '"+driverName+"' is not installed.", ex);
    }
    return createConnection(configuration);
  }

  /**
   * Creates a connection only if the driver was already loaded.
   *
   * @param config
   * @return a connection object
   * 
   * @throws RuntimeException if driver not found or connection configuration is invalid.
   * @throws SQLException if connection cannot be created.
   */
  private static Connection createConnection(DatabaseConnectionConfiguration config) throws SQLException
  {
    return JdbcDriverManager.instance().open(config);
  }

  /**
   * Opens a Database Connection and passes back the connection object
   * 
   * @param configuration the jdbc connection configuration
   * @return an open connection object with initial settings
   * @throws SQLException in case of unforeseen problems
   */
  public static Connection openConnectionAndInit(DatabaseConnectionConfiguration configuration) throws SQLException
  {
    Connection connection = createConnection(configuration);
    try
    {
      JdbcDriver driver = JdbcDriver.forConnectionConfiguration(configuration).orElse(null);
      if (driver == null) {
        throw new RuntimeException("No driver found for "+configuration.getConnectionUrl());
      }

      initializeConnection(driver.getDatabaseProduct(), connection);
    }
    catch (RuntimeException ex)
    {
      connection.close();
      throw ex;
    }
    return connection;
  }

  /**
   * Removes all content (tables etc.) of the specified database
   * 
   * @param serverDbConnectionConfig the configuration of the server to connect to
   * @param databaseName the database to wipe
   * @param deleteTables the tables to clear
   * @param tableDeleteFilters custom filter for delete statements per table;
   * @throws SQLException in case of unforeseen problems
   */
  public static void clearDatabaseContent(DatabaseConnectionConfiguration serverDbConnectionConfig,
		  String databaseName, List<String> deleteTables, 
		  Map<String, String> tableDeleteFilters) throws SQLException 
  {
    DatabaseServer databaseServer = DatabaseServer.createInstance(serverDbConnectionConfig);
    databaseServer.clearDatabaseContent(databaseName, deleteTables, tableDeleteFilters);
  }

  /**
   * Checks if a database exists on the specified database server
   * 
   * @param serverConnectionConfiguration the server to check for the database
   * @param databaseName the database to check for existence
   * @return {@code true} if the database exists; {@code false} otherwise
   * @throws SQLException in case of unforeseen problems
   */
  public static boolean existsDatabase(DatabaseConnectionConfiguration serverConnectionConfiguration, String databaseName) throws SQLException 
  {
	DatabaseServer databaseServer = DatabaseServer.createInstance(serverConnectionConfiguration);
	return databaseServer.existsDatabase(databaseName);
  }

  /**
   * Parses the connection URL of the given configuration
   * 
   * @param configuration the configuration
   * @return the parsed URL or null if it can not be parsed
   */
  static ConnectionUrl parseConnectionUrl(DatabaseConnectionConfiguration configuration)
  {
    String url = configuration.getConnectionUrl();
    return url == null ? null : ConnectionUrl.create(url);
  }

  /**
   * Closes the given result set or statement quietly
   * 
   * @param resource to close, may be null
   */
  static void close(AutoCloseable resource)
  {
    if (resource != null)
    {
      try
      {
        resource.close();
      }
      catch (Exception ex)
      {
        // closed quietly
      }
    }
  }

  /**
   * Initializes the connection
   * 
   * @param product to initialize the connection for
   * @param connection to init
   */
  public static void initializeConnection(DatabaseProduct product, Connection connection)
  {
	new DatabaseConnectionInitalizer(connection).forProduct(product);
  }  
}
