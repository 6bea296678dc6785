/*
 * Turns the whole condition text into CUP symbols one at a time for the parser. The reader is
 * drained into a string on the first next_token call, and from then on pos alone tracks progress.
 * Every helper advances pos, and symbol() takes each token's end offset from it. The scanners for
 * ~ and NOT call next_token again to look at the following token, and NOT rewinds pos when that
 * token is not LIKE.
 */
package ch.veltavan.db.sql;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * Scanner of the tokens of a condition for the {@link ConditionParser}:
 * numbers, strings in single quotes ('' inside), identifiers, '.', parentheses,
 * the keywords AND, OR, NOT, IS, NULL in any case, the relational operators
 * (=, &lt;, &gt;, &lt;=, &gt;=, &lt;&gt;, LIKE, NOT LIKE, each also with a leading ~ to ignore the case)
 * and any SQL expression in braces, e.g. <code>{CURRENT_DATE}</code>.
 * A character that starts no token is returned as error symbol so that the parser reports it.
 */
public class ConditionScanner implements Scanner, ConditionSymbols
{
  private final Reader reader;
  /**
   * Holds the whole input; it stays null until the first next_token call reads it.
   */
  private String input;
  /**
   * Offset of the next unscanned character, which is also the end offset of every symbol built.
   */
  private int pos;

  public ConditionScanner(Reader reader)
  {
    this.reader = reader;
  }

  @Override
  public Symbol next_token() throws IOException
  {
    if (input == null)
    {
      input = read();
    }
    while (pos < input.length() && Character.isWhitespace(input.charAt(pos)))
    {
      pos++;
    }
    int start = pos;
    if (pos >= input.length())
    {
      // At end of input every further call returns EOF at the same offset.
      return new Symbol(EOF, start, start);
    }
    char ch = input.charAt(pos);
    // A minus starts a number only directly before a digit, so "-5" is one NUMBER and a lone "-"
    // falls to the error case.
    if (Character.isDigit(ch) || (ch == '-' && pos + 1 < input.length() && Character.isDigit(input.charAt(pos + 1))))
    {
      pos++;
      // Digits and dots are taken in any order, so "3.14" and "1.2.3" each become one NUMBER text.
      skip("0123456789.");
      return symbol(NUMBER, start, input.substring(start, pos));
    }
    if (Character.isLetter(ch) || ch == '_')
    {
      return word(start);
    }
    // Moved past the single character here, so every case below ends its symbol after it.
    pos++;
    switch (ch)
    {
      case '\'':
        return string(start);
      case '{':
        // The first closing brace ends the expression, so braces do not nest; the value excludes
        // both braces.
        int end = input.indexOf('}', pos);
        if (end < 0)
        {
          return symbol(error, start, null);
        }
        pos = end + 1;
        return symbol(ANY_EXPRESSION, start, input.substring(start + 1, end));
      case '.':
        return symbol(_DOT_, start, null);
      case '(':
        return symbol(_LPAREN_, start, null);
      case ')':
        return symbol(_RPAREN_, start, null);
      case '~':
        // Scans the next token, skipping whitespace, and accepts only an operator, so "~ LIKE"
        // gives "~LIKE", spanning from the tilde to the operator's end.
        Symbol operator = next_token();
        if (operator.sym != OPERATOR)
        {
          return symbol(error, start, null);
        }
        return symbol(OPERATOR, start, "~" + operator.value);
      case '=':
        return symbol(OPERATOR, start, "=");
      case '<':
      case '>':
        // A second character is taken only for <=, >= and <>; "><" stays two tokens.
        if (pos < input.length() && (input.charAt(pos) == '=' || (ch == '<' && input.charAt(pos) == '>')))
        {
          pos++;
        }
        return symbol(OPERATOR, start, input.substring(start, pos));
      default:
        // The offending character is kept as value for the parser's report.
        return symbol(error, start, String.valueOf(ch));
    }
  }

  private String read() throws IOException
  {
    StringBuilder text = new StringBuilder();
    char[] buffer = new char[1024];
    // Reads chunks until read returns -1.
    for (int count = reader.read(buffer); count >= 0; count = reader.read(buffer))
    {
      text.append(buffer, 0, count);
    }
    return text.toString();
  }

  private void skip(String chars)
  {
    while (pos < input.length() && chars.indexOf(input.charAt(pos)) >= 0)
    {
      pos++;
    }
  }

  private Symbol symbol(int id, int start, Object value)
  {
    // The right offset is the current pos, so this must be called after the token has been
    // consumed.
    return new Symbol(id, start, pos, value);
  }

  private Symbol string(int start)
  {
    StringBuilder value = new StringBuilder();
    while (pos < input.length())
    {
      char ch = input.charAt(pos++);
      if (ch == '\'')
      {
        // A quote followed by another quote is an escaped quote: the second one is skipped and one
        // quote appended, so 'it''s' yields it's.
        if (pos >= input.length() || input.charAt(pos) != '\'')
        {
          return symbol(STRING, start, value.toString());
        }
        pos++;
      }
      value.append(ch);
    }
    // Input ended before a closing quote.
    return symbol(error, start, null);
  }

  private Symbol word(int start) throws IOException
  {
    while (pos < input.length() && (Character.isLetterOrDigit(input.charAt(pos)) || input.charAt(pos) == '_'))
    {
      pos++;
    }
    String word = input.substring(start, pos);
    // Keywords match in any case, and Locale.ROOT keeps the upper-casing independent of the
    // default locale; identifiers keep their written case.
    switch (word.toUpperCase(Locale.ROOT))
    {
      case "AND":
        return symbol(_AND_, start, null);
      case "OR":
        return symbol(_OR_, start, null);
      case "IS":
        return symbol(_IS_, start, null);
      case "NULL":
        return symbol(_NULL_, start, null);
      case "LIKE":
        return symbol(OPERATOR, start, "LIKE");
      case "NOT":
        // Remembers where NOT ends so the lookahead can be undone.
        int end = pos;
        Symbol next = next_token();
        if (next.sym == OPERATOR && "LIKE".equals(next.value))
        {
          return symbol(OPERATOR, start, "NOT LIKE");
        }
        // The looked-ahead token is dropped and scanned again on the next call.
        pos = end;
        return symbol(_NOT_, start, null);
      default:
        return symbol(IDENTIFIER, start, word);
    }
  }
}
