/*
 * Immutable pair of a full and a short database product name; toString gives the short name.
 */
package ch.veltavan.db.jdbc.impl;

import ch.veltavan.db.jdbc.DatabaseProduct;

public record DatabaseProductImpl(String name, String shortName) implements DatabaseProduct
{
  @Override
  public String getShortName()
  {
    return shortName;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public String toString()
  {
    return shortName;
  }

}
