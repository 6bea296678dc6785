/*
 * Looks up text resources per locale and caches one IvyBundle per locale in a static map. A null
 * locale becomes German when the JVM default language is "de" and English otherwise.
 */
package ch.veltavan.db.jdbc;

import ch.veltavan.util.IvyBundle;

import java.util.HashMap;
import java.util.Locale;

public class Bundles
{
  
  private static HashMap<Locale, IvyBundle> resourceBundles = new HashMap<Locale, IvyBundle>();
  
  private Bundles()
  {
    ;
  }
  
  @SuppressWarnings("nls")
  static public String getResource(String key, Locale locale)
  {
    if (locale==null)
    {
      locale = Locale.getDefault();
      if (locale.getLanguage().equals("de"))
      {
        locale = Locale.GERMAN;
      }
      else
      {
        locale = Locale.ENGLISH;
      }            
    }
    // A bundle is created on the first lookup for its locale and reused by every later lookup.
    IvyBundle res = resourceBundles.get(locale);
    if (res==null)
    {
      res = new IvyBundle("veltavan.util.db.TextRes", locale);
      resourceBundles.put(locale, res);
    }
    return res.getString(key);
  }
    
}
