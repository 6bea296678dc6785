/*
 * Checks several small helpers. Prepared statements from a ConnectionProxy over an HSQLDB
 * connection print their SQL with the bound values filled in and still execute. SqlEqualsBuilder
 * and SqlHashCodeBuilder treat dates within the same second as equal. Bundles looks texts up by
 * locale, and CreateTable keeps index names and flavors. The tests share no state.
 */
package ch.veltavan.db.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

import ch.veltavan.db.definition.CreateIndex;
import ch.veltavan.db.definition.CreateTable;
import ch.veltavan.db.jdbc.proxy.ConnectionProxy;

class PrettyPrintTest
{
  @Test
  void preparedStatementThroughProxyPrintsValuesAndRuns() throws Exception
  {
    try (Connection connection = new ConnectionProxy(DriverManager.getConnection("jdbc:hsqldb:mem:pretty", "SA", "")))
    {
      try (Statement stmt = connection.createStatement())
      {
        stmt.execute("CREATE TABLE docs (name VARCHAR(200), size INT, note VARCHAR(10), data BLOB)");
      }
      String sql = "INSERT INTO docs VALUES (?, ?, ?, ?)";
      try (PreparedStatement insert = connection.prepareStatement(sql))
      {
        // Statements made through the proxy report the proxy itself as their connection, not the
        // wrapped one.
        assertSame(connection, insert.getConnection());
        // With nothing bound, toString gives the SQL unchanged, placeholders included.
        assertEquals("INSERT INTO docs VALUES (?, ?, ?, ?)", insert.toString());
        insert.setString(1, "x".repeat(150));
        insert.setInt(2, 42);
        // Long strings are cut: 150 x's print as 97 x's plus '...', which is 100 characters inside
        // the quotes. Parameters 3 and 4 are still unbound and print as ?.
        assertEquals("INSERT INTO docs VALUES ('" + "x".repeat(97) + "...', 42, ?, ?)", insert.toString());
        insert.setString(1, "report");
        insert.setNull(3, Types.VARCHAR);
        insert.setBinaryStream(4, new ByteArrayInputStream(new byte[] {1, 2}));
        // Rebinding parameter 1 replaces its printed value. setNull prints as NULL, and a stream
        // prints as its class name, not its content.
        assertEquals("INSERT INTO docs VALUES ('report', 42, NULL, java.io.ByteArrayInputStream)", insert.toString());
        // The printed form is only for display; the insert still runs and adds one row.
        assertEquals(1, insert.executeUpdate());
        // Clearing the parameters also resets the printed form to the plain SQL.
        insert.clearParameters();
        assertEquals(sql, insert.toString());
      }
      try (PreparedStatement select = connection.prepareStatement("SELECT size FROM docs WHERE name = ?"))
      {
        select.setString(1, "report");
        assertEquals("SELECT size FROM docs WHERE name = 'report'", select.toString());
        try (ResultSet rs = select.executeQuery())
        {
          assertTrue(rs.next());
          assertEquals(42, rs.getInt(1));
        }
      }
    }
  }

  @Test
  void datesAreComparedAndHashedToTheSecond()
  {
    Timestamp earlier = Timestamp.valueOf("2026-12-24 10:00:00.100");
    // Only 1 ms apart and inside one second, so the two values compare and hash as equal, even
    // though one is a Timestamp and the other a Date.
    Date later = new Date(earlier.getTime() + 1);
    assertTrue(new SqlEqualsBuilder().append(earlier, later).append("a", "a").isEquals());
    // 1000 ms later lands in the next second, so the values differ.
    assertFalse(new SqlEqualsBuilder().append(earlier, new Date(earlier.getTime() + 1000)).isEquals());
    // One unequal pair makes the whole chain unequal, even after an equal date pair.
    assertFalse(new SqlEqualsBuilder().append(earlier, later).append("a", "b").isEquals());
    assertEquals(new SqlHashCodeBuilder().append(earlier).toHashCode(), new SqlHashCodeBuilder().append(later).toHashCode());
  }

  @Test
  void bundleTextsComeFromTheCallersClasspath()
  {
    // The same key gives the German or English text depending on the locale.
    assertEquals("Datenbank", Bundles.getResource("database", Locale.GERMAN));
    assertEquals("Database", Bundles.getResource("database", Locale.ENGLISH));
    // An unknown key must throw MissingResourceException carrying that key. Reaching the final
    // throw means no exception came.
    try
    {
      Bundles.getResource("unknown", Locale.ENGLISH);
    }
    catch (MissingResourceException ex)
    {
      assertEquals("unknown", ex.getKey());
      return;
    }
    throw new AssertionError("unknown key found");
  }

  @Test
  void tableDefinitionKeepsIndexNames()
  {
    // The primary key is not counted among the keys. Only the index and the unique constraint make
    // getKeyCount 2, in the order they were added.
    CreateTable table = new CreateTable("docs");
    table.setPrimaryKey(new String[] {"id"});
    table.addIndex("docs_name", new String[] {"name"});
    table.addUnique("docs_code", new String[] {"code", "version"});
    assertEquals(2, table.getKeyCount());
    assertEquals("docs_name", table.getKey(0).getIndexName());
    assertEquals(CreateIndex.UNIQUE, table.getKey(1).getFlavor());
    assertEquals("docs_code", table.getKey(1).getIndexName());
  }
}
