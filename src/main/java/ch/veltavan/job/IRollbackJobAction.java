package ch.veltavan.job;

public interface IRollbackJobAction extends IJobAction
{
  /**
   * The rollback logic should be placed in this method.
   * This method is invoked, if the {@link IJobAction#execute(JobContext)}
   * method throws an exception.
   * @param context The job context for this job
   */
  public void rollback(JobContext context);
}
