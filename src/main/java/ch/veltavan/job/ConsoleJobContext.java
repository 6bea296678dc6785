/*
 * Job context that writes job names, rollback names and progress messages to console streams,
 * indenting by a nesting level that the executor visitor raises and lowers around composite jobs.
 * Streams may be null; then that output is dropped. Job names are prefixed by one dash per level.
 */
package ch.veltavan.job;

import java.io.PrintStream;
import java.text.MessageFormat;

public class ConsoleJobContext extends JobContext
{
  private final PrintStream out;
  private final PrintStream err;
  private int subJobActionLevel = 0;
  
  public ConsoleJobContext(PrintStream out, PrintStream err)
  {
    this.out = out;
    this.err = err;
  }

  public ConsoleJobContext(boolean silent)
  {
    // Silent mode stores null streams, which the print methods check before writing.
    this(silent ? null : System.out, silent ? null : System.err);
  }

  public ConsoleJobContext()
  {
    this(false);
  }

  @Override
  public void progress(int current, int max, String msg, Object... args)
  {
    StringBuilder message = new StringBuilder();
    // The percentage is shown only when both values are positive, so a current value of 0 prints
    // the message alone.
    if (current > 0 && max > 0)
    {
      // Integer division truncates: current 3 of max 8 gives 300 / 8 = 37, printed as "37% ".
      message.append(MessageFormat.format("{0, number, ###}% ", current * 100 / max));
    }
    message.append(MessageFormat.format(msg, args));
    printMessage(message.toString(), false);
  }

  void increaseSubJobActionLevel()
  {
    this.subJobActionLevel++;
  }

  void decreaseSubJobActionLevel()
  {
    this.subJobActionLevel--;
  }

  void printJobName(String name)
  {
    if (out == null)
    {
      return;
    }
    for (int pos = 0; pos < this.subJobActionLevel; pos++)
    {
      out.print('-');
    }
    out.print("> ");
    // Multi-line names continue under the first line: at level 1 the prefix "-> " is three
    // characters, and printIndent writes level + 2 = 3 spaces.
    String[] lines = name.split("\n");
    for (int pos = 0; pos < lines.length; pos++)
    {
      if (pos > 0)
      {
        out.println();
        printIndent(false);
      }
      out.print(lines[pos]);
    }
    out.println();
  }

  private void printIndent(boolean error)
  {
    // When error is requested but err is null, the spaces go to out instead; the same fallback
    // applies in printMessage.
    for (int pos = 0; pos < this.subJobActionLevel+2; pos++)
    {
      if (error && err != null)
      {
        err.print(' ');
      } 
      else
      if (out != null)
      {
        out.print(' ');
      }
    }
  }

  void printMessage(String message, boolean error)
  {
    String[] lines = message.split("\n");
    for (int pos = 0; pos < lines.length; pos++)
    {
      printIndent(error);
      // each line but the last ends here; the last one's line break follows the loop
      String line = pos < lines.length - 1 ? lines[pos] + System.lineSeparator() : lines[pos];
      if (error && err != null)
      {
        err.print(line);
      } 
      else
      if (out != null)
      {
        out.print(line);
      }
    }
    if (error && err != null)
    {
      err.println();
    } 
    else
    if (out != null)
    {
      out.println();
    }
  }

  void printRollbackJobName(String name)
  {
    if (out == null)
    {
      return;
    }
    for (int pos = 0; pos < this.subJobActionLevel; pos++)
    {
      out.print('-');
    }
    out.print("Rollback> ");
    String[] lines = name.split("\n");
    for (int pos = 0; pos < lines.length; pos++)
    {
      if (pos > 0)
      {
        out.println();
        // Rollback name continuation lines use a fixed eight-space indent, whatever the nesting
        // level.
        out.print("        ");
      }
      out.print(lines[pos]);
    }
    out.println();
  }
}
