/*
 * Pool factory that delegates creating and closing to the Strategy and records each created
 * connection in a concurrent set until it is destroyed, so ConnectionPool can reach connections
 * that are currently borrowed. Validation extracts the JDBC connection through the strategy and
 * checks it with DatabaseUtil.isValid; ConnectionPool calls validateConnection directly on return,
 * while the pool calls validateObject during eviction.
 */
package ch.veltavan.db.jdbc.connectionpool;

import ch.veltavan.db.jdbc.DatabaseUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

/**
 * Implements the Apache Commons Pool interface for a Connection.
 *
 * @see BasePooledObjectFactory
 * @see org.apache.commons.pool2.impl.GenericObjectPool
 * @see ConnectionPool
 */
public final class InternalConnectionPoolFactory<Con> extends BasePooledObjectFactory<Con>
{
  private final ConnectionPool.Strategy<Con> strategy;
  /**
   * Concurrent set because creation and destruction can run on different threads at once.
   */
  private final Set<Con> allConnections = ConcurrentHashMap.newKeySet();

  public InternalConnectionPoolFactory(ConnectionPool.Strategy<Con> strategy)
  {
    this.strategy = strategy;
  }

  @Override
  public Con create() throws Exception
  {
    Con connection = strategy.createConnection();
    // Added only after the strategy succeeds, so a failed creation leaves the set unchanged.
    allConnections.add(connection);
    return connection;
  }

  @Override
  public PooledObject<Con> wrap(Con connection)
  {
    return new DefaultPooledObject<>(connection);
  }

  @Override
  public void destroyObject(PooledObject<Con> pooledObject) throws Exception
  {
    // Close the connection
    Con connection = pooledObject.getObject();
    // Removed before closing, so the connection is no longer listed even if closing throws.
    allConnections.remove(connection);
    strategy.closeConnection(connection);
  }

  @Override
  public boolean validateObject(PooledObject<Con> pooledObject)
  {
    return validateConnection(pooledObject.getObject());
  }

  boolean validateConnection(Con connection)
  {
    Connection sqlConnection = strategy.extractSqlConnection(connection);
    // A wrapper without a JDBC connection counts as invalid and is destroyed rather than checked.
    if (sqlConnection == null)
    {
      return false;
    }
    return DatabaseUtil.isValid(sqlConnection);
  }

  public List<Con> getAllConnections()
  {
    // Returns a copy so callers can iterate while connections are being created or destroyed.
    return new ArrayList<>(allConnections);
  }
}
