/*
 * Resolves a database product from a driver name by checking it against a fixed, ordered list of
 * three entries built in the static block. Each entry pairs a text with a DatabaseProduct, and the
 * first entry whose text contains the given name decides the result.
 */
package ch.veltavan.db.jdbc;

import java.util.LinkedList;
import java.util.List;

/**
 * Maps the driver names of some Database servers to the {@link DatabaseProduct} enumeration value.
 */
public class DriverNameToDatabaseProductMapper
{
  private static final DriverNameToDatabaseProductMapper SQLDriverMap =
          new DriverNameToDatabaseProductMapper("SQLServer", WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER);
  private static final DriverNameToDatabaseProductMapper jTDSDriverMap =
          new DriverNameToDatabaseProductMapper("jTDS Type 4 JDBC Driver for MS SQL Server and Sybase", WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER);
  private static final DriverNameToDatabaseProductMapper DB2DriverMap =
          new DriverNameToDatabaseProductMapper("IBM DB2 JDBC Universal Driver Architecture", WellKnownDatabaseProduct.DB2);
          
  /**
   * List order is lookup order, so an input contained in several entry texts resolves to the
   * earliest one.
   */
  private static final List<DriverNameToDatabaseProductMapper> fAllDatabaseNameToProductMap = new LinkedList<DriverNameToDatabaseProductMapper>();
  
  static{
    fAllDatabaseNameToProductMap.add(SQLDriverMap);
    fAllDatabaseNameToProductMap.add(jTDSDriverMap);
    fAllDatabaseNameToProductMap.add(DB2DriverMap);
  }
  
  private String fDriverNameContain;
  private DatabaseProduct fDbProduct;

  private DriverNameToDatabaseProductMapper(String driverNameContain, DatabaseProduct dbProduct)
  {
    this.fDriverNameContain = driverNameContain;
    this.fDbProduct = dbProduct;
  }

  public String getDriverName()
  {
    return fDriverNameContain;
  }
  
  public DatabaseProduct getDatabaseProduct()
  {
    return fDbProduct;
  }
  
  /**
   * Null or empty input returns null before the loop. The test is whether the stored text contains
   * driverName: "DB2" is found only in the third text and yields DB2, while "Server" is already
   * found in "SQLServer" and yields MICROSOFT_SQL_SERVER; input found in no text yields null.
   */
  public static DatabaseProduct getDatabaseProductForDriverName(String driverName)
  {
    if (driverName == null || driverName.length() == 0)
    {
      return null;
    }

    for (DriverNameToDatabaseProductMapper mapEntry : fAllDatabaseNameToProductMap)
    {
      if (mapEntry.getDriverName().contains(driverName))
      {
        return mapEntry.getDatabaseProduct();
      }
    }
    return null;
  }
}
