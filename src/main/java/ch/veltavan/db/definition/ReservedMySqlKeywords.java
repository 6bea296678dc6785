/*
 * Provides a fixed set of upper-case words that package code can test names against through the
 * static get method. The set is filled once when the class initializes and then wrapped as
 * unmodifiable, so every caller shares the same instance and an attempt to add or remove throws
 * UnsupportedOperationException. Lookups are case-sensitive and all entries are upper case, so
 * contains("LIMIT") is true while contains("limit") is false.
 */
package ch.veltavan.db.definition;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("nls")
class ReservedMySqlKeywords
{

  private static Set<String> keywords;
  
  static
  {
    // An initial capacity of 1000 is well above the number of entries added below, so the set does
    // not resize while it is being filled.
    HashSet<String> s = new HashSet<String>(1000);
    s.add("ANALYZE");
    s.add("AUTO_INCREMENT");
    s.add("BDB");
    s.add("BERKELEYDB");
    s.add("BIGINT");
    s.add("BINARY");
    s.add("BLOB");
    s.add("CHANGE");
    s.add("COLUMNS");
    s.add("DATABASE");
    s.add("DATABASES");
    s.add("DAY_HOUR");
    s.add("DAY_MINUTE");
    s.add("DAY_SECOND");
    s.add("DELAYED");
    s.add("DISTINCTROW");
    s.add("ENCLOSED");
    s.add("ENUM");
    s.add("EXPLAIN");
    s.add("FIELDS");
    s.add("FULLTEXT");
    s.add("FUNCTION");
    s.add("HIGH_PRIORITY");
    s.add("HOUR_MINUTE");
    s.add("HOUR_SECOND");
    s.add("IF");
    s.add("IGNORE");
    s.add("INDEX");
    s.add("INFILE");
    s.add("INNODB");
    s.add("INSERT_ID");
    s.add("KEYS");
    s.add("KILL");
    s.add("LAST_INSERT_ID");
    s.add("LIMIT");
    s.add("LINES");
    s.add("LOAD");
    s.add("LOCK");
    s.add("LONG");
    s.add("LONGBLOB");
    s.add("LONGTEXT");
    s.add("LOW_PRIORITY");
    s.add("MASTER_LOG_SEQ");
    s.add("MASTER_SERVER_ID");
    s.add("MEDIUMBLOB");
    s.add("MEDIUMINT");
    s.add("MEDIUMTEXT");
    s.add("MIDDLEINT");
    s.add("MINUTE_SECOND");
    s.add("MRG_MYISAM");
    s.add("OPTIMIZE");
    s.add("OPTIONALLY");
    s.add("OUTFILE");
    s.add("PURGE");
    s.add("REGEXP");
    s.add("RENAME");
    s.add("REPLACE");
    s.add("REQUIRE");
    s.add("RETURNS");
    s.add("RLIKE");
    s.add("SHOW");
    s.add("SONAME");
    s.add("SQL_AUTO_IS_NULL");
    s.add("SQL_BIG_RESULT");
    s.add("SQL_BIG_SELECTS");
    s.add("SQL_BIG_TABLES");
    s.add("SQL_BUFFER_RESULT");
    s.add("SQL_CALC_FOUND_ROWS");
    s.add("SQL_LOG_BIN");
    s.add("SQL_LOG_OFF");
    s.add("SQL_LOG_UPDATE");
    s.add("SQL_LOW_PRIORITY_UPDATES");
    s.add("SQL_MAX_JOIN_SIZE");
    s.add("SQL_QUOTE_SHOW_CREATE");
    s.add("SQL_SAFE_UPDATES");
    s.add("SQL_SELECT_LIMIT");
    s.add("SQL_SLAVE_SKIP_COUNTER");
    s.add("SQL_SMALL_RESULT");
    s.add("SQL_WARNINGS");
    s.add("SSL"); 
    s.add("STARTING");
    s.add("STRAIGHT_JOIN");
    s.add("STRIPED");
    s.add("TABLES");
    s.add("TERMINATED");
    s.add("TEXT");
    s.add("TINYBLOB");
    s.add("TINYINT");
    s.add("TINYTEXT");
    s.add("UNLOCK");
    s.add("UNSIGNED");
    s.add("USE");
    s.add("VARBINARY");
    s.add("ZEROFILL");
    // Only this read-only view is published; the mutable set stays local to the initializer, so
    // the contents cannot change afterwards.
    keywords = Collections.unmodifiableSet(s);
  }
  
  
  /**
   * Private so that the class is used only through its static accessor.
   */
  private ReservedMySqlKeywords()
  {
    
  }
  
  static Set<String> get()
  {
    return keywords;
  }

}
