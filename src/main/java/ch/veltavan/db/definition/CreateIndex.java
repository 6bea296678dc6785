/*
 * Value holder for one index definition: its kind as one of three int codes (plain index, unique,
 * primary key), an optional name and the names of the columns it covers. A new instance starts as
 * a plain index with no name and no columns.
 */
package ch.veltavan.db.definition;

public class CreateIndex
{
  /**
   * setFlavor checks nothing, so an int other than these three codes is stored as given.
   */
  public static final int INDEX = 30;
  public static final int UNIQUE = 31;
  public static final int PUBLIC_KEY = 32;

  private int flavor = INDEX;
  private String indexName;
  private String[] columnNames;

  /* ---------------------------------------------------------------------- */
  public final void setFlavor(int _flavor)
  /* ---------------------------------------------------------------------- */
  {
    flavor = _flavor;
  }

  /* ---------------------------------------------------------------------- */
  public final int getFlavor()
  /* ---------------------------------------------------------------------- */
  {
    return flavor;
  }

  /* ---------------------------------------------------------------------- */
  public final void setIndexName(String _indexName)
  /* ---------------------------------------------------------------------- */
  {
    indexName = _indexName;
  }

  /* ---------------------------------------------------------------------- */
  public final String getIndexName()
  /* ---------------------------------------------------------------------- */
  {
    return indexName;
  }

  /* ---------------------------------------------------------------------- */
  public final void setColumnNames(String[] _columnNames)
  /* ---------------------------------------------------------------------- */
  {
    // Stores the caller's array itself, not a copy, so later changes to that array show up through
    // getColumnNames.
    columnNames = _columnNames;
  }

  /* ---------------------------------------------------------------------- */
  public final String[] getColumnNames()
  /* ---------------------------------------------------------------------- */
  {
    return columnNames;
  }

}
