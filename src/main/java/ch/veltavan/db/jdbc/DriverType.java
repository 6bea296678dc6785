package ch.veltavan.db.jdbc;

public interface DriverType
{
  /** com.mysql.cj.jdbc.Driver */
  public static final String MYSQL = "com.mysql.cj.jdbc.Driver";
  /** org.mariadb.jdbc.Driver */
  public static final String MARIADB = "org.mariadb.jdbc.Driver";
  /** MSSQL driver: com.microsoft.sqlserver.jdbc.SQLServerDriver */
  public static final String MICROSOFT_SQL_SERVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
  /** Postgres driver: org.postgresql.Driver */
  public static final String POSTGRE_SQL = "org.postgresql.Driver";
  /** HSql driver: org.hsqldb.jdbc.JDBCDriver */
  public static final String HSQLDB = "org.hsqldb.jdbc.JDBCDriver";
  /** Oracle driver: oracle.jdbc.OracleDriver */
  public static final String ORACLE = "oracle.jdbc.OracleDriver";
}
