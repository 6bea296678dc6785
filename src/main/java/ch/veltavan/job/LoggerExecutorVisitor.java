/*
 * Executor visitor that logs each plain and composite job's name at a fixed level before running
 * it, and a prefixed name before each rollback. It keeps no nesting level, so nested names are
 * logged without indentation.
 */
package ch.veltavan.job;

import ch.veltavan.log.Logger;

import org.apache.log4j.Level;

class LoggerExecutorVisitor extends ExecutorVisitor
{
  public LoggerExecutorVisitor(Logger logger, Level level)
  {
    super(new LoggerJobContext(logger, level));
  }

  /**
   * The cast holds because the constructor always passes a LoggerJobContext.
   */
  public LoggerJobContext getMyContext()
  {
    return (LoggerJobContext) getContext();
  }
  
  @Override
  public void visitJob(IJobAction job) throws JobException
  {
    getMyContext().logJobName(job.getName());
    super.visitJob(job);
  }

  @Override
  protected void rollbackJob(IRollbackJobAction job)
  {
    getMyContext().logRollbackJobName(job.getName());
    super.rollbackJob(job);
  }

  @Override
  public void visitCompositeJob(JobCompositeAction job) throws JobException
  {
    getMyContext().logJobName(job.getName());
    super.visitCompositeJob(job);
  }
}
