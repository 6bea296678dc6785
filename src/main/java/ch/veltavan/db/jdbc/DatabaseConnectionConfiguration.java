/*
 * Holds the JDBC driver class name, connection URL, user, password and a bag of extra driver
 * properties. Setters trim text while constructors store values as given; equals compares all five
 * fields and hashCode uses only the URL, so equal objects hash alike. clone shares the Properties
 * instance with the original, whereas copy builds a fresh one, and getProperties and setProperties
 * hand the live instance across without copying.
 */
package ch.veltavan.db.jdbc;

import ch.veltavan.api.PublicAPI;

import com.axonivy.jmx.MAttribute;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * A simple configuration class for holding all information needed to connect
 * to a database using JDBC.
 * 
 *
 */
@PublicAPI
public class DatabaseConnectionConfiguration implements Serializable, Cloneable
{
  private static final long serialVersionUID = -6581066121955922655L;
  private String driverName;
  private String connectionUrl;
  private String userName;
  private String password;
  /**
   * Never null: clearProperties and setProperties(null) replace it with an empty instance.
   */
  private Properties properties = new Properties();

  /**
   * Creates a new connection configuration with empty strings for it's values.
   */
  @PublicAPI
  public DatabaseConnectionConfiguration()
  {
    this("", "", "", "");
  }
  
  
  @PublicAPI
  public DatabaseConnectionConfiguration(String connectionUrl, String driverName)
  {
    this(connectionUrl, driverName, "", "");
  }

  @PublicAPI
  public DatabaseConnectionConfiguration(String connectionUrl, String driverName, String userName, String password)
  {
    this.connectionUrl = connectionUrl;
    this.driverName = driverName;
    this.userName = userName;
    this.password = password;
  }

  @PublicAPI
  @MAttribute(description="Name of the JDBC driver to use to connect to the database.")
  public String getDriverName()
  {
    return this.driverName;
  }
  
  @PublicAPI
  public void setDriverName(String driverName)
  {
    // A null argument throws NullPointerException here, because the value is trimmed directly.
    this.driverName = driverName.trim();
  }

  @PublicAPI
  @MAttribute(description="JDBC connection url to use to connect to the database.")
  public String getConnectionUrl()
  {
    // The URL can be null only when a constructor received null, since setConnectionUrl stores at
    // least an empty string; callers get "" instead.
    return StringUtils.defaultString(this.connectionUrl);
  }

  @PublicAPI
  public void setConnectionUrl(String url)
  {
    this.connectionUrl = StringUtils.trimToEmpty(url);
  }

  @PublicAPI
  @MAttribute(description="Name of the user to use to authenticate to the database.")
  public String getUserName()
  {
    return this.userName;
  }
  
  @PublicAPI
  public void setUserName(String userName)
  {
    this.userName = userName != null ? userName.trim() : null;
  }

  @PublicAPI
  public String getPassword()
  {
    return this.password;
  }

  @PublicAPI
  public void setPassword(String password)
  {
    this.password = password;
  }
  
  @Override
  public DatabaseConnectionConfiguration clone()
  {
    try
    {
      // Shallow copy: the clone shares the same Properties object, so setProperty on either
      // changes both until one of them calls clearProperties or setProperties.
      return (DatabaseConnectionConfiguration) super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      return null;
    }
  }

  @Override
  @PublicAPI
  public boolean equals(Object object)
  {
    // The instanceof test also rejects null.
    if (!(object instanceof DatabaseConnectionConfiguration))
    {
      return false;
    }
    DatabaseConnectionConfiguration other = (DatabaseConnectionConfiguration) object;
    if (other == this)
    {
      return true;
    }
    if (Objects.equals(other.connectionUrl, connectionUrl)
            && Objects.equals(other.driverName, driverName)
            && Objects.equals(other.userName, userName)
            && Objects.equals(other.password, password)
            && Objects.equals(other.properties, properties))
    {
      return true;
    }
    return false;
  }

  @Override
  @PublicAPI
  public int hashCode()
  {
    // A null URL hashes to 0; equal configurations always share a URL, so this agrees with equals.
    return this.connectionUrl == null ? 0 : this.connectionUrl.hashCode();
  }
  
  @PublicAPI
  public String getProperty(String name)
  {
    return properties.getProperty(name);
  }

  /**
   * Sets the given property if and only if both the property name and property 
   * value are not null.
   * 
   * @param name the property name
   * @param value the property value
   */
  @PublicAPI
  public void setProperty(String name, String value)
  {
    if (name == null || value == null)
    {
      return;
    }
    
    this.properties.setProperty(name, value);
  }

  @PublicAPI
  public Iterator<String> getPropertyNames()
  {
    // Keys are copied into a String array, so the iterator walks a snapshot that ignores later
    // changes; a non-String key would fail with ArrayStoreException.
    return Arrays.asList(properties.keySet().toArray(new String[properties.size()])).iterator();
  }
  
  @PublicAPI
  public void clearProperties()
  {
    // Replaces the instance instead of emptying it, so a Properties object previously returned by
    // getProperties or shared with a clone keeps its entries.
    this.properties = new Properties();
  }

  @PublicAPI
  public Properties getProperties()
  {
    return this.properties; 
  }

  public DatabaseConnectionConfiguration copy()
  {
    DatabaseConnectionConfiguration newconfig = new DatabaseConnectionConfiguration(this.connectionUrl, this.driverName, this.userName, this.password);
    // Going through setProperty fills the copy's own new Properties instance with the same
    // entries.
    this.properties.entrySet().stream().forEach(p -> newconfig.setProperty(p.getKey().toString(), p.getValue().toString()));
    return newconfig;
  }


  public void setProperties(Properties databaseProps)
  {
    if (databaseProps == null)
    {
      clearProperties();
    }
    else
    {
      // Stores the caller's instance itself, so changes the caller later makes to it show up here.
      this.properties = databaseProps;
    }
  }
  
  @Override
  @PublicAPI
  public String toString()
  {
    return Objects.toString(this.connectionUrl, "?");
  }
}
