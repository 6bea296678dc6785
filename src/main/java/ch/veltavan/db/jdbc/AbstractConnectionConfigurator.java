/*
 * Base for connection configurators: it holds the JDBC driver, which is set after construction,
 * and the property array passed in by the subclass, and it defines the shared user-name and
 * password properties. Subclasses read the protected driver field, so setJdbcDriver has to run
 * before they build a URL from it.
 */
package ch.veltavan.db.jdbc;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractConnectionConfigurator implements ConnectionConfigurator
{
  protected JdbcDriver driver = null;
  private ConnectionProperty[] emptyProperties;
  
  public static final ConnectionProperty PASSWORD = new ConnectionProperty("ch.veltavan.jdbc.Password", //$NON-NLS-1$
      StringUtils.EMPTY, Messages.AbstractConnectionConfigurator_Password, false, true, false, false);

  public static final ConnectionProperty USER_NAME = new ConnectionProperty("ch.veltavan.jdbc.UserName", //$NON-NLS-1$
      StringUtils.EMPTY, Messages.AbstractConnectionConfigurator_UserName, false, false, false, false);

  public AbstractConnectionConfigurator(ConnectionProperty[] _emptyProperties)
  {
    this.emptyProperties = _emptyProperties;
  }
  
  public void setJdbcDriver(JdbcDriver _driver)
  {
    this.driver = _driver;
  }
  
  @Override
  public ConnectionProperty[] getDatabaseConnectionProperties()
  {
    // Returns the array given to the constructor as is, not a copy.
    return emptyProperties;
  }
  
  public JdbcDriver getJdbcDriver()
  {
    return this.driver;
  }
  
}
