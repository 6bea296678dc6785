/*
 * Checks the JDBC driver catalogue and its connection configurators. It covers how drivers are
 * listed and found by URL and driver name, and that property maps convert to configurations and
 * back unchanged. It also checks which properties and defaults each configurator offers, how URLs
 * are built and parsed for each kind, and how a database name is derived. Most cases go through
 * roundTrip, which asserts both conversion directions at once.
 */
package ch.veltavan.db.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import ch.veltavan.db.jdbc.provider.JdbcDriverManager;

class ConnectionConfiguratorTest
{
  /**
   * Builds a map from alternating property and value arguments; the count must be even, and null
   * values are kept as entries.
   */
  private static Map<ConnectionProperty, String> map(Object... keyValues)
  {
    Map<ConnectionProperty, String> map = new HashMap<>();
    for (int pos = 0; pos < keyValues.length; pos += 2)
    {
      map.put((ConnectionProperty) keyValues[pos], (String) keyValues[pos + 1]);
    }
    return map;
  }

  /**
   * Converts the properties to a configuration, checks its URL and driver name, then converts back
   * and requires an equal map. The input must therefore hold exactly the properties the
   * configurator returns, no more and no fewer.
   */
  private static DatabaseConnectionConfiguration roundTrip(JdbcDriver driver, Map<ConnectionProperty, String> in, String expectedUrl)
  {
    DatabaseConnectionConfiguration config = driver.getConnectionConfigurator().getDatabaseConnectionConfiguration(in);
    assertEquals(expectedUrl, config.getConnectionUrl());
    assertEquals(driver.getDriverName(), config.getDriverName());
    assertEquals(in, driver.getConnectionConfigurator().getDatabaseConnectionProperties(config));
    return config;
  }

  @Test
  void driverManagerListsPlatformDriversAndFindsThem()
  {
    List<JdbcDriver> drivers = JdbcDriverManager.instance().drivers();
    // containsAll checks only that these drivers are present, not their order or the absence of
    // others; the list text serves as the failure message.
    assertTrue(drivers.containsAll(List.of(JdbcDriver.POSTGRE_SQL, JdbcDriver.MARIADB, JdbcDriver.MYSQL,
            JdbcDriver.HSQL_DB_MEMORY, JdbcDriver.ORACLE_THIN, JdbcDriver.MICROSOFT_SQL_SERVER_4)), drivers.toString());
    assertEquals(Optional.of(JdbcDriver.POSTGRE_SQL), JdbcDriver.forConnectionUrl("jdbc:postgresql://localhost/db"));
    // forDriverName returns a list; here it holds only SYBASE_JCONNECT_3.
    assertEquals(List.of(JdbcDriver.SYBASE_JCONNECT_3), JdbcDriver.forDriverName("com.sybase.jdbc3.jdbc.SybDriver"));
    assertEquals(JdbcDriver.HSQL_DB_FILE, JdbcDriver.forConnectionConfiguration(new DatabaseConnectionConfiguration(
            "jdbc:hsqldb:file:/tmp/db", "org.hsqldb.jdbcDriver", null, null)).orElseThrow());
    // With an explicit candidate list, a URL whose driver is not in the list finds nothing.
    assertEquals(Optional.empty(), JdbcDriver.forConnectionConfiguration(new DatabaseConnectionConfiguration(
            "jdbc:postgresql://localhost/db", null, null, null), List.of(JdbcDriver.MYSQL)));
    assertEquals(Optional.empty(), JdbcDriver.forConnectionUrl("jdbc:unknown://host/db"));
    assertTrue(JdbcDriver.POSTGRE_SQL.isInstalled());
    // The mapper also resolves partial names such as "DB2" and "Server" to a product.
    assertEquals(WellKnownDatabaseProduct.DB2, DriverNameToDatabaseProductMapper.getDatabaseProductForDriverName("DB2"));
    assertEquals(WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER, DriverNameToDatabaseProductMapper.getDatabaseProductForDriverName("Server"));
  }

