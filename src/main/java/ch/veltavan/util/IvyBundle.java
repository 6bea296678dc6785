package ch.veltavan.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Text resources of a base name and a locale, read from the java {@link ResourceBundle}.
 */
public class IvyBundle
{
  private final ResourceBundle bundle;

  public IvyBundle(String baseName, Locale locale)
  {
    this.bundle = ResourceBundle.getBundle(baseName, locale);
  }

  public String getString(String key)
  {
    return bundle.getString(key);
  }
}
