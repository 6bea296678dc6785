package ch.veltavan.logicalexpression;

import ch.veltavan.api.PublicAPI;

import java.util.stream.Stream;

/**
 * The possible types of operations between two {@link Term}s of a {@link BinaryRelation}.
 * See {@link BinaryRelation} for an example.
 *
 */
@PublicAPI
public enum RelationalOperator
{
  @PublicAPI
  EQUAL("="),

  @PublicAPI
  SMALLER("<"),

  @PublicAPI
  LARGER(">"),

  @PublicAPI
  EQUAL_OR_SMALLER("<="),

  @PublicAPI
  EQUAL_OR_LARGER(">="),

  @PublicAPI
  UNEQUAL("<>"),

  /**
   * Compare with sql like
   */
  @PublicAPI
  LIKE("LIKE"),

  @PublicAPI
  LIKE_IGNORE_CASE("~LIKE"),

  @PublicAPI
  NOT_LIKE("NOT LIKE"),

  @PublicAPI
  NOT_LIKE_IGNORE_CASE("~NOT LIKE"),

  @PublicAPI
  IS("IS"),

  @PublicAPI
  IS_NOT("IS NOT"),

  /**
   * Case insensitive compare operation
   */
  @PublicAPI
  EQUAL_IGNORE_CASE("~="),
  
  @PublicAPI
  UNEQUAL_IGNORE_CASE("~<>"),

  @PublicAPI
  IN("IN"),

  @PublicAPI
  NOT_IN("NOT IN");

  private final String symbol;

  RelationalOperator(String symbol)
  {
    this.symbol = symbol;
  }

  @Override
  public String toString()
  {
    return symbol;
  }

  public static RelationalOperator valueForSymbol(String symbol)
  {
    return Stream.of(values())
            .filter(op -> op.symbol.equalsIgnoreCase(symbol))
            .findAny()
            .orElseThrow(() -> new IllegalArgumentException(symbol + " is an illegal value"));
  }
}
