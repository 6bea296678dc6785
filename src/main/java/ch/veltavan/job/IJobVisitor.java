package ch.veltavan.job;

/**
 * Visitor to process all different types of job actions.
 * 
 */
public interface IJobVisitor
{
  /**
   * Implements the behavior of the visitor to execute regular job actions
   * 
   * @param job the job which should be visited
   * @throws JobException exception occurred during the visit
   */
  public void visitJob(IJobAction job) throws JobException;

  /**
   * Implements the behavior of the visitor to execute composite job actions
   * 
   * @param job the job which should be visited
   * @throws JobException exception occurred during the visit
   */
  public void visitCompositeJob(JobCompositeAction job) throws JobException;
  
  /**
   * Implements the behavior of the visitor to execute rollback job actions
   * 
   * @param job the job which should be visited
   * @throws JobException exception occurred during the visit
   */
  public void visitRollbackJob(AbstractRollbackJobAction job) throws JobException;  
}
