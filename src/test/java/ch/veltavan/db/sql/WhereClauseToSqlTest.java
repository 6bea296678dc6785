/*
 * Checks SQL generation from parsed conditions. WhereClauseToSql, with an AtomToSql over a
 * product's quoter, renders where clauses, and DeleteStatement renders whole deletes. Some results
 * are run on HSQLDB to show they select the intended rows. Covered are quoting per product, NULL
 * comparison, case-insensitive operators, splitting of long IN lists, and date and string
 * literals. Both helpers follow the same path: parse, wrap the quoter in AtomToSql, render.
 */
package ch.veltavan.db.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

import ch.veltavan.db.internal.quoter.InstantDbQuoter;
import ch.veltavan.db.internal.quoter.MysqlQuoter;
import ch.veltavan.db.internal.quoter.OracleQuoter;
import ch.veltavan.db.internal.quoter.PervasiveQuoter;
import ch.veltavan.logicalexpression.BinaryRelation;
import ch.veltavan.logicalexpression.BooleanExpression;
import ch.veltavan.logicalexpression.DateTimeConstant;
import ch.veltavan.logicalexpression.ListConstant;
import ch.veltavan.logicalexpression.NumericConstant;
import ch.veltavan.logicalexpression.RelationalOperator;

class WhereClauseToSqlTest
{
  /**
   * UNLIMITED_IN_EXPRESSIONS keeps IN lists whole. true asks for LOWER around both sides of ~
   * operators, as the ignore-case test shows.
   */
  private static String where(String condition, ISqlQuoter quoter) throws Exception
  {
    return WhereClauseToSql.transform(ConditionParser.parseCondition(condition), new AtomToSql(quoter),
            WhereClauseToSql.UNLIMITED_IN_EXPRESSIONS, true);
  }

  private static String delete(String table, String condition, ISqlQuoter quoter) throws Exception
  {
    DeleteStatement delete = new DeleteStatement(table);
    delete.setWhereClause(ConditionParser.parseCondition(condition));
    StringBuilder sql = new StringBuilder();
    delete.appendToSqlString(sql, new AtomToSql(quoter));
    return sql.toString();
  }

  @Test
  void whereClauseQuotesThroughTheProductsQuoter() throws Exception
  {
    String condition = "t.name = 'it''s' AND (user <> 'a\\b' OR system IS NULL)";
    // The standard quoter double-quotes user but leaves system plain, keeps the backslash as is,
    // and writes quotes doubled.
    assertEquals("(t.name = 'it''s' AND (\"user\" <> 'a\\b' OR system IS NULL))",
            where(condition, SqlStandardQuoter.getQuoter()));
    // MySQL escapes the quote and the backslash with a backslash and puts user and system in
    // backticks.
    assertEquals("(t.name = 'it\\'s' AND (`user` <> 'a\\\\b' OR `system` IS NULL))",
            where(condition, MysqlQuoter.getQuoter()));
    // Oracle writes identifiers in upper case, whether quoted or not.
    assertEquals("(T.NAME = 'it''s' AND (\"USER\" <> 'a\\b' OR SYSTEM IS NULL))",
            where(condition, OracleQuoter.getQuoter()));
  }

  @Test
  void deleteStatementRunsOnHsqlDb() throws Exception
  {
    String sql = delete("orders", "amount > 10 AND state ~= 'open'", SqlStandardQuoter.getQuoter());
    assertEquals("DELETE FROM orders WHERE (amount > 10 AND LOWER(state) = LOWER('open'))", sql);
    assertEquals("DELETE FROM `order` WHERE id = 1", delete("order", "id = 1", MysqlQuoter.getQuoter()));
    assertEquals("DELETE FROM \"ORDER\" WHERE ID = 1", delete("order", "id = 1", OracleQuoter.getQuoter()));
    // A blank table name yields an empty string instead of a statement.
    assertEquals("", delete(" ", "id = 1", SqlStandardQuoter.getQuoter()));

    try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:wheretest", "SA", "");
         Statement stmt = connection.createStatement())
    {
      stmt.execute("CREATE TABLE orders (id INT, amount INT, state VARCHAR(10))");
      stmt.execute("INSERT INTO orders VALUES (1, 5, 'OPEN'), (2, 20, 'Open'), (3, 30, 'closed'), (4, 40, NULL)");
      // Rows 2, 3 and 4 have amount over 10, but only row 2's state lowers to 'open'. Row 1's OPEN
      // fails the amount test, so one row is deleted.
      assertEquals(1, stmt.executeUpdate(sql));
      // = {NULL} becomes IS NULL and removes row 4, leaving rows 1 and 3.
      assertEquals(1, stmt.executeUpdate("DELETE FROM orders WHERE " + where("state = {NULL}", SqlStandardQuoter.getQuoter())));
      try (ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM orders"))
      {
        rs.next();
        assertEquals(2, rs.getInt(1));
      }
    }
  }

