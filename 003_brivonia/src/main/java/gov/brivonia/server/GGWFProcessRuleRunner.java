/*
 * Command-line entry point that reruns the workflow process rule for one process id. main parses
 * the options, and with none, or with -h, it prints usage and stops. With -p it first points log4j
 * at a local log file. It then removes two tfile rows kept for that id, and only after that builds
 * a GGWFProcessRule and calls getWFProcess, whose result is only logged.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.dao.appsys.TableRowBeans.GrantApplicationFileBeanDAO;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class GGWFProcessRuleRunner
{
  private static Logger logger = Logger.getLogger(GGWFProcessRuleRunner.class);
  private static final String logfile = "GGWFProcessRuleRunner.log";
  public static String HELP_OPT = "h";
  public static String PID_OPT = "p";
  public static String FORM_OPT = "f";
  public static String OUTP_OPT = "o";

  private static Options setupOptions()
  {
    Options opts = new Options();

    opts.addOption(HELP_OPT, false, "Show this Help Message");
    // The true flag makes -p take a value, read back by getOptionValue, so "-p 1234" yields
    // "1234".
    opts.addOption(PID_OPT, true, "Run the GGWFProcess for the supplied ProcessId");
    return opts;
  }

  private static void setupLogging() throws IOException
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("--Note that this action is being logged to: " + logfile);
    }
    // The three pieces are joined with no separator, so the DataTop value and the SYSTEMDATA
    // setting must already end with one.
    String logConfigFile = ControlParameters.getDataTop() + SystemConfiguration.getString("SYSTEMDATA") + "LoggingConfiguration.txt";
    Properties logprops = new Properties();
    FileInputStream fis = new FileInputStream(logConfigFile);
    try
    {
      logprops.load(fis);
    }
    finally
    {
      fis.close();
    }
    // Whatever file the shared config names for appender A1 is replaced by this relative name,
    // which is resolved against the working directory.
    logprops.setProperty("log4j.appender.A1.File", logfile);
    PropertyConfigurator.configure(logprops);
  }

  public static void main(String[] args) throws ParseException, ProcessingException, IOException
  {
    // Setup command line parser
    Options options = setupOptions();
    CommandLineParser parser = new PosixParser();
    CommandLine cmd = parser.parse(options, args);

    // Unknown options make parse throw ParseException out of main before this check is reached.
    if (cmd.getOptions().length == 0 || cmd.hasOption(HELP_OPT))
    {
      HelpFormatter formatter = new HelpFormatter();
      formatter.printHelp("GGWFProcessRuleRunner", options);
    }
    else
    {

      if (cmd.hasOption(PID_OPT))
      {
        setupLogging();
        String processid = cmd.getOptionValue(PID_OPT);
        // a rule that already ran stored the submitted application and the agency zip: the rule stores them anew
        HashMap ruleFiles = new HashMap();
        ruleFiles.put("processid", processid);
        ruleFiles.put("nature", GrantApplicationFileBeanDAO.SUB_GRANT_APPLICATIONXML_NATURE);
        JDBC.getInstance().delete("tfile", ruleFiles);
        // The same map is reused, so the second delete matches processid together with id rather
        // than nature.
        ruleFiles.remove("nature");
        ruleFiles.put("id", GrantApplicationFileBeanDAO.AGENCYZIP_ID);
        JDBC.getInstance().delete("tfile", ruleFiles);
        if (logger.isDebugEnabled()) logger.debug("Creating new GGWFPrrocessRule");
        GGWFProcessRule ggwfpr = new GGWFProcessRule();
        if (logger.isDebugEnabled()) logger.debug("Running GGWFPrrocessRule.getWFProcess(" + processid + ")");
        // The returned int is not checked, and main ends normally whatever it is.
        int process = ggwfpr.getWFProcess(processid);
        if (logger.isDebugEnabled()) logger.debug("GGWFPrrocessRule.getWFProcess(" + processid + ") returned " + process);

      }
      if (logger.isDebugEnabled()) logger.debug("Command Complete");
    }
  }
}
