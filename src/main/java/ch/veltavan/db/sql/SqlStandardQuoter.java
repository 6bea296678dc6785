/*
 * Writes standard SQL literals and identifiers into a caller's StringBuilder. Strings and
 * identifiers both go through one escape routine, driven by the tables from
 * getStringEscapeSequences and getIdentifierEscapeSequences. quoteString also consults
 * allowsLinebreaks, so a subclass changes quoting by overriding those getters. Dates are formatted
 * to text first and then quoted as strings through quoteStringInCondition.
 */
package ch.veltavan.db.sql;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

/**
 * Sql quoter for standard SQL: strings in single quotes, identifiers in double quotes
 */
public class SqlStandardQuoter implements ISqlQuoter
{
  private static final SqlStandardQuoter quoter = new SqlStandardQuoter();
  /**
   * Upper-case words; isReservedWord upper-cases the name before the lookup.
   */
  private static final Set<String> RESERVED_WORDS = Set.of(
          "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BETWEEN", "BY", "CASE", "CAST", "CHECK",
          "COLUMN", "CONSTRAINT", "CREATE", "CROSS", "CURRENT", "DATE", "DEFAULT", "DELETE", "DESC",
          "DISTINCT", "DROP", "ELSE", "END", "EXISTS", "FALSE", "FOR", "FOREIGN", "FROM", "FULL",
          "GRANT", "GROUP", "HAVING", "IN", "INDEX", "INNER", "INSERT", "INTERSECT", "INTO", "IS",
          "JOIN", "KEY", "LEFT", "LIKE", "NOT", "NULL", "ON", "OR", "ORDER", "OUTER", "PRIMARY",
          "REFERENCES", "RIGHT", "ROW", "SELECT", "SET", "TABLE", "THEN", "TIME", "TIMESTAMP", "TO",
          "TRUE", "UNION", "UNIQUE", "UPDATE", "USER", "USING", "VALUES", "VIEW", "WHEN", "WHERE",
          "WITH");

  protected SqlStandardQuoter()
  {
  }

  /**
   * @return the instance
   */
  public static SqlStandardQuoter getQuoter()
  {
    return quoter;
  }

  @Override
  public void quoteString(String value, StringBuilder sqlBuilder)
  {
    if (value == null)
    {
      // A null is written as the bare keyword NULL, without quotes.
      sqlBuilder.append("NULL");
      return;
    }
    // With the standard table, O'Neil becomes 'O''Neil'.
    String escaped = escape(value, getStringEscapeSequences());
    if (!allowsLinebreaks())
    {
      // The CR LF pair is replaced first, so it becomes one space rather than two.
      escaped = escaped.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
    }
    sqlBuilder.append('\'').append(escaped).append('\'');
  }

  @Override
  public void quoteStringInCondition(Object value, StringBuilder sqlBuilder)
  {
    quoteString(value == null ? null : value.toString(), sqlBuilder);
  }

  @Override
  public void quoteDateTime(Object value, StringBuilder sqlBuilder)
  {
    if (value instanceof Date)
    {
      // Time gets only the time and java.sql.Date only the date; any other Date, Timestamp
      // included, gets both. Values that are not Dates pass through to their toString.
      String pattern = value instanceof Time ? "HH:mm:ss"
              : value instanceof java.sql.Date ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
      value = new SimpleDateFormat(pattern).format((Date) value);
    }
    quoteStringInCondition(value, sqlBuilder);
  }

  @Override
  public void quoteIdentifier(String identifier, StringBuilder sqlBuilder)
  {
    // Example: order is reserved and my col contains a space, so both are delimited, while Name_1
    // is written plain.
    if (isReservedWord(identifier) || !identifier.matches("[A-Za-z][A-Za-z0-9_]*"))
    {
      sqlBuilder.append(getIdentifierDelimiter())
              .append(escape(identifier, getIdentifierEscapeSequences()))
              .append(getIdentifierDelimiter());
    }
    else
    {
      sqlBuilder.append(identifier);
    }
  }

  private static String escape(String value, String[][] escapeSequences)
  {
    // At each position the first table entry whose source matches wins and the scan jumps past it,
    // so an entry must precede any shorter entry that is its prefix; characters that match no
    // entry are copied unchanged.
    StringBuilder result = new StringBuilder(value.length());
    int pos = 0;
    next: while (pos < value.length())
    {
      for (String[] sequence : escapeSequences)
      {
        if (value.startsWith(sequence[0], pos))
        {
          result.append(sequence[1]);
          pos += sequence[0].length();
          continue next;
        }
      }
      result.append(value.charAt(pos++));
    }
    return result.toString();
  }

  @Override
  public String getIdentifierDelimiter()
  {
    return "\"";
  }

  @Override
  public String[][] getStringEscapeSequences()
  {
    // Returns a new array on every call, so a caller's change does not reach later calls.
    return new String[][] {{"'", "''"}};
  }

  @Override
  public String[][] getIdentifierEscapeSequences()
  {
    return new String[][] {{"\"", "\"\""}};
  }

  @Override
  public boolean isReservedWord(String name)
  {
    return RESERVED_WORDS.contains(name.toUpperCase());
  }

  @Override
  public boolean allowsLinebreaks()
  {
    return true;
  }
}
