package ch.veltavan.db.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Strings;

/**
 * Database server administration functionality (e.g. creation and deletion of databases).<br>
 * Product specific behaviour is implemented in the subclasses.
 */
@SuppressWarnings("hiding")
public class DatabaseServer {
  private static final Map<DatabaseProduct, Class<?>> SERVERS = new HashMap<>();
  static {
    SERVERS.put(WellKnownDatabaseProduct.HSQLDB, DatabaseServerHsqlDb.class);
    SERVERS.put(WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER, DatabaseServerMsSqlServer.class);
    SERVERS.put(WellKnownDatabaseProduct.MYSQL, DatabaseServerMySql.class);
    SERVERS.put(WellKnownDatabaseProduct.MARIADB, DatabaseServerMySql.class);
    SERVERS.put(WellKnownDatabaseProduct.ORACLE, DatabaseServerOracle.class);
    SERVERS.put(WellKnownDatabaseProduct.POSTGRE_SQL, DatabaseServerPostgreSql.class);
  }

  protected final DatabaseConnectionConfiguration connectionConfiguration;

  /** Cache storing the table relationships */
  private static Map<DatabaseConnectionConfiguration, Map<String, List<String>>> cachedExportedKeys = new WeakHashMap<>();

  /**
   * Constructor for the base class. Subclasses must have a constructor with the same signature.
   *
   * @param connectionConfiguration configuration of the database server connection
   */
  public DatabaseServer(DatabaseConnectionConfiguration connectionConfiguration) {
    this.connectionConfiguration = connectionConfiguration;
  }

  /**
   * Converts the connection config into a server connection config.
   *
   * @return the server connection configuration of the specified connection config.
   */
  protected DatabaseConnectionConfiguration getServerConnectionConfiguration() {
    return new DatabaseConnectionConfigurationConverter(connectionConfiguration).toServer();
  }

  /**
   * Creates a new server object.
   *
   * @param serverConnectionConfiguration configuration of the database server to create and use
   * @return the created server object
   * @throws RuntimeException when the creation of the instance has failed
   */
  public static DatabaseServer createInstance(DatabaseConnectionConfiguration serverConnectionConfiguration) {
    var driver = JdbcDriver.forConnectionConfiguration(serverConnectionConfiguration).orElse(null);
    if (driver == null) {
      throw new RuntimeException("Not supported server connection " + serverConnectionConfiguration + " (The jdbc driver is not supported)");
    }
    var clazz = SERVERS.get(driver.getDatabaseProduct());
    if (clazz == null) {
      throw new RuntimeException("Not supported server connection " + serverConnectionConfiguration + " (The database product is not supported)");
    }
    try {
      var classConstructor = clazz.getDeclaredConstructor(DatabaseConnectionConfiguration.class);
      return (DatabaseServer) classConstructor.newInstance(serverConnectionConfiguration);
    }
    catch (Exception ex) {
      var e = new RuntimeException("Could not instanciate database server object");
      e.initCause(ex);
      throw e;
    }
  }

  /**
   * Creates a new database
   *
   * @param databaseName the name of the new database
   * @return returns the newly created database connection configuration
   */
  public DatabaseConnectionConfiguration createDatabase(String databaseName) throws SQLException {
    executeUpdate(getServerConnectionConfiguration(), getCreateDatabaseStatement(), databaseName);
    return getConnectionConfigurationFor(databaseName);
  }

  /**
   * Creates a new db with the {@link DatabaseCreationParameter#DATABASE_NAME} of the given
   * parameters.
   *
   * @param dbCreationParams the map storing the values for the new database
   * @return returns the database connection configuration of the newly created database
   */
  public DatabaseConnectionConfiguration createDatabase(Map<DatabaseCreationParameter, String> dbCreationParams) throws SQLException {
    return createDatabase(dbCreationParams.get(DatabaseCreationParameter.DATABASE_NAME));
  }

  /**
   * Executes a SQL update statement that runs on the server, e.g. to create or drop databases.
   *
   * @param sqlTemplate statement template {@link MessageFormat}. Identifiers are referenced with
   *          placeholders (<code>{0}</code>). Single quotes in the template are kept as they are.
   * @param identifiers the identifiers to insert into the sql template
   * @throws SQLException when an error occurred while executing the statement
   */
  protected void executeUpdate(String sqlTemplate, String... identifiers) throws SQLException {
    executeUpdate(connectionConfiguration, sqlTemplate, identifiers);
  }

  /**
   * Executes a SQL update statement that runs on the server, e.g. to create or drop databases.
   *
   * @param connectionConfig connection config of the server or the database on which to execute the
   *          statement
   * @param sqlTemplate statement template {@link MessageFormat}. Identifiers are referenced with
   *          placeholders (<code>{0}</code>). Single quotes in the template are kept as they are.
   * @param identifiers the identifiers to insert into the sql template
   * @throws SQLException when an error occurred while executing the statement
   */
  protected void executeUpdate(DatabaseConnectionConfiguration connectionConfig, String sqlTemplate, String... identifiers)
          throws SQLException {
    try (var conn = DatabaseUtil.openConnection(connectionConfig)) {
      executeUpdate(conn, sqlTemplate, identifiers);
    }
  }

