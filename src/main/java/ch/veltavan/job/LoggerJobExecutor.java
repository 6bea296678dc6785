/*
 * Runs jobs through a logging executor visitor; when a job fails, the exception is logged at error
 * level together with the job and rethrown.
 */
package ch.veltavan.job;

import ch.veltavan.log.Logger;

import org.apache.log4j.Level;

public class LoggerJobExecutor extends JobExecutor
{
  private final Logger logger;
  
  public LoggerJobExecutor(Logger logger, Level level)
  {
    super(new LoggerExecutorVisitor(logger, level));
    this.logger = logger;
  }

  @Override
  public void execute(IJobAction job) throws JobException
  {
    try
    {
      super.execute(job);
    }
    catch (JobException ex)
    {
      // Always uses error level, whatever level was chosen for job names.
      this.logger.error("Failed to execute job " + job, ex);
      throw ex;
    }
  }
}
