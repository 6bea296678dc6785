/*
 * Adapts the standard quoter to MySQL: identifiers are delimited with backticks, SYSTEM counts as
 * an extra reserved word, and backslashes and single quotes in string literals are escaped with a
 * backslash. A single shared instance is exposed through getQuoter.
 */
package ch.veltavan.db.internal.quoter;

import ch.veltavan.db.sql.SqlStandardQuoter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Sql quoter for MySQL
 */
public class MysqlQuoter extends SqlStandardQuoter
{
  private static final MysqlQuoter quoter = new MysqlQuoter();
  private static final Set<String> RESERVED_WORDS_MYSQL = new HashSet<>(
          Arrays.asList(
                  "SYSTEM"));
  
  private MysqlQuoter()
  {
  }

  /**
   * 
   * @return the instance
   */
  public static MysqlQuoter getQuoter()
  {
    return quoter;
  }
  
  @Override
  public String getIdentifierDelimiter()
  {
    return "`";
  }

  @Override
  public boolean isReservedWord(String name)
  {
    // Upper-casing makes the lookup case-insensitive, so "system" also matches; name must not be
    // null. Any other word falls through to the standard check.
    if (RESERVED_WORDS_MYSQL.contains(name.toUpperCase()))
    {
      return true;
    }
    return super.isReservedWord(name);
  }
  
  @Override
  public String[][] getStringEscapeSequences()
  {
    String[][] result = new String[2][2];
    result[0][0] = "\\";
    result[0][1] = "\\\\";
    result[1][0] = "'";
    result[1][1] = "\\'";
    return result;
  }

  @Override
  public String[][] getIdentifierEscapeSequences()
  {
    String[][] result = new String[1][2];
    result[0][0] = "`";
    result[0][1] = "'";
    return result;
  }
}
