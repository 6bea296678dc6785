package ch.veltavan.db.jdbc;

import ch.veltavan.job.IJobAction;
import ch.veltavan.job.JobCompositeAction;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import org.apache.commons.lang3.Strings;

/**
 * A database script that is executable.
 */
public class DatabaseScript
{

  /**
   * Load the {@link DatabaseScript}
   *
   * @param product the database product
   * @param url the URL with the data to load
   * @return the loaded {@link DatabaseScript}.
   * @throws IllegalStateException if an IOException occurs
   */
  public static DatabaseScript load(DatabaseProduct product, URL url)
  {
    return load(product, url, null);
  }

  /**
   * Loads the {@link DatabaseScript}
   *
   * @param product the database product
   * @param url the URL with the data to load
   * @param resourceTransformer a transformer to process the raw data on-the-fly
   * @return the loaded {@link DatabaseScript}.
   * @throws IllegalStateException if an IOException occurs
   */
  public static DatabaseScript load(DatabaseProduct product, URL url, UnaryOperator<String> resourceTransformer)
  {
    try
    {
      try (InputStream in = url.openStream())
      {
        var script = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        return DatabaseScript.load(product, script, resourceTransformer);
      }
    }
    catch (Exception ex)
    {
      throw new IllegalStateException("Could not load database script " + url, ex);
    }
  }

  /**
   * Loads a {@link DatabaseScript}
   *
   * @param product the database product
   * @param rawData the raw data to load
   * @param resourceTransformer a transformer to process the raw data on-the-fly
   * @return the loaded {@link DatabaseScript}.
   */
  public static DatabaseScript load(DatabaseProduct product, String rawData, UnaryOperator<String> resourceTransformer)
  {
    if (resourceTransformer != null) {
      rawData = resourceTransformer.apply(rawData);
    }
    return new DatabaseScript(product, rawData);
  }

  private String script;
  private String lowerCaseScript;

  private final DatabaseScriptSetting setting;

  private int currentPositionInScript;
  private int currentLineInScript;

  private static final int COMMAND = 0;
  private static final int COMMENT = 1;
  private static final int SINGLE_QUOTE = 2;
  private static final int DOUBLE_QUOTE = 3;
  private static final int BACK_QUOTE = 4;
  private static final int BLOCK = 5;
  private static final int BLOCK_COMMENT = 6;
  private static final int END = 7;

  private int scannerState = COMMAND; // start of a command

  private int blocks = 0; // nested blocks

  private static final Map<DatabaseProduct, DatabaseScriptSetting> SETTINGS = new HashMap<>();
  static
  {
    SETTINGS.put(WellKnownDatabaseProduct.MICROSOFT_SQL_SERVER, new DatabaseScriptSetting(
            new String[] { "\ngo" }, "--", false,
            new String[] { "do", "begin" }, new String[] { "do", "begin" },
            new String[] { "end;", "end" }));

    SETTINGS.put(WellKnownDatabaseProduct.MYSQL, new DatabaseScriptSetting(
            new String[] { ";" }, "#", false,
            new String[] { "do", "begin" }, new String[] { "do", "begin" },
            new String[] { "end;", "end" }));

    SETTINGS.put(WellKnownDatabaseProduct.MARIADB, new DatabaseScriptSetting(
            new String[] { ";" }, "#", false,
            new String[] { "do", "begin" }, new String[] { "do", "begin" },
            new String[] { "end;", "end" }));

    SETTINGS.put(WellKnownDatabaseProduct.ORACLE, new DatabaseScriptSetting(
            new String[] { ";" }, "--", true,
            new String[] { "do", "begin", "declare" }, new String[] {},
            new String[] { "end;", "end" }));

    SETTINGS.put(WellKnownDatabaseProduct.HSQLDB, new DatabaseScriptSetting(
            new String[] { ";" }, "--", false,
            new String[] { "do", "begin" }, new String[] { "do", "begin" },
            new String[] { "end;", "end" }));

    SETTINGS.put(WellKnownDatabaseProduct.POSTGRE_SQL, new DatabaseScriptSetting(
            new String[] { ";" }, "--", false,
            new String[] { "begin", "$$" }, new String[] { "begin" },
            new String[] { "end;", "end", "$$" }));
  }

  private DatabaseScript(DatabaseProduct product, String rawData)
  {
    setScript(rawData);

    this.setting = SETTINGS.get(product);
    if (this.setting == null)
    {
      throw new IllegalArgumentException(product + " not supported.");
    }
  }

