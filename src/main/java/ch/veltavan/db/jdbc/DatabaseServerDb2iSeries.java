/*
 * Adapts generic database-server operations to DB2 for IBM i, where each database is a schema
 * whose name is upper-cased before use. Creation runs CREATE SCHEMA over the server connection and
 * returns a copy of the server configuration whose URL ends in that schema name. Dropping first
 * runs a host command through the com.ibm.as400 command API and then drops the schema with
 * CASCADE. Listing and table lookup go through JDBC metadata.
 */
package ch.veltavan.db.jdbc;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * AS400/DB2I
 */
public class DatabaseServerDb2iSeries extends DatabaseServer {

  public DatabaseServerDb2iSeries(DatabaseConnectionConfiguration serverConnectionConfiguration) {
    super(serverConnectionConfiguration);
  }

  @Override
  public DatabaseConnectionConfiguration createDatabase(String databaseName) throws SQLException {
    // Upper-casing here makes the returned URL use the same name as the created schema;
    // getConnectionConfigurationFor does not upper-case on its own.
    String as400DatabaseName = toAS400ConformDatabaseName(databaseName);
    executeUpdate(getServerConnectionConfiguration(), "CREATE SCHEMA {0}", as400DatabaseName);
    return getConnectionConfigurationFor(as400DatabaseName);
  }

  private String toAS400ConformDatabaseName(String databaseName) {
    return databaseName.toUpperCase();
  }

  @Override
  public DatabaseConnectionConfiguration createDatabase(DatabaseCreationParameters dbCreationParams) throws SQLException {
    // Takes the schema name under the SCHEMA_NAME key, so upper-casing still happens in the String
    // overload.
    return createDatabase(dbCreationParams.get(Db2iSeriesConnectionConfigurator.SCHEMA_NAME));
  }

  @Override
  public DatabaseConnectionConfiguration getConnectionConfigurationFor(String databaseName) {
    // Only the clone's URL is changed below, not the server configuration's URL.
    DatabaseConnectionConfiguration dbConnectionConfig = getServerConnectionConfiguration().clone();
    String connectionUrl = dbConnectionConfig.getConnectionUrl();
    connectionUrl = connectionUrl.trim();
    connectionUrl = StringUtils.removeEndIgnoreCase(connectionUrl, ";prompt=false");
    connectionUrl = connectionUrl + databaseName + ";prompt=false";
    dbConnectionConfig.setConnectionUrl(connectionUrl);
    return dbConnectionConfig;
  }

  @Override
  public DatabaseConnectionConfiguration getConnectionConfigurationFor(DatabaseCreationParameters dbCreationParams) {
    return getConnectionConfigurationFor(dbCreationParams.get(Db2iSeriesConnectionConfigurator.SCHEMA_NAME));
  }

  @Override
  public List<String> getDatabases() throws SQLException {
    try (Connection connection = DatabaseUtil.openConnection(getServerConnectionConfiguration())) {
      try (ResultSet result = connection.getMetaData().getSchemas()) {
        List<String> databases = new ArrayList<>();
        while (result.next()) {
          // Column 1 of getSchemas is the schema name.
          databases.add(result.getString(1));
        }
        return databases;
      }
    }
  }

  @Override
  public void dropDatabase(String databaseName) throws SQLException {
    String as400DatabaseName = toAS400ConformDatabaseName(databaseName);
    // The journal is removed first; if that throws, the schema is left in place.
    deleteJournal(as400DatabaseName);
    dropSchema(as400DatabaseName);
  }

  private void dropSchema(String databaseName) throws SQLException {
    executeUpdate(getServerConnectionConfiguration(), "DROP SCHEMA {0} CASCADE", databaseName);
  }

  private void deleteJournal(String databaseName) throws SQLException {
    try {
      // The host is parsed from connectionConfiguration's URL and signed on with that
      // configuration's credentials.
      AS400 sys = new AS400(new ConnectionUrl(connectionConfiguration.getConnectionUrl()).getDbHost(),
              connectionConfiguration.getUserName(),
              connectionConfiguration.getPassword());
      CommandCall cmd = new CommandCall(sys, "ivydltjrn " + databaseName);
      // A false result skips the message output and the disconnect below.
      if (!cmd.run()) {
        throw new SQLException("AS400 journal for database "+databaseName+" could not be deleted.");
      }
      // Show Messages
      for (AS400Message message : cmd.getMessageList()) {
        System.out.println(message);
      }
      sys.disconnectService(AS400.COMMAND);
    }
    catch (SQLException ex) {
      // Rethrown as is, so the catch-all below does not wrap it a second time.
      throw ex;
    }
    catch (Exception ex) {
      throw new SQLException("AS400 journal for database "+databaseName+" could not be deleted.", ex);
    }
  }
  
  @Override
  protected ResultSet getTables(Connection connection, String databaseName) throws SQLException {
    // Upper-cased to match how schemas are created; null catalog and table pattern select every
    // table of that schema.
    return connection.getMetaData().getTables(null, databaseName.toUpperCase(), null, new String[] {"TABLE"});
  }

  @Override
  protected String getTableName(String deleteTable, String databaseName) {
    return databaseName.toUpperCase() + "." + deleteTable;
  }
  
  @Override
  protected void formatBinary(byte[] value, Writer writer) throws IOException {
    writer.append("BLOB(X'");
    for (byte b : value) {
      formatByte(b, writer);
    }
    writer.append("')");
  }
  
  @Override
  protected boolean isMultiRowInsertSuppported() {
    return true;
  }
}
