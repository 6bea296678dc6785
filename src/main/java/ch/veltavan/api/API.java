package ch.veltavan.api;

/**
 * Static checks of the parameters that are passed to the public API.
 */
public final class API
{
  private API()
  {
  }

  /**
   * @param value the value to check
   * @param name the name of the value
   * @throws IllegalArgumentException if the value is null
   */
  public static void checkNotNull(Object value, String name)
  {
    if (value == null)
    {
      throw new IllegalArgumentException("'" + name + "' must not be null");
    }
  }

  /**
   * @param parameter the parameter to check
   * @param name the name of the parameter
   * @throws IllegalArgumentException if the parameter is null
   */
  public static void checkParameterNotNull(Object parameter, String name)
  {
    checkNotNull(parameter, "Parameter " + name);
  }

  /**
   * @param parameter the parameter to check
   * @param name the name of the parameter
   * @throws IllegalArgumentException if the parameter is null or empty
   */
  public static void checkParameterNotEmpty(String parameter, String name)
  {
    checkParameterNotNull(parameter, name);
    if (parameter.isEmpty())
    {
      throw new IllegalArgumentException("Parameter '" + name + "' must not be empty");
    }
  }
}
