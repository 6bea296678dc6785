/*
 * Carries any Throwable as an SQLException, registers it as the cause, and prefixes its message
 * and localized message with fixed text.
 */
package ch.veltavan.db.jdbc;

import java.sql.SQLException;

/**
 * Wrapper class for other normal thrown exceptions. 
 */
@SuppressWarnings("serial")
public class SQLWrapperException extends SQLException
{
  private final Throwable wrappedException;

  public SQLWrapperException(Throwable ex)
  {
    wrappedException = ex;
    initCause(ex);
  }

  @Override
  public String getLocalizedMessage()
  {
    return "Wrapped Exception is "+ wrappedException.getLocalizedMessage();
  }

  @Override
  public String getMessage()
  {
    return "Wrapped Exception is "+ wrappedException.getMessage();
  }
}
