package ch.veltavan.job;

import ch.veltavan.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Visitor class to execute a job action. The execution occurs
 * the following way:
 * <ul>
 *   <li>Jobs which do not implement {@link IRollbackJobAction} are just executed
 *       with the given {@link JobContext}</li>
 *   <li>Rollback jobs are executed and if the execution does not succeed
 *       the {@link IRollbackJobAction#rollback(JobContext)} method is invoked.</li>
 *   <li>Composite jobs are visited in the order they were added to the composite job.
 *       If one of the composite jobs fails, all already successfully executed jobs
 *       are rollbacked in reverse order of the execution.
 *       After the rollback the exception is thrown.
 * </ul>
 * </p>
 * If one method of the visitor throws an exception, this visitor can not be reused 
 * since there is no way to determine which jobs have already been executed.
 * </p> 
 * 
 * @see JobContext
 * @see JobExecutor
 */
public class ExecutorVisitor implements IJobVisitor
{     
  private static final Logger LOGGER = Logger.getPackageLogger(ExecutorVisitor.class);
  
  private final JobContext context;

  public ExecutorVisitor(JobContext context)
  {
    this.context = context;
  }

  @Override
  public void visitJob(IJobAction job) throws JobException
  {
    job.execute(this.context);
  }

  private void rollback(List<IJobAction> executedJobs)
  {
    RollbackVisitor rollbackVisitor = new RollbackVisitor();
    ListIterator<IJobAction> reverseIterator = executedJobs.listIterator(executedJobs.size());
    while (reverseIterator.hasPrevious())
    {
      IJobAction job = reverseIterator.previous();
      try
      {
        job.accept(rollbackVisitor);
      } 
      catch (Throwable th)
      {
        LOGGER.fatal("Exception occured during rollback of executed jobs", th);
      }
    }
  }

  /**
   * Invokes the {@link IRollbackJobAction#rollback(JobContext)} on the given job
   * @param job the job which has thrown an exception during execution
   */
  protected void rollbackJob(IRollbackJobAction job)
  {
    try
    {
      job.rollback(this.context);
    } 
    catch (Throwable th)
    {
      LOGGER.error("Job {0} has thrown an exception during rollback", th, job);
    }    
  }

  @Override
  public void visitRollbackJob(AbstractRollbackJobAction job)
          throws JobException
  {
    try
    {
      visitJob(job);
    } 
    catch (JobException ex)
    {
      rollbackJob(job);
      throw ex;
    } 
    catch (Throwable th)
    {
      rollbackJob(job);
      throw new JobException("Could not visit rollback job", th);
    }
  }

  @Override
  public void visitCompositeJob(JobCompositeAction job) throws JobException
  {
    List<IJobAction> executedJobs = new ArrayList<IJobAction>();
    try
    {
      for (IJobAction childJob : job.getJobs())
      {
        childJob.accept(this);
        executedJobs.add(childJob);
      }
    } 
    catch (JobException ex)
    {
      rollback(executedJobs);
      throw ex;
    } 
    catch (Throwable th)
    {
      rollback(executedJobs);
      throw new JobException("Could not visit composite job", th);
    } 
    finally
    {
      for (IJobAction childJob : job.getFinallyJobs())
      {
        try
        {
          childJob.accept(this);
        } 
        catch (Throwable th)
        {
          LOGGER.error("Finally job {0} has thrown an exception", th, childJob);
        }
        executedJobs.add(childJob);
      }
    }
  }

  public JobContext getContext()
  {
    return this.context;
  }
  
  class RollbackVisitor implements IJobVisitor
  {

    @Override
    public void visitRollbackJob(AbstractRollbackJobAction job)
    {
      rollbackJob(job);
    }

    @Override
    public void visitCompositeJob(JobCompositeAction job)
    {
      IJobAction[] jobs = job.getFinallyJobs();
      for (int pos = jobs.length-1; pos >= 0; pos--)
      {
        IJobAction rollbackJob = jobs[pos];
        try
        {
          rollbackJob.accept(this);
        } 
        catch (Throwable th)
        {
          LOGGER.fatal("Exception occured during rollback of executed jobs", th);
        }
      }
      jobs = job.getJobs();
      for (int pos = jobs.length-1; pos >= 0; pos--)
      {
        IJobAction rollbackJob = jobs[pos];
        try
        {
          rollbackJob.accept(this);
        } 
        catch (Throwable th)
        {
          LOGGER.fatal("Exception occured during rollback of executed jobs", th);
        }
      }
    }

    @Override
    public void visitJob(IJobAction job)
    {
      //nothing to do for this kind of job actions
    }
  }
}
