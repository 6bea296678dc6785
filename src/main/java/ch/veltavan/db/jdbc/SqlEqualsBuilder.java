/*
 * Equality builder that treats two Date values as equal when their millisecond difference is under
 * one whole second; every other pair uses the normal comparison.
 */
package ch.veltavan.db.jdbc;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class SqlEqualsBuilder extends EqualsBuilder
{
  /**
   * {@inheritDoc}
   */
  @Override
  public EqualsBuilder append(Object lhs, Object rhs)
  {
    if( (lhs instanceof Date) && (rhs instanceof Date) )
    {
      if(!TimeCompare.compareSecondBased((Date)lhs, (Date)rhs))
      {
        setEquals(false);
      }
      // Returning here skips the superclass check, so dates 400 ms apart still count as equal.
      return this;
    }
    
    return super.append(lhs, rhs);
  }

}
