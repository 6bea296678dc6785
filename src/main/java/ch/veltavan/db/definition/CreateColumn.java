/*
 * Mutable description of one column for a table definition: a name, a numeric type code with an
 * optional type name, a length, a scale, nullability, auto-increment and a default value. Values
 * are set through the constructors or setters and read back unchanged.
 */
package ch.veltavan.db.definition;

/**
 *  Holds the information for a column to be created in a table.
 **/
public class CreateColumn
{
  private boolean notNull;
  private boolean autoIncr;
  private String columnName;
  private int columnType;
  /**
   * Stays null when the two-argument constructor is used and no name is given later through
   * setColumnType(int, String).
   */
  private String columnTypeName;
  /**
   * -1 marks a length that was never set; setTypeLength accepts any int, so a reader has to treat
   * -1 separately from a real length, and the same holds for scale.
   */
  private int typeLength = -1;
  private int scale = -1;
  private String defaultValue;

  public CreateColumn(String _columnName, int _columnType)
  {
    columnName = _columnName;
    columnType = _columnType;
  }

  public CreateColumn(String _columnName, int _columnType, String _columnTypeName)
  {
    this(_columnName, _columnType);
    columnTypeName = _columnTypeName;
  }

  public final void setNotNull(boolean _notNull)
  {
    this.notNull = _notNull;
  }

  public final void setAutoIncrement(boolean _autoIncr)
  {
    this.autoIncr = _autoIncr;
  }

  public final boolean isNotNull()
  {
    return notNull;
  }

  public final boolean isAutoIncrement()
  {
    return autoIncr;
  }

  public final void setColumnName(String _columnName)
  {
    columnName = _columnName;
  }

  public final String getColumnName()
  {
    return columnName;
  }

  /**
   * Leaves columnTypeName as it was, so a type name set earlier survives a change of the numeric
   * type code.
   */
  public final void setColumnType(int _columnType)
  {
    columnType = _columnType;
  }

  public final void setColumnType(int _columnType, String _columnTypeName)
  {
    columnType = _columnType;
    columnTypeName = _columnTypeName;
  }

  public final int getColumnType()
  {
    return columnType;
  }

  public final String getColumnTypeName()
  {
    return columnTypeName;
  }

  public final void setTypeLength(int _typeLength)
  {
    typeLength = _typeLength;
  }

  public final int getTypeLength()
  {
    return typeLength;
  }

  public final void setScale(int _scale)
  {
    scale = _scale;
  }

  public final int getScale()
  {
    return scale;
  }

  public final void setDefaultValue(String _defaultValue)
  {
    defaultValue = _defaultValue;
  }

  public final String getDefaultValue()
  {
    return defaultValue;
  }

}//end CreateColumn