  /**
   * Executes an SQL update statement that runs on the server, e.g. to create or drop databases.
   * Like {@link Statement#executeUpdate(String)}, but the string parameters are inserted into the
   * template and quoted according to the rules of the connected driver.
   *
   * @param conn the connection on which the statement is executed and which is used to quote identifiers
   * @param sqlTemplate statement template {@link MessageFormat}. Identifiers are referenced with
   *          placeholders (<code>{0}</code>). Single quotes in the template are kept as they are.
   * @param identifiers the identifiers to insert into the sql template
   * @throws SQLException when an error occurred while executing the statement
   */
  protected void executeUpdate(Connection conn, String sqlTemplate, String... identifiers) throws SQLException {
    try (var stmt = conn.createStatement()) {
      String sql = quoteIdentifiers(conn, sqlTemplate, identifiers);
      stmt.executeUpdate(sql);
    }
  }

  /**
   * @return the create database sql (see {@link #createDatabase(String)})
   */
  protected String getCreateDatabaseStatement() {
    return "CREATE DATABASE {0}";
  }

  private static String quoteIdentifiers(Connection conn, String sqlTemplate, String... identifiers)
          throws SQLException {
    if (ArrayUtils.isEmpty(identifiers)) {
      return sqlTemplate;
    }
    String[] quotedIdentifiers = quoteIdentifiers(conn, identifiers);
    sqlTemplate = Strings.CS.replace(sqlTemplate, "'", "''"); // Quote single quotes
    return MessageFormat.format(sqlTemplate, quotedIdentifiers);
  }

  private static String[] quoteIdentifiers(Connection conn, String[] identifiers) throws SQLException {
    String[] quotedIdentifiers = new String[identifiers.length];
    for (int pos = 0; pos < identifiers.length; pos++) {
      quotedIdentifiers[pos] = quoteIdentifier(conn, identifiers[pos]);
    }
    return quotedIdentifiers;
  }

  private static String quoteIdentifier(Connection conn, String identifier) throws SQLException {
    String quote = conn.getMetaData().getIdentifierQuoteString();

    if (identifier.contains(quote)) {
      throw new IllegalArgumentException("Identifier '" + identifier + "' must not contain character '" + quote + "'");
    }

    return quote + identifier + quote;
  }

  /**
   * Creates a {@link DatabaseConnectionConfiguration} for the specified database and the
   * connectionUrl set in this DbServer
   *
   * @param databaseName the name of the database
   * @return returns the new db connection configuration
   */
  public DatabaseConnectionConfiguration getConnectionConfigurationFor(String databaseName) {
    DatabaseConnectionConfiguration dbServerConnectionConfig = getServerConnectionConfiguration();
    return new DatabaseConnectionConfigurationConverter(dbServerConnectionConfig).toDatabase(databaseName);
  }

  /**
   * Creates a {@link DatabaseConnectionConfiguration} for the database named in the map
   * ({@link DatabaseCreationParameter#DATABASE_NAME}).
   *
   * @param dbCreationParams the map storing the database name of the database
   * @return returns the new db connection configuration
   */
  public DatabaseConnectionConfiguration getTestConnectionConfigurationFor(Map<DatabaseCreationParameter, String> dbCreationParams) {
    return getConnectionConfigurationFor(dbCreationParams.get(DatabaseCreationParameter.DATABASE_NAME));
  }

  /**
   * Drops a database
   *
   * @param databaseName name of the database to drop
   */
  public void dropDatabase(String databaseName) throws SQLException {
    executeUpdate(getServerConnectionConfiguration(), "DROP DATABASE {0}", databaseName);
  }

  /**
   * Drops a database synchronously (wait until the database has been dropped)
   *
   * @param databaseName name of the database to drop
   */
  public void dropDatabaseSync(String databaseName) throws SQLException {
    dropDatabase(databaseName);
  }

  /**
   * @return the name of all databases available on the server
   */
  public List<String> getDatabases() throws SQLException {
    try (var connection = DatabaseUtil.openConnection(getServerConnectionConfiguration())) {
      var metaData = connection.getMetaData();
      try (var res = metaData.getCatalogs()) {
        var databases = new ArrayList<String>();
        while (res.next()) {
          databases.add(res.getString(1));
        }
        return databases;
      }
    }
  }

  /**
   * Deletes the content of the provided tables from the database. Tables must be provided in the
   * correct order. If no tables are provided, all tables in a order which ensures that linked
   * tables won't cause a referential integrity violation are deleted.
   *
   * @param databaseName name of database
   * @param deleteTables tables to delete
   *
   * @param tableDeleteFilters filters to apply on the tables to delete, e.g. {@code
   *      Map.of("my_table_A", "something is false")} will cause the following delete statement: <code>
   *         DELETE FROM my_table_A WHERE something is false
   *         </code>
   * @throws SQLException when clear failed
   */
  public void clearDatabaseContent(String databaseName, List<String> deleteTables, Map<String, String> tableDeleteFilters) throws SQLException {
    tableDeleteFilters = normalizeTableDeleteFilters(tableDeleteFilters);
    try (var conn = DatabaseUtil.openConnection(connectionConfiguration)) {
      List<String> tables = deleteTables;
      if (tables.isEmpty()) {
        tables = getTableToDeleteInCorrectOrder(conn, databaseName, tableDeleteFilters);
      }
      deleteTables(conn, databaseName, tables, tableDeleteFilters);
    }
  }

