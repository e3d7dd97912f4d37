package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

/**
 * Scanner for Norton on Unix. It builds the Norton command line and reads the "Files Infected"
 * count from the output.
 */
public class VS_Norton_Unix extends CommandLinePipeVScanner {

  /**
   * The command has the form HOME/HEAD -c HOME/CFG "<absolute target>" TAIL. Both the executable
   * and the config file are resolved under AVIRUS_NORTON_HOME.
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

  /**
   * FOR NORTON ON UNIX, we want to just look at the following output at the
   * end of the transmission:
   *
   *  STATISTICS
   * ----------------------------------------
   *             Files Scanned: 1
   *              Files Cured: 0
   *              Files Repaired: 0
   *              Files Quarantined: 0
   *              Files Deleted: 0
   *              Files Sanitized: 0
   *              Files Clean: 0
   *              Files Terminated: 0
   *              Files Skipped: 0
   *              Media Bls Scanned: 0
   *              Media Bls Skipped: 0
   *             Directories Scanned: 0
   *               Archives Scanned: 0
   *               6338 ms.= 0.002082 kb/s
   * ----------------------------------------
   *
   */
  boolean readCommandOutput(BufferedReader scanOutReader)
      throws ProcessingException, IOException
  {
    // This parser starts from false, so only a matched "Files Infected" line with a nonzero count
    // marks the target infected.
    boolean infected = false;
    String oneStringLine = "";

    do
    {
      oneStringLine = scanOutReader.readLine();

      // The prefix has exactly eleven spaces. "           Files Infected: 0" is clean and ": 12"
      // is infected, because " 0" must be the last two characters.
      if(oneStringLine != null && oneStringLine.startsWith("           Files Infected"))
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
    while(oneStringLine != null);

    return infected;
  }
}
