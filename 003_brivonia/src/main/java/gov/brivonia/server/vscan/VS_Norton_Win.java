package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

/**
 * Scanner for Norton on Windows. It uses the same command layout as the Unix version but defaults
 * to infected when the count line is absent.
 */
public class VS_Norton_Win extends CommandLinePipeVScanner
{

  /**
   * FOR NORTON ON WINDOWS, we want to just look at the following output at
   * the end of the transmission:
   *
   * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
   *                Scan Statistics
   * ----------------------------------------
   *             Total Files Scanned: 1
   *               Total Folders Scanned: 0
   *               Files Infected: 0
   *           Files Cured: 0
   *           Files Repaired: 0
   *           Files Quarantined: 0
   *           Files Deleted: 0
   *           Files Skipped: 0
   *           Folders Skipped: 0
   *           Files Clean: 0
   *           Media Bls Skipped: 0
   *           Elapsed Time: 0.00.06
   * ----------------------------------------
   *
   */
  boolean readCommandOutput(BufferedReader scanOutReader)
      throws ProcessingException, IOException
  {
    String oneStringLine = null;

    // In the event of something going wrong with reading the file,
    // assume there's a virus....
    boolean infected = true;

    // The reader is never reassigned, so the loop ends only through the breaks: at end of stream
    // or on the matching line.
    do
    {
      oneStringLine = scanOutReader.readLine();
      if(oneStringLine == null)
      {
        break;
      }

      // The prefix has exactly eleven spaces. "           Files Infected: 0" is clean and "Files
      // Infected: 10" is not, because " 0" must be the last two characters.
      if(oneStringLine.startsWith("           Files Infected"))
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

    // Still true when the stream ends before any "Files Infected" line.
    return infected;
  }

  /**
   * The command has the form HOME/HEAD -c HOME/CFG "<absolute target>" TAIL, with the target path
   * quoted.
   */
  String getScanCommandForTarget(File target)
  {
    String scanTargetPath = target.getAbsolutePath();

    String command = ReceiptServletConfiguration.getString("AVIRUS_NORTON_HOME") +
        File.separator +
        ReceiptServletConfiguration.getString("VIRUS_CMD_HEAD") +
        " -c " +
        ReceiptServletConfiguration.getString("AVIRUS_NORTON_HOME") +
        File.separator +
        ReceiptServletConfiguration.getString("AVIRUS_NORTON_CFG_FILE") +
        " \"" + scanTargetPath + "\" " +
        ReceiptServletConfiguration.getString("VIRUS_CMD_TAIL");

    return command;
  }
}
