/*
 * Term keeping a number as its source text, dispatched to visitNumericConstant.
 */
package ch.veltavan.logicalexpression;

/**
 * A numeric constant as written, e.g. {@code 5} or {@code 3.14}
 */
public class NumericConstant extends Term
{
  /**
   * Kept as text, so equality compares the spelling: 1.50 and 1.5 are different constants.
   */
  private final String value;

  public NumericConstant(String value)
  {
    this.value = value;
  }

  public String getValue()
  {
    return value;
  }

  @Override
  public <R> R acceptVisitor(ITermVisitor<R> termVisitor)
  {
    return termVisitor.visitNumericConstant(this);
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof NumericConstant && value.equals(((NumericConstant) other).value);
  }

  @Override
  public int hashCode()
  {
    return value.hashCode();
  }

  @Override
  public String toString()
  {
    return value;
  }
}
