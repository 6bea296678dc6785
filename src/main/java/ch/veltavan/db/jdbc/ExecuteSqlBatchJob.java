/*
 * Job action that sends a list of SQL statements to the database as one JDBC batch. The connection
 * is read from the job context property "ch.veltavan.jdbc.connection", so whoever runs the job must
 * put it there first; the job does not close it.
 */
package ch.veltavan.db.jdbc;

import ch.veltavan.job.AbstractJobAction;
import ch.veltavan.job.JobContext;
import ch.veltavan.job.JobException;
import ch.veltavan.log.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Executes a batch of SQL statements.
 */
class ExecuteSqlBatchJob extends AbstractJobAction
{
  private static final Logger LOGGER = Logger.getPackageLogger(DatabaseScript.class);
  private List<String> fStatements;
  
  /**
   * Create a job to execute a batch of SQL statements.
   * @param _statements the SQL statements to execute
   */
  ExecuteSqlBatchJob(List<String> _statements)
  {
    super
    (
      "Executes a batch of " + _statements.size() + ". SQL Statements ", //$NON-NLS-1$ //$NON-NLS-2$
      "Executes a batch of " + _statements.size() + ". SQL Statements " //$NON-NLS-1$ //$NON-NLS-2$
    );
    fStatements = _statements;
  }

  @Override
  public void execute(JobContext context) throws JobException
  {
    Statement stmt = null;
    // Two attempts in all: the first SQLException lowers count to 1, is logged, and the whole
    // batch is rebuilt and resent; a second failure lowers it to 0 and becomes a JobException.
    // Success sets count to 0 to leave the loop.
    int count = 2;
    do
    {
      try
      {
        Connection connection = (Connection)context.getProperty("ch.veltavan.jdbc.connection"); //$NON-NLS-1$
        stmt = connection.createStatement();
        for (String statement : fStatements)
        {
          stmt.addBatch(statement);
        }
        stmt.executeBatch();
        count = 0;
      }
      catch (SQLException ex)
      {
        count--;
        if (count <= 0)
        {
          throw new JobException("Error '" + ex.getMessage() + "' while executing a batch of sql statements", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }
        LOGGER.warn("Error while executing a batch of sql statements. Will retry a second time", ex); //$NON-NLS-1$
      }
      finally
      {
        // The statement is closed after every attempt; a close failure is only logged so it cannot
        // replace the outcome of the attempt.
        if (stmt != null)
        {
          try
          {
            stmt.close();
          }
          catch (SQLException ex)
          {
            LOGGER.warn("Could not close statement, exception is ignored", ex); //$NON-NLS-1$
          }
        }
      }
    }
    while (count > 0);
  }

}