  @Test
  void propertiesRoundTripThroughTheConfiguration()
  {
    // One server map is reused for three drivers; only the URL layout differs between them.
    Map<ConnectionProperty, String> server = map(ConnectionProperty.HOST, "db.local", ConnectionProperty.PORT, "5433",
            ConnectionProperty.DB_NAME, "sales", ConnectionProperty.USER_NAME, "me", ConnectionProperty.PASSWORD, "secret");
    DatabaseConnectionConfiguration config = roundTrip(JdbcDriver.POSTGRE_SQL, server, "jdbc:postgresql://db.local:5433/sales");
    // User and password travel as configuration fields, not inside the URL.
    assertEquals("me", config.getUserName());
    assertEquals("secret", config.getPassword());
    roundTrip(JdbcDriver.MYSQL, server, "jdbc:mysql://db.local:5433/sales");
    // MICROSOFT_SQL_SERVER_4 puts the database after a semicolon as DatabaseName instead of in a
    // path.
    roundTrip(JdbcDriver.MICROSOFT_SQL_SERVER_4, server, "jdbc:sqlserver://db.local:5433;DatabaseName=sales");
    // ORACLE_THIN uses ORACLE_SERVICE_ID in place of DB_NAME, after host and port.
    roundTrip(JdbcDriver.ORACLE_THIN, map(ConnectionProperty.HOST, "ora", ConnectionProperty.PORT, "1522",
            ConnectionProperty.ORACLE_SERVICE_ID, "XE", ConnectionProperty.USER_NAME, "me", ConnectionProperty.PASSWORD, "pw"),
            "jdbc:oracle:thin:@ora:1522:XE");
    // The file and memory variants carry no host or port, and an empty password must come back
    // empty rather than null.
    roundTrip(JdbcDriver.HSQL_DB_FILE, map(ConnectionProperty.FILE_NAME, "/data/app", ConnectionProperty.USER_NAME, "SA",
            ConnectionProperty.PASSWORD, ""), "jdbc:hsqldb:file:/data/app");
    // User and password are null here and must come back as entries with null values, since map
    // equality distinguishes a null entry from a missing key.
    roundTrip(JdbcDriver.SUN_JDBC_ODBC_BRIDGE, map(ConnectionProperty.ODBC, "Sales", ConnectionProperty.USER_NAME, null,
            ConnectionProperty.PASSWORD, null), "jdbc:odbc:Sales");
    roundTrip(JdbcDriver.HSQL_DB_MEMORY, map(ConnectionProperty.DB_NAME, "test", ConnectionProperty.USER_NAME, "SA",
            ConnectionProperty.PASSWORD, ""), "jdbc:hsqldb:mem:test");
  }

  @Test
  void configuratorsListTheirPropertiesWithDefaults()
  {
    ConnectionConfigurator postgres = JdbcDriver.POSTGRE_SQL.getConnectionConfigurator();
    // List equality makes the order of the offered properties part of what is checked.
    assertEquals(List.of(ConnectionProperty.HOST, ConnectionProperty.PORT, ConnectionProperty.DB_NAME,
            ConnectionProperty.USER_NAME, ConnectionProperty.PASSWORD), postgres.getDatabaseConnectionProperties());
    // Each driver has its own default port, and AS400 offers an empty, not null, default schema.
    assertEquals("localhost", postgres.getDefaultValue(ConnectionProperty.HOST));
    assertEquals("5432", postgres.getDefaultValue(ConnectionProperty.PORT));
    assertEquals("3306", JdbcDriver.MARIADB.getConnectionConfigurator().getDefaultValue(ConnectionProperty.PORT));
    assertEquals("1433", JdbcDriver.MICROSOFT_SQL_SERVER.getConnectionConfigurator().getDefaultValue(ConnectionProperty.PORT));
    assertEquals("1521", JdbcDriver.ORACLE_OCI.getConnectionConfigurator().getDefaultValue(ConnectionProperty.PORT));
    assertEquals("50000", JdbcDriver.AS400.getConnectionConfigurator().getDefaultValue(ConnectionProperty.PORT));
    assertEquals("", JdbcDriver.AS400.getConnectionConfigurator().getDefaultValue(ConnectionProperty.SCHEMA_NAME));
    // The default configurator asks directly for driver class and URL besides user and password.
    assertEquals(List.of(ConnectionProperty.DRIVER_NAME, ConnectionProperty.CONNECTION_URL, ConnectionProperty.USER_NAME,
            ConnectionProperty.PASSWORD), ConnectionConfigurator.getDefault().getDatabaseConnectionProperties());
  }

