/*
 * Wraps a JDBC connection and forwards every call to it unchanged, except for the six
 * prepareStatement overloads. Each of those has the wrapped connection prepare the SQL, then
 * returns the driver's statement inside a PrettyPrintPreparedStatement built from the SQL text,
 * that statement and this proxy. Statements from createStatement and prepareCall are the driver's
 * own objects and are returned as they are. The proxy keeps no state besides the wrapped
 * connection, so transactions, savepoints, warnings and the closed flag all live in the driver's
 * connection.
 */
package ch.veltavan.db.jdbc.proxy;

import ch.veltavan.db.jdbc.pretty.PrettyPrintPreparedStatement;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.ShardingKey;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A {@link Connection} that hands every call on to the wrapped connection. Its prepared statements
 * are {@link PrettyPrintPreparedStatement}s that print their SQL with the parameter values.
 */
public class ConnectionProxy implements Connection
{
  /**
   * The driver's connection that receives every call. It is set once in the constructor and never
   * replaced, so what the proxy reports, such as isClosed or getAutoCommit, is always the state of
   * this object.
   */
  private final Connection connection;

  /**
   * No null check is made here, so a null connection only fails, with a NullPointerException, on
   * the first forwarded call.
   */
  public ConnectionProxy(Connection connection)
  {
    this.connection = connection;
  }

  /**
   * Only the wrapped connection is asked, so unwrap and isWrapperFor answer for the driver's
   * object; this proxy's own class is not checked here.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    return connection.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    return connection.isWrapperFor(iface);
  }

  @Override
  public Statement createStatement() throws SQLException
  {
    // Plain statements are returned as the driver gives them, so SQL run through them does not
    // pass through PrettyPrintPreparedStatement.
    return connection.createStatement();
  }

  @Override
  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    // The driver prepares the SQL first, so if that throws, no wrapper is built. The same SQL
    // string is kept with the wrapper, and this proxy, not the raw connection, is handed to it as
    // its connection.
    return new PrettyPrintPreparedStatement(sql, connection.prepareStatement(sql), this);
  }

  @Override
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    // Callable statements are not wrapped, so calls made through them bypass
    // PrettyPrintPreparedStatement.
    return connection.prepareCall(sql);
  }

  @Override
  public String nativeSQL(String sql) throws SQLException
  {
    return connection.nativeSQL(sql);
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException
  {
    connection.setAutoCommit(autoCommit);
  }

  @Override
  public boolean getAutoCommit() throws SQLException
  {
    return connection.getAutoCommit();
  }

  @Override
  public void commit() throws SQLException
  {
    // Commits on the driver's connection; with autocommit on, the JDBC contract has the driver
    // reject this with SQLException.
    connection.commit();
  }

  @Override
  public void rollback() throws SQLException
  {
    connection.rollback();
  }

  /**
   * Closes the driver's connection. The proxy keeps its reference, so later calls reach a closed
   * connection and fail in whatever way the driver decides.
   */
  @Override
  public void close() throws SQLException
  {
    connection.close();
  }

  @Override
  public boolean isClosed() throws SQLException
  {
    return connection.isClosed();
  }

