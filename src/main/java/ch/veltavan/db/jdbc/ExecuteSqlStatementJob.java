/*
 * Executes one SQL statement as a job action, using the connection stored under the context
 * property "ch.veltavan.jdbc.connection" and making at most two attempts.
 */
package ch.veltavan.db.jdbc;

import ch.veltavan.job.AbstractJobAction;
import ch.veltavan.job.JobContext;
import ch.veltavan.job.JobException;
import ch.veltavan.log.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Job to execute a jdbc statement
 */
class ExecuteSqlStatementJob extends AbstractJobAction
{

  private static final Logger LOGGER = Logger.getPackageLogger(ExecuteSqlStatementJob.class);
  private final String statement;
  
  ExecuteSqlStatementJob(String statement)
  {
    super(statement);
    this.statement = statement;
  }

  @Override
  public void execute(JobContext context) throws JobException
  {
    Statement stmt = null;
    // retry on failure
    int count = 2;

    do
    {
      try
      {
        Connection connection = (Connection) context.getProperty("ch.veltavan.jdbc.connection");

        stmt = connection.createStatement();
        stmt.execute(this.statement);
        // Setting count to 0 ends the loop after a success.
        count = 0;
      }
      catch (SQLException ex)
      {
        // count starts at 2, so the first failure leaves 1 and retries; the second leaves 0 and
        // throws a JobException naming the statement.
        count--;
        
        if (count <= 0)
        {
          throw new JobException(
              "Error '" + ex.getMessage() + "' while executing statement '" + this.statement + "'", ex);
        }
      }
      finally
      {
        // Close failures are only logged, so they never replace the outcome of the attempt.
        if (stmt != null)
        {
          try
          {
            stmt.close();
          } catch (SQLException ex)
          {
            LOGGER.warn("Could not close statement, exception is ignored", ex);
          }
        }
      }
    } 
    while (count > 0);
  }

}
