/*
 * Holds one table's dump data: its name and, for tables with keys, a primary-key column and the
 * nullable foreign-key columns. Tables built with the one-argument constructor return null for
 * both of these.
 */
package ch.veltavan.db.jdbc;

import java.util.List;

/**
 * One table for dump with its information.
 */
public class TableDumpInfo {
  private String fTable;
  private List<String> fNullableForeignKeyColumns;
  private String fPrimaryKeyColumn;

  /**
   * The table to dump. This table does not have foreign keys or any constraints.
   * @param table
   */
  public TableDumpInfo(String table) {
    fTable = table;
  }

  /**
   * The table to dump. This table does have primary and foreign keys.
   * @param table
   * @param primaryKey
   * @param nullableForeignKeyColumns
   */
  public TableDumpInfo(String table, String primaryKey, List<String> nullableForeignKeyColumns) {
    fTable = table;
    fPrimaryKeyColumn = primaryKey;
    // The list is stored and later returned as given, so later changes made by the caller show
    // through.
    fNullableForeignKeyColumns = nullableForeignKeyColumns;
  }

  public String getTable() {
    return fTable;
  }

  public String getPrimaryKeyColumn() {
    return fPrimaryKeyColumn;
  }

  public boolean isSecondPhaseDumpNeeded() {
    // True exactly when a primary-key column was given; the foreign-key list is not consulted.
    if ((fPrimaryKeyColumn != null)) {
      return true;
    } else {
      return false;
    }
  }

  public List<String> getNullableForeignKeyColumns() {
    return fNullableForeignKeyColumns;
  }
}
