/*
 * Fixed connection configuration for an in-memory HSQLDB database, built from the memory driver's
 * class name and a fixed URL.
 */
package ch.veltavan.db.jdbc;

/**
 * DatabaseConnectionConfiguration for an memory database.
 */
public final class MemoryDatabaseConnectionConfiguration
  extends DatabaseConnectionConfiguration
{
  public static final String MEMORY_DATABASE_NAME = "AxonIvySystemDatabase";

  /**
   * The "hsqldb:mem" part of this URL is HSQL_DB_MEMORY's sub-protocol.
   */
  public static final String JDBC_URL_DEMO_SYSTEM_DATABASE = "jdbc:hsqldb:mem:" + MEMORY_DATABASE_NAME;

  /**
   * Creates a new connectionconfiguration for the axon demo database
   * 
   */
  public MemoryDatabaseConnectionConfiguration()
  {
  	// Only the URL and driver class are passed; no user name or password is given.
  	super(JDBC_URL_DEMO_SYSTEM_DATABASE, JdbcDriver.HSQL_DB_MEMORY.getDriverName());
  }
}