  private Map<String, String> normalizeTableDeleteFilters(Map<String, String> tableDeleteFilters) {
    return tableDeleteFilters.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey().toUpperCase(), Map.Entry::getValue));
  }

  private List<String> getTableToDeleteInCorrectOrder(Connection conn, String databaseName,
          Map<String, String> tableDeleteFilters) throws SQLException {
    /* Map storing the table -> all table references */
    var tableReferences = new HashMap<String, List<String>>();

    try (var res = getTables(conn, databaseName)) {
      while (res.next()) {
        final String filter = tableDeleteFilters.get(res.getString("TABLE_NAME").toUpperCase());
        if (filter != null && "0=1".equals(filter)) {
          continue; // No data will be deleted in this table -> we don't need it
        }
        tableReferences.put(res.getString("TABLE_NAME").toUpperCase(), new ArrayList<>());
      }
    }

    for (String table : tableReferences.keySet()) {
      List<String> exportedKeys = getCachedExportedKeys(conn, databaseName, table);
      for (String foreignKeyTable : exportedKeys) {
        // Don't add foreign key in itself, nor one of a table whose content stays
        if (!foreignKeyTable.equals(table) && tableReferences.containsKey(foreignKeyTable)) {
          var references = tableReferences.get(table);
          if (!references.contains(foreignKeyTable)) {
            references.add(foreignKeyTable);
          }
          references = tableReferences.get(foreignKeyTable);
          if (references.contains(table)) {
            references.remove(table);
          }
        }
      }
    }

    var deleteContentOfTables = new ArrayList<String>();
    List<String> deleteTables = new ArrayList<>();
    do {
      deleteContentOfTables.clear();
      var tables = new HashSet<>(tableReferences.keySet());
      for (String table : tables) {
        if (tableReferences.get(table).isEmpty()) {
          deleteContentOfTables.add(table);
          tableReferences.remove(table);
          deleteTables.add(table);
        }
      }
      // delete all table references in deleteContentOfTables in all other row tables
      for (String table : tableReferences.keySet()) {
        var references = tableReferences.get(table);
        for (String deleteTable : deleteContentOfTables) {
          references.remove(deleteTable);
        }
      }
    }
    while (!deleteContentOfTables.isEmpty());

    return deleteTables;
  }

  private static void deleteTables(Connection conn, String databaseName, List<String> tables, Map<String, String> tableDeleteFilters)
          throws SQLException {
    try (Statement stmt = conn.createStatement()) {
      for (String table : tables) {
        String sql = "DELETE FROM " + table;
        final String filter = tableDeleteFilters.get(table.toUpperCase());
        if (filter != null && "0=1".equals(filter)) {
          continue; // No data will be deleted in this table
        }
        if (filter != null) {
          sql += " WHERE " + filter;
        }
        stmt.addBatch(sql);
      }
      stmt.executeBatch();
    }
    catch (SQLException ex) {
      var e = new SQLException("Cannot delete data of database " + databaseName);
      e.initCause(ex);
      throw e;
    }
  }

  private List<String> getCachedExportedKeys(Connection conn, String databaseName, String table) throws SQLException {
    Map<String, List<String>> cache = cachedExportedKeys.get(connectionConfiguration);
    // Check in cache
    if (cache != null) {
      List<String> exportedKeys = cache.get(databaseName == null ? table : databaseName + ":" + table);
      if (exportedKeys != null) {
        return exportedKeys;
      }
    }
    // Check in db
    var exportedKeys = new ArrayList<String>();
    try (ResultSet res = getExportedKeys(conn, databaseName, table)) {
      while (res.next()) {
        exportedKeys.add(res.getString("FKTABLE_NAME").toUpperCase());
      }
    }

    // Store for caching
    if (cache == null) {
      cache = new HashMap<>();
      cachedExportedKeys.put(connectionConfiguration, cache);
    }
    cache.put(databaseName == null ? table : databaseName + ":" + table, exportedKeys);

    return exportedKeys;
  }

  /**
   * ask the database for the primary table usages
   *
   * @return result set containing the meta informations
   */
  protected ResultSet getExportedKeys(Connection conn, String databaseName, String table) throws SQLException {
    return conn.getMetaData().getExportedKeys(conn.getCatalog(), null, table);
  }

  protected ResultSet getTables(Connection conn, String databaseName) throws SQLException {
    return conn.getMetaData().getTables(conn.getCatalog(), null, null, new String[] { "TABLE" });
  }

  /**
   * Checks whether the database already exists
   *
   * @param databaseName name of the database to test
   */
  public boolean existsDatabase(String databaseName) throws SQLException {
    return getDatabases().stream().anyMatch(name -> databaseName.equalsIgnoreCase(name));
  }
}
