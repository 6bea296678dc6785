package ch.veltavan.job;

import java.util.HashMap;
import java.util.Map;

/**
 * Context in which jobs are executed. It receives the progress of the jobs
 * and holds named properties that the jobs share (e.g. a connection).
 */
public abstract class JobContext
{
  private final Map<String, Object> properties = new HashMap<String, Object>();

  /**
   * Reports the progress of a job
   * @param current the current step
   * @param max the number of steps
   * @param msg the message, a {@link java.text.MessageFormat} pattern
   * @param args the arguments of the message
   */
  public abstract void progress(int current, int max, String msg, Object... args);

  public Object getProperty(String name)
  {
    return properties.get(name);
  }

  public void setProperty(String name, Object value)
  {
    properties.put(name, value);
  }
}
