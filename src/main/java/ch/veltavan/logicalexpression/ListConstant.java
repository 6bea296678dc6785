package ch.veltavan.logicalexpression;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A list of terms, e.g. the right hand side of an IN relation
 * @param <T> the type of the terms
 */
public class ListConstant<T extends Term> extends Term
{
  private final List<T> values;

  public ListConstant(List<T> values)
  {
    this.values = values;
  }

  public List<T> getValues()
  {
    return values;
  }

  @Override
  public <R> R acceptVisitor(ITermVisitor<R> termVisitor)
  {
    return termVisitor.visitListConstant(this);
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof ListConstant && values.equals(((ListConstant<?>) other).values);
  }

  @Override
  public int hashCode()
  {
    return values.hashCode();
  }

  @Override
  public String toString()
  {
    return values.stream().map(Term::toString).collect(Collectors.joining(", ", "(", ")"));
  }
}
