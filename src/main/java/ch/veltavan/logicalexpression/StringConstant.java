/*
 * Term holding an unescaped string, dispatched to visitStringConstant; toString writes it back as
 * a quoted literal.
 */
package ch.veltavan.logicalexpression;

/**
 * A string constant, e.g. {@code 'it''s'}
 */
public class StringConstant extends Term
{
  private final String value;

  public StringConstant(String value)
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
    return termVisitor.visitStringConstant(this);
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof StringConstant && value.equals(((StringConstant) other).value);
  }

  @Override
  public int hashCode()
  {
    return value.hashCode();
  }

  @Override
  public String toString()
  {
    // Doubles each quote, so the value it's prints as 'it''s'.
    return "'" + value.replace("'", "''") + "'";
  }
}
