/*
 * Base for connection configurators: it holds the JDBC driver, which is set after construction,
 * and the properties passed in by the subclass, and it names the shared user-name and
 * password properties. Subclasses read the protected driver field, so setJdbcDriver has to run
 * before they build a URL from it. A property's default value is empty unless a subclass gives one;
 * the host defaults to localhost.
 */
package ch.veltavan.db.jdbc;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractConnectionConfigurator implements ConnectionConfigurator
{
  protected JdbcDriver driver = null;
  private ConnectionProperty[] emptyProperties;
  
  public static final ConnectionProperty PASSWORD = ConnectionProperty.PASSWORD;

  public static final ConnectionProperty USER_NAME = ConnectionProperty.USER_NAME;

  public AbstractConnectionConfigurator(ConnectionProperty[] _emptyProperties)
  {
    this.emptyProperties = _emptyProperties;
  }
  
  public void setJdbcDriver(JdbcDriver _driver)
  {
    this.driver = _driver;
  }
  
  @Override
  public List<ConnectionProperty> getDatabaseConnectionProperties()
  {
    return List.of(emptyProperties);
  }

  @Override
  public String getDefaultValue(ConnectionProperty property)
  {
    return property == ConnectionProperty.HOST ? "localhost" : StringUtils.EMPTY; //$NON-NLS-1$
  }
  
  public JdbcDriver getJdbcDriver()
  {
    return this.driver;
  }
  
}
