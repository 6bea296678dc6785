/*
 * Manages Oracle databases, where each database is a user of the same name with its own schema.
 * Creation opens an admin connection, sets the _ORACLE_SCRIPT session flag, then runs the
 * statements of a bundled SQL resource with the user name and password filled in. Dropping either
 * locks the user and hands the DROP to a scheduler job, or drops it at once on a flagged session.
 * Derived configurations are clones of the shared server connectionConfiguration with user and
 * password replaced. Table and foreign key lookups upper-case names to match Oracle's dictionary.
 */
package ch.veltavan.db.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Database manageing capabilities for Oracle databases.
 */
public class DatabaseServerOracle extends DatabaseServer
{

  /**
   * Create a new Database Server Object from the passed database connection config
   * 
   * @param serverConnectionConfiguration represents the server to connect to
   */
  public DatabaseServerOracle(DatabaseConnectionConfiguration serverConnectionConfiguration)
  {
    super(serverConnectionConfiguration);
  }

  @Override
  protected DatabaseConnectionConfiguration getServerConnectionConfiguration()
  {
    return connectionConfiguration;
  }
  
  /**
   * Creates a database with the specified name e.g <code>dbName</code>
   * <p>
   * this is done by creating a user named <code>dbName</code> in the Oracle server
   * </p>
   * 
   * @param db name of the database
   * @throws SQLException in case of errors during create
   */
  @Override
  public DatabaseConnectionConfiguration createDatabase(String db) throws SQLException
  {
    String adminUser = connectionConfiguration.getUserName();
    String adminPassword = connectionConfiguration.getPassword();
    // The new database's configuration uses db as both user name and password, so db "app" yields
    // user app with password app.
    DatabaseConnectionConfiguration connectionConfig = getConnectionConfigurationFor(db);
    
    // Admin credentials are taken from the server configuration itself.
    createUserSchema(connectionConfig, adminUser, adminPassword);
    
    return connectionConfig;
  }

  @Override
  public DatabaseConnectionConfiguration createDatabase(Map<DatabaseCreationParameter, String> dbCreationParams)
          throws SQLException 
  {
    // Here the map supplies only the admin credentials; the user created is the one already in the
    // server configuration, and that shared object is returned rather than a clone.
    String adminUser = dbCreationParams.get(DatabaseCreationParameter.ADMIN_USER);
    String adminPassword = dbCreationParams.get(DatabaseCreationParameter.ADMIN_PASSWORD);
    createUserSchema(connectionConfiguration, adminUser, adminPassword);
    return connectionConfiguration;
  }
  
  private void createUserSchema(DatabaseConnectionConfiguration connectionConfig, String adminUser, String adminPassword) 
      throws SQLException 
  {
    String userName = connectionConfig.getUserName();
    String password = connectionConfig.getPassword();
    // Validation happens before any connection is opened, so a rejected name or password throws
    // IllegalArgumentException without executing anything.
    checkUserName(userName);
    checkPassword(password);
    // Connects with a clone of the server configuration carrying the admin credentials; the
    // connection is closed even when a statement fails.
    try (Connection connection = DatabaseUtil.openConnection(getConnectionConfigurationFor(adminUser, adminPassword))) 
    {
      // The flag must be set on this same session before the create statements run on it.
      enableOracleScriptOnSession(connection);
      // Statements run in resource order, and the first failing one throws, so the remaining ones
      // are not executed.
      for (String statement : getCreateUserStatements(userName, password)) 
      {
        executeUpdate(connection, statement);
      }
    }
  }
  
  private String[] getCreateUserStatements(String username, String password) throws SQLException
  {
    try (InputStream in = DatabaseServerOracle.class.getResourceAsStream("sql/oracle-create-user.sql")) 
    {
      // Placeholders are replaced before splitting on a semicolon followed by LF. For example, "A
      // <username>;\nB" with user app gives "A app" and "B". A statement followed by ";\r\n" would
      // not be split off.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8)
        .replace("<username>", username).replace("<password>", password)
        .split(";\n");
    }
    catch (IOException ex)
    {
      // Wrapped so callers of createDatabase see only SQLException.
      throw new SQLException(ex);
    }
  }
  
  private void checkUserName(String userName)
  {
    checkArgument("User name", userName);
  }
  
  private void checkPassword(String password)
  {
    checkArgument("Password", password);
  }
  
  private void checkArgument(String name, String value) 
  {
    // Rejects a value containing a double quote, backtick, single quote or semicolon; a null value
    // contains none of them and passes.
    if (StringUtils.containsAny(value, "\"`';")) 
    {
      throw new IllegalArgumentException(name + " must not contain any quoting characters or semicolon");
    }
  }
  
  @Override
  public DatabaseConnectionConfiguration getConnectionConfigurationFor(String db)
  {
    return getConnectionConfigurationFor(db, db);
  }
  
  @Override
  public DatabaseConnectionConfiguration getTestConnectionConfigurationFor(Map<DatabaseCreationParameter, String> dbCreationParams) 
  {
    return connectionConfiguration;
  }
  
  private DatabaseConnectionConfiguration getConnectionConfigurationFor(String userName, String password)
  {
  	// Cloning keeps the setters below from changing the shared server configuration.
  	DatabaseConnectionConfiguration connectionConfig = connectionConfiguration.clone();
    connectionConfig.setUserName(userName);
    connectionConfig.setPassword(password);
    return connectionConfig;
  }
  
