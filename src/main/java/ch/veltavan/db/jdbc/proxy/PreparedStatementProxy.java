/*
 * Wraps a driver's prepared statement and forwards every JDBC call to it unchanged, keeping no
 * state besides the wrapped statement and the ConnectionProxy passed in. getConnection is the one
 * call not forwarded: it returns that proxy. Code that asks a statement for its connection and
 * prepares more SQL therefore goes back through ConnectionProxy and gets its wrapping again.
 * Parameters, batches, result sets and closing all live in the wrapped statement. The class is not
 * final, so any single method can be overridden while the rest keep forwarding.
 */
package ch.veltavan.db.jdbc.proxy;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A {@link PreparedStatement} that hands every call on to the wrapped statement;
 * {@link #getConnection()} gives the {@link ConnectionProxy} that prepared it.
 */
public class PreparedStatementProxy implements PreparedStatement
{
  /**
   * The driver's statement that every call except getConnection reaches; it is never replaced
   * after construction.
   */
  private final PreparedStatement preparedStatement;
  /**
   * The connection reported by getConnection. Nothing else uses it, and the code never checks that
   * it is the one that prepared preparedStatement.
   */
  private final ConnectionProxy connection;

  /**
   * Neither argument is checked: a null statement fails on the first forwarded call, and a null
   * connection is returned as is by getConnection.
   */
  public PreparedStatementProxy(PreparedStatement preparedStatement, ConnectionProxy connection)
  {
    this.preparedStatement = preparedStatement;
    this.connection = connection;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    return preparedStatement.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    // Only the wrapped statement is asked, so this proxy's own class is not considered.
    return preparedStatement.isWrapperFor(iface);
  }

  @Override
  public ResultSet executeQuery(String sql) throws SQLException
  {
    // The String-taking execute methods are forwarded too, although the JDBC contract has a
    // PreparedStatement reject them with SQLException; any such failure comes from the wrapped
    // statement.
    return preparedStatement.executeQuery(sql);
  }

  @Override
  public int executeUpdate(String sql) throws SQLException
  {
    return preparedStatement.executeUpdate(sql);
  }

  @Override
  public void close() throws SQLException
  {
    // Closes only the driver's statement; the ConnectionProxy and its wrapped connection stay
    // open.
    preparedStatement.close();
  }

  @Override
  public int getMaxFieldSize() throws SQLException
  {
    return preparedStatement.getMaxFieldSize();
  }

  @Override
  public void setMaxFieldSize(int max) throws SQLException
  {
    preparedStatement.setMaxFieldSize(max);
  }

  @Override
  public int getMaxRows() throws SQLException
  {
    return preparedStatement.getMaxRows();
  }

  @Override
  public void setMaxRows(int max) throws SQLException
  {
    // Under the JDBC contract, a max of zero means no row limit to the driver.
    preparedStatement.setMaxRows(max);
  }

  @Override
  public void setEscapeProcessing(boolean enable) throws SQLException
  {
    preparedStatement.setEscapeProcessing(enable);
  }

  @Override
  public int getQueryTimeout() throws SQLException
  {
    return preparedStatement.getQueryTimeout();
  }

  @Override
  public void setQueryTimeout(int seconds) throws SQLException
  {
    // seconds is passed on unchanged; under the JDBC contract, zero means no limit.
    preparedStatement.setQueryTimeout(seconds);
  }

  @Override
  public void cancel() throws SQLException
  {
    // cancel may be called from another thread while a query runs; the proxy forwards it without
    // locking, so any threading rules are the driver's.
    preparedStatement.cancel();
  }

  @Override
  public SQLWarning getWarnings() throws SQLException
  {
    return preparedStatement.getWarnings();
  }

  @Override
  public void clearWarnings() throws SQLException
  {
    preparedStatement.clearWarnings();
  }

  @Override
  public void setCursorName(String name) throws SQLException
  {
    preparedStatement.setCursorName(name);
  }

  @Override
  public boolean execute(String sql) throws SQLException
  {
    return preparedStatement.execute(sql);
  }

  @Override
  public ResultSet getResultSet() throws SQLException
  {
    // Result sets are returned as the driver gives them, so their getStatement gives the driver's
    // statement, not this proxy.
    return preparedStatement.getResultSet();
  }

  @Override
  public int getUpdateCount() throws SQLException
  {
    return preparedStatement.getUpdateCount();
  }

  @Override
  public boolean getMoreResults() throws SQLException
  {
    return preparedStatement.getMoreResults();
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException
  {
    preparedStatement.setFetchDirection(direction);
  }

  @Override
  public int getFetchDirection() throws SQLException
  {
    return preparedStatement.getFetchDirection();
  }

  @Override
  public void setFetchSize(int rows) throws SQLException
  {
    // A hint passed straight to the driver, which may ignore it.
    preparedStatement.setFetchSize(rows);
  }

  @Override
  public int getFetchSize() throws SQLException
  {
    return preparedStatement.getFetchSize();
  }

  @Override
  public int getResultSetConcurrency() throws SQLException
  {
    return preparedStatement.getResultSetConcurrency();
  }

  @Override
  public int getResultSetType() throws SQLException
  {
    return preparedStatement.getResultSetType();
  }

  @Override
  public void addBatch(String sql) throws SQLException
  {
    preparedStatement.addBatch(sql);
  }

  @Override
  public void clearBatch() throws SQLException
  {
    preparedStatement.clearBatch();
  }

  @Override
  public int[] executeBatch() throws SQLException
  {
    // Returns one update count per batch entry, in the order the entries were added, straight from
    // the driver; a failing entry surfaces as the driver's exception.
    return preparedStatement.executeBatch();
  }

  @Override
  public Connection getConnection() throws SQLException
  {
    // Not forwarded: returns the ConnectionProxy given at construction, so statements prepared
    // through the returned connection are wrapped again instead of going to the raw driver
    // connection.
    return connection;
  }

  @Override
  public boolean getMoreResults(int current) throws SQLException
  {
    // current is Statement.CLOSE_CURRENT_RESULT, KEEP_CURRENT_RESULT or CLOSE_ALL_RESULTS and
    // decides what happens to the open result set when moving on.
    return preparedStatement.getMoreResults(current);
  }

  @Override
  public ResultSet getGeneratedKeys() throws SQLException
  {
    // Generated keys come from the driver; they are filled when the statement was prepared with
    // one of the generated-key options of ConnectionProxy.prepareStatement.
    return preparedStatement.getGeneratedKeys();
  }

  @Override
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
    return preparedStatement.executeUpdate(sql, autoGeneratedKeys);
  }

  @Override
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
    return preparedStatement.executeUpdate(sql, columnIndexes);
  }

  @Override
  public int executeUpdate(String sql, String[] columnNames) throws SQLException
  {
    return preparedStatement.executeUpdate(sql, columnNames);
  }

  @Override
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
  {
    return preparedStatement.execute(sql, autoGeneratedKeys);
  }

  @Override
  public boolean execute(String sql, int[] columnIndexes) throws SQLException
  {
    return preparedStatement.execute(sql, columnIndexes);
  }

  @Override
  public boolean execute(String sql, String[] columnNames) throws SQLException
  {
    return preparedStatement.execute(sql, columnNames);
  }

  @Override
  public int getResultSetHoldability() throws SQLException
  {
    return preparedStatement.getResultSetHoldability();
  }

  @Override
  public boolean isClosed() throws SQLException
  {
    return preparedStatement.isClosed();
  }

  @Override
  public void setPoolable(boolean poolable) throws SQLException
  {
    preparedStatement.setPoolable(poolable);
  }

  @Override
  public boolean isPoolable() throws SQLException
  {
    return preparedStatement.isPoolable();
  }

  @Override
  public void closeOnCompletion() throws SQLException
  {
    // The driver closes its statement once all of its result sets are closed; this proxy is not
    // told when that happens.
    preparedStatement.closeOnCompletion();
  }

  @Override
  public boolean isCloseOnCompletion() throws SQLException
  {
    return preparedStatement.isCloseOnCompletion();
  }

  @Override
  public long getLargeUpdateCount() throws SQLException
  {
    // The large variants are interface defaults in Statement and PreparedStatement; forwarding
    // them lets the driver's implementation answer, with long counts, instead of the default body.
    return preparedStatement.getLargeUpdateCount();
  }

  @Override
  public void setLargeMaxRows(long max) throws SQLException
  {
    preparedStatement.setLargeMaxRows(max);
  }

  @Override
  public long getLargeMaxRows() throws SQLException
  {
    return preparedStatement.getLargeMaxRows();
  }

  @Override
  public long[] executeLargeBatch() throws SQLException
  {
    return preparedStatement.executeLargeBatch();
  }

  @Override
  public long executeLargeUpdate(String sql) throws SQLException
  {
    return preparedStatement.executeLargeUpdate(sql);
  }

  @Override
  public long executeLargeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
    return preparedStatement.executeLargeUpdate(sql, autoGeneratedKeys);
  }

  @Override
  public long executeLargeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
    return preparedStatement.executeLargeUpdate(sql, columnIndexes);
  }

  @Override
  public long executeLargeUpdate(String sql, String[] columnNames) throws SQLException
  {
    return preparedStatement.executeLargeUpdate(sql, columnNames);
  }

  @Override
  public String enquoteLiteral(String val) throws SQLException
  {
    // The enquote and identifier helpers are interface defaults as well; forwarding them means
    // quoting follows the driver's implementation, which may differ from the default rules.
    return preparedStatement.enquoteLiteral(val);
  }

  @Override
  public String enquoteIdentifier(String identifier, boolean alwaysQuote) throws SQLException
  {
    return preparedStatement.enquoteIdentifier(identifier, alwaysQuote);
  }

  @Override
  public boolean isSimpleIdentifier(String identifier) throws SQLException
  {
    return preparedStatement.isSimpleIdentifier(identifier);
  }

  @Override
  public String enquoteNCharLiteral(String val) throws SQLException
  {
    return preparedStatement.enquoteNCharLiteral(val);
  }

  @Override
  public ResultSet executeQuery() throws SQLException
  {
    // Runs the SQL given at prepare time with the parameters set so far; under the JDBC contract,
    // parameters keep their values across executions until they are set again or cleared.
    return preparedStatement.executeQuery();
  }

  @Override
  public int executeUpdate() throws SQLException
  {
    return preparedStatement.executeUpdate();
  }

  @Override
  public void setNull(int parameterIndex, int sqlType) throws SQLException
  {
    // sqlType is a java.sql.Types constant, which the driver uses to type the NULL it binds.
    preparedStatement.setNull(parameterIndex, sqlType);
  }

  @Override
  public void setBoolean(int parameterIndex, boolean x) throws SQLException
  {
    // Every setter binds to parameterIndex, which counts from 1 as JDBC defines; the proxy checks
    // neither the index nor the value, so range and type errors come from the driver.
    preparedStatement.setBoolean(parameterIndex, x);
  }

  @Override
  public void setByte(int parameterIndex, byte x) throws SQLException
  {
    preparedStatement.setByte(parameterIndex, x);
  }

  @Override
  public void setShort(int parameterIndex, short x) throws SQLException
  {
    preparedStatement.setShort(parameterIndex, x);
  }

  @Override
  public void setInt(int parameterIndex, int x) throws SQLException
  {
    preparedStatement.setInt(parameterIndex, x);
  }

  @Override
  public void setLong(int parameterIndex, long x) throws SQLException
  {
    preparedStatement.setLong(parameterIndex, x);
  }

  @Override
  public void setFloat(int parameterIndex, float x) throws SQLException
  {
    preparedStatement.setFloat(parameterIndex, x);
  }

  @Override
  public void setDouble(int parameterIndex, double x) throws SQLException
  {
    preparedStatement.setDouble(parameterIndex, x);
  }

  @Override
  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
  {
    preparedStatement.setBigDecimal(parameterIndex, x);
  }

  @Override
  public void setString(int parameterIndex, String x) throws SQLException
  {
    preparedStatement.setString(parameterIndex, x);
  }

  @Override
  public void setBytes(int parameterIndex, byte[] x) throws SQLException
  {
    preparedStatement.setBytes(parameterIndex, x);
  }

  @Override
  public void setDate(int parameterIndex, Date x) throws SQLException
  {
    preparedStatement.setDate(parameterIndex, x);
  }

  @Override
  public void setTime(int parameterIndex, Time x) throws SQLException
  {
    preparedStatement.setTime(parameterIndex, x);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
  {
    preparedStatement.setTimestamp(parameterIndex, x);
  }

  @Override
  public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
  {
    // The stream setters hand the stream to the driver, which reads it as needed, possibly as late
    // as execution, so the stream should stay open until then; length says how many bytes or
    // characters to take.
    preparedStatement.setAsciiStream(parameterIndex, x, length);
  }

  @Override
  public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
  {
    preparedStatement.setUnicodeStream(parameterIndex, x, length);
  }

  @Override
  public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
  {
    preparedStatement.setBinaryStream(parameterIndex, x, length);
  }

  @Override
  public void clearParameters() throws SQLException
  {
    // Clears the values bound in the driver's statement, so that no parameter keeps its old value
    // when the statement is reused.
    preparedStatement.clearParameters();
  }

  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
  {
    // targetSqlType is a java.sql.Types constant; the driver converts x to that type before
    // binding it.
    preparedStatement.setObject(parameterIndex, x, targetSqlType);
  }

  @Override
  public void setObject(int parameterIndex, Object x) throws SQLException
  {
    preparedStatement.setObject(parameterIndex, x);
  }

  @Override
  public boolean execute() throws SQLException
  {
    return preparedStatement.execute();
  }

  @Override
  public void addBatch() throws SQLException
  {
    // Adds the currently bound parameters to the driver's batch as one entry; executeBatch later
    // runs the entries in order.
    preparedStatement.addBatch();
  }

  @Override
  public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException
  {
    preparedStatement.setCharacterStream(parameterIndex, reader, length);
  }

  @Override
  public void setRef(int parameterIndex, Ref x) throws SQLException
  {
    preparedStatement.setRef(parameterIndex, x);
  }

  @Override
  public void setBlob(int parameterIndex, Blob x) throws SQLException
  {
    preparedStatement.setBlob(parameterIndex, x);
  }

  @Override
  public void setClob(int parameterIndex, Clob x) throws SQLException
  {
    preparedStatement.setClob(parameterIndex, x);
  }

  @Override
  public void setArray(int parameterIndex, Array x) throws SQLException
  {
    preparedStatement.setArray(parameterIndex, x);
  }

  @Override
  public ResultSetMetaData getMetaData() throws SQLException
  {
    // Describes the result columns; the driver may return null when it cannot describe them before
    // execution.
    return preparedStatement.getMetaData();
  }

  @Override
  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
  {
    // The Calendar's time zone is what the driver uses to build the SQL value; the overloads
    // without it leave the driver to use its default zone.
    preparedStatement.setDate(parameterIndex, x, cal);
  }

  @Override
  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
  {
    preparedStatement.setTime(parameterIndex, x, cal);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
  {
    preparedStatement.setTimestamp(parameterIndex, x, cal);
  }

  @Override
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
  {
    // The driver uses typeName for user-defined and REF parameters; sqlType alone covers the other
    // types.
    preparedStatement.setNull(parameterIndex, sqlType, typeName);
  }

  @Override
  public void setURL(int parameterIndex, java.net.URL x) throws SQLException
  {
    preparedStatement.setURL(parameterIndex, x);
  }

  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException
  {
    // Describes the parameter markers, such as their count and types, as the driver reports them.
    return preparedStatement.getParameterMetaData();
  }

  @Override
  public void setRowId(int parameterIndex, RowId x) throws SQLException
  {
    preparedStatement.setRowId(parameterIndex, x);
  }

  @Override
  public void setNString(int parameterIndex, String value) throws SQLException
  {
    preparedStatement.setNString(parameterIndex, value);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException
  {
    // The length-bounded variants tell the driver how many characters or bytes to take from the
    // reader or stream; the variants further down with no length read to the end.
    preparedStatement.setNCharacterStream(parameterIndex, value, length);
  }

  @Override
  public void setNClob(int parameterIndex, NClob value) throws SQLException
  {
    preparedStatement.setNClob(parameterIndex, value);
  }

  @Override
  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
  {
    preparedStatement.setClob(parameterIndex, reader, length);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
  {
    preparedStatement.setBlob(parameterIndex, inputStream, length);
  }

  @Override
  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
  {
    preparedStatement.setNClob(parameterIndex, reader, length);
  }

  @Override
  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException
  {
    preparedStatement.setSQLXML(parameterIndex, xmlObject);
  }

  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException
  {
    // scaleOrLength is the scale for DECIMAL and NUMERIC targets and the length for stream and
    // reader values, as the driver interprets it.
    preparedStatement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
  }

  @Override
  public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException
  {
    preparedStatement.setAsciiStream(parameterIndex, x, length);
  }

  @Override
  public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException
  {
    preparedStatement.setBinaryStream(parameterIndex, x, length);
  }

  @Override
  public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException
  {
    preparedStatement.setCharacterStream(parameterIndex, reader, length);
  }

  @Override
  public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException
  {
    preparedStatement.setAsciiStream(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException
  {
    preparedStatement.setBinaryStream(parameterIndex, x);
  }

  @Override
  public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException
  {
    preparedStatement.setCharacterStream(parameterIndex, reader);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException
  {
    preparedStatement.setNCharacterStream(parameterIndex, value);
  }

  @Override
  public void setClob(int parameterIndex, Reader reader) throws SQLException
  {
    preparedStatement.setClob(parameterIndex, reader);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
  {
    preparedStatement.setBlob(parameterIndex, inputStream);
  }

  @Override
  public void setNClob(int parameterIndex, Reader reader) throws SQLException
  {
    preparedStatement.setNClob(parameterIndex, reader);
  }

  @Override
  public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException
  {
    // The SQLType overloads are interface defaults; forwarding them lets the driver accept them
    // instead of the default body.
    preparedStatement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
  }

  @Override
  public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException
  {
    preparedStatement.setObject(parameterIndex, x, targetSqlType);
  }

  @Override
  public long executeLargeUpdate() throws SQLException
  {
    // Like executeUpdate but returns the count as a long; it is forwarded so the driver's version
    // runs instead of the interface default.
    return preparedStatement.executeLargeUpdate();
  }
}