  @Test
  void equalityWithNullBecomesIsNull() throws Exception
  {
    ISqlQuoter quoter = SqlStandardQuoter.getQuoter();
    // Comparison with {NULL} in either case becomes IS NULL or IS NOT NULL, while a written IS NOT
    // NULL passes through unchanged.
    assertEquals("a IS NULL", where("a = {NULL}", quoter));
    assertEquals("a IS NOT NULL", where("a <> {null}", quoter));
    assertEquals("a IS NOT NULL", where("a IS NOT NULL", quoter));
  }

  @Test
  void ignoreCaseUsesLowerOnlyForCaseSensitiveDatabases() throws Exception
  {
    BooleanExpression condition = ConditionParser.parseCondition("a ~LIKE 'X%' AND b ~NOT LIKE 'y' AND c ~<> 'Z' AND d ~= 'w'");
    AtomToSql atomToSql = new AtomToSql(SqlStandardQuoter.getQuoter());
    assertEquals("(LOWER(a) LIKE LOWER('X%') AND LOWER(b) NOT LIKE LOWER('y') AND LOWER(c) <> LOWER('Z') AND LOWER(d) = LOWER('w'))",
            WhereClauseToSql.transform(condition, atomToSql, WhereClauseToSql.UNLIMITED_IN_EXPRESSIONS, true));
    // With false, the ~ is dropped and the plain operator is printed without LOWER.
    assertEquals("(a LIKE 'X%' AND b NOT LIKE 'y' AND c <> 'Z' AND d = 'w')",
            WhereClauseToSql.transform(condition, atomToSql, WhereClauseToSql.UNLIMITED_IN_EXPRESSIONS, false));
  }

  @Test
  void longInListsAreSplitIntoPartsThatKeepTheMeaning() throws Exception
  {
    ListConstant<NumericConstant> values = new ListConstant<>(
            List.of(new NumericConstant("1"), new NumericConstant("2"), new NumericConstant("3")));
    AtomToSql atomToSql = new AtomToSql(SqlStandardQuoter.getQuoter());
    BinaryRelation notInRelation = new BinaryRelation(new ColumnName("id"), RelationalOperator.NOT_IN, values);
    // With at most 2 values per list, 1, 2, 3 become (1, 2) and (3). NOT IN parts are joined by
    // AND and IN parts by OR, so the meaning stays. With a limit of 3 the list stays whole.
    String notIn = WhereClauseToSql.transform(notInRelation, atomToSql, 2, true);
    assertEquals("(id NOT IN (1, 2) AND id NOT IN (3))", notIn);
    assertEquals("(id IN (1, 2) OR id IN (3))", WhereClauseToSql.transform(
            new BinaryRelation(new ColumnName("id"), RelationalOperator.IN, values), atomToSql, 2, true));
    assertEquals("id NOT IN (1, 2, 3)", WhereClauseToSql.transform(notInRelation, atomToSql, 3, true));

    try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:notintest", "SA", "");
         Statement stmt = connection.createStatement())
    {
      stmt.execute("CREATE TABLE items (id INT)");
      stmt.execute("INSERT INTO items VALUES (1), (2), (3), (4)");
      // Of 1 to 4, only 4 is outside both parts, so exactly one row goes.
      assertEquals(1, stmt.executeUpdate("DELETE FROM items WHERE " + notIn));
    }
  }

  @Test
  void quotersRenderDatesAndProductSpecificStrings()
  {
    Timestamp timestamp = Timestamp.valueOf("2026-12-24 18:30:05.5");
    StringBuilder sql = new StringBuilder();
    // Oracle renders the timestamp through TO_DATE to the second, and the .5 fraction is left out.
    OracleQuoter.getQuoter().quoteDateTime(timestamp, sql);
    assertEquals("TO_DATE('2026-12-24 18:30:05', 'YYYY-MM-DD HH24:MI:SS')", sql.toString());
    assertEquals("d = '2026-12-24'", WhereClauseToSql.transform(new BinaryRelation(new ColumnName("d"),
            RelationalOperator.EQUAL, new DateTimeConstant(java.sql.Date.valueOf("2026-12-24"))),
            new AtomToSql(SqlStandardQuoter.getQuoter()), WhereClauseToSql.UNLIMITED_IN_EXPRESSIONS, true));

    sql.setLength(0);
    // All four results go into one builder. InstantDB wraps it's in TEXT(...) with a backslash
    // escape, while the date-like string stays a plain literal. Pervasive turns CR LF into one
    // space, and the standard quoter doubles the double quotes inside an identifier.
    InstantDbQuoter.getQuoter().quoteStringInCondition("it's", sql);
    InstantDbQuoter.getQuoter().quoteStringInCondition("2026-12-24", sql);
    PervasiveQuoter.getQuoter().quoteString("two\r\nlines", sql);
    SqlStandardQuoter.getQuoter().quoteIdentifier("my \"col\"", sql);
    assertEquals("TEXT('it\\'s')'2026-12-24''two lines'\"my \"\"col\"\"\"", sql.toString());
  }
}
