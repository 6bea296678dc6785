/*
 * Describes a fixed catalogue of JDBC drivers and makes each available through a small wrapper
 * that loads the driver class by name and opens connections with java.sql.DriverManager. Each
 * constant is built with the JdbcDriver builder: a display name, the driver class, the URL
 * sub-protocol, the database product and a connection configurator, which for most server drivers
 * carries a default port. The static list fixes the order in which the interface's default
 * isInstalled, load and open try the wrappers. Each wrapper caches its load outcome in fields
 * shared by every caller of the singleton.
 */
package ch.veltavan.db.jdbc.provider;

import ch.veltavan.db.jdbc.DatabaseConnectionConfiguration;
import ch.veltavan.db.jdbc.JdbcDriver;
import ch.veltavan.db.jdbc.WellKnownDatabaseProduct;
import static ch.veltavan.db.jdbc.url.ConnectionConfiguratorFacade.*;

import jakarta.inject.Singleton;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Makes drivers available, which have classes present during compile time.
 * <p>
 * E.g. all Microsoft Sql Server Drivers, which are a part of the platforms jdbc connector
 */
@Singleton
public class PlatformJdbcDriversProvider implements JdbcDriversProvider
{
  /**
   * Set as the alias driver name on all three HSQL entries, which share the newer driver class.
   */
  public static final String OLD_HSQL_DRIVER_NAME = "org.hsqldb.jdbcDriver";

  /**
   * MYSQL and MARIADB share default port 3306 but differ in driver class and sub-protocol.
   */
  public static final JdbcDriver MYSQL = JdbcDriver.create()
          .name("mySQL")
          .driverName("com.mysql.cj.jdbc.Driver")
          .subProtocol("mysql")
          .databaseProduct(WellKnownDatabaseProduct.MYSQL)
          .connectionConfigurator(createServer(3306))
          .toDriver();

  public static final JdbcDriver MARIADB = JdbcDriver.create()
          .name("MariaDB")
          .driverName("org.mariadb.jdbc.Driver")
          .subProtocol("mariadb")
          .databaseProduct(WellKnownDatabaseProduct.MARIADB)
          .connectionConfigurator(createServer(3306))
          .toDriver();

  /**
   * Listed last of the SQL Server entries in PROVIDERS, so the other SQL Server wrappers are tried
   * before it.
   */
  public static final JdbcDriver SPRINT_A = JdbcDriver.create()
          .name("SprintA SQL Server")
          .driverName("com.inet.tds.TdsDriver")
          .subProtocol("inetdae7")
          .databaseProduct(WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER)
          .connectionConfigurator(createServer(1433))
          .toDriver();

  /**
   * Uses the same driver class as JTDS_SYBASE; the two differ only in sub-protocol, product and
   * default port.
   */
  public static final JdbcDriver JTDS_SQL_SERVER = JdbcDriver.create()
          .name("jTDS")
          .driverName("net.sourceforge.jtds.jdbc.Driver")
          .subProtocol("jtds:sqlserver")
          .databaseProduct(WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER)
          .connectionConfigurator(createServer(1433))
          .toDriver();

  public static final JdbcDriver JTDS_SYBASE = JdbcDriver.create()
          .name("jTDS")
          .driverName("net.sourceforge.jtds.jdbc.Driver")
          .subProtocol("jtds:sybase")
          .databaseProduct(WellKnownDatabaseProduct.SYBASE)
          .connectionConfigurator(createServer(2638))
          .toDriver();

  /**
   * The only private and the only low-priority entry, and it is added after SYBASE_JCONNECT_3, so
   * the Jdbc3 variant is tried first.
   */
  private static final JdbcDriver SYBASE_JCONNECT_2 = JdbcDriver.create()
          .name("jConnect (Jdbc2)")
          .driverName("com.sybase.jdbc2.jdbc.SybDriver")
          .subProtocol("sybase:Tds")
          .databaseProduct(WellKnownDatabaseProduct.SYBASE)
          .connectionConfigurator(createSybase())
          .lowPriority()
          .toDriver();

  public static final JdbcDriver SYBASE_JCONNECT_3 = JdbcDriver.create()
          .name("jConnect (Jdbc3)")
          .driverName("com.sybase.jdbc3.jdbc.SybDriver")
          .subProtocol("sybase:Tds")
          .databaseProduct(WellKnownDatabaseProduct.SYBASE)
          .connectionConfigurator(createSybase())
          .toDriver();

