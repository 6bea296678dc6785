/*
 * Renders a single bound parameter value as text for printing SQL: null becomes NULL, strings are
 * quoted and abbreviated, stream and LOB values show only their class name, and anything else is
 * its abbreviated toString.
 */
package ch.veltavan.db.jdbc.pretty;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class PrettyParamPrinter
{

  private static final String NULL = "NULL";
  private static final int MAX_PARAMETER_PRINT_LENGTH = 100;

  /**
   * Matched by assignability, so subclasses and driver implementations of these interfaces are
   * covered too.
   */
  private static final List<Class<? extends Object>> CLASS_NAME_PRINT_TYPES = Arrays.asList(
          Reader.class,
          InputStream.class,
          Blob.class,
          Clob.class,
          NClob.class);

  public static String getPretty(Object value)
  {
    if (value == null)
    {
      return NULL;
    }

    if (value instanceof String)
    {
      // abbreviate keeps at most 100 characters including its "..." suffix; a 150-character string
      // prints as its first 97 characters plus "..." inside quotes.
      return "'" + StringUtils.abbreviate((String)value, MAX_PARAMETER_PRINT_LENGTH) + "'";
    }

    if (shouldPrintClassName(value))
    {
      // Stream and LOB content is neither read nor printed.
      return value.getClass().getName();
    }

    return StringUtils.abbreviate(value.toString(), MAX_PARAMETER_PRINT_LENGTH);
  }

  private static boolean shouldPrintClassName(Object value)
  {
    for (Class<?> type : CLASS_NAME_PRINT_TYPES)
    {
      if (type.isAssignableFrom(value.getClass()))
      {
        return true;
      }
    }
    return false;
  }
}
