/*
 * Carries one SQL dialect's splitting rules, built per product in DatabaseScript's static table
 * and read by its scanner: statement delimiters, a line-comment marker, whether carriage returns
 * are skipped, and keywords that open, nest and close blocks.
 */
package ch.veltavan.db.jdbc;

class DatabaseScriptSetting
{

  /**
   * Only the first two entries are checked, and each ends a statement unless a letter follows it.
   */
  private final String[] delimiters;
  private final String comment;
  private final boolean noCrAllowed;
  private final String[] endBlockTokens;
  private final String[] startBlockTokens;
  private final String[] startEmbeddedBlockTokens;

  public DatabaseScriptSetting(String[] delimiters, String comment, boolean _noCrAllowed, String[] startBlockTokens,
          String[] startEmbeddedBlockTokens, String[] endBlockTokens)
  {
    this.delimiters = delimiters;
    this.comment = comment;
    this.noCrAllowed = _noCrAllowed;
    this.startBlockTokens = startBlockTokens;
    this.startEmbeddedBlockTokens = startEmbeddedBlockTokens;
    this.endBlockTokens = endBlockTokens;
  }

  public String[] getStartEmbeddedBlockTokens()
  {
    return startEmbeddedBlockTokens;
  }

  public String[] getStartBlockTokens()
  {
    return startBlockTokens;
  }

  public String[] getEndBlockTokens()
  {
    return endBlockTokens;
  }

  public String[] getDelimiters()
  {
    return delimiters;
  }

  public String getComment()
  {
    return comment;
  }

  public boolean isNoCrAllowed()
  {
    return noCrAllowed;
  }

}