  /**
   * Returns all databases of given Oracle server
   * 
   * Note that the resulting list also contains all known system databases
   * 
   * @return list of all database names of this server
   * @throws SQLException if operation fails
   */
  @Override
  public List<String> getDatabases() throws SQLException
  {
    try (Connection connection = DatabaseUtil.openConnection(connectionConfiguration)) {
      try (ResultSet result = connection.getMetaData().getSchemas()) {
        List<String> databases = new ArrayList<>();
        while (result.next()) {
          // Column 1 of DatabaseMetaData.getSchemas is the schema name, so every schema the server
          // reports is listed.
          databases.add(result.getString(1));
        }
        return databases;
      }
    }
  }

  /**
   * Returns once the lock and the job creation have been executed; the DROP USER CASCADE runs
   * later. The job is named after the user and removed by auto_drop after it runs. Single quotes
   * inside job_action are doubled because that text is itself a string literal.
   */
  @Override
  public void dropDatabase(String db) throws SQLException
  {
    // lock user to prevent that it is used in mean time
    executeUpdate("ALTER USER " + db + " ACCOUNT LOCK");

    // create a scheduler job that drops the user asynchronously
    executeUpdate("BEGIN "+
     " DBMS_SCHEDULER.CREATE_JOB ("+
     "   job_name => '" + db + "',"+
     "   job_type => 'PLSQL_BLOCK',"+
     "   job_action => 'execute immediate ''DROP USER " + db + " CASCADE'';',"+
     "   start_date => NULL,"+
     "   enabled => TRUE,"+
     "   auto_drop => TRUE"+
     "  );"+
     " END;");
  }

  /**
   * Opens its own connection so that the _ORACLE_SCRIPT flag is in effect on the same session as
   * the DROP.
   */
  @Override
  public void dropDatabaseSync(String db) throws SQLException
  {
    // drop the user together with all its objects
    try (Connection connection = DatabaseUtil.openConnection(connectionConfiguration)) 
    {    
      enableOracleScriptOnSession(connection);      
      executeUpdate(connection, "DROP USER "+db+" CASCADE");
    }
  }

  private void enableOracleScriptOnSession(Connection connection) throws SQLException
  {
    // sets the _ORACLE_SCRIPT flag for the current session
    executeUpdate(connection, "alter session set \"_ORACLE_SCRIPT\"=true");
  }

  @Override
  protected ResultSet getTables(Connection connection, String databaseName) throws SQLException
  {
    // The schema pattern is upper-cased because Oracle stores unquoted identifiers in upper case;
    // a null catalog and table pattern match everything of type TABLE.
    return connection.getMetaData().getTables(null, databaseName.toUpperCase(), null, new String[] { "TABLE" });
  }

  @Override
  protected ResultSet getExportedKeys(Connection connection, String databaseName, String table) throws SQLException
  {
    // reads the referencing tables from the data dictionary; the returned proxy only
    // supports next, getString(String) and close
    final PreparedStatement stmt = connection.prepareStatement(
            "SELECT obfk.NAME AS FKTABLE_NAME FROM " +
            "SYS.CDEF$ pk " +
            "JOIN SYS.CDEF$ fk ON (pk.CON# = fk.RCON#) " +
            "JOIN SYS.OBJ$ obfk ON (obfk.OBJ# = fk.OBJ#) " +
            "JOIN SYS.OBJ$ obpk ON (obpk.OBJ# = pk.OBJ#) " +
            "JOIN SYS.USER$ uspk ON (uspk.USER# = obpk.OWNER#) " +
            "JOIN SYS.USER$ usfk ON (usfk.USER# = obfk.OWNER#) " +
            "WHERE uspk.NAME=? AND uspk.NAME = usfk.NAME " +
            "AND obpk.NAME=?");
    // Declared final so the proxy handler below can capture it.
    final ResultSet result;
    try
    {
      stmt.setString(1, databaseName.toUpperCase());
      // Both names are upper-cased to match the dictionary's stored names.
      stmt.setString(2, table.toUpperCase());
      result = stmt.executeQuery();
    }
    catch (SQLException ex)
    {
      // The statement must be closed here, because without a proxy there is nothing through which
      // a caller could close it later.
      close(stmt);
      throw ex;
    }
    // The proxy lets callers close the result set and the statement behind it in one call. close
    // closes both, next delegates, and getString delegates by column label only; every other
    // method returns null without touching the result.
    return (ResultSet) Proxy.newProxyInstance(DatabaseServerOracle.class.getClassLoader(),
            new Class[] { ResultSet.class },
            (proxy, method, args) -> {
              if ("close".equals(method.getName())) {
                // The result set is closed before the statement that produced it.
                close(result);
                close(stmt);
              }
              else if ("next".equals(method.getName())) {
                return result.next();
              }
              else if ("getString".equals(method.getName())) {
                return result.getString((String) args[0]);
              }
              return null;
            });
  }
  
  /**
   * Tolerates null, but unlike DatabaseUtil.close it lets a close failure propagate.
   */
  private static void close(Statement stmt) throws SQLException {
    if (stmt != null) {
      stmt.close();
    }
  }
  
  private static void close(ResultSet resultSet) throws SQLException {
    if (resultSet != null) {
      resultSet.close();
    }
  }

}
