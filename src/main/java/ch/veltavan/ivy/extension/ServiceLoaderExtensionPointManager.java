/*
 * Caches, for each extension point class, the list of provider instances found by ServiceLoader.
 * Providers are instantiated on the first request only, and later callers share that list.
 */
package ch.veltavan.ivy.extension;

import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the extensions with the {@link ServiceLoader}; each extension point is loaded once.
 */
final class ServiceLoaderExtensionPointManager implements IIvyExtensionPointManager
{
  static final ServiceLoaderExtensionPointManager INSTANCE = new ServiceLoaderExtensionPointManager();

  private final Map<Class<?>, List<?>> extensions = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  @Override
  public <T> List<T> getExtensions(Class<T> extensionPoint)
  {
    // Stream.toList gives an unmodifiable list, and the unchecked cast holds because each list was
    // built for its key.
    return (List<T>) extensions.computeIfAbsent(extensionPoint,
            type -> ServiceLoader.load(type).stream().map(ServiceLoader.Provider::get).toList());
  }
}
