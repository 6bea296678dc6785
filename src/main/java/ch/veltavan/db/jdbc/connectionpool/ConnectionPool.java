/*
 * Wraps an Apache Commons GenericObjectPool whose connections are created, closed, validated and
 * tracked by an InternalConnectionPoolFactory driven by a caller-supplied Strategy. Callers borrow
 * with getConnection and hand each connection back through giveBackConnection, which validates it
 * and either returns it to the pool or invalidates it; an invalid one can also trigger an eviction
 * pass over the idle connections. Background eviction is disabled, so idle connections are closed
 * only when cleanup or such an invalidation calls evict. Borrows, returns, evictions and closeAll
 * record the active count into a JMX maximum that getUsedConnections reads and resets.
 */
package ch.veltavan.db.jdbc.connectionpool;

import ch.veltavan.log.Logger;

import com.axonivy.jmx.MAttribute;
import com.axonivy.jmx.MInclude;
import com.axonivy.jmx.util.MaximumIntValueSinceLastRead;

import java.sql.Connection;
import java.sql.SQLException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.pool2.impl.AbandonedConfig;
import org.apache.commons.pool2.impl.GenericObjectPool;

/**
 * This class encapsulates a simple connection pool based on Apache Commons Pool.
 */
public class ConnectionPool<Con>
{
  private static final Logger LOGGER = Logger.getPackageLogger(ConnectionPool.class);
  private static final Duration DISABLE_EVICTION_RUNS = Duration.ZERO;
  /**
   * Idle connections at least this old are destroyed when an eviction pass runs.
   */
  private static final Duration TIME_AFTER_WHICH_CONNECTIONS_ARE_CLOSED_IF_THEY_ARE_NOT_USED = Duration.ofMinutes(10);
  /**
   * Read with Boolean.getBoolean, so only the value "true" (ignoring case) turns off the eviction
   * pass after an invalid connection is returned.
   */
  private static final String PROPERTY_DISABLE_CONNECTION_POOL_VALIDATION =
          "ch.veltavan.db.jdbc.disableConnectionPoolValidation";

  //JMX
  @MInclude
  private final MaximumIntValueSinceLastRead maxUsedConnections =
          new MaximumIntValueSinceLastRead("usedConnections",
                  "Maximum number of connections that were used since the last read.");

  private final GenericObjectPool<Con> pool;
  private final InternalConnectionPoolFactory<Con> poolFactory;
  private final Strategy<Con> strategy;
  /**
   * Lets only one evict run at a time; a concurrent caller skips the pass instead of waiting for
   * it.
   */
  private final AtomicBoolean isCleanupRunning = new AtomicBoolean(false);
  private final boolean validatePoolOnInvalidConnection;

  public ConnectionPool(Strategy<Con> strategy)
  {
    this.strategy = strategy;
    this.poolFactory = new InternalConnectionPoolFactory<>(strategy);
    this.pool = new GenericObjectPool<>(poolFactory);
    initPoolConfig();
    validatePoolOnInvalidConnection = !Boolean.getBoolean(PROPERTY_DISABLE_CONNECTION_POOL_VALIDATION);
  }

  public Con getConnection() throws SQLException
  {
    try
    {
      return pool.borrowObject();
    }
    catch (SQLException ex)
    {
      // no conversion required
      throw ex;
    }
    catch (Exception ex)
    {
      // Any other exception from borrowObject is wrapped, so callers only ever see SQLException.
      throw new SQLException(ex);
    }
    finally
    {
      // In finally so the maximum is recorded even when borrowing fails.
      updateMaxUsedConnections();
    }
  }

  public void giveBackConnection(Con connection)
  {
    try
    {
      // Checked before returning so a broken connection never goes back into the idle set.
      if (poolFactory.validateConnection(connection))
      {
        pool.returnObject(connection);
      }
      else
      {
        invalidateObject(connection);
      }
    }
    finally
    {
      updateMaxUsedConnections();
    }
  }

