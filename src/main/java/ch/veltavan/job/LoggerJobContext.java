package ch.veltavan.job;

import ch.veltavan.log.Logger;

import org.apache.log4j.Level;

public class LoggerJobContext extends JobContext
{
  private final Logger logger;
  private final Level level;
  
  public LoggerJobContext(Logger logger, Level level)
  {
    this.logger = logger;
    this.level = level;
  }
  
  @Override
  public void progress(int current, int max, String msg, Object... args)
  {
    // progress is not logged
  }
  
  /**
   * Logs the job name for the given level
   * @param name the job name
   */
  void logJobName(String name)
  {
    logger.log(this.level, name);
  }
  
  /**
   * Logs the rollback job under the given level with a prefix before the job name
   * @param name the job name
   */
  void logRollbackJobName(String name)
  {
    logger.log(this.level, "Rollback> {0}", name);
  }
}
