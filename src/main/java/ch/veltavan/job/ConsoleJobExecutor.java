/*
 * Runs jobs through a console executor visitor; a failing job's exception is printed and then
 * rethrown to the caller.
 */
package ch.veltavan.job;

import java.io.PrintStream;

public class ConsoleJobExecutor extends JobExecutor
{
  public ConsoleJobExecutor()
  {
    this(false);
  }
  
  public ConsoleJobExecutor(boolean silent)
  {
    super(new ConsoleExecutorVisitor(silent));
  }
  
  public ConsoleJobExecutor(PrintStream out, PrintStream err)
  {
    super(new ConsoleExecutorVisitor(out, err));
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
      // Goes to System.err directly, not the context's streams, so it appears even in silent mode.
      System.err.print(ex);
      throw ex;
    }
  }
}
