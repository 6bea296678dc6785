/*
 * Checks how job executors run a JobCompositeAction. Its jobs run in order until one fails, the
 * jobs run so far, the failing one included, are rolled back newest first, and the finally jobs
 * run afterwards. The failure comes out as a JobException. The console executor and the
 * log4j-backed logger executor are checked by what they print or log. A third test covers a
 * failing finally job and an unchecked exception from a job. calls is an instance field, so each
 * test starts with an empty record.
 */
package ch.veltavan.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

import ch.veltavan.log.Logger;

class JobExecutorTest
{
  private final List<String> calls = new ArrayList<>();

  /**
   * Records each execute and rollback in calls and throws from execute when fail is set, so the
   * tests can check the order of calls.
   */
  private class Job extends AbstractRollbackJobAction
  {
    private final boolean fail;

    Job(String name, boolean fail)
    {
      super(name);
      this.fail = fail;
    }

    @Override
    public void execute(JobContext context) throws JobException
    {
      calls.add("execute " + getName());
      if (fail)
      {
        throw new JobException(getName() + " failed");
      }
    }

    @Override
    public void rollback(JobContext context)
    {
      calls.add("rollback " + getName());
    }
  }

  /**
   * second fails, so third never runs, while cleanup, being a finally job, runs anyway.
   */
  private JobCompositeAction composite()
  {
    JobCompositeAction composite = new JobCompositeAction("all");
    composite.addJob(new Job("first", false));
    composite.addJob(new Job("second", true));
    composite.addJob(new Job("third", false));
    composite.addFinallyJob(new AbstractJobAction("cleanup")
    {
      @Override
      public void execute(JobContext context)
      {
        calls.add("finally");
      }
    });
    return composite;
  }

  @Test
  void consoleExecutorPrintsNamesRollsBackAndRunsFinally()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Job names are printed to the first stream, which the test reads back; the second stream is
    // not checked.
    ConsoleJobExecutor executor = new ConsoleJobExecutor(new PrintStream(out, true), new PrintStream(new ByteArrayOutputStream()));

    JobException ex = assertThrows(JobException.class, () -> executor.execute(composite()));

    assertEquals("second failed", ex.getMessage());
    // The failing job is rolled back too, before first, and the exception thrown is the job's own.
    assertEquals(List.of("execute first", "execute second", "rollback second", "rollback first", "finally"), calls);
    // Each nesting level adds a dash, and rollbacks print with -Rollback>.
    assertEquals(String.join(System.lineSeparator(), "> all", "-> first", "-> second", "-Rollback> second",
            "-Rollback> first", "-> cleanup", ""), out.toString());
  }

  @Test
  void loggerExecutorLogsNames()
  {
    List<String> messages = new ArrayList<>();
    org.apache.log4j.Logger log4j = org.apache.log4j.Logger.getLogger(JobExecutorTest.class);
    // The executor below gets its logger for this same class, so its messages reach this appender
    // as level and text.
    log4j.addAppender(new AppenderSkeleton()
    {
      @Override
      protected void append(LoggingEvent event)
      {
        messages.add(event.getLevel() + " " + event.getRenderedMessage());
      }

      @Override
      public void close()
      {
      }

      @Override
      public boolean requiresLayout()
      {
        return false;
      }
    });
    // ALL lets every level through to the appender, whatever level is otherwise configured.
    log4j.setLevel(Level.ALL);
    LoggerJobExecutor executor = new LoggerJobExecutor(Logger.getClassLogger(JobExecutorTest.class), Level.INFO);

    assertThrows(JobException.class, () -> executor.execute(composite()));

    // Names are logged at the given INFO level, with Rollback> marking rollbacks, and the failure
    // is logged once at ERROR for the whole composite.
    assertEquals(List.of("INFO all", "INFO first", "INFO second", "INFO Rollback> second", "INFO Rollback> first",
            "INFO cleanup", "ERROR Failed to execute job all"), messages);
    assertEquals(List.of("execute first", "execute second", "rollback second", "rollback first", "finally"), calls);
  }

  @Test
  void failingFinallyJobDoesNotHideTheResultAndUnexpectedErrorsAreWrapped()
  {
    RuntimeException crash = new IllegalStateException("crash");
    JobCompositeAction composite = new JobCompositeAction("all");
    composite.addJob(new Job("first", false));
    composite.addJob(new AbstractJobAction("crashing")
    {
      @Override
      public void execute(JobContext context)
      {
        // An unchecked exception from a job is wrapped in a JobException with the original as its
        // cause.
        throw crash;
      }
    });
    // The failing finally job is itself rolled back and the next finally job still runs. The
    // thrown exception still carries the crash, not the cleanup failure.
    composite.addFinallyJob(new Job("broken cleanup", true));
    composite.addFinallyJob(new Job("cleanup", false));

    JobException ex = assertThrows(JobException.class, () -> new JobExecutor(new ConsoleJobContext(true)).execute(composite));

    assertSame(crash, ex.getCause());
    // Only first is rolled back: the crashing action records nothing, and cleanup's execute is the
    // last call.
    assertEquals(List.of("execute first", "rollback first", "execute broken cleanup", "rollback broken cleanup",
            "execute cleanup"), calls);
  }
}
