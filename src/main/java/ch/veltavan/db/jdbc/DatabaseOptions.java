/*
 * Declares one public string constant holding a qualified name for system database connection
 * configuration.
 */
package ch.veltavan.db.jdbc;

/**
 * Database option constants
 */
public class DatabaseOptions
{
  public static final String NAMED_SYSTEM_DATABASE_CONNECTION_CONFIG = "ch.veltavan.db.jdbc.SystemDatabaseConnectionConfiguration";

}
