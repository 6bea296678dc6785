/*
 * Executor visitor that prints each job's name to a console context before running it, and each
 * rollback job's name before its rollback. Composite jobs raise the context's nesting level while
 * their children run, so nested names get one more leading dash.
 */
package ch.veltavan.job;

import java.io.PrintStream;

class ConsoleExecutorVisitor extends ExecutorVisitor
{

  public ConsoleExecutorVisitor(PrintStream out, PrintStream err)
  {
    super(new ConsoleJobContext(out, err));
  }

  public ConsoleExecutorVisitor(boolean silent)
  {
    super(new ConsoleJobContext(silent));
  }

  /**
   * The cast holds because both constructors pass a ConsoleJobContext.
   */
  public ConsoleJobContext getMyContext()
  {
    return (ConsoleJobContext) getContext();
  }
  
  @Override
  public void visitJob(IJobAction job) throws JobException
  {
    getMyContext().printJobName(job.getName());
    super.visitJob(job);
  }

  @Override
  protected void rollbackJob(IRollbackJobAction job)
  {
    getMyContext().printRollbackJobName(job.getName());
    super.rollbackJob(job);
  }

  @Override
  public void visitCompositeJob(JobCompositeAction job) throws JobException
  {
    getMyContext().printJobName(job.getName());
    getMyContext().increaseSubJobActionLevel();
    try
    {
      super.visitCompositeJob(job);
    }
    finally
    {
      // Runs even when a child fails, so the level drops back and later siblings print at their
      // own depth.
      getMyContext().decreaseSubJobActionLevel();
    }
  }
}
