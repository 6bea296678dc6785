/*
 * Describes one JDBC driver by display name, driver class name plus alias names, URL subprotocol,
 * database product, connection configurator and a priority flag, and looks drivers up in the list
 * kept by JdbcDriverManager. Instances are made only through the Builder, whose toDriver validates
 * the fields and whose constructor call registers the new driver with its configurator. The static
 * lookups filter that list by product, by driver name or by the subprotocol parsed from a
 * connection URL, and put high priority matches first. forConnectionConfiguration chains the
 * driver name and URL lookups. Equality depends on driver class name and subprotocol only.
 */
package ch.veltavan.db.jdbc;

import ch.veltavan.api.API;
import ch.veltavan.db.jdbc.provider.JdbcDriverManager;
import ch.veltavan.db.jdbc.provider.PlatformJdbcDriversProvider;
import ch.veltavan.db.jdbc.url.ConnectionConfiguratorFacade;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class JdbcDriver {

  /**
   * Required prefix of a connection URL; parseSubProtocol checks for it case-sensitively and
   * strips it before matching subprotocols.
   */
  private static final String JDBC="jdbc:";
  
  /** For testing and usage with HSQL in memory DB */
  public static final JdbcDriver HSQL_DB_MEMORY = PlatformJdbcDriversProvider.HSQL_DB_MEMORY;
  /** For HSQL default FILE access */
  public static final JdbcDriver HSQL_DB_FILE = PlatformJdbcDriversProvider.HSQL_DB_FILE;
  /** For HSQL remote access */
  public static final JdbcDriver HSQL_DB_REMOTE = PlatformJdbcDriversProvider.HSQL_DB_REMOTE;
  /** MySQL database driver */
  public static final JdbcDriver MYSQL = PlatformJdbcDriversProvider.MYSQL;
  /** AS400 database driver */
  public static final JdbcDriver AS400 = PlatformJdbcDriversProvider.AS400;
  /**
   * Each constant references the provider's instance directly, so it is the very object held by
   * PlatformJdbcDriversProvider.
   */
  public static final JdbcDriver SPRINT_A = PlatformJdbcDriversProvider.SPRINT_A;
  public static final JdbcDriver MICROSOFT_SQL_SERVER = PlatformJdbcDriversProvider.MICROSOFT_SQL_SERVER;
  public static final JdbcDriver MICROSOFT_SQL_SERVER_4 = PlatformJdbcDriversProvider.MICROSOFT_SQL_SERVER_4;
  public static final JdbcDriver JTDS_SQL_SERVER = PlatformJdbcDriversProvider.JTDS_SQL_SERVER;
  public static final JdbcDriver JTDS_SYBASE = PlatformJdbcDriversProvider.JTDS_SYBASE;
  public static final JdbcDriver MARIADB = PlatformJdbcDriversProvider.MARIADB;
  public static final JdbcDriver ORACLE_THIN = PlatformJdbcDriversProvider.ORACLE_THIN;
  public static final JdbcDriver ORACLE_OCI = PlatformJdbcDriversProvider.ORACLE_OCI;
  public static final JdbcDriver POSTGRE_SQL = PlatformJdbcDriversProvider.POSTGRE_SQL;
  public static final JdbcDriver SUN_JDBC_ODBC_BRIDGE = PlatformJdbcDriversProvider.SUN_JDBC_ODBC_BRIDGE;
  public static final JdbcDriver SYBASE_JCONNECT_3 = PlatformJdbcDriversProvider.SYBASE_JCONNECT_3;
  public static final JdbcDriver DB2 = PlatformJdbcDriversProvider.DB2;
  
  private final String name;
  private final String driverName;
  /**
   * This is the builder's own list, not a copy: aliases added to that builder after toDriver also
   * show up here, and drivers built twice from one builder share it.
   */
  private final List<String> aliasDriverNames;
  private final String subProtocol;
  private final DatabaseProduct databaseProduct;
  private final ConnectionConfigurator connectionConfigurator;
  /**
   * this driver is preferred over lower priority drivers
   */
  private final boolean highPriority;

  private JdbcDriver(
          String name, 
          String driverClass,
          List<String> aliasDriverNames,
          String subProtocol,
          DatabaseProduct databaseProduct,
          ConnectionConfigurator connectionConfigurator,
          boolean highPrio) {
    this.name = name;
    this.driverName = driverClass;
    this.aliasDriverNames = aliasDriverNames;
    this.databaseProduct = databaseProduct;
    this.subProtocol = subProtocol;
    this.connectionConfigurator = connectionConfigurator;
    this.highPriority = highPrio;
    
    // Links the configurator to this driver during construction, so every driver built through the
    // Builder is known to its configurator before toDriver returns.
    ConnectionConfiguratorFacade.setJdbcDriver(connectionConfigurator, this);
  }
  
  public String getName() {
    return name;
  }
  
  public String getDriverName() {
    return driverName;
  }
  
  /**
   * True on an exact, case-sensitive match against the driver class name or any alias. A null
   * argument matches only if a null alias was added, because the builder rejects a null
   * driverName.
   */
  public boolean supportsDriverName(String driver) {
    if (Objects.equals(driverName, driver) || 
            aliasDriverNames.contains(driver)) {
      return true;
    }
    return false;
  }
  
  public DatabaseProduct getDatabaseProduct() {
    return databaseProduct;
  }
  
  public String getSubProtocol() {
    return subProtocol;
  }

  public ConnectionConfigurator getConnectionConfigurator() {
    return connectionConfigurator;
  }

  public boolean isHighPriority() {
    return highPriority;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    if (obj.getClass() != getClass()) {
      return false;
    }
    
    JdbcDriver other = (JdbcDriver)obj;
    // Name, aliases, product, configurator and priority are ignored, so two drivers with the same
    // class name and subprotocol are equal, and hashCode stays consistent with that.
    return new EqualsBuilder()
       .append(driverName, other.driverName)
       .append(subProtocol, other.subProtocol)
       .isEquals();
  }
  
  @Override
  public int hashCode() {
    return new HashCodeBuilder()
      .append(driverName)
      .append(subProtocol)
      .toHashCode();
  }
  
  @Override
  public String toString() {
    return name+" ("+driverName+")";
  }
  
  public boolean isInstalled() {
    return JdbcDriverManager.instance().isInstalled(this);
  }
  
  public static List<JdbcDriver> all() {
    return JdbcDriverManager.instance().drivers();
  }
  
  /**
   * Products are compared by identity, so only the same DatabaseProduct instance matches.
   */
  public static List<JdbcDriver> forDatabaseProduct(DatabaseProduct databaseProduct) {
    return all().stream()
              .filter(jdbcDriver -> jdbcDriver.getDatabaseProduct() == databaseProduct)
              .collect(Collectors.toList());
  }
  
  public static List<JdbcDriver> forDriverName(String driverName) {
    return forDriverName(driverName, all());
  }
  
  /**
   * The boolean comparator orders false before true, and reversed puts high priority first. Stream
   * sorting is stable, so input order holds within each group, e.g. [A low, B high, C high]
   * becomes [B, C, A].
   */
  public static List<JdbcDriver> forDriverName(String driverName, List<JdbcDriver> drivers) {
    return drivers.stream()
            .filter(driver -> driver.supportsDriverName(driverName))
            .sorted(Comparator.comparing(JdbcDriver::isHighPriority).reversed())
            .collect(Collectors.toList());
  }
  
  public static Optional<JdbcDriver> forConnectionUrl(String connectionUrl) {
    return JdbcDriver.forConnectionUrl(connectionUrl, all());
  }
  
  private static Optional<JdbcDriver> forConnectionUrl(String connectionUrl, List<JdbcDriver> jdbcDrivers) {
    // A null URL becomes an empty string, which lacks the jdbc: prefix, so subProtocol is null, no
    // driver equals it and the result is empty. The subprotocol is resolved against all registered
    // drivers, not only the given list.
    String subProtocol = parseSubProtocol(StringUtils.defaultString(connectionUrl));
    
    // Keeps drivers whose subprotocol equals the parsed one and returns the first after putting
    // high priority drivers ahead.
    return jdbcDrivers.stream()
            .filter(driver -> driver.getSubProtocol().equals(subProtocol))
            .sorted(Comparator.comparing(JdbcDriver::isHighPriority).reversed())
            .findFirst();
  }

  public static Optional<JdbcDriver> forConnectionConfiguration(DatabaseConnectionConfiguration configuration) {
    return forConnectionConfiguration(configuration, all());
  }
  
  public static Optional<JdbcDriver> forConnectionConfiguration(
          DatabaseConnectionConfiguration configuration,
          List<JdbcDriver> jdbcDrivers) {
    
    // A configured driver name takes precedence; the URL then only chooses among the drivers that
    // support that name.
    final String driverName = configuration.getDriverName();
    if (StringUtils.isNotEmpty(driverName)) {
      final List<JdbcDriver> jdbcDriversByDriverName = JdbcDriver.forDriverName(driverName, jdbcDrivers);
      // A driver name that no listed driver supports gives an empty result, even when the URL
      // alone would match some driver.
      if (jdbcDriversByDriverName.isEmpty()) {
        return Optional.empty();
      }
      
      // Among drivers supporting the name, the one whose subprotocol matches the URL wins;
      // otherwise the first of the priority-sorted list is used. For example, name-matching
      // drivers P (high) and Q (low) with a URL naming Q's subprotocol yield Q, and with a null
      // URL yield P.
      final JdbcDriver driver = forConnectionUrl(configuration.getConnectionUrl(), jdbcDriversByDriverName)
              .orElse(jdbcDriversByDriverName.get(0));
      return Optional.of(driver);
    }
      
    // Without a driver name, or with an empty one, the URL alone decides.
    return forConnectionUrl(configuration.getConnectionUrl(), jdbcDrivers);
  }

  private static String parseSubProtocol(String connectionUrl) {
    // The prefix check is case-sensitive, so a URL such as JDBC:abc or an empty string yields
    // null.
    if (!connectionUrl.startsWith(JDBC)) {
      return null;
    }
    String connectionUrlWithoutJdbc = Strings.CS.removeStart(connectionUrl, JDBC);
    // Returns a registered subprotocol that the rest of the URL starts with, e.g. a driver with
    // subprotocol abc matches jdbc:abc:rest. The prefix test does not require a following colon,
    // and null comes back when none fits.
    return all().stream()
            .map(JdbcDriver::getSubProtocol)
            .filter(protocol -> connectionUrlWithoutJdbc.startsWith(protocol))
            .findAny()
            .orElse(null);
  }
  
  /**
   * Loads this driver so that connections can be made using it.
   * <p>
   * This call is equivalent to <code>{@link JdbcDriverManager#instance()}.{@link JdbcDriverManager#load(String)}(driverName)</code>.
   * </p>
   * @throws ClassNotFoundException if the driver can not be found by the classloader
   */
  public void load() throws ClassNotFoundException {
    // Loads by the primary driver class name only; aliases are not tried.
    JdbcDriver.load(driverName);
  }
  
  /**
   * Loads the driver with the specified name so that connections can be made using it.
   * <p>
   * This call is exactly equivalent to <code>{@link JdbcDriverManager#instance()}.{@link JdbcDriverManager#load(String)}(driverName)</code>.
   * </p>
   * @throws ClassNotFoundException if the driver can not be found by the classloader
   */
  public static void load(String driverName) throws ClassNotFoundException {
    JdbcDriverManager.instance().load(driverName);
  }

  public static Builder create() {
    return new Builder();
  }
  
  /**
   * Constructs a {@link JdbcDriver}
   */
  public final static class Builder {
    private String name;
    private String driverName;
    private String subProtocol;
    private DatabaseProduct databaseProduct;
    private ConnectionConfigurator connectionConfigurator;
    /**
     * Drivers default to high priority; lowPriority is the only way to clear the flag, and nothing
     * sets it back.
     */
    private boolean highPriority = true;
    private final List<String> aliasDriverNames = new ArrayList<>(); 
    
    /**
     * Rechecks the required fields because calling the setters is optional. The alias list may
     * stay empty and is passed on without copying.
     */
    public JdbcDriver toDriver() {
      API.checkParameterNotEmpty(name, "name");
      API.checkParameterNotEmpty(driverName, "driverName");
      API.checkParameterNotEmpty(subProtocol, "subProtocol");
      API.checkParameterNotNull(databaseProduct, "databaseProduct");
      API.checkParameterNotNull(connectionConfigurator, "connectionConfigurator");
      
      return new JdbcDriver(
              name,
              driverName,
              aliasDriverNames,
              subProtocol,
              databaseProduct,
              connectionConfigurator,
              highPriority);
    }

    /** 
     * name of the driver
     * @param name <b>Must</b> not be <code>null</code> or {@link String#isEmpty()}!
     * @return the builder
     */
    public Builder name(String name) {
      API.checkParameterNotEmpty(name, "name");
      this.name = name;
      return this;
    }
    
    /**
     * driver name of the driver.
     * @param driverName <b>Must</b> not be <code>null</code> or {@link String#isEmpty()}!
     * @return the builder
     */
    public Builder driverName(String driverName) {
      API.checkParameterNotEmpty(driverName, "driverName");
      this.driverName = driverName;
      return this;
    }
    
    /**
     * driver specific name in connection string (jdbc:[subProtocol]:...)
     * @param subProtocol <b>Must</b> not be <code>null</code> or {@link String#isEmpty()}!
     * @return the builder
     */
    public Builder subProtocol(String subProtocol) {
      API.checkParameterNotEmpty(subProtocol, "subProtocol");
      this.subProtocol = subProtocol;
      return this;
    }
    
    /**
     * the database product that is supported by the driver
     * @param databaseProduct <b>Must</b> not be <code>null</code>!
     * @return the builder
     */
    public Builder databaseProduct(DatabaseProduct databaseProduct) {
      API.checkParameterNotNull(databaseProduct, "databaseProduct");
      this.databaseProduct = databaseProduct;
      return this;
    }
    
    /**
     * the configurator which sets some predefined basic properties for the database
     * @param connectionConfigurator <b>Must</b> not be <code>null</code>!
     * @return the builder
     */
    public Builder connectionConfigurator(ConnectionConfigurator connectionConfigurator) {
      API.checkParameterNotNull(connectionConfigurator, "connectionConfigurator");
      this.connectionConfigurator = connectionConfigurator;
      return this;
    }
    
    public Builder lowPriority() {
      this.highPriority = false;
      return this;
    }
    
    /**
     * Not validated: null, empty and duplicate names are added as given.
     */
    public Builder aliasDriverName(String driverName) {
      aliasDriverNames.add(driverName);
      return this;
    }
    
  }
}
