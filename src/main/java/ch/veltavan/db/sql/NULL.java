/*
 * Single shared instance standing for SQL NULL as a term; with no equals override, terms compare
 * by identity.
 */
package ch.veltavan.db.sql;

import ch.veltavan.logicalexpression.OtherTerm;

/**
 * The SQL NULL value
 */
public final class NULL extends OtherTerm
{
  private static final NULL SINGLETON = new NULL();

  private NULL()
  {
  }

  public static NULL getSingleton()
  {
    return SINGLETON;
  }

  @Override
  public String toString()
  {
    return "NULL";
  }
}
