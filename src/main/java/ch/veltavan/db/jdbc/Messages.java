/*
 * Eclipse NLS message holder for the connection configurators' property labels. At class
 * initialization, NLS.initializeMessages fills each public static String field from the properties
 * bundle, matching each field name to a key.
 */
package ch.veltavan.db.jdbc;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  /**
   * Base name of the bundle that NLS looks up for each field.
   */
  private static final String BUNDLE_NAME = "ch.veltavan.db.jdbc.messages"; //$NON-NLS-1$

  public static String AbstractConnectionConfigurator_Password;

  public static String AbstractConnectionConfigurator_UserName;

  public static String DatabaseNameConnectionConfigurator_DatabaseName;

  public static String Db2iSeriesConnectionConfigurator_Schema;

  public static String FileConnectionConfigurator_FileName;

  public static String JdbcConnectionConfigurator_ConnectionUrl;

  public static String JdbcConnectionConfigurator_DriverClass;

  public static String OdbcConnectionConfigurator_OdbcName;

  public static String OracleConnectionConfigurator_OracleServiceId;

  public static String OracleConnectionConfigurator_Port;

  public static String ServerConnectionConfigurator_Host;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private constructor, so the class is only used through its static fields.
   */
  private Messages() {
  }
}
