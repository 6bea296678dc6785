package ch.veltavan.job;

/**
 * Interface for jobs that can be added to a {@link JobCompositeAction}
 * @see IRollbackJobAction
 */
public interface IJobAction
{    
  /**
   * The user logic should be placed in this method.<br>
   * The execution context <code>context</code> can be used to provide some
   * progress information of the job.
   * @param context The job context for this job
   * @throws JobException Exception occurred during execution of this job 
   */
  public void execute(JobContext context) throws JobException;
  
  public String getName();
  
  /**
   * Calls the appropriate method on the given visitor.
   * @param visitor the visitor to implement the logic for the job
   * @throws JobException exception if visitor throws an exception
   */
  public void accept(IJobVisitor visitor) throws JobException;
}
