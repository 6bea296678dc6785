/*
 * Takes a ConnectionPool through one lifecycle, using a strategy that opens raw HSQLDB in-memory
 * connections, at most two. Connections are taken, returned and reused. One is closed before being
 * returned, so the pool drops it and opens a new one. closeAll then closes every connection still
 * held, idle or handed out.
 */
package ch.veltavan.db.jdbc.connectionpool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ConnectionPoolTest
{
  /**
   * Every connection goes to the same named in-memory database. A failure on close is rethrown
   * unchecked, since closeConnection declares no checked exception.
   */
  private static class HsqlDbStrategy implements ConnectionPool.Strategy<Connection>
  {
    @Override
    public Connection createConnection() throws SQLException
    {
      return DriverManager.getConnection("jdbc:hsqldb:mem:pool", "SA", "");
    }

    @Override
    public void closeConnection(Connection connection)
    {
      try
      {
        connection.close();
      }
      catch (SQLException ex)
      {
        throw new IllegalStateException(ex);
      }
    }

    @Override
    public Connection extractSqlConnection(Connection connection)
    {
      return connection;
    }

    @Override
    public int getMaximalNumberOfConnections()
    {
      return 2;
    }
  }

  @Test
  void poolHandsOutTakesBackDropsInvalidAndClosesAll() throws Exception
  {
    ConnectionPool<Connection> pool = new ConnectionPool<>(new HsqlDbStrategy());
    Connection first = pool.getConnection();
    Connection second = pool.getConnection();
    assertEquals(2, pool.getActiveConnections());
    assertEquals(2, pool.getUsedConnections());

    pool.giveBackConnection(first);
    assertEquals(1, pool.getActiveConnections());
    assertEquals(2, pool.getOpenConnections());
    assertEquals(1, pool.getUsedConnections());
    // The returned connection is handed out again instead of a new one being opened.
    assertSame(first, pool.getConnection());

    // Returned already closed, it is discarded: the open count falls from 2 to 1, and the next
    // request yields a different connection.
    second.close();
    pool.giveBackConnection(second);
    assertEquals(1, pool.getOpenConnections());
    assertFalse(pool.getAllConnections().contains(second));
    Connection third = pool.getConnection();
    assertNotSame(second, third);

    // Closes both the idle connection and the one still handed out, as the isClosed checks show.
    pool.closeAll();
    assertEquals(0, pool.getOpenConnections());
    assertTrue(first.isClosed());
    assertTrue(third.isClosed());
  }
}
