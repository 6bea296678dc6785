package ch.veltavan.job;

/**
 * Exception thrown when a job fails.
 */
public class JobException extends Exception
{
  private static final long serialVersionUID = 1L;

  public JobException(String message)
  {
    super(message);
  }

  public JobException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
