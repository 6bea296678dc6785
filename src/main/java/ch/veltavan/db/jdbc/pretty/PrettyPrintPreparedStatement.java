/*
 * Wraps a PreparedStatement, forwarding each setter to the proxied statement and also recording
 * the bound value under its one-based index. getPrettySql, also used as toString, splits the
 * original SQL on question marks and splices the recorded values back in, formatted by
 * PrettyParamPrinter, to give a readable form of the statement. Each setter calls super first, so
 * a value the driver rejects with SQLException is not recorded. clearParameters empties both the
 * driver's and the recorded values.
 */
package ch.veltavan.db.jdbc.pretty;

import ch.veltavan.api.API;
import ch.veltavan.db.jdbc.proxy.ConnectionProxy;
import ch.veltavan.db.jdbc.proxy.PreparedStatementProxy;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class PrettyPrintPreparedStatement extends PreparedStatementProxy
{
  private static final String PREPAREABLE_PARAMETER_PLACEHOLDER = "?";
  /**
   * Position i holds parameter i+1; positions never set in a gap hold null.
   */
  private final List<Object> parameters;
  private final String preparedSql;

  public PrettyPrintPreparedStatement(String preparedSql, PreparedStatement preparedStatement, ConnectionProxy connection)
  {
    super(preparedStatement, connection);
    this.preparedSql = preparedSql;
    API.checkNotNull(preparedStatement, "preparedStatement");
    // The count is only a capacity hint; the list starts empty and grows as setters run.
    parameters = new ArrayList<Object>(getParameterCount(preparedStatement));
  }

  private static int getParameterCount(PreparedStatement preparedStatement)
  {
    try
    {
      return preparedStatement.getParameterMetaData().getParameterCount();
    }
    catch (SQLException ex)
    {
      // Without metadata the capacity is 0 and the list simply grows on demand.
      return 0;
    }
  }

  @Override
  public void clearParameters() throws SQLException
  {
    super.clearParameters();
    // Runs after super, so if the driver throws, the recorded values are kept.
    parameters.clear();
  }

  public final List<Object> getParameterValues()
  {
    // A read-only view over the live list, so it reflects later setter calls.
    return Collections.unmodifiableList(parameters);
  }

  private void setParam(int index, Object value)
  {
    int absoluteIndex = index - 1; // zero based index
    // Example: with size 1, setInt(4, x) gives absoluteIndex 3, pads positions 1 and 2 with null
    // and appends x at 3, making size 4; a later setInt(2, y) then replaces the null at position
    // 1.
    if (absoluteIndex >= parameters.size())
    {
      for (int i = parameters.size(); i < absoluteIndex; i++)
      {
        parameters.add(null);
      }
      parameters.add(value);
    }
    else
    {
      parameters.set(absoluteIndex, value);
    }
  }

  @Override
  public void setArray(int index, Array value) throws SQLException
  {
    // Each setter forwards first and records second, so only values the driver accepted are kept.
    super.setArray(index, value);
    setParam(index, value);
  }

  @Override
  public void setAsciiStream(int index, InputStream value) throws SQLException
  {
    super.setAsciiStream(index, value);
    setParam(index, value);
  }

  @Override
  public void setAsciiStream(int index, InputStream value, int length) throws SQLException
  {
    super.setAsciiStream(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setAsciiStream(int index, InputStream value, long length) throws SQLException
  {
    super.setAsciiStream(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setBigDecimal(int index, BigDecimal value) throws SQLException
  {
    super.setBigDecimal(index, value);
    setParam(index, value);
  }

  @Override
  public void setBinaryStream(int index, InputStream value) throws SQLException
  {
    super.setBinaryStream(index, value);
    setParam(index, value);
  }

  @Override
  public void setBinaryStream(int index, InputStream value, int length) throws SQLException
  {
    super.setBinaryStream(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setBinaryStream(int index, InputStream value, long length) throws SQLException
  {
    super.setBinaryStream(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setBlob(int index, Blob value) throws SQLException
  {
    super.setBlob(index, value);
    setParam(index, value);
  }

  @Override
  public void setBlob(int index, InputStream value) throws SQLException
  {
    super.setBlob(index, value);
    setParam(index, value);
  }

  @Override
  public void setBlob(int index, InputStream value, long length) throws SQLException
  {
    super.setBlob(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setBoolean(int index, boolean value) throws SQLException
  {
    super.setBoolean(index, value);
    // Primitive values are autoboxed into the list.
    setParam(index, value);
  }

  @Override
  public void setByte(int index, byte value) throws SQLException
  {
    super.setByte(index, value);
    setParam(index, value);
  }

  @Override
  public void setBytes(int index, byte[] value) throws SQLException
  {
    super.setBytes(index, value);
    // The array itself is stored and prints through its default toString, such as "[B@" plus a
    // hash.
    setParam(index, value);
  }

  @Override
  public void setCharacterStream(int index, Reader value) throws SQLException
  {
    super.setCharacterStream(index, value);
    setParam(index, value);
  }

  @Override
  public void setCharacterStream(int index, Reader value, int length) throws SQLException
  {
    super.setCharacterStream(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setCharacterStream(int index, Reader value, long length) throws SQLException
  {
    super.setCharacterStream(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setClob(int index, Clob value) throws SQLException
  {
    super.setClob(index, value);
    setParam(index, value);
  }

  @Override
  public void setClob(int index, Reader value) throws SQLException
  {
    super.setClob(index, value);
    setParam(index, value);
  }

  @Override
  public void setClob(int index, Reader value, long length) throws SQLException
  {
    super.setClob(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setDate(int index, Date value) throws SQLException
  {
    super.setDate(index, value);
    setParam(index, value);
  }

  @Override
  public void setDate(int index, Date value, Calendar cal) throws SQLException
  {
    super.setDate(index, value, cal);
    // Only the value is recorded; the calendar does not affect printing.
    setParam(index, value);
  }

  @Override
  public void setDouble(int index, double value) throws SQLException
  {
    super.setDouble(index, value);
    setParam(index, value);
  }

  @Override
  public void setFloat(int index, float value) throws SQLException
  {
    super.setFloat(index, value);
    setParam(index, value);
  }

  @Override
  public void setInt(int index, int value) throws SQLException
  {
    super.setInt(index, value);
    setParam(index, value);
  }

  @Override
  public void setLong(int index, long value) throws SQLException
  {
    super.setLong(index, value);
    setParam(index, value);
  }

  @Override
  public void setNCharacterStream(int index, Reader value) throws SQLException
  {
    super.setNCharacterStream(index, value);
    setParam(index, value);
  }

  @Override
  public void setNCharacterStream(int index, Reader value, long length) throws SQLException
  {
    super.setNCharacterStream(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setNClob(int index, NClob value) throws SQLException
  {
    super.setNClob(index, value);
    setParam(index, value);
  }

  @Override
  public void setNClob(int index, Reader value) throws SQLException
  {
    super.setNClob(index, value);
    setParam(index, value);
  }

  @Override
  public void setNClob(int index, Reader value, long length) throws SQLException
  {
    super.setNClob(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setNString(int index, String value) throws SQLException
  {
    super.setNString(index, value);
    setParam(index, value);
  }

  @Override
  public void setNull(int index, int sqlType) throws SQLException
  {
    super.setNull(index, sqlType);
    // Recorded as null so the pretty SQL shows NULL at this position.
    setParam(index, null);
  }

  @Override
  public void setNull(int index, int sqlType, String typeName) throws SQLException
  {
    super.setNull(index, sqlType, typeName);
    setParam(index, null);
  }

  @Override
  public void setObject(int index, Object value) throws SQLException
  {
    super.setObject(index, value);
    setParam(index, value);
  }

  @Override
  public void setObject(int index, Object value, int targetSqlType) throws SQLException
  {
    super.setObject(index, value, targetSqlType);
    // The target SQL type and scale are not recorded and do not affect printing.
    setParam(index, value);
  }

  @Override
  public void setObject(int index, Object value, int targetSqlType, int scaleOrLength) throws SQLException
  {
    super.setObject(index, value, targetSqlType, scaleOrLength);
    setParam(index, value);
  }

  @Override
  public void setRef(int index, Ref value) throws SQLException
  {
    super.setRef(index, value);
    setParam(index, value);
  }

  @Override
  public void setRowId(int index, RowId value) throws SQLException
  {
    super.setRowId(index, value);
    setParam(index, value);
  }

  @Override
  public void setShort(int index, short value) throws SQLException
  {
    super.setShort(index, value);
    setParam(index, value);
  }

  @Override
  public void setSQLXML(int index, SQLXML value) throws SQLException
  {
    super.setSQLXML(index, value);
    setParam(index, value);
  }

  @Override
  public void setString(int index, String value) throws SQLException
  {
    super.setString(index, value);
    setParam(index, value);
  }

  @Override
  public void setTime(int index, Time value) throws SQLException
  {
    super.setTime(index, value);
    setParam(index, value);
  }

  @Override
  public void setTime(int index, Time value, Calendar cal) throws SQLException
  {
    super.setTime(index, value, cal);
    setParam(index, value);
  }

  @Override
  public void setTimestamp(int index, Timestamp value) throws SQLException
  {
    super.setTimestamp(index, value);
    setParam(index, value);
  }

  @Override
  public void setTimestamp(int index, Timestamp value, Calendar cal) throws SQLException
  {
    super.setTimestamp(index, value, cal);
    setParam(index, value);
  }

  @Override
  public void setUnicodeStream(int index, InputStream value, int length) throws SQLException
  {
    super.setUnicodeStream(index, value, length);
    setParam(index, value);
  }

  @Override
  public void setURL(int index, URL value) throws SQLException
  {
    super.setURL(index, value);
    setParam(index, value);
  }

  @Override
  public String toString()
  {
    // Logging the statement therefore shows the SQL with its bound values.
    return getPrettySql();
  }

  public String getPrettySql()
  {
    // split drops a trailing empty token, so SQL ending in a placeholder would lose its last slot
    // without the empty part added below.
    String[] sqlParts = StringUtils.split(preparedSql, PREPAREABLE_PARAMETER_PLACEHOLDER);
    if (Strings.CS.endsWith(preparedSql, PREPAREABLE_PARAMETER_PLACEHOLDER))
    {
      sqlParts = ArrayUtils.add(sqlParts, ""); // join the last part again
    }

    StringBuilder executedSql = new StringBuilder();
    List<Object> params = getParameterValues();
    // Part i is followed by parameter i; e.g. "a = ? and b = ?" with values 5 and "x" gives parts
    // "a = ", " and b = ", "" and prints "a = 5 and b = 'x'".
    for (int i = 0; i < sqlParts.length - 1; i++)
    {
      Object paramValue = getPrettyPrintedParameterValue(params, i);
      executedSql.append(sqlParts[i]).append(paramValue);
    }
    // The last part follows the final placeholder and gets no value after it.
    executedSql.append(sqlParts[sqlParts.length - 1]);
    return executedSql.toString();
  }

  public String getPreparedSql()
  {
    // Returns the text as prepared, placeholders included.
    return preparedSql;
  }

  private static String getPrettyPrintedParameterValue(List<Object> parameters, int i)
  {
    // Placeholders beyond the recorded values print as "?", while gaps filled with null inside the
    // list print as NULL.
    if (i >= parameters.size())
    {
      return PREPAREABLE_PARAMETER_PLACEHOLDER;
    }
    return PrettyParamPrinter.getPretty(parameters.get(i));
  }

}
