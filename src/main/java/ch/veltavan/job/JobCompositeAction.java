package ch.veltavan.job;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite job action which combines several job actions.<br>
 * <br> 
 * The jobs are executed by an executor visitor in the order as they were added
 * to the composite job.
 */
public final class JobCompositeAction extends AbstractJobAction
{
  private final List<IJobAction> jobs = new ArrayList<IJobAction>();
  private final List<IJobAction> finallyJobs = new ArrayList<IJobAction>();

  public JobCompositeAction(String name)
  {
    super(name);
  }
  
  @Override
  public void execute(JobContext context) throws JobException
  {
     throw new JobException("Do not direct execute a composite job action. Use an executor visitor to execute a composite job");
  }
  
  public void addJob(IJobAction job)
  {
    this.jobs.add(job);
  }
  
  /**
   * Add a job to this composite job which is <b>always</b> executed. Even if the execution of one of the other
   * job actions fail. This can be used to terminate a connection or rollback a transaction.
   * All jobs which are registered here will be executed in the order of registration.
   * 
   * @param finallyJob the job to register in the composite job
   */
  public void addFinallyJob(IJobAction finallyJob)
  {
    this.finallyJobs.add(finallyJob);
  }
  
  @Override
  public void accept(IJobVisitor visitor) throws JobException
  {
    visitor.visitCompositeJob(this);
  }
  
  public IJobAction[] getJobs()
  {
    return jobs.toArray(IJobAction[]::new);
  }
  
  public IJobAction[] getFinallyJobs()
  {
    return finallyJobs.toArray(IJobAction[]::new);
  }
}