  @Override
  public DatabaseMetaData getMetaData() throws SQLException
  {
    return connection.getMetaData();
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException
  {
    connection.setReadOnly(readOnly);
  }

  @Override
  public boolean isReadOnly() throws SQLException
  {
    return connection.isReadOnly();
  }

  @Override
  public void setCatalog(String catalog) throws SQLException
  {
    connection.setCatalog(catalog);
  }

  @Override
  public String getCatalog() throws SQLException
  {
    return connection.getCatalog();
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException
  {
    connection.setTransactionIsolation(level);
  }

  @Override
  public int getTransactionIsolation() throws SQLException
  {
    return connection.getTransactionIsolation();
  }

  @Override
  public SQLWarning getWarnings() throws SQLException
  {
    return connection.getWarnings();
  }

  @Override
  public void clearWarnings() throws SQLException
  {
    connection.clearWarnings();
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return connection.createStatement(resultSetType, resultSetConcurrency);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    // Each overload wraps in the same way; only the arguments handed to the driver differ, here
    // the result set type and concurrency constants.
    return new PrettyPrintPreparedStatement(sql, connection.prepareStatement(sql, resultSetType, resultSetConcurrency), this);
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return connection.prepareCall(sql, resultSetType, resultSetConcurrency);
  }

  @Override
  public java.util.Map<String,Class<?>> getTypeMap() throws SQLException
  {
    return connection.getTypeMap();
  }

  @Override
  public void setTypeMap(java.util.Map<String, Class<?>> map) throws SQLException
  {
    connection.setTypeMap(map);
  }

  @Override
  public void setHoldability(int holdability) throws SQLException
  {
    connection.setHoldability(holdability);
  }

  @Override
  public int getHoldability() throws SQLException
  {
    return connection.getHoldability();
  }

  @Override
  public Savepoint setSavepoint() throws SQLException
  {
    return connection.setSavepoint();
  }

  @Override
  public Savepoint setSavepoint(String name) throws SQLException
  {
    return connection.setSavepoint(name);
  }

  @Override
  public void rollback(Savepoint savepoint) throws SQLException
  {
    connection.rollback(savepoint);
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint) throws SQLException
  {
    connection.releaseSavepoint(savepoint);
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return new PrettyPrintPreparedStatement(sql, connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability), this);
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
  {
    return new PrettyPrintPreparedStatement(sql, connection.prepareStatement(sql, autoGeneratedKeys), this);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
  {
    // columnIndexes and columnNames name the generated-key columns to return; the arrays go to the
    // driver as given.
    return new PrettyPrintPreparedStatement(sql, connection.prepareStatement(sql, columnIndexes), this);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
  {
    return new PrettyPrintPreparedStatement(sql, connection.prepareStatement(sql, columnNames), this);
  }

  @Override
  public Clob createClob() throws SQLException
  {
    return connection.createClob();
  }

  @Override
  public Blob createBlob() throws SQLException
  {
    return connection.createBlob();
  }

  @Override
  public NClob createNClob() throws SQLException
  {
    return connection.createNClob();
  }

  @Override
  public SQLXML createSQLXML() throws SQLException
  {
    return connection.createSQLXML();
  }

  @Override
  public boolean isValid(int timeout) throws SQLException
  {
    return connection.isValid(timeout);
  }

  /**
   * Declares SQLClientInfoException as the interface does, and the wrapped call throws the same
   * type, so failures reach the caller with the driver's per-property reasons.
   */
  @Override
  public void setClientInfo(String name, String value) throws SQLClientInfoException
  {
    connection.setClientInfo(name, value);
  }

  @Override
  public void setClientInfo(Properties properties) throws SQLClientInfoException
  {
    connection.setClientInfo(properties);
  }

  @Override
  public String getClientInfo(String name) throws SQLException
  {
    return connection.getClientInfo(name);
  }

  @Override
  public Properties getClientInfo() throws SQLException
  {
    return connection.getClientInfo();
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException
  {
    return connection.createArrayOf(typeName, elements);
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException
  {
    return connection.createStruct(typeName, attributes);
  }

  @Override
  public void setSchema(String schema) throws SQLException
  {
    connection.setSchema(schema);
  }

  @Override
  public String getSchema() throws SQLException
  {
    return connection.getSchema();
  }

  @Override
  public void abort(Executor executor) throws SQLException
  {
    // The executor is handed to the driver, which runs the abort work on it; the proxy adds no
    // threading of its own.
    connection.abort(executor);
  }

  @Override
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
  {
    // milliseconds goes to the driver unchanged; under the JDBC contract, zero means no limit.
    connection.setNetworkTimeout(executor, milliseconds);
  }

  @Override
  public int getNetworkTimeout() throws SQLException
  {
    return connection.getNetworkTimeout();
  }

  /**
   * This override matters because the interface's default body does nothing; without it, the
   * driver's request demarcation would never run.
   */
  @Override
  public void beginRequest() throws SQLException
  {
    connection.beginRequest();
  }

  @Override
  public void endRequest() throws SQLException
  {
    connection.endRequest();
  }

  /**
   * The sharding methods are interface defaults too, and forwarding them lets the driver's
   * implementation answer instead of the default body.
   */
  @Override
  public boolean setShardingKeyIfValid(ShardingKey shardingKey, ShardingKey superShardingKey, int timeout) throws SQLException
  {
    return connection.setShardingKeyIfValid(shardingKey, superShardingKey, timeout);
  }

  @Override
  public boolean setShardingKeyIfValid(ShardingKey shardingKey, int timeout) throws SQLException
  {
    return connection.setShardingKeyIfValid(shardingKey, timeout);
  }

  @Override
  public void setShardingKey(ShardingKey shardingKey, ShardingKey superShardingKey) throws SQLException
  {
    connection.setShardingKey(shardingKey, superShardingKey);
  }

  @Override
  public void setShardingKey(ShardingKey shardingKey) throws SQLException
  {
    connection.setShardingKey(shardingKey);
  }
}
