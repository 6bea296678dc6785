package ch.veltavan.db.sql;

/**
 * Quotes values and identifiers for the SQL of a database product
 */
public interface ISqlQuoter
{
  /**
   * Appends the given string as SQL string literal, or NULL if it is null
   * @param value the string
   * @param sqlBuilder the target
   */
  void quoteString(String value, StringBuilder sqlBuilder);

  /**
   * Appends the given value as SQL string literal that is compared in a condition
   * @param value the value
   * @param sqlBuilder the target
   */
  void quoteStringInCondition(Object value, StringBuilder sqlBuilder);

  /**
   * Appends the given date, time, timestamp or string as SQL date time literal
   * @param value the value
   * @param sqlBuilder the target
   */
  void quoteDateTime(Object value, StringBuilder sqlBuilder);

  /**
   * Appends the given identifier, delimited if it is a reserved word or not a plain identifier
   * @param identifier the identifier
   * @param sqlBuilder the target
   */
  void quoteIdentifier(String identifier, StringBuilder sqlBuilder);

  String getIdentifierDelimiter();

  /**
   * @return pairs of a character sequence and its escaped form in string literals
   */
  String[][] getStringEscapeSequences();

  /**
   * @return pairs of a character sequence and its escaped form in delimited identifiers
   */
  String[][] getIdentifierEscapeSequences();

  boolean isReservedWord(String name);

  /**
   * @return false if line breaks must not stand in string literals
   */
  boolean allowsLinebreaks();
}
