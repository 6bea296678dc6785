/*
 * Adapts the standard quoter to Oracle: date and time values are wrapped in TO_DATE with a format
 * mask chosen from the value's type or, for strings, from its shape, and identifiers are
 * upper-cased before quoting. A single shared instance is exposed through getQuoter.
 */
package ch.veltavan.db.internal.quoter;

import ch.veltavan.db.sql.SqlStandardQuoter;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Sql quoter for Oracle
 */
public class OracleQuoter extends SqlStandardQuoter
{
  private static final OracleQuoter quoter = new OracleQuoter();

  private OracleQuoter()
  {
  }
  
  /**
   * 
   * @return the instance
   */
  public static OracleQuoter getQuoter()
  {
    return quoter;
  }

  @Override
  public void quoteDateTime(Object value, StringBuilder sqlBuilder)
  {
    sqlBuilder.append("TO_DATE(");
    super.quoteDateTime(value, sqlBuilder);

    // Time and java.sql.Date are tested before java.util.Date because both extend it and would
    // otherwise get the timestamp mask; values of any other type get no mask argument.
    if (value instanceof Time)
    {
      sqlBuilder.append(", 'HH24:MI:SS'");
    }
    else if (value instanceof Date)
    {
      sqlBuilder.append(", 'YYYY:MM:DD'");
    }
    else if ((value instanceof Timestamp) ||
             (value instanceof java.util.Date))
    {
      sqlBuilder.append(", 'YYYY-MM-DD HH24:MI:SS'");
    }
    else if (value instanceof String)
    {
      String valueStr = (String) value;
      // A string without ':' is a date; otherwise a '-' adds the date part and one or two colons
      // pick minutes or seconds, e.g. "2021-03-04 10:15" gives 'YYYY-MM-DD HH24:MI' and "10:15:30"
      // gives 'HH24:MI:SS'.
      if (valueStr.indexOf(':') == -1)
      {
        sqlBuilder.append(", 'YYYY-MM-DD'");
      }
      else
      {
        sqlBuilder.append((valueStr.indexOf('-') == -1) ? ", '" : ", 'YYYY-MM-DD ");
        sqlBuilder.append((valueStr.indexOf(':') == valueStr.lastIndexOf(':')) ? "HH24:MI'" : "HH24:MI:SS'");
      }
    }
    sqlBuilder.append(')');
  }

  @Override
  public void quoteIdentifier(String identifier, StringBuilder sqlBuilder)
  {
    super.quoteIdentifier(identifier.toUpperCase(), sqlBuilder);
  }
}
