package ch.veltavan.log;

import java.text.MessageFormat;

import org.apache.log4j.Level;

/**
 * Thin wrapper over a log4j logger. Messages with arguments are formatted with {@link MessageFormat}.
 */
public final class Logger
{
  private final org.apache.log4j.Logger logger;

  private Logger(org.apache.log4j.Logger logger)
  {
    this.logger = logger;
  }

  /**
   * @param clazz a class of the package
   * @return the logger of the package of the given class
   */
  public static Logger getPackageLogger(Class<?> clazz)
  {
    return new Logger(org.apache.log4j.Logger.getLogger(clazz.getPackage().getName()));
  }

  /**
   * @param clazz the class
   * @return the logger of the given class
   */
  public static Logger getClassLogger(Class<?> clazz)
  {
    return new Logger(org.apache.log4j.Logger.getLogger(clazz));
  }

  public void fatal(String message, Throwable throwable)
  {
    logger.fatal(message, throwable);
  }

  public void error(String message, Throwable throwable)
  {
    logger.error(message, throwable);
  }

  public void error(String message, Throwable throwable, Object... args)
  {
    log(Level.ERROR, throwable, message, args);
  }

  public void warn(String message, Throwable throwable)
  {
    logger.warn(message, throwable);
  }

  public void info(String message, Object[] args)
  {
    log(Level.INFO, null, message, args);
  }

  public void log(Level level, String message, Object... args)
  {
    log(level, null, message, args);
  }

  private void log(Level level, Throwable throwable, String message, Object... args)
  {
    if (logger.isEnabledFor(level))
    {
      logger.log(level, args.length == 0 ? message : MessageFormat.format(message, args), throwable);
    }
  }
}
