/*
 * Replaces the class loader held by a named HSQLDB in-memory database with a given one. It reads
 * the manager's private static map of in-memory databases by reflection, looks the database up by
 * its lower-cased name, and writes its private loader field only when it holds a different loader.
 * Any failure is logged and swallowed.
 */
package ch.veltavan.db.hsqldb;

import ch.veltavan.log.Logger;

import java.lang.reflect.Field;

import org.hsqldb.Database;
import org.hsqldb.DatabaseManager;
import org.hsqldb.lib.HashMap;

@SuppressWarnings("nls")
public class IvyHsqlDbPatchUtil
{
  private static final Logger LOGGER = Logger.getClassLogger(IvyHsqlDbPatchUtil.class);
  
  public static void setContextClassLoader(ClassLoader contextClassLoader, String memoryDbName)
  {
    try
    {
      // the in-memory database and its class loader are only reachable through reflection
      HashMap memDatabaseMap = 
          (HashMap) getContentOfStaticField(DatabaseManager.class, "memDatabaseMap");

      // With no database under that name, this yields null and the next line throws
      // NullPointerException, which the catch logs.
      Database database = (Database) memDatabaseMap.get(memoryDbName.toLowerCase());
      Field classLoaderField =
          getField(database.getClass(), "classLoader");
      ClassLoader dbClassloader = (ClassLoader) classLoaderField.get(database);
      // Compares references, so the field is written only when a different loader instance is
      // passed in.
      if (dbClassloader != contextClassLoader)
      {
        classLoaderField.set(database, contextClassLoader);
      }
    }
    catch (Exception ex)
    {
      LOGGER.error("Could not set context classloader for Hsql DB", ex);
    }
  }

  private static Object getContentOfStaticField(Class<?> clazz, String
      fieldname)
      throws Exception
  {
    return getField(clazz, fieldname).get(null);
  }

  private static Field getField(Class<?> clazz, String fieldname)
      throws Exception
  {
    Field privateField = clazz.getDeclaredField(fieldname);
    privateField.setAccessible(true);
    return privateField;
  }
}
