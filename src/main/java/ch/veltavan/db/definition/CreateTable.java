/*
 * Collects the definition of one table: its name, an ordered list of CreateColumn objects, at most
 * one primary key and a list of further indexes. Indexes are built here as CreateIndex objects
 * from column-name arrays and read back by position through getKeyCount and getKey. The primary
 * key is kept apart from that list and is exposed only as its column names. Nothing checks that
 * key columns exist among the added columns.
 */
package ch.veltavan.db.definition;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Holds the information for a table to be created.
 */
public class CreateTable
{
  private String        tableName;
  private ArrayList<CreateColumn> columns = new ArrayList<CreateColumn>();
  /**
   * Null until setPrimaryKey is called; each later call replaces the earlier key.
   */
  private CreateIndex   primaryKey = null;
  private ArrayList<CreateIndex>  keys = new ArrayList<CreateIndex>();
     
  public CreateTable(String _tableName)
  {
    tableName = _tableName;
  }
  
  /**
   * Creates a table with an auto increment integer primary key column.
   */
  public CreateTable(String _tableName, final String primaryKeyName)
  {
    this(_tableName);

    // The key column is an INTEGER that is not null and auto-increments; because the column list
    // is still empty here it becomes column 0, and the primary key then names just this column.
    CreateColumn keyColumn = new CreateColumn(primaryKeyName, Types.INTEGER);
    keyColumn.setAutoIncrement(true);
    keyColumn.setNotNull(true);
    this.addColumn(keyColumn);
    this.setPrimaryKey(new String[] { primaryKeyName });
  }

  /* ---------------------------------------------------------------------- */
  public final String getTableName()
  /* ---------------------------------------------------------------------- */
  {
    return tableName;
  }
  
  /* ---------------------------------------------------------------------- */
  public final int getColumnCount()
  /* ---------------------------------------------------------------------- */
  {
    return columns.size();
  }
  
  /* ---------------------------------------------------------------------- */
  public final CreateColumn getColumn(int index)
  /* ---------------------------------------------------------------------- */
  {
    // Throws IndexOutOfBoundsException for an index outside 0 to getColumnCount()-1, as
    // ArrayList.get does.
    return columns.get(index);
  }

  /* ---------------------------------------------------------------------- */
  public final void addColumn(CreateColumn newColumn)
  /* ---------------------------------------------------------------------- */
  {
    columns.add(newColumn);
  }
  
  /* ---------------------------------------------------------------------- */
  public final void setPrimaryKey(String[] columnNames)
  /* ---------------------------------------------------------------------- */
  { 
    CreateIndex ci = new CreateIndex();
    // The primary key is not added to keys, so getKeyCount and getKey never include it.
    ci.setFlavor(CreateIndex.PUBLIC_KEY);
    ci.setColumnNames(columnNames);
    primaryKey = ci;
  }

  /* ---------------------------------------------------------------------- */
  public final String[] getPrimaryKey()
  /* ---------------------------------------------------------------------- */
  {
    // Returns null when no primary key was set.
    return primaryKey != null ? primaryKey.getColumnNames() : null;
  }
  
  /* ---------------------------------------------------------------------- */
  public final void addIndex(String indexName, String[] columnNames)
  /* ---------------------------------------------------------------------- */
  {
    CreateIndex ci = new CreateIndex();
    ci.setFlavor(CreateIndex.INDEX);
    ci.setIndexName(indexName);
    ci.setColumnNames(columnNames);
    // Keys keep insertion order, with plain and unique entries mixed in one list, so getKey(i)
    // returns the i-th one added.
    keys.add(ci);
  }

  /* ---------------------------------------------------------------------- */
  public final void addUnique(String indexName, String[] columnNames)
  /* ---------------------------------------------------------------------- */
  {
    CreateIndex ci = new CreateIndex();
    // Duplicates are not detected, so adding the same columns twice yields two entries.
    ci.setFlavor(CreateIndex.UNIQUE);
    ci.setIndexName(indexName);
    ci.setColumnNames(columnNames);
    keys.add(ci);
  }

  /* ---------------------------------------------------------------------- */
  public final int getKeyCount()
  /* ---------------------------------------------------------------------- */
  {
    return keys.size();
  }
  
  /* ---------------------------------------------------------------------- */
  public final CreateIndex getKey(int index)
  /* ---------------------------------------------------------------------- */
  {
    return keys.get(index);
  }

}//end CreateTable