  public static final JdbcDriver DB2 = JdbcDriver.create()
          .name("DB2")
          .driverName("com.ibm.db2.jcc.DB2Driver")
          .subProtocol("db2")
          .databaseProduct(WellKnownDatabaseProduct.DB2)
          .connectionConfigurator(createServer(50000))
          .toDriver();

  /**
   * The older Microsoft class; PROVIDERS lists MICROSOFT_SQL_SERVER_4 before it.
   */
  public static final JdbcDriver MICROSOFT_SQL_SERVER = JdbcDriver.create()
          .name("Microsoft SQL Server (old)")
          .driverName("com.microsoft.jdbc.sqlserver.SQLServerDriver")
          .subProtocol("microsoft:sqlserver")
          .databaseProduct(WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER)
          .connectionConfigurator(createMicrosoft())
          .toDriver();

  public static final JdbcDriver MICROSOFT_SQL_SERVER_4 = JdbcDriver.create()
          .name("Microsoft SQL Server")
          .driverName("com.microsoft.sqlserver.jdbc.SQLServerDriver")
          .subProtocol("sqlserver")
          .databaseProduct(WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER)
          .connectionConfigurator(createMicrosoft())
          .toDriver();

  public static final JdbcDriver SUN_JDBC_ODBC_BRIDGE = JdbcDriver.create()
          .name("Sun JDBC ODBC Bridge")
          .driverName("sun.jdbc.odbc.JdbcOdbcDriver")
          .subProtocol("odbc")
          .databaseProduct(WellKnownDatabaseProduct.ODBC)
          .connectionConfigurator(createOdbc())
          .toDriver();

  /**
   * ORACLE_THIN and ORACLE_OCI share one driver class and configurator and differ only in
   * sub-protocol.
   */
  public static final JdbcDriver ORACLE_THIN = JdbcDriver.create()
          .name("Oracle Thin")
          .driverName("oracle.jdbc.OracleDriver")
          .subProtocol("oracle:thin")
          .databaseProduct(WellKnownDatabaseProduct.ORACLE)
          .connectionConfigurator(createOracle())
          .toDriver();

  public static final JdbcDriver ORACLE_OCI = JdbcDriver.create()
          .name("Oracle Oci")
          .driverName("oracle.jdbc.OracleDriver")
          .subProtocol("oracle:oci")
          .databaseProduct(WellKnownDatabaseProduct.ORACLE)
          .connectionConfigurator(createOracle())
          .toDriver();

  /**
   * The three HSQL entries share a driver class and alias and differ in sub-protocol and
   * configurator: server port 9001, a file, or a database name for the in-memory mode.
   */
  public static final JdbcDriver HSQL_DB_REMOTE = JdbcDriver.create()
          .name("HSQL Db Remote Server")
          .driverName("org.hsqldb.jdbc.JDBCDriver")
          .aliasDriverName(OLD_HSQL_DRIVER_NAME)
          .subProtocol("hsqldb:hsql")
          .databaseProduct(WellKnownDatabaseProduct.HSQLDB)
          .connectionConfigurator(createServer(9001))
          .toDriver();

  public static final JdbcDriver HSQL_DB_FILE = JdbcDriver.create()
          .name("HSQL Db File")
          .driverName("org.hsqldb.jdbc.JDBCDriver")
          .aliasDriverName(OLD_HSQL_DRIVER_NAME)
          .subProtocol("hsqldb:file")
          .databaseProduct(WellKnownDatabaseProduct.HSQLDB)
          .connectionConfigurator(createFile())
          .toDriver();

  public static final JdbcDriver HSQL_DB_MEMORY = JdbcDriver.create()
          .name("HSQL Db Memory")
          .driverName("org.hsqldb.jdbc.JDBCDriver")
          .aliasDriverName(OLD_HSQL_DRIVER_NAME)
          .subProtocol("hsqldb:mem")
          .databaseProduct(WellKnownDatabaseProduct.HSQLDB)
          .connectionConfigurator(createDatabaseName())
          .toDriver();

  public static final JdbcDriver AS400 = JdbcDriver.create()
          .name("DB2 iSeries (AS400)")
          .driverName("com.ibm.as400.access.AS400JDBCDriver")
          .subProtocol("as400")
          .databaseProduct(WellKnownDatabaseProduct.AS400)
          .connectionConfigurator(createDb2iSeries())
          .toDriver();

  public static final JdbcDriver POSTGRE_SQL = JdbcDriver.create()
          .name("PostgreSQL")
          .driverName("org.postgresql.Driver")
          .subProtocol("postgresql")
          .databaseProduct(WellKnownDatabaseProduct.POSTGRE_SQL)
          .connectionConfigurator(createServer(5432))
          .toDriver();