  /**
   * Creates a job action that allows to execute the script.
   *
   * @param jobName the desired name for the job
   * @param properties script property replacements
   * @return the new executable script
   */
  public IJobAction createJobAction(String jobName, Map<String, String> properties)
  {
    replaceProperties(properties);
    var statements = statements();
    var job = new JobCompositeAction(jobName);
    for (var statement : statements)
    {
      job.addJob(new ExecuteSqlStatementJob(statement));
    }
    return job;
  }

  /**
   * Splits the script into single SQL statements.
   *
   * @return a list of SQL statements.
   */
  public ArrayList<String> statements()
  {
    currentPositionInScript = 0;
    currentLineInScript = 1;

    var statements = new ArrayList<String>();
    var sql = getNextSqlCommand();
    while (sql != null)
    {
      statements.add(sql);
      sql = getNextSqlCommand();
    }
    return statements;
  }

  /**
   * Replace script properties with a map of key-value pairs.
   *
   * <p>Use this method to replace any placeholder/template property within a script.
   *
   * @param properties the key value pairs of replacements
   */
  public void replaceProperties(Map<String, String> properties)
  {
    var script = getScript();
    for (var entry : properties.entrySet())
    {
      String scriptVariable = entry.getKey();
      String value = entry.getValue();
      script = Strings.CS.replace(script, scriptVariable, value);

      setScript(script);
    }
  }

  private final void setScript(String script)
  {
    this.script = script;
    this.lowerCaseScript = script.toLowerCase();
  }

  /**
   * Gets the script
   *
   * @return raw script to execute
   */
  public String getScript()
  {
    return script;
  }

  /**
   * Executes the full script.
   *
   * @param dbConnection to write to
   * @throws SQLException if anything goes wrong
   */
  public void execute(Connection dbConnection) throws SQLException
  {
    execute(dbConnection, null);
  }

  /**
   * Executes the full script.
   *
   * @param dbConnection to write to
   * @param consumer is notified of every executed SQL statement
   * @throws SQLException if anything goes wrong
   */
  public void execute(Connection dbConnection, Consumer<String> consumer) throws SQLException
  {
    currentPositionInScript = 0;
    currentLineInScript = 1;
    var sql = "";
    try
    {
      sql = getNextSqlCommand();
      while (sql != null)
      {
        try (var stmt = dbConnection.createStatement())
        {
          if (consumer != null)
          {
            consumer.accept(sql);
          }
          stmt.execute(sql);
        }
        sql = getNextSqlCommand();
      }
    }
    catch (SQLException ex)
    {
      throw new SQLScriptException(currentLineInScript, sql, ex);
    }
  }

