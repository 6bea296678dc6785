/*
 * Starts execution by letting the job accept the stored visitor, which dispatches plain, rollback
 * and composite jobs; every execute call shares that one visitor.
 */
package ch.veltavan.job;

/**
 * Implements the logic to execute a {@link IJobAction}.
 */
public class JobExecutor implements IJobExecutor
{
  private final ExecutorVisitor executor;

  public JobExecutor(JobContext context)
  {
    this(new ExecutorVisitor(context));
  }

  public JobExecutor(ExecutorVisitor executor)
  {
    this.executor = executor;
  }

  @Override
  public void execute(IJobAction job) throws JobException
  {
    job.accept(this.executor);
  }
}
