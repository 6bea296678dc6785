package ch.veltavan.db.jdbc;

public enum ConnectionProperty
{
  HOST                (create("ch.veltavan.jdbc.Host").label("Host").mandatory()),
  PORT                (create("ch.veltavan.jdbc.Port").label("Port").driverSpecific().number()),
  DB_NAME             (create("ch.veltavan.jdbc.DbName").label("Database Name").mandatory()),
  DRIVER_NAME         (create("ch.veltavan.jdbc.DriverName").label("Driver Class").mandatory().driverSpecific()),
  CONNECTION_URL      (create("ch.veltavan.jdbc.ConnectionUrl").label("Connection URL").mandatory().driverSpecific()),
  USER_NAME           (create("ch.veltavan.jdbc.UserName").label("User")),
  PASSWORD            (create("ch.veltavan.jdbc.Password").label("Password").confidential()),
  ODBC                (create("ch.veltavan.jdbc.ODBC").label("ODBC Name").mandatory()),
  FILE_NAME           (create("ch.veltavan.jdbc.FileName").label("File").mandatory()),
  SCHEMA_NAME         (create("ch.veltavan.jdbc.SchemaName").label("Schema").driverSpecific()),
  ORACLE_TNS          (create("ch.veltavan.jdbc.OracleTNS").label("Oracle TNS").driverSpecific()),
  ORACLE_SERVICE_ID   (create("ch.veltavan.jdbc.OracleServiceId").label("Oracle Service ID (SID)").driverSpecific()),
  ORACLE_SERVICE_NAME (create("ch.veltavan.jdbc.OracleServiceName").label("Oracle Service Name").driverSpecific()),
  ORACLE_LDAP         (create("ch.veltavan.jdbc.OracleLdap").label("Oracle LDAP Name").driverSpecific()),
  ORACLE_LDAPS        (create("ch.veltavan.jdbc.OracleLdaps").label("Oracle LDAPS Name").driverSpecific());
    
  private final String name;
  private final String label;
  private final boolean isMandatory;
  private final boolean isConfidential;
  private final boolean isDriverSpecificValue;
  private final boolean isNumber;
  
  private static final class Builder
  {
    private final String name;
    private String label = "";
    private boolean isMandatory;
    private boolean isConfidential;
    private boolean isDriverSpecific;
    private boolean isNumber;

    public Builder(String name)
    {
      this.name = name;
    }
    
    public Builder label(String label)
    {
      this.label = label;
      return this;
    }
    
    public Builder mandatory()
    {
      isMandatory = true;
      return this;
    }

    public Builder confidential()
    {
      isConfidential = true;
      return this;
    }

    public Builder driverSpecific()
    {
      isDriverSpecific = true;
      return this;
    }
    
    public Builder number()
    {
      isNumber = true;
      return this;
    }    
  }
  
  ConnectionProperty(Builder builder)
  {
    this.name = builder.name;
    this.label = builder.label;
    this.isMandatory = builder.isMandatory;
    this.isConfidential = builder.isConfidential;
    this.isDriverSpecificValue = builder.isDriverSpecific;
    this.isNumber = builder.isNumber;
  }

  public String getName()
  {
    return this.name;
  }

  /**
   * Just a nice user friendly key for this property
   * @return the key
   */
  public String getLabel()
  {
    return label;
  }
  
  /**
   * Value of that property cannot be null.
   * @return true if this is the case
   */
  public boolean isMandatory()
  {
    return isMandatory;
  }
  
  /**
   * values of that property are conf. It indicates that this is a password like property.
   * @return true if this is the case
   */
  public boolean isConfidential()
  {
    return isConfidential;
  }

  public boolean isNumber()
  {
    return isNumber;
  }

  /**
   * Value may contain driver specific content. You cannot just copy the value in a different JDBC driver config.
   * @return true if this is the case
   */
  public boolean isDriverSpecificValue()
  {
    return isDriverSpecificValue;
  }

  
  @Override
  public String toString()
  {
    return name;
  }
  
  private static Builder create(String name)
  {
    return new Builder(name);
  }
}
