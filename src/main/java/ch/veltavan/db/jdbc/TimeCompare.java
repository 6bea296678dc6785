/*
 * Tests whether two times are equal to the second by truncating their millisecond difference
 * toward zero.
 */
package ch.veltavan.db.jdbc;

public class TimeCompare
{
  public static boolean compareSecondBased(java.sql.Timestamp t1, java.sql.Timestamp t2)
  {
    long diff = t1.getTime() - t2.getTime();
    
    // compare with second (truncated) precision
    diff = diff / 1000;
    
    // For example, 1999 ms minus 1001 ms is 998, which truncates to 0, so they are equal; a 1000
    // ms gap gives 1.
    if (diff == 0)
    {
      return true;
    }
    return false;
  }

  public static boolean compareSecondBased(java.util.Date t1, java.util.Date t2)
  {
    long diff = t1.getTime() - t2.getTime();
    
    // compare with second (truncated) precision
    diff = diff / 1000;
    
    if (diff == 0)
    {
      return true;
    }
    return false;
  }
  
}
