package ch.veltavan.ivy.extension;

import java.util.List;

/**
 * Finds the implementations of an extension point.
 */
public interface IIvyExtensionPointManager
{
  /**
   * @return the manager that finds the extensions registered as java services
   *         (META-INF/services/&lt;extension point interface&gt;)
   */
  static IIvyExtensionPointManager instance()
  {
    return ServiceLoaderExtensionPointManager.INSTANCE;
  }

  /**
   * @param <T> the type of the extension point
   * @param extensionPoint the interface of the extension point
   * @return the extensions that implement the extension point
   */
  <T> List<T> getExtensions(Class<T> extensionPoint);
}
