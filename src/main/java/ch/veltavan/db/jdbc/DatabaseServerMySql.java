/*
 * Supplies a CREATE DATABASE template with a utf8mb4 default character set and collation, where
 * the base class fills {0} with the quoted name; the same class serves both MySQL and MariaDB.
 */
package ch.veltavan.db.jdbc;

/**
 * MySql specific Operations on the DB Driver<br>
 */
public class DatabaseServerMySql extends DatabaseServer
{

  public DatabaseServerMySql(DatabaseConnectionConfiguration serverConnectionConfiguration)
  {
    super(serverConnectionConfiguration);
  }

  @Override
  protected String getCreateDatabaseStatement()
  {
    return "CREATE DATABASE {0} DEFAULT CHARACTER SET utf8mb4 DEFAULT COLLATE utf8mb4_unicode_520_ci";
  }

}
