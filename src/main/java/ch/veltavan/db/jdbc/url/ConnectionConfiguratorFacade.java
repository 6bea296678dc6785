package ch.veltavan.db.jdbc.url;

import ch.veltavan.db.jdbc.AbstractConnectionConfigurator;
import ch.veltavan.db.jdbc.ConnectionConfigurator;
import ch.veltavan.db.jdbc.DatabaseNameConnectionConfigurator;
import ch.veltavan.db.jdbc.Db2iSeriesConnectionConfigurator;
import ch.veltavan.db.jdbc.FileConnectionConfigurator;
import ch.veltavan.db.jdbc.JdbcConnectionConfigurator;
import ch.veltavan.db.jdbc.JdbcDriver;
import ch.veltavan.db.jdbc.MicrosoftConnectionConfigurator;
import ch.veltavan.db.jdbc.OdbcConnectionConfigurator;
import ch.veltavan.db.jdbc.OracleConnectionConfigurator;
import ch.veltavan.db.jdbc.ServerConnectionConfigurator;
import ch.veltavan.db.jdbc.SybaseConnectionConfigurator;

/**
 * Creates the connection configurators of the kinds of connection URLs.
 */
public final class ConnectionConfiguratorFacade
{
  /** Default port of Sybase servers */
  private static final int SYBASE_PORT = 5000;

  private ConnectionConfiguratorFacade()
  {
  }

  /**
   * @return configurator for a plain JDBC URL and driver class
   */
  public static ConnectionConfigurator createJdbc()
  {
    return new JdbcConnectionConfigurator();
  }

  /**
   * @param defaultPort the port of the server if none is given
   * @return configurator for URLs of the form jdbc:&lt;sub&gt;://&lt;host&gt;[:&lt;port&gt;]/&lt;db&gt;
   */
  public static ConnectionConfigurator createServer(int defaultPort)
  {
    return new ServerConnectionConfigurator(defaultPort);
  }

  public static ConnectionConfigurator createOracle()
  {
    return new OracleConnectionConfigurator();
  }

  public static ConnectionConfigurator createMicrosoft()
  {
    return new MicrosoftConnectionConfigurator();
  }

  public static ConnectionConfigurator createSybase()
  {
    return new SybaseConnectionConfigurator(SYBASE_PORT);
  }

  public static ConnectionConfigurator createOdbc()
  {
    return new OdbcConnectionConfigurator();
  }

  public static ConnectionConfigurator createFile()
  {
    return new FileConnectionConfigurator();
  }

  public static ConnectionConfigurator createDatabaseName()
  {
    return new DatabaseNameConnectionConfigurator();
  }

  public static ConnectionConfigurator createDb2iSeries()
  {
    return new Db2iSeriesConnectionConfigurator();
  }

  /**
   * Hands the driver to the configurator, which builds its URLs with the driver's sub protocol
   * @param configurator the configurator of the driver
   * @param driver the driver
   */
  public static void setJdbcDriver(ConnectionConfigurator configurator, JdbcDriver driver)
  {
    if (configurator instanceof AbstractConnectionConfigurator)
    {
      ((AbstractConnectionConfigurator) configurator).setJdbcDriver(driver);
    }
  }
}
