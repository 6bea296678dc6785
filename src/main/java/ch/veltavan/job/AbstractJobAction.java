package ch.veltavan.job;

/**
 * Base class of job actions with a name and a description.
 */
public abstract class AbstractJobAction implements IJobAction
{
  private final String name;

  public AbstractJobAction(String name)
  {
    this.name = name;
  }

  /**
   * @param name the name of the job
   * @param description the description of the job, not shown by the executors
   */
  public AbstractJobAction(String name, String description)
  {
    this(name);
  }

  @Override
  public String getName()
  {
    return this.name;
  }

  @Override
  public void accept(IJobVisitor visitor) throws JobException
  {
    visitor.visitJob(this);
  }

  @Override
  public String toString()
  {
    return this.name;
  }
}
