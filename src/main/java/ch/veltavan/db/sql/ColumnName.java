package ch.veltavan.db.sql;

import ch.veltavan.logicalexpression.OtherTerm;

import java.util.Objects;

/**
 * The name of a column, optionally qualified by the name of its table
 */
public class ColumnName extends OtherTerm
{
  private final String table;
  private final String column;

  public ColumnName(String column)
  {
    this(null, column);
  }

  public ColumnName(String table, String column)
  {
    this.table = table;
    this.column = column;
  }

  /**
   * @return the table name or null if the column is not qualified
   */
  public String getTable()
  {
    return table;
  }

  public String getColumn()
  {
    return column;
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof ColumnName && Objects.equals(table, ((ColumnName) other).table)
            && column.equals(((ColumnName) other).column);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(table, column);
  }

  @Override
  public String toString()
  {
    return table == null ? column : table + "." + column;
  }
}
