/*
 * Lists database products as enum constants; each wraps a DatabaseProductImpl built from a display
 * name and a short name, and forwards getName, getShortName and toString to it.
 */
package ch.veltavan.db.jdbc;

import ch.veltavan.db.jdbc.impl.DatabaseProductImpl;

public enum WellKnownDatabaseProduct implements DatabaseProduct
{
  ORACLE ("Oracle", "Oracle"),
  MICROSOFT_SQL_SERVER ("Microsoft SQL Server", "MsSqlServer"),
  MYSQL ("MySQL", "MySql"),
  MARIADB("MariaDB", "MariaDB"),
  DB2 ("DB2", "DB2"),
  HSQLDB ("Hypersonic SQL Db", "HsqlDb"),
  DERBY ("Derby", "Derby"),
  MAX_DB ("MaxDb", "MaxDb"),
  MC_KOI ("McKoi", "McKoi"),
  SYBASE ("Sybase", "Sybase"), 
  INSTANT_DB ("Instant Db", "InstantDb"),
  POSTGRE_SQL("PostgreSQL", "PostgreSQL"),
  ODBC ("ODBC", "ODBC"),
  AS400("DB2 iSeries (AS400)", "DB2 iSeries"),
  INFORMIX("Informix DB", "Informix");
  
  /**
   * Package-visible delegate, created once per constant when the enum initializes; every
   * DatabaseProduct method shown here reads from it.
   */
  final DatabaseProduct product;
  
  private WellKnownDatabaseProduct(String name, String shortName)
  {
    this.product = new DatabaseProductImpl(name, shortName);
  }

  @Override
  public String toString()
  {
    return this.product.toString();
  }
  
  @Override
  public String getShortName()
  {
    return this.product.getShortName();
  }
  
  @Override
  public String getName()
  {
    return this.product.getName();
  }
}
