/*
 * Escapes SQL literals and identifiers for InstantDb on top of the standard quoter, and wraps
 * non-date string values used in conditions in TEXT(...). A single shared instance is exposed
 * through getQuoter.
 */
package ch.veltavan.db.internal.quoter;

import ch.veltavan.db.sql.SqlStandardQuoter;

/**
 * 
 * Sql quoter for InstantDb
 *
 */
public class InstantDbQuoter extends SqlStandardQuoter
{
  private static final InstantDbQuoter quoter = new InstantDbQuoter();
  private InstantDbQuoter()
  {
  }

  /**
   * 
   * @return the instance
   */
  public static InstantDbQuoter getQuoter()
  {
    return quoter;
  }
  
  @Override
  public String[][] getStringEscapeSequences()
  {
    // Row 0 doubles a backslash; row 1 puts a backslash before a single quote.
    String[][] result = new String[2][2];
    result[0][0] = "\\";
    result[0][1] = "\\\\";
    result[1][0] = "'";
    result[1][1] = "\\'";
    return result;
  }

  @Override
  public void quoteStringInCondition(Object value, StringBuilder sqlBuilder)
  {
    if (value == null)
    {
      quoteString(null, sqlBuilder);
    }
    else if (value instanceof String && !isInDateFormat((String)value))
    {
      // For example, "abc" is emitted inside TEXT(...), while "2020-01-05 10:00" passes
      // isInDateFormat and is quoted without the wrapper.
      sqlBuilder.append("TEXT(");
      quoteString(value.toString(), sqlBuilder);
      sqlBuilder.append(')');
    }
    else
    {
      quoteString(value.toString(), sqlBuilder);
    }
  }
  
  private boolean isInDateFormat(String str)
  {
    // True only if every character is a digit, space, '-', '.' or ':'; an empty string also yields
    // true, since the loop never runs.
    for (int i=0; i<str.length(); i++)
    {
      char ch = str.charAt(i);
      if (((ch < '0') || (ch > '9')) && // not a digit
          ( ch != ' ')   && 
          ( ch != '-')   &&
          ( ch != '.')   &&
          ( ch != ':'))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public String[][] getIdentifierEscapeSequences()
  {
    String[][] result = new String[2][2];
    result[0][0] = "\\";
    result[0][1] = "\\\\";
    result[1][0] = "\"";
    result[1][1] = "\\\"";
    return result;
  }
  
}