  private String getNextSqlCommand()
  {
    var command = new StringBuilder(2048);
    scannerState = COMMAND;
    while ((scannerState != END) && (currentPositionInScript < script.length()))
    {
      char ch1 = script.charAt(currentPositionInScript);

      // LB
      if (ch1 == '\n')
      {
        currentLineInScript++;
      }

      // CR
      if ((ch1 == '\r') && setting.isNoCrAllowed())
      {
        // Ignore this
      }
      else
      {

        switch (scannerState)
        {
          case COMMAND:
            if (isToken(setting.getComment()))
            {
              // new comment
              scannerState = COMMENT;
              currentPositionInScript = currentPositionInScript + setting.getComment().length() - 1;
            }
            else if (isTokenWithNonAlpha(setting.getDelimiters()[0]))
            {
              // command end (delimiter token follows)
              scannerState = END;
              currentPositionInScript = currentPositionInScript + setting.getDelimiters()[0].length() - 1;
            }
            else if ((setting.getDelimiters().length > 1) && isTokenWithNonAlpha(setting.getDelimiters()[1]))
            {
              // command end (delimiter token follows)
              scannerState = END;
              currentPositionInScript = currentPositionInScript + setting.getDelimiters()[1].length() - 1;
            }
            else if (isStartBlockToken())
            {
              // new block
              scannerState = BLOCK;
              blocks++;
              String startBlockToken = getCurrentStartBlockToken();
              command.append(script.substring(currentPositionInScript, currentPositionInScript
                      + startBlockToken.length()));
              currentPositionInScript = currentPositionInScript + startBlockToken.length() - 1;
            }
            else
            {
              switch (ch1)
              {
                case '\'':
                  // new single quoted string
                  scannerState = SINGLE_QUOTE;
                  command.append('\'');
                  break;

                case '\"':
                  // new double quoted string
                  scannerState = DOUBLE_QUOTE;
                  command.append('"');
                  break;

                case '`':
                  // new back quoted string (MySQL Database)
                  scannerState = BACK_QUOTE;
                  command.append('`');
                  break;

                default:
                  command.append(ch1);
              }
            }
            break;

          case COMMENT:
            if (ch1 == '\n')
            {
              scannerState = COMMAND;
            }
            break;

          case SINGLE_QUOTE:
            if (ch1 == '\'')
            {
              scannerState = COMMAND;
            }
            command.append(ch1);
            break;

          case DOUBLE_QUOTE:
            if (ch1 == '\"')
            {
              scannerState = COMMAND;
            }
            command.append(ch1);
            break;

          case BACK_QUOTE:
            if (ch1 == '`')
            {
              scannerState = COMMAND;
            }
            command.append(ch1);
            break;

          case BLOCK:
            if (isStartEmbeddedBlockToken())
            {
              // embedded or nested block token
              blocks++;
              String startBlockToken = getStartEmbeddedBlockToken();
              command.append(script.substring(currentPositionInScript, currentPositionInScript
                      + startBlockToken.length()));
              currentPositionInScript = currentPositionInScript + startBlockToken.length() - 1;
            }
            else if (isEndBlockToken())
            {
              // end block token
              blocks--;
              if (blocks == 0)
              {
                scannerState = COMMAND;
              }
              String endBlockToken = getEndBlockToken();
              command.append(script.substring(currentPositionInScript, currentPositionInScript
                      + endBlockToken.length()));
              currentPositionInScript = currentPositionInScript + endBlockToken.length() - 1;
            }
            else if (isToken(setting.getComment()))
            {
              // new comment inside a block
              scannerState = BLOCK_COMMENT;
              currentPositionInScript = currentPositionInScript + setting.getComment().length() - 1;
            }
            else
            {
              command.append(ch1);
            }
            break;

          case BLOCK_COMMENT:
            if (ch1 == '\n')
            {
              scannerState = BLOCK;
            }
            break;
        }
      }
      currentPositionInScript++;
    }

    if (scannerState == END)
    {
      return command.toString().trim();
    }
    return null;
  }

  private String getEndBlockToken()
  {
    for (String endBlockToken : setting.getEndBlockTokens())
    {
      if (isTokenWithWS(endBlockToken))
      {
        return endBlockToken;
      }
    }
    return null;
  }

  private boolean isEndBlockToken()
  {
    if (getEndBlockToken() != null)
    {
      return true;
    }

    return false;
  }

  private String getStartEmbeddedBlockToken()
  {
    for (String startEmbeddedBlockToken : setting.getStartEmbeddedBlockTokens())
    {
      if (isTokenWithWS(startEmbeddedBlockToken))
      {
        return startEmbeddedBlockToken;
      }
    }
    return null;
  }

  private boolean isStartEmbeddedBlockToken()
  {
    if (getStartEmbeddedBlockToken() != null)
    {
      return true;
    }

    return false;
  }

  private String getCurrentStartBlockToken()
  {
    for (String startBlockToken : setting.getStartBlockTokens())
    {
      if (isTokenWithWS(startBlockToken))
      {
        return startBlockToken;
      }
    }
    return null;
  }

  private boolean isStartBlockToken()
  {
    if (getCurrentStartBlockToken() != null)
    {
      return true;
    }

    return false;
  }

  private boolean isToken(String token)
  {
    if ((lowerCaseScript.length()) >= (currentPositionInScript + token.length()))
    {
      for (int i = 0, pos = currentPositionInScript; i < token.length(); i++, pos++)
      {
        if (token.charAt(i) != lowerCaseScript.charAt(pos))
        {
          return false;
        }
      }
      return true;
    }

    return false;
  }

  private boolean isTokenWithWS(String token)
  {
    if (isToken(token) && ((script.length() < currentPositionInScript + token.length() + 1) || Character.isWhitespace(
            script.charAt(currentPositionInScript + token.length()))) && ((currentPositionInScript <= 0) || Character
                    .isWhitespace(script.charAt(currentPositionInScript - 1))))
    {
      return true;
    }

    return false;
  }

  private boolean isTokenWithNonAlpha(String token)
  {
    if (isToken(token) && ((script.length() < currentPositionInScript + token.length() + 1) || !Character
            .isLetter(script.charAt(currentPositionInScript + token.length()))))
    {
      return true;
    }

    return false;
  }
}
