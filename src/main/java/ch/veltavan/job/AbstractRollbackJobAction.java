/*
 * Base for jobs that can be undone: accepting a visitor routes to visitRollbackJob, where
 * executors call rollback when execution fails.
 */
package ch.veltavan.job;

public abstract class AbstractRollbackJobAction extends AbstractJobAction implements
        IRollbackJobAction
{
  public AbstractRollbackJobAction(String name)
  {
    super(name);
  }  
  
  @Override
  public void accept(IJobVisitor visitor) throws JobException
  {
    visitor.visitRollbackJob(this);
  }
}
