/*
 * Hash builder that hashes a Date by whole seconds since the epoch, so times within one second
 * hash alike.
 */
package ch.veltavan.db.jdbc;

import java.util.Date;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SqlHashCodeBuilder extends HashCodeBuilder
{
  @Override
  public HashCodeBuilder append(Object obj)
  {
    if(obj instanceof Date)
    {
      return append(((Date)obj).getTime() / 1000);  // hash per second :-/
    }
    
    return super.append(obj);
  }
}
