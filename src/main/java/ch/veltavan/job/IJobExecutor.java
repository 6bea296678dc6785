package ch.veltavan.job;

/**
 * Interface to execute a job.
 */
public interface IJobExecutor
{

  /**
   * Executes the given job action
   * 
   * @param job the job to execute
   * @throws JobException exception occurred during the execution
   */
  public void execute(IJobAction job) throws JobException;

}
