/*
 * Singleton quoter that keeps its superclass's standard SQL quoting but reports that line breaks
 * are not allowed.
 */
package ch.veltavan.db.internal.quoter;

import ch.veltavan.db.sql.SqlStandardQuoter;

public class PervasiveQuoter extends SqlStandardQuoter
{
  private static final PervasiveQuoter quoter = new PervasiveQuoter();
  
  private PervasiveQuoter()
  {
  }
  
  public static PervasiveQuoter getQuoter()
  {
    return quoter;
  }

  @Override
  public boolean allowsLinebreaks()
  {
    return false;
  }
}
