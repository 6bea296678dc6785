/*
 * Term wrapping a Date that visitors receive through visitDateTimeConstant; equality, hash and
 * text all come from the wrapped value.
 */
package ch.veltavan.logicalexpression;

import java.util.Date;

/**
 * A date, time or timestamp constant ({@link java.sql.Date}, {@link java.sql.Time},
 * {@link java.sql.Timestamp} or {@link Date})
 */
public class DateTimeConstant extends Term
{
  private final Date value;

  public DateTimeConstant(Date value)
  {
    this.value = value;
  }

  public Date getValue()
  {
    return value;
  }

  @Override
  public <R> R acceptVisitor(ITermVisitor<R> termVisitor)
  {
    return termVisitor.visitDateTimeConstant(this);
  }

  @Override
  public boolean equals(Object other)
  {
    // Two constants are equal exactly when their Date values are, so the subclass's own equals
    // decides.
    return other instanceof DateTimeConstant && value.equals(((DateTimeConstant) other).value);
  }

  @Override
  public int hashCode()
  {
    return value.hashCode();
  }

  @Override
  public String toString()
  {
    return value.toString();
  }
}