  @Test
  void urlRulesOfEachConfiguratorKind()
  {
    // empty port and database are left out; Oracle falls back to its default port
    DatabaseConnectionConfiguration server = JdbcDriver.POSTGRE_SQL.getConnectionConfigurator()
            .getDatabaseConnectionConfiguration(map(ConnectionProperty.HOST, "h", ConnectionProperty.PORT, ""));
    // With an empty port and no DB_NAME, the URL has no port and ends in a bare slash.
    assertEquals("jdbc:postgresql://h/", server.getConnectionUrl());
    // Without PORT, ORACLE_THIN falls back to its default port 1521.
    assertEquals("jdbc:oracle:thin:@h:1521:XE", JdbcDriver.ORACLE_THIN.getConnectionConfigurator().getDatabaseConnectionConfiguration(
            map(ConnectionProperty.HOST, "h", ConnectionProperty.ORACLE_SERVICE_ID, "XE")).getConnectionUrl());
    // With empty host and port, a descriptor in ORACLE_SERVICE_ID becomes the whole text after the
    // @, and parsing it back restores the empty host and port.
    roundTrip(JdbcDriver.ORACLE_THIN, map(ConnectionProperty.HOST, "", ConnectionProperty.PORT, "",
            ConnectionProperty.ORACLE_SERVICE_ID, "(DESCRIPTION=(ADDRESS=(HOST=h)))", ConnectionProperty.USER_NAME, "u",
            ConnectionProperty.PASSWORD, "p"), "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(HOST=h)))");
    // MICROSOFT_SQL_SERVER uses a different URL prefix than MICROSOFT_SQL_SERVER_4 and drops the
    // empty port.
    roundTrip(JdbcDriver.MICROSOFT_SQL_SERVER, map(ConnectionProperty.HOST, "h", ConnectionProperty.PORT, "",
            ConnectionProperty.DB_NAME, "d", ConnectionProperty.USER_NAME, "u", ConnectionProperty.PASSWORD, "p"),
            "jdbc:microsoft:sqlserver://h;DatabaseName=d");
    // SYBASE_JCONNECT_3 joins host and port with a colon after Tds and adds the database as a
    // path.
    roundTrip(JdbcDriver.SYBASE_JCONNECT_3, map(ConnectionProperty.HOST, "h", ConnectionProperty.PORT, "5000",
            ConnectionProperty.DB_NAME, "d", ConnectionProperty.USER_NAME, "u", ConnectionProperty.PASSWORD, "p"),
            "jdbc:sybase:Tds:h:5000/d");
    // AS400 puts SCHEMA_NAME in the path and appends prompt=false.
    roundTrip(JdbcDriver.AS400, map(ConnectionProperty.HOST, "h", ConnectionProperty.PORT, "446",
            ConnectionProperty.SCHEMA_NAME, "LIB", ConnectionProperty.USER_NAME, "u", ConnectionProperty.PASSWORD, "p"),
            "jdbc:as400://h:446/LIB;prompt=false");
    Map<ConnectionProperty, String> jdbc = map(ConnectionProperty.DRIVER_NAME, "org.Driver",
            ConnectionProperty.CONNECTION_URL, "jdbc:x:y", ConnectionProperty.USER_NAME, "u", ConnectionProperty.PASSWORD, "p");
    // The default configurator keeps driver name and URL verbatim, so its round trip is exact.
    assertEquals(jdbc, ConnectionConfigurator.getDefault().getDatabaseConnectionProperties(
            ConnectionConfigurator.getDefault().getDatabaseConnectionConfiguration(jdbc)));
    // a URL of another kind keeps only user and password, or the whole URL as file name
    DatabaseConnectionConfiguration other = new DatabaseConnectionConfiguration("not a url", "d", "u", "p");
    // A URL the configurator cannot parse still yields user and password.
    assertEquals(map(ConnectionProperty.USER_NAME, "u", ConnectionProperty.PASSWORD, "p"),
            JdbcDriver.POSTGRE_SQL.getConnectionConfigurator().getDatabaseConnectionProperties(other));
    // HSQL_DB_FILE instead takes the whole URL as the file name.
    assertEquals("not a url", JdbcDriver.HSQL_DB_FILE.getConnectionConfigurator().getDatabaseConnectionProperties(other)
            .get(ConnectionProperty.FILE_NAME));
  }

  @Test
  void databaseNameIsReadThroughTheConfigurator()
  {
    // For POSTGRE_SQL the name comes from the URL path.
    assertEquals("sales", DatabaseUtil.getDatabaseName(new DatabaseConnectionConfiguration(
            "jdbc:postgresql://h:5432/sales", "org.postgresql.Driver", "u", "p")));
    // For this ORACLE_THIN configuration the name is the user name, not the service id.
    assertEquals("SCOTT", DatabaseUtil.getDatabaseName(new DatabaseConnectionConfiguration(
            "jdbc:oracle:thin:@h:1521:XE", "oracle.jdbc.OracleDriver", "SCOTT", "p")));
    // DATABASE_NAME proposes the name taken from the URL path.
    assertEquals("sales", DatabaseCreationParameter.DATABASE_NAME.proposeValue(new DatabaseConnectionConfiguration(
            "jdbc:mysql://h/sales", "com.mysql.cj.jdbc.Driver", "u", "p")));
    // An unknown driver and URL give null rather than an exception.
    assertEquals(null, DatabaseUtil.getDatabaseName(new DatabaseConnectionConfiguration(
            "jdbc:unknown:x", "unknown.Driver", "u", "p")));
  }
}
