/*
 * Reads the integer Version column from the first row of IWA_Version over the given connection. It
 * closes the statement and result set, and turns an SQLException or an empty table into a
 * RuntimeException.
 */
package ch.veltavan.db.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SystemDatabaseVersionReader
{
  private final Connection connection;

  public SystemDatabaseVersionReader(Connection connection)
  {
    this.connection = connection;
  }

  public int get()
  {
    try (Statement stmt = connection.createStatement())
    {
      try (ResultSet result = stmt.executeQuery("SELECT Version FROM IWA_Version"))
      {
        if (result.next())
        {
          return result.getInt("Version");
        }
        throw new RuntimeException("IWA_Version is empty");
      }
    }
    catch (SQLException ex)
    {
      throw new RuntimeException(ex);
    }
  }

}