  /**
   * Filled once in the static block below and handed out as is by providers(); every caller sees
   * the same wrappers and their cached load state.
   */
  private static final List<JdbcDriverProvider> PROVIDERS = new ArrayList<>();

  /**
   * Static initializers run in source order, so every constant above is already built when it is
   * wrapped here.
   */
  static
  {
    PROVIDERS.add(new PlatformJdbcDriverProvider(MYSQL));
    PROVIDERS.add(new PlatformJdbcDriverProvider(MARIADB));
    PROVIDERS.add(new PlatformJdbcDriverProvider(JTDS_SYBASE));
    PROVIDERS.add(new PlatformJdbcDriverProvider(SYBASE_JCONNECT_3));
    PROVIDERS.add(new PlatformJdbcDriverProvider(SYBASE_JCONNECT_2));
    PROVIDERS.add(new PlatformJdbcDriverProvider(DB2));
    PROVIDERS.add(new PlatformJdbcDriverProvider(MICROSOFT_SQL_SERVER_4));
    PROVIDERS.add(new PlatformJdbcDriverProvider(MICROSOFT_SQL_SERVER));
    PROVIDERS.add(new PlatformJdbcDriverProvider(JTDS_SQL_SERVER));
    PROVIDERS.add(new PlatformJdbcDriverProvider(SPRINT_A));
    PROVIDERS.add(new PlatformJdbcDriverProvider(SUN_JDBC_ODBC_BRIDGE));
    PROVIDERS.add(new PlatformJdbcDriverProvider(ORACLE_THIN));
    PROVIDERS.add(new PlatformJdbcDriverProvider(ORACLE_OCI));
    PROVIDERS.add(new PlatformJdbcDriverProvider(HSQL_DB_MEMORY));
    PROVIDERS.add(new PlatformJdbcDriverProvider(HSQL_DB_FILE));
    PROVIDERS.add(new PlatformJdbcDriverProvider(HSQL_DB_REMOTE));
    PROVIDERS.add(new PlatformJdbcDriverProvider(AS400));
    PROVIDERS.add(new PlatformJdbcDriverProvider(POSTGRE_SQL));
  }

  @Override
  public List<JdbcDriverProvider> providers()
  {
    return PROVIDERS;
  }

  /**
   * Wraps one JdbcDriver, loading its class at most once with success and opening connections
   * through DriverManager.
   */
  private static final class PlatformJdbcDriverProvider implements JdbcDriverProvider
  {
    /**
     * Together with installationException this forms a cache: both unset means not tried yet,
     * isInstalled true means loaded, a stored exception means the load failed and is never
     * retried.
     */
    private boolean isInstalled;
    private Throwable installationException;
    private final JdbcDriver driver;

    public PlatformJdbcDriverProvider(JdbcDriver driver)
    {
      super();
      this.driver = driver;
    }

    @Override
    public JdbcDriver driver()
    {
      return driver;
    }

    @Override
    public OpenResult open(DatabaseConnectionConfiguration config)
    {
      // A copy is changed so that adding user and password never alters the configuration's own
      // Properties.
      Properties props = (Properties) config.getProperties().clone();
      // Credentials are added only for a non-empty user name; the password then falls back to an
      // empty string, because Properties cannot hold a null value.
      if (StringUtils.isNotEmpty(config.getUserName()))
      {
        props.setProperty("user", config.getUserName());
        var password = StringUtils.defaultString(config.getPassword());
        props.setProperty("password", password);
      }
      try
      {
        // DriverManager picks among the registered drivers by the connection URL, so the driver
        // class must have been loaded beforehand.
        return new OpenResult(DriverManager.getConnection(config.getConnectionUrl(), props));
      }
      catch (SQLException ex)
      {
        // Failure is returned rather than thrown, so JdbcDriverManager.open can record the error
        // and still ask further providers.
        return new OpenResult(ex);
      }
    }

    @Override
    public boolean load()
    {
      // A successful load is remembered, so Class.forName runs only once for this wrapper.
      if (isInstalled)
      {
        return true;
      }
      // A failed load is remembered too, so a missing driver answers false at once on every later
      // call.
      if (installationException != null)
      {
        return false;
      }
      try
      {
        loadInternal();
        isInstalled = true;
      }
      catch (Throwable ex)
      {
        installationException = ex;
      }
      return isInstalled;
    }

    private void loadInternal() throws ClassNotFoundException
    {
      var driverName = driver().getDriverName();
      // Class.forName initializes the class; by JDBC convention a driver registers itself with
      // DriverManager during initialization, which open depends on.
      Class.forName(driverName);
    }
  }
}
