package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

/**
 * Scanner for McAfee on Windows. The scan command writes its report to a file, and only the
 * "Possibly Infected" line of that report decides the result.
 */
public class VS_McAfee_Win extends CommandLineOutputFileVScanner {

  /**
   * FOR MCAFEE ON WINDOWS, we want to just look at the following output
   * at the end of the transmission:
   *
   *      Total Files                1
   *        Total Folders            0
   *        Infected Files           0
   *        Possibly Infected        0
   *        Macros Cured             0
   *        Files Cured              0
   *        Folders Cured            0
   *        Files Removed            0
   *        Folders Removed          0
   *        Folders Skipped          0
   *        Files Skipped            0
   *        Warnings                 0
   *        files scanned/second     NaN
   *
   */
  // Return the path that will contain the results of the virus scan on Win
  String getCommandOutputFilePath(File target)
  {
    final String fname = File.separator + SystemConfiguration.getString(
        "VIRUS_RSLT_FILE");
    // A file target puts the result file in its parent directory. A directory, or a path that does
    // not exist, gets the result file name appended to its own absolute path.
    if(target.isFile()) return target.getParent() + fname;
    else if(target.isDirectory()) return target.getAbsolutePath() + fname;
    else return target.getAbsolutePath() + fname;
  }

  // we know the what the interesting report category is, so lets just look
  // for it
  boolean readCommandOutput(BufferedReader scanOutReader)
      throws ProcessingException, IOException
  {
    String oneStringLine = null;

    // In the event of something going wrong with reading the file, assume
    // there's a virus....
    boolean infected = true;

    // The loop condition stays true because the reader is never reassigned. The loop ends only on
    // end of stream or on the matching line.
    do
    {
      oneStringLine = scanOutReader.readLine();
      if(oneStringLine == null)
      {
        break;
      }

      // The match needs exactly eight leading spaces. "        Possibly Infected        0" is
      // clean. A line ending "10" does not end with " 0", so it counts as infected.
      if(oneStringLine.startsWith("        Possibly Infected"))
      {
        if(oneStringLine.endsWith(" 0"))
        {
          infected = false;
        }
        else
        {
          infected = true;
        }
        break;
      }
    }
    while(scanOutReader != null);

    // Still true when the report has no "Possibly Infected" line.
    return infected;
  }

  /**
   * The command has the form HEAD "<absolute target>" TAIL <result file>. The result file path
   * must match the one getCommandOutputFilePath gives the output reader.
   */
  String getScanCommandForTarget(File target)
  {
    String scanTargetPath = target.getAbsolutePath();

    String command = SystemConfiguration.getString("VIRUS_CMD_HEAD") +
        " \"" + scanTargetPath + "\" " +
        SystemConfiguration.getString("VIRUS_CMD_TAIL") +
        " " + getCommandOutputFilePath(target);

    return command;
  }
}
