/*
 * Pairs a list of values with a list of connection properties by position: get returns the value
 * at the first index whose property equals the one asked for, or null when none does.
 */
package ch.veltavan.db.jdbc;

import java.util.List;

public class DatabaseCreationParameters
{
  private List<String> values;
  private List<ConnectionProperty> metaData;
  
  public DatabaseCreationParameters(List<String> values, List<ConnectionProperty> metaData)
  {
    this.values=values;
    this.metaData=metaData;
  }

  public String get(ConnectionProperty property)
  {
    for (int pos=0; pos<metaData.size();pos++)
    {
      if (property.equals(metaData.get(pos)))
      {
        return values.get(pos);
      }
    }
    return null;
  }
}
