/*
 * Command line tool that re-queues one stored submission. run parses the options, loads the
 * TSTATUS row for the tracking number and asks the operator to confirm on standard input. On a Yes
 * answer it first loads the submission from the file system, then deletes its database records,
 * and finally rebuilds a Submission, sets its status to receiving and sends it to the receipt JMS
 * queue. The read happens before the delete, so a submission that cannot be read keeps its
 * records. Most failures are logged and end the run; main also logs anything run throws instead of
 * rethrowing it.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.dao.TAttachmentsDao;
import gov.brivonia.server.dao.TStatusDao;
import gov.brivonia.server.receipt.FileSystemUserReceivedSubmission;
import gov.brivonia.server.receipt.ReceiptException;
import gov.brivonia.server.receipt.UserReceivedSubmission;
import gov.brivonia.server.receipt.UserReceivedSubmissionHolder;
import gov.brivonia.server.valueObject.TAttachments;
import gov.brivonia.server.valueObject.TStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 *  Command line tool that deletes a submission from the DB after confirmation
 *  and sends it to the receipt queue again for reprocessing.
 */
public class ReprocessSubmission {

  /**
   * Shared by main, run and the static readKeys.
   */
  static Logger logger  = Logger.getLogger(ReprocessSubmission.class.getName());

  String[] comands = null;


  /**  Builds the command line options: help, tracking number and user id. */
  private static Options setupOptions()
  {
    Option optionhelp =
      new Option("h", "Show Help Message");

    Option fileoption =
      new Option(
        "t",
        "Tracking Number (required)");
    // Because -t and -u are both required, parse throws when either is missing, and run prints the
    // help text instead; this includes a call with -h alone.
    fileoption.setRequired(true);
    fileoption.setArgs(1);
    fileoption.setArgName("Tracking Number");

    Option useroption =
      new Option(
        "u",
        "User ID (required)");
    useroption.setRequired(true);
    useroption.setArgs(1);
    useroption.setArgName("Userid"); 

    Options opts = new Options();
    opts.addOption(optionhelp);
    opts.addOption(fileoption);
    opts.addOption(useroption);

    return opts;
  }


  /**
   *  Configures log4j from the LogConfigFile system property and runs the
   *  reprocessing tool.
   *
   * @param  args          Command line arugments.
   */
  public static void main(String[] args) throws MarshalException, ValidationException {
    // Get the log4j config file from the system properties.
    String logConfigFile = System.getProperty("LogConfigFile");
    PropertyConfigurator.configure(logConfigFile); 

    // Every failure in run reaches main only as a log entry, so the process does not signal an
    // error through an exception.
    ReprocessSubmission reprocessSubmission = new ReprocessSubmission();

    try{
      reprocessSubmission.run(args);
    }catch (Exception e){

      logger.error(e);
    }

    if(logger.isDebugEnabled()){
      logger.debug("Done.");
    }


  }
 
