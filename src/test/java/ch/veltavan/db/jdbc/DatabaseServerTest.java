/*
 * Runs the JDBC helpers end to end against in-memory HSQLDB. A database is created from the
 * system's in-memory server configuration, opened, and filled by a DatabaseScript. The script runs
 * once directly and once as a job action through JobExecutor, then clearDatabaseContent empties
 * the tables and the database is dropped. A second test checks that script failures quote the
 * failing statement and that bad input or configuration throws. A third checks how each
 * WellKnownDatabaseProduct splits script text into statements. The first two tests each create
 * their own named database.
 */
package ch.veltavan.db.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ch.veltavan.job.ConsoleJobContext;
import ch.veltavan.job.JobContext;
import ch.veltavan.job.JobException;
import ch.veltavan.job.JobExecutor;

class DatabaseServerTest
{
  /**
   * The comment line and the semicolon inside the quoted 'a;b' test the split: only the two
   * terminating semicolons may end a statement. The ${table} placeholder lets one text create two
   * different tables.
   */
  private static final String SCRIPT = "-- items\nCREATE TABLE ${table} (id INT PRIMARY KEY, name VARCHAR(20));\n"
          + "INSERT INTO ${table} VALUES (1, 'a;b');\n";

  /**
   * Reads the first column of the first row and ignores what next() returns, so the query must
   * yield at least one row, as SELECT COUNT(*) always does.
   */
  private static int count(Connection connection, String sql) throws SQLException
  {
    try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(sql))
    {
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  void databaseLifecycleWithScriptOnHsqlDb() throws Exception
  {
    DatabaseConnectionConfiguration server = SystemDatabaseConfig.createInMemoryDbConnectionConfig();
    DatabaseConnectionConfiguration db = DatabaseUtil.createDatabase("shop", server);
    // The in-memory server turns the database name into a mem URL, and createInstance on the same
    // server configuration must derive the identical URL for that name.
    assertEquals("jdbc:hsqldb:mem:shop", db.getConnectionUrl());
    assertEquals(db.getConnectionUrl(), DatabaseServer.createInstance(server).getConnectionConfigurationFor("shop").getConnectionUrl());

    try (Connection connection = DatabaseUtil.openConnectionAndInit(db))
    {
      // two providers serve the driver (see PluginJdbcDriversProvider); only one may open a session
      assertEquals(1, count(connection, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS"));
      assertTrue(DatabaseUtil.existsDatabase(server, "shop"));

      // A fresh script is loaded per use, because replaceProperties changes the loaded statements
      // and the job below needs the placeholder again with another value.
      DatabaseScript direct = DatabaseScript.load(WellKnownDatabaseProduct.HSQLDB, SCRIPT, null);
      // Keys are matched literally with the ${ } around them, so the map key must be written
      // exactly as it appears in the script.
      direct.replaceProperties(Map.of("${table}", "items"));
      direct.execute(connection);

      JobContext context = new ConsoleJobContext(true);
      // The job action receives the open connection through this context property, and the orders
      // table then shows up on the same connection.
      context.setProperty("ch.veltavan.jdbc.connection", connection);
      new JobExecutor(context).execute(DatabaseScript.load(WellKnownDatabaseProduct.HSQLDB, SCRIPT, null)
              .createJobAction("create orders", Map.of("${table}", "orders")));
      // One row matches 'a;b', which shows the quoted semicolon stayed inside the value instead of
      // splitting the INSERT.
      assertEquals(1, count(connection, "SELECT COUNT(*) FROM items WHERE name = 'a;b'"));
      assertEquals(1, count(connection, "SELECT COUNT(*) FROM orders"));

      // With an empty list and an empty map, both script tables end up with no rows while the
      // connection stays usable.
      DatabaseUtil.clearDatabaseContent(db, "shop", List.of(), Map.of());
      assertEquals(0, count(connection, "SELECT COUNT(*) FROM items"));
      assertEquals(0, count(connection, "SELECT COUNT(*) FROM orders"));

      // a table whose content stays (filter 0=1) refers to one that is cleared
      try (Statement stmt = connection.createStatement())
      {
        stmt.execute("CREATE TABLE parent (id INT PRIMARY KEY)");
        stmt.execute("CREATE TABLE log (id INT, parent INT REFERENCES parent(id))");
        stmt.execute("INSERT INTO parent VALUES (1)");
        stmt.execute("INSERT INTO log VALUES (1, NULL)");
      }
      // The map key names a table and its value is a condition; with 0=1 no log row matches, so
      // log keeps its row while parent is emptied. This works because that log row's parent column
      // is NULL, so no reference blocks deleting parent's row.
      DatabaseUtil.clearDatabaseContent(db, "shop", List.of(), Map.of("log", "0=1"));
      assertEquals(0, count(connection, "SELECT COUNT(*) FROM parent"));
      assertEquals(1, count(connection, "SELECT COUNT(*) FROM log"));
    }
    // Dropped only after try-with-resources has closed the connection.
    DatabaseUtil.dropDatabase("shop", server);
    assertFalse(DatabaseUtil.existsDatabase(server, "shop"));
  }

  @Test
  void failingStatementsReportTheirOwnErrors() throws Exception
  {
    DatabaseConnectionConfiguration db = DatabaseUtil.createDatabase("broken", SystemDatabaseConfig.createInMemoryDbConnectionConfig());
    // Opened with openConnection, without the init step used in the lifecycle test.
    try (Connection connection = DatabaseUtil.openConnection(db))
    {
      // The CREATE succeeds and the INSERT names a table that does not exist, so the error must
      // point at the second statement, not the first.
      DatabaseScript script = DatabaseScript.load(WellKnownDatabaseProduct.HSQLDB, "CREATE TABLE t (id INT);\nINSERT INTO x VALUES (1);", null);
      SQLScriptException ex = assertThrows(SQLScriptException.class, () -> script.execute(connection));
      assertTrue(ex.getMessage().contains("INSERT INTO x VALUES (1)"), ex.getMessage());

      JobContext context = new ConsoleJobContext(true);
      context.setProperty("ch.veltavan.jdbc.connection", connection);
      // Through JobExecutor the same kind of failure arrives as a JobException whose message still
      // names the statement.
      JobException jobEx = assertThrows(JobException.class, () -> new JobExecutor(context)
              .execute(DatabaseScript.load(WellKnownDatabaseProduct.HSQLDB, "DROP TABLE missing;", null).createJobAction("drop", Map.of())));
      assertTrue(jobEx.getMessage().contains("DROP TABLE missing"), jobEx.getMessage());
    }
    // getResource returns null for a resource that is not found, and loading from it ends in
    // IllegalStateException.
    assertThrows(IllegalStateException.class, () -> DatabaseScript.load(WellKnownDatabaseProduct.HSQLDB,
            DatabaseServerTest.class.getResource("missing.sql")));
    // Empty script text is rejected with IllegalArgumentException, here for DERBY.
    assertThrows(IllegalArgumentException.class, () -> DatabaseScript.load(WellKnownDatabaseProduct.DERBY, "", null));
    // A URL prefix no known server matches makes createInstance throw.
    assertThrows(RuntimeException.class, () -> DatabaseServer.createInstance(new DatabaseConnectionConfiguration("jdbc:unknown:x", "x.Driver", null, null)));
    // A driver class that cannot be found gives SQLException from openConnection.
    assertThrows(SQLException.class, () -> DatabaseUtil.openConnection(new DatabaseConnectionConfiguration("jdbc:x:y", "no.such.Driver", null, null)));
  }

  @Test
  void scriptIsSplitByTheProductsSettings()
  {
    // For HSQLDB a comment line is dropped even though it ends in ';'. Semicolons inside
    // single-quoted strings and double-quoted identifiers do not split, and each terminating ';'
    // is removed.
    assertEquals(List.of("CREATE TABLE a (s VARCHAR(9) DEFAULT 'x;y')", "INSERT INTO \"b;c\" VALUES (1)"),
            DatabaseScript.load(WellKnownDatabaseProduct.HSQLDB,
                    "-- comment;\nCREATE TABLE a (s VARCHAR(9) DEFAULT 'x;y');\nINSERT INTO \"b;c\" VALUES (1);\n", null).statements());
    // SQL Server separates statements by go lines instead of semicolons, and the go lines
    // themselves are not kept.
    assertEquals(List.of("CREATE TABLE a (id INT)", "SELECT 1"),
            DatabaseScript.load(WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER, "CREATE TABLE a (id INT)\ngo\nSELECT 1\ngo\n", null).statements());
    // PostgreSQL keeps a $$-quoted body whole, so its inner semicolons stay and only the final one
    // ends the statement.
    assertEquals(List.of("CREATE FUNCTION f() RETURNS INT AS $$ BEGIN RETURN 1; END; $$ LANGUAGE plpgsql"),
            DatabaseScript.load(WellKnownDatabaseProduct.POSTGRE_SQL,
                    "CREATE FUNCTION f() RETURNS INT AS $$ BEGIN RETURN 1; END; $$ LANGUAGE plpgsql;", null).statements());
    // MySQL treats # lines as comments. The result shows both the third-argument function's
    // rewrite to lowercase select and the replaced placeholders.
    DatabaseScript script = DatabaseScript.load(WellKnownDatabaseProduct.MYSQL, "# c\nSELECT '${a}', '${b}';", s -> s.replace("SELECT", "select"));
    script.replaceProperties(Map.of("${a}", "1", "${b}", "2"));
    assertEquals(List.of("select '1', '2'"), script.statements());
  }
}
