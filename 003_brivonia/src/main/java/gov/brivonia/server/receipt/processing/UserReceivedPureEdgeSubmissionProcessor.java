/*
 * Virus-scans a user-received submission. If any file is infected, it sends a rejected submission
 * with a fatal virus-detection error; otherwise it builds a Submission around the XFD content.
 * Both results go to the receipt queue through one JMS producer. Scanning copies the submission
 * and its extracted attachments into a per-receipt work directory under the configured temp
 * directory, runs the configured scanner class on each file, and removes the directory in a
 * finally block. When deleteOnProcessCompletion is set, process deletes the submission after a
 * send returns, and a delete failure is only logged. While process runs, log lines carry the
 * receipt ID through the log4j NDC.
 */
package gov.brivonia.server.receipt.processing;

import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.OperationalData.RecipientInfo;
import com.trw.InFlowSuite.Operational.OperationalData.RejectedSubmission;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.receipt.ReceiptException;
import gov.brivonia.server.receipt.ReceivedSubmission;
import gov.brivonia.server.receipt.ReceivedSubmissionNotAvailableException;
import gov.brivonia.server.receipt.UserReceivedSubmission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class UserReceivedPureEdgeSubmissionProcessor implements UserReceivedSubmissionProcessor {

    private static final Logger _log = Logger.getLogger(
        UserReceivedPureEdgeSubmissionProcessor.class);

    /**
     * Name given to the XFDStructuredDocument after it is constructed with the receipt ID plus
     * ".xfd".
     */
    private static final String SUBMISSION_NAME = "submission.xfd";    
    
    /**
     * False by default, so the submission is kept unless a caller opts in through the setter.
     */
    private boolean deleteOnProcessCompletion = false;
    
    /**
     * Shared by sendRejectedSubmission and buildAndSendSubmission, so every outgoing message,
     * rejected or not, goes to this one queue.
     */
    private JMSProducer _jmsProReceiptQ = null;

    /**
     * Builds the producer from the RECEIPTQUEUE configuration entry. A ProcessingException there
     * is rethrown with false passed as the serviceAvailable flag, wrapping the cause.
     */
    public UserReceivedPureEdgeSubmissionProcessor() throws ReceivedSubmissionProcessingException {
        try {
            _jmsProReceiptQ = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
        } catch ( ProcessingException e ) {
            throw new ReceivedSubmissionProcessingException(
                false,
                "While creating ReceiptQueue JMSProducer: caught ProcessingException: " + e.getLocalizedMessage(),
                e
            );
        }
    }

    
    /**
     * Takes the given producer as is and reads no configuration, so the caller decides which queue
     * receives the output.
     */
    public UserReceivedPureEdgeSubmissionProcessor(JMSProducer jmsProReceiptQ) {
        _jmsProReceiptQ = jmsProReceiptQ;
    }

    public void setDeleteOnProcessCompletion(boolean deleteSubmission) {
        deleteOnProcessCompletion = deleteSubmission;
    }
        

    public boolean getDeleteOnProcessCompletion() {
        return deleteOnProcessCompletion;
    }    

    /**
     * Returns the infected files among the saved submission and its attachments. If
     * VIRUS_SCANNER_CLASS is null or empty, nothing is written or scanned, a warning is logged and
     * an empty list is returned, so the submission proceeds unscanned.
     */
    protected List scanForViruses(UserReceivedSubmission uRecSub) throws ReceivedSubmissionProcessingException {
        
        String vscanImpl = ReceiptServletConfiguration.getString("VIRUS_SCANNER_CLASS");
        if ( vscanImpl != null && !"".equals(vscanImpl)) {
        
            File workDirectory = null;
            
            try {
            
                // obtain the ReceivedSubmission from UserReceivedSubmission
                ReceivedSubmission recSub = uRecSub.getReceivedSubmission();
                
                // create a work directory
                workDirectory = createWorkDir(recSub.getReceiptID());
                
                // save the submission, its parsed attachnment files to the work directory
                List submissionFiles = saveSubmissionToWorkDir(recSub, workDirectory);
                
                // scan the files using the configured scanner
                List infectedFiles = scanFiles(vscanImpl, submissionFiles);
        
                return infectedFiles;
                
            } finally {
                // Runs whether the save or the scan succeeds or throws. If createWorkDir itself
                // threw, the variable is still null and there is nothing to remove.
                if (workDirectory != null) {
                    cleanWorkDir(workDirectory);
                }
            }
        } else {
            _log.warn("No Virus Scanner Implementation selected. Submission " + uRecSub.getReceivedSubmission().getReceiptID() + " will not be scanned for viruses");
            // return an empty list because no scan was performed
            return new ArrayList(0);
        }
        
    }

    /**
     * Starts from the VIRUS_NOTICE_EMAIL_BODY text and appends, for each infected file, a carriage
     * return, five spaces and the file name without its path. For example, infected files a.exe
     * and b.doc give body + "\r     a.exe\r     b.doc". Each list element must be a File, or the
     * cast throws.
     */
    protected String assembleVirusNotificationMessage(UserReceivedSubmission uRecSub, List infectedFiles) {
        
        String messageBody = ReceiptServletConfiguration.getString(
            "VIRUS_NOTICE_EMAIL_BODY"
        );

        // Write file name that has virus

        Iterator iF = infectedFiles.iterator();
        while (iF.hasNext()) {

            messageBody = messageBody + "\r     " + ((File)iF.next()).getName();
        }
        return messageBody;
    }


    /**
     * Requires TEMP_DIRECTORY to name a path that exists and is writable; if either check fails,
     * it throws with serviceAvailable false before anything is created.
     */
    protected File createWorkDir(ReceiptID receiptID) throws ReceivedSubmissionProcessingException {
            
        File tempDirectory =  new File(ReceiptServletConfiguration.getString("TEMP_DIRECTORY"));
        if ( tempDirectory.exists() ) {
            if ( !tempDirectory.canWrite() ) {
                throw new ReceivedSubmissionProcessingException(
                    false,
                    "The Receipt Temp Directory (" + tempDirectory.getAbsolutePath() + ") does not appear to be writable!"
                );
            }
        } else {
            throw new ReceivedSubmissionProcessingException(
                false,
                "The Receipt Temp Directory (" + tempDirectory.getAbsolutePath() + ") does not appear to exist!"
            );
        }

        // Named after the receipt ID. mkdir returns false if that directory already exists, for
        // example one left by an earlier cleanup that failed, and this throws.
        File workDirectory = new File(tempDirectory.getAbsolutePath() + File.separator + receiptID);

        // Create new working directory where virus scan will be run.
        if ( !workDirectory.mkdir() ) {
            throw new ReceivedSubmissionProcessingException(
                "Unable to Create Virus Scan working Directory for " + receiptID
            );
        }

        return workDirectory;

    }
    
    /**
     * Copies the submission bytes into <receiptID>.submission in the work directory, then extracts
     * the attachments from that copy and returns the copy followed by the attachment files.
     */
    protected List saveSubmissionToWorkDir(ReceivedSubmission recSub, File workDirectory) 
    throws ReceivedSubmissionProcessingException {

        // Create the file into which the submission will be stored
        File subFile = new File(
            workDirectory.getAbsoluteFile() + File.separator + recSub.getReceiptID() + ".submission"
        );

        // Output stream to hold UserReceivedSubmission content
        FileOutputStream subFileOs = null;
        
        // Retrieve the input stream of the Submission
        InputStream subIS = null;

        try {
            // Write submission contents to the temp dir
            subFileOs = new FileOutputStream(subFile);

            // The output file is already created at this point. If the data is unavailable, the
            // wrapped exception leaves subIS null, and closeStream skips a null stream.
            try {
                //Get the input stream
                subIS = recSub.retrieveSubmissionData();
            } catch (ReceivedSubmissionNotAvailableException rsnae) {
                throw new ReceivedSubmissionProcessingException("The Received Submission is not available for Virus Scanning", rsnae);
            }

            // Dump the input stream to the output stream
            int size = writeInputStreamToOutputStream(subIS, subFileOs);
            if ( _log.isDebugEnabled() ) {
                _log.debug("Wrote " + size + " byte submission to working directory");
            }
            
        } catch (IOException ioe) { 
            throw new ReceivedSubmissionProcessingException(
                "While Saving " + recSub.getReceiptID() + " Submission to " + subFile.getAbsolutePath() + " Caught IOException: " + ioe,
                ioe
            );
        } finally {
            // Both streams are closed here, before extractAttachments reads the saved copy back
            // from disk.
            closeStream(
                recSub.getReceiptID() + " Submission Input Stream",
                subIS
            );

            closeStream(
                recSub.getReceiptID() + " Working Directory Output Stream",
                subFileOs
            );
        }
        
        List subAtts = extractAttachments(subFile, workDirectory);
        // Index 0 puts the main submission ahead of its attachments, so it is scanned first and,
        // if infected, listed first.
        subAtts.add(0, subFile); // Make the main submission first in the list
        
        return subAtts;
    }
    
    /**
     * Should only be used with XFDs
     * 
     */
    protected List extractAttachments(File subFile, File workDirectory) throws ReceivedSubmissionProcessingException {

        XFDReader reader = new XFDReader();
        List attFiles = null;
        try {
            reader.loadData(subFile.getAbsolutePath());
            Vector fileNames = reader.extractAttachmentFiles(null, workDirectory.getAbsolutePath());

            attFiles = new ArrayList(fileNames.size() + 1);

            for (Iterator iter = fileNames.iterator(); iter.hasNext();) {
                String element = (String)iter.next();
                attFiles.add(new File(element));
            }
        } catch (ProcessingException pe) {
            throw new ReceivedSubmissionProcessingException("Received Processing Exception while extracting attachments for submission file \"" + subFile.getAbsolutePath() + "\": " + pe, pe);
        } finally {
            // A failure while destroying the reader is only logged, so it cannot replace an
            // extraction exception or discard the result.
            try {
                reader.destroy();
            } catch (ProcessingException e1) {
                _log.warn(
                    "While attempting to destroy ExtractAttachments XFDReader for submisison \"" + subFile.getAbsolutePath() + "\".  Caught ProcessingException: " + e1.getLocalizedMessage(),
                    e1
                );
            }
        }
                
        return attFiles;
    }
    
    /**
     * Loads the scanner by class name on every call, which requires a public no-argument
     * constructor. Any instantiation failure is thrown with serviceAvailable false. Files are
     * scanned in list order, and the first ProcessingException aborts the whole scan rather than
     * skipping that file.
     */
    private List scanFiles(String vscanImpl, List submissionFiles) throws ReceivedSubmissionProcessingException {
        VirusScanner vscan = null;
        try {
            vscan = (VirusScanner) Class.forName(vscanImpl).newInstance();
        } catch (Exception e) {
            throw new ReceivedSubmissionProcessingException(false, "Unable to instantiate the VirusScanner Class: \"" + vscanImpl + "\" due to Exception: " + e, e);
        }
        List infectedFiles = new ArrayList(submissionFiles.size());
        
        _log.info("Scanning " + submissionFiles.size() + " files for viruses using " + vscan);
        
        for (Iterator iter = submissionFiles.iterator(); iter.hasNext();) {
            File aFile = (File)iter.next();
        
            boolean isInfected;
            try {
                isInfected = vscan.isVirusInfected(aFile);
            } catch (ProcessingException pe) {
                throw new ReceivedSubmissionProcessingException("Caught ProcessingException while scanning " + aFile.getAbsolutePath() + " with VirusScanner \"" + vscanImpl + "\": " + pe, pe);
            }
    
            if ( isInfected ) {
                _log.warn("Virus is founded in " + aFile.getName());
                infectedFiles.add(aFile);
            }
        }
        
        return infectedFiles;
        
    }

    /**
     * Deletes files and, recursively, subdirectories before removing the directory itself, because
     * a directory delete succeeds only once it is empty. Failures are logged, not thrown, so
     * running this in a finally block never hides the scan's own result or exception.
     */
    protected void cleanWorkDir(File workDirectory) {
        // Delete all files at the working directory
        if ( workDirectory.isDirectory() ){
            File[] subFiles = workDirectory.listFiles();

            for (int f = 0; f < subFiles.length; f++) {
                File subFile = subFiles[f];

                if (subFile.isFile()) {
                    if (!subFile.delete()) {
                        _log.warn("Failed to delete working file: " + workDirectory.getAbsolutePath());
                    }
                } else if ( subFile.isDirectory() ) {
                    cleanWorkDir(subFile);
                }
            }
        }

        // Delete the working directory
        if (!workDirectory.delete()) {
            _log.warn("Failed to delete working directory: " + workDirectory.getAbsolutePath());
        }

    }

    /**
     * Builds a RejectedSubmission from the receipt ID, type name and submission name, copies the
     * submitter's contact and the receipt date, attaches one FATAL ProcessingError with the given
     * type and message, and sends it. A failure in creating or sending it throws a rejection
     * exception that carries errorType and errorMessage.
     */
    protected void sendRejectedSubmission(UserReceivedSubmission uRecSub, String errorType, String errorMessage) throws SubmissionReceiptRejectionException {

        RejectedSubmission newSubmission;
        
        try {
            newSubmission = new RejectedSubmission(
                    uRecSub.getReceiptID(),
                    uRecSub.getSubmissionTypeName(),
                    uRecSub.getSubmissionName()
                    ) ;
        } catch (ProcessingException pe) {
            throw new SubmissionReceiptRejectionException("Unable to Create Dummy RejectedSubmission for " + uRecSub.getReceiptID(), pe, errorType, errorMessage);
        }

        newSubmission.addContact(uRecSub.getSubmitter().getContactInfo());
        newSubmission.setTimeStamp(uRecSub.getSubmissionReceiptDate());
            
        ProcessingError pe = new ProcessingError(ErrorLevel.FATAL, errorType, errorMessage);
        newSubmission.addError(pe);

        try {
            _log.info(uRecSub.getReceiptID() + " Receipt Process Now Sending Rejected Submission");

            _jmsProReceiptQ.send(newSubmission);

        } catch (InFlowSuiteException ifse) {
            throw new SubmissionReceiptRejectionException(
                "Send RejectedSubmission for " + uRecSub.getReceiptID() + " to the Receipt Queue",
                ifse, 
                errorType, 
                errorMessage
            );
        }
    }

    
    public void process(UserReceivedSubmission userReceivedSubmission) throws ReceivedSubmissionProcessingException {

        String receiptIDStr = userReceivedSubmission.getReceivedSubmission().getReceiptID().toString();

        // Paired with the pop in the finally block, so the receipt label is removed from this
        // thread's logging context even when processing throws.
        NDC.push("Processing " + receiptIDStr);

        _log.info("Starting Receipt Processing of " + receiptIDStr + " by " + this.getClass());

        try {
            // Virus scan
            _log.info("Starting Virus Scan of " + receiptIDStr);
            List infectedFiles = scanForViruses(userReceivedSubmission);
    
            // Only one branch runs, so an infected submission is never built into a Submission or
            // sent as one.
            if (infectedFiles.size() > 0) {
                _log.warn("Found " + infectedFiles.size() + " infected attachments in " + receiptIDStr + " Rejecting Submission and stopping processing");
                sendRejectedSubmission(
                    userReceivedSubmission,
                    ErrorType.VIRUSDETECT,
                    assembleVirusNotificationMessage(userReceivedSubmission, infectedFiles)
                );
            } else {
                _log.info("Building Submission for " + receiptIDStr + " and Sending to Receipt");
                buildAndSendSubmission(userReceivedSubmission);
            }
            
            // Reached only when scanning and sending returned normally; any exception from them
            // skips deletion, so the submission is kept. A delete failure is logged rather than
            // thrown, so processing still completes.
            if ( getDeleteOnProcessCompletion() ) {
                _log.info(receiptIDStr + " Deleteing UserReceivedSubmission");
                try {
                    userReceivedSubmission.delete();
                } catch ( ReceiptException re ) {
                    _log.warn(
                        "Unable to delete UserReceivedSubmission object for " + receiptIDStr + " due to: " + re.getLocalizedMessage(),
                        re
                    );
                }
            }
            _log.info(receiptIDStr + " Receipt Processing complete");
        } finally {
            NDC.pop();
        }

    }
    
    
    /**
     * Reads the whole submission into memory and wraps the bytes in an XFDStructuredDocument named
     * SUBMISSION_NAME. It then builds a Submission with the submitter's contact and receipt date,
     * records the receiving status and sends it. An OutOfMemoryError while buffering becomes a
     * ReceivedSubmissionProcessingException, so an oversized submission fails like any other
     * processing error.
     */
    protected void buildAndSendSubmission(UserReceivedSubmission uRecSub) throws ReceivedSubmissionProcessingException {

        // Instantiating XFDStructuredDocument
        
        InputStream subIS;

        try {
            subIS = uRecSub.retrieveSubmissionData();
        } catch (ReceivedSubmissionNotAvailableException rsnae) {
            throw new ReceivedSubmissionProcessingException(
                "Submission Data not available for StructuredDocument Creation",
                rsnae
            );
        }
        
        ByteArrayOutputStream subBAOS = new ByteArrayOutputStream();

        int size;
        
        try {
            size = writeInputStreamToOutputStream(subIS, subBAOS);
        } catch (IOException ioe) {
            throw new ReceivedSubmissionProcessingException(
                "Unable to load Submission Data for StructuredDocument Creation",
                ioe
            );
        } catch (OutOfMemoryError ome) {
            throw new ReceivedSubmissionProcessingException(
                "Ran out of memory while loadins Submission Data for StructuredDocument Creation",
                ome
            );
        } finally {
            closeStream(uRecSub.getReceiptID() + " Submission Input Stream", subIS);
        }
        
        _log.info("Constructing XFDStructuredDocument from " + size + " byte submission.");
        
        XFDStructuredDocument xfdDoc = new XFDStructuredDocument(uRecSub.getReceiptID() + ".xfd", subBAOS.toByteArray());
        xfdDoc.setName(SUBMISSION_NAME);
        // The size is read only for a debug line, so a ProcessingException from getContent is
        // logged and ignored.
        try {
            _log.debug(" size of xfdDoc is " + xfdDoc.getContent().length);
        } catch (ProcessingException ppe) {
            _log.debug("Exception getting xfdDoc size!");
        }
        

        Submission newSubmission = 
            new Submission(
                uRecSub.getReceiptID(),
                uRecSub.getSubmissionTypeName(),
                uRecSub.getSubmissionName(),
                xfdDoc
           );
        
        newSubmission.addContact(uRecSub.getSubmitter().getContactInfo());
        newSubmission.setTimeStamp(uRecSub.getSubmissionReceiptDate());
        String recipientName = xfdDoc.getAttributeValue(
            FieldNames.RECIPIENT_NAME
        );
        _log.debug( "Recipient Name is " + recipientName);
        // A recipient is added only when RECIPIENT_NAME is not the empty string; a null value also
        // passes this test. The receiving status is also processed below, before the send, on
        // every path.
        if (!"".equals(recipientName)) {
            String recipientEmail = xfdDoc.getAttributeValue(
                FieldNames.RECIPIENT_EMAIL
            );
            _log.debug("Recipient Email is " + recipientEmail);
            RecipientInfo recipientInfo = new RecipientInfo(recipientName, recipientEmail);
            newSubmission.addRecipient(recipientInfo);
            SubmissionStatusManager statMan = new SubmissionStatusManager();
            statMan.processStatus(
                newSubmission,
                SubmissionStatusManager.INT_STATUS_RECEIVING,
                null
            );
        }

        try {
            _log.info(uRecSub.getReceiptID() + " Receipt Process Now Sending new Submission");

            // Set status to "receiving"
            SubmissionStatusManager statMan2 = new SubmissionStatusManager();
            // The status is processed before the send is attempted, so it is recorded even if the
            // send then throws.
            statMan2.processStatus(newSubmission, SubmissionStatusManager.INT_STATUS_RECEIVING, null);

            // Send submission to Queue
            _jmsProReceiptQ.send(newSubmission);

        } catch (InFlowSuiteException ifse) {
            throw new ReceivedSubmissionProcessingException(
                "Unable to send Submission for " + uRecSub.getReceiptID() + " to the Receipt Queue",
                ifse
            );
        }

    }

 
    /**
     * Copies in 32000-byte chunks until read returns -1 and returns the total number of bytes
     * written. Neither stream is closed here; callers close them.
     */
    private static int writeInputStreamToOutputStream(InputStream is, OutputStream os) throws IOException {
    
        int read = 0;
        int total = 0;
        byte[] buffer = new byte[32000];
        
        while( ( read = is.read(buffer) ) != -1 ) {
            os.write(buffer, 0, read);
            total += read;
        }
        
        return total;
    
    }
    
    /**
     * Accepts null for a stream that was never opened. An IOException on close is logged under the
     * given name instead of thrown, so closing in a finally block never replaces the primary
     * exception.
     */
    private static void closeStream(String streamName, InputStream is) {
        
        if ( is == null ) {
            return;
        }
        
        try {
            is.close();
        } catch ( IOException e ) {
            _log.warn("While Closing " + streamName + " Caught IOException: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Same as the input-stream overload, applied to output streams.
     */
    private static void closeStream(String streamName, OutputStream is) {
        
        if ( is == null ) {
            return;
        }
        
        try {
            is.close();
        } catch ( IOException e ) {
            _log.warn("While Closing " + streamName + " Caught IOException: " + e.getLocalizedMessage(), e);
        }
    }
    
}