  public void run(String[] args) throws Exception
  {
    Options options = setupOptions();
    CommandLineParser parser = new BasicParser();
    CommandLine cmd = null;
    HelpFormatter formatter = new HelpFormatter();    

    try
    {
      // BasicParser accepts flags that take a single value, such as "-t 123 -u jdoe".
      cmd = parser.parse(options, args);
      }
      catch (ParseException exp)
      {
        formatter.printHelp("ReprocessSubmission.sh",  options);
        return;
      }

      // Help is also printed when -h is given together with both required options, and nothing is
      // reprocessed.
      if ((cmd.getOptions().length == 0) || cmd.hasOption("h"))
      {
        formatter.printHelp("ReprocessSubmission.sh",  options);
        return;
      }
      
      if (cmd.hasOption("t") && cmd.hasOption("u"))
      {
        logger.info("Tracking Number = " + cmd.getOptionValue("t"));
        logger.info("Userid = " + cmd.getOptionValue("u"));

            //reprocess:
   
    String processReceiptID = cmd.getOptionValue("t");

    // TStatus is keyed by the tracking number, so load fills in the status of that process id.
    TStatus tStatus = new TStatus(processReceiptID);

    ResultSet rs = null;

    JDBC jdbc = JDBC.getInstance();

    // The rows of this query are never read; the result set is only a way to reach a Connection
    // through its Statement. The DAOs below use that Connection, and the result set is closed at
    // the end of run.
    rs =  jdbc.query("select processid from tattachments where processid='000000000'");

    Connection conn = null;

    try{
    conn  = rs.getStatement().getConnection();
    }catch (Exception e){
      logger.error("no database connection" + e);

      return;
    }

    TStatusDao tStatusDao = new TStatusDao();

    // Example: a tracking number that has no TSTATUS row raises NotFoundException, so the flag
    // becomes 1 and the operator is still asked to confirm. Any other load error sets the flag to
    // 2, which returns without a prompt.
    int resultFlag = 0;   //0:ok,  1:NotFoundException 2: other exceptions


    try{

    tStatusDao.load(conn, tStatus);

    } catch(NotFoundException ne){
      resultFlag = 1;
    }catch (Exception e){
      resultFlag = 2;

      logger.error(e);
      if(logger.isDebugEnabled()){
        logger.debug("Exception:" + e.getMessage());
      }
    }

    String DisplayMessage = "";


    //show the submission which will be delete and reprocessed:

    if(resultFlag == 0){

     DisplayMessage = DisplayMessage + "The submitted application info:\n\n" +
                      "ProcessID: " + tStatus.getPROCESSID() + "\n" +
                      "Status: " + tStatus.getSTATUS() + "\n" +
                      "Are you sure to delete above submission in DB and reprocess it? [Yes/No]";

    }else if (resultFlag == 1) {
       // With no status row there is nothing to show, so the prompt only names the process id.
       DisplayMessage = "The submission with the process id=" + processReceiptID +
                        " is not in TSTATUS table. \n" + "Are you sure to delete above submission in DB and reprocess it? [Yes/No]";
       if(logger.isDebugEnabled()){

    logger.debug("The submission with the process id=" + processReceiptID +
                 " is not in TSTATUS table. \n" + "Are you sure to delete above submission in DB and reprocess it? [Yes/No]");
       }
    } else {
       if(logger.isDebugEnabled()){

      logger.debug("The submission with the process id=" + processReceiptID +
                   " is not in TSTATUS table. \n" + "Are you sure to delete above submission in DB and reprocess it? [Yes/No]");
       }
      return;
    }


    // readKeys returns null on a read error or at end of input. Since "Yes".equalsIgnoreCase(null)
    // is false, in that case nothing is deleted or queued.
    String answer = readKeys(DisplayMessage);

    TAttachmentsDao tAttachmentsDao = new TAttachmentsDao();

    TAttachments tAttachments = new TAttachments(processReceiptID);



    // Only "yes" in any letter case confirms; "y" or "Yes " with a trailing space do not.
    if("Yes".equalsIgnoreCase(answer)){


      //if answer is yes. do deleting and reprocessing.

      UserReceivedSubmission urs = null;

      try{

        XFDReader reader = new XFDReader();
        reader.initializePEAPI();
        // The receipt ID is parsed from the tracking number, and the submission's stored data is
        // read from the file system.
        urs =
              new FileSystemUserReceivedSubmission(
                ReceiptID.fromString(processReceiptID));

      }
        catch (ReceiptException e)
        {
          if(logger.isDebugEnabled()){
            logger.debug("Reprocessing failed: " + e);
          }

          logger.warn("Caught ReceiptException: " + e.getLocalizedMessage(), (Throwable) e );
        }
      catch (ProcessingException e)
      {
        e.printStackTrace();
      }

      // urs stays null when either exception above was caught. Returning here, before the delete,
      // leaves the database untouched.
      if (urs == null) {
        logger.error("Can not read the submission " + processReceiptID + ", nothing deleted.");
        return;
      }

      try{
      //deleting:
       if(logger.isDebugEnabled()){
         logger.debug("start deleting...");
       }
       // Uses the same connection as the status load. If it throws, the method returns before
       // requeueing, so nothing is sent.
       tAttachmentsDao.deleteInAllTables(conn, tAttachments);


       if(logger.isDebugEnabled()){
        logger.debug("Record deleted.");
       }

      }catch (Exception e){
      if(logger.isDebugEnabled()){
        logger.debug("Can not delete this record." + e);
      }
      
        logger.error("Can not delete the record:" + e);
        return;
      }


      //reprocessing:


      try {

        //create the submission tracking object
        //Build the submission file path
        String tempdir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
        // Example: if TEMP_DIRECTORY is "/tmp" and the tracking number is "ABC123", on Unix the
        // path is "/tmp/ABC123.submission".
        String filePath = tempdir + File.separator + processReceiptID + ".submission";
        // The new tracking object takes its ID, type name, submission name, submitter contact,
        // timestamp and notification data from the loaded submission.
        Submission newSubmission = new Submission(urs.getReceiptID(),
           urs.getSubmissionTypeName(),
           urs.getSubmissionName(),filePath);
        //set the user information
        ContactInfo contact = new ContactInfo(urs.getSubmitter().getId(),
           urs.getSubmitter().getEmail(),
           FieldNames.PERSON);
        newSubmission.addContact(contact);
        //set the date and notification
        newSubmission.setTimeStamp(urs.getSubmissionReceiptDate());

        newSubmission.setNotificationData(urs.getNotificationData());
        //update the status
        SubmissionStatusManager statMan = new SubmissionStatusManager();
        // The status is set to receiving before the message is sent. An exception here or in the
        // send below is only logged, and the records deleted above stay deleted.
        statMan.processStatus(newSubmission,SubmissionStatusManager.INT_STATUS_RECEIVING,null);

        // The queue name is read from the RECEIPTQUEUE setting. The holder wraps the loaded
        // submission so that it can travel as a JMS message.
        JMSProducer _jmsProReceiptQ = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
        //Create a new holder object to carry the user submission into the JMS stream
        UserReceivedSubmissionHolder holder = new UserReceivedSubmissionHolder(urs);
        //Send it to the JMS queue
        _jmsProReceiptQ.send(holder);
      } catch (Exception e) {
        if(logger.isDebugEnabled()){
        logger.debug(e.getMessage());

        }

        logger.error(e.getMessage());
      }

    }
    // This close runs on the paths that reach the end of run, whether or not the operator
    // confirmed.
    try {
        if (rs != null) {
          rs.close();
        }
     } catch (SQLException besql) {
        logger.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);

     }


      }


  }

  /**
   * Prints the message followed by ": " without a newline, then blocks for one line of standard
   * input. It returns that line without its terminator, or null at end of input or on an
   * IOException, which is logged.
   */
  public static String readKeys(String DisplayMessage) {
    BufferedReader console = new BufferedReader(
                             new InputStreamReader(System.in));

    System.out.print(DisplayMessage + ": ");

    String name = null;

    try {
      name =  console.readLine();
    }
    catch (IOException e) {
      logger.error("Read Keys Error:" + e);
    }

    return name;

  }



}