  private void invalidateObject(Con connection)
  {
    try
    {
      pool.invalidateObject(connection);

      // Evict to validate other pooled connection if the current one is an invalid one.
      // Performance - This will only be executed if a corrupt connection was returned.
      if (validatePoolOnInvalidConnection)
      {
        // Because testWhileIdle is on and every idle object is tested per run, this validates all
        // idle connections and destroys the broken ones as well as those idle past ten minutes.
        evict();
      }
    }
    catch (Exception ex)
    {
      // Wraps the checked exception from the pool so giveBackConnection needs no throws clause.
      throw new RuntimeException(ex);
    }
  }

  private void updateMaxUsedConnections()
  {
    maxUsedConnections.addValue(pool.getNumActive());
  }

  public void cleanup()
  {
    try
    {
      // Re-reads the strategy's maximum first, so a changed limit takes effect at each cleanup.
      updatePoolConfig();
      evict();
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
  }

  private void evict() throws Exception
  {
    // If another thread already holds the flag, this call returns at once without evicting.
    if (isCleanupRunning.compareAndSet(false, true))
    {
      try
      {
        pool.evict();
      }
      finally
      {
        isCleanupRunning.set(false);
        updateMaxUsedConnections();
      }
    }
  }

  private void initPoolConfig()
  {
    // Every idle connection is tested on each eviction pass, not a sample.
    this.pool.setNumTestsPerEvictionRun(Integer.MAX_VALUE);
    // A zero duration disables the pool's own evictor thread, so eviction happens only through
    // evict.
    this.pool.setDurationBetweenEvictionRuns(DISABLE_EVICTION_RUNS);
    this.pool.setMinEvictableIdleDuration(TIME_AFTER_WHICH_CONNECTIONS_ARE_CLOSED_IF_THEY_ARE_NOT_USED);
    this.pool.setTestWhileIdle(true);
    this.pool.setAbandonedConfig(new AbandonedConfig());
    updatePoolConfig();
  }

  private void updatePoolConfig()
  {
    int maxConnections = strategy.getMaximalNumberOfConnections();
    this.pool.setMaxTotal(maxConnections);
    // Max idle equals max total so returned connections are never destroyed just for exceeding an
    // idle limit.
    this.pool.setMaxIdle(maxConnections);
  }

  public void closeAll()
  {
    // clear destroys the idle connections, which also removes them from the factory's tracking
    // set, so the loop below meets only connections still borrowed.
    pool.clear();
    closeAllActiveConnections();
    updateMaxUsedConnections();
  }

  private void closeAllActiveConnections()
  {
    // Iterates a snapshot; a failure on one connection is logged so the rest are still
    // invalidated.
    for (Con connection : this.getAllConnections())
    {
      try
      {
        pool.invalidateObject(connection);
      }
      catch (Exception ex)
      {
        LOGGER.error("Close of connection in closeAllConnections failed.", ex);
      }
    }
  }

  public List<Con> getAllConnections()
  {
    return poolFactory.getAllConnections();
  }

  @MAttribute(description = "Number of open connections to the database")
  public int getOpenConnections()
  {
    // Open means borrowed plus idle in the pool.
    return pool.getNumActive() + pool.getNumIdle();
  }

  public GenericObjectPool<Con> getInternalPool()
  {
    return pool;
  }

  public int getUsedConnections()
  {
    // Reading resets the maximum, so each read covers only the period since the previous one.
    return maxUsedConnections.getMaximumValueAndReset();
  }

  public int getActiveConnections()
  {
    return pool.getNumActive();
  }

  /**
   * Supplies connection creation and closing, the JDBC connection used for validation, and the
   * pool limit that is re-read on each cleanup.
   */
  public interface Strategy<Con>
  {
    Con createConnection() throws SQLException;

    void closeConnection(Con connection);

    Connection extractSqlConnection(Con connection);

    int getMaximalNumberOfConnections();
  }

}
