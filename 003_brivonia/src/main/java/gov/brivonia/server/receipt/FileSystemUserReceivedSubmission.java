/*
 * Saves and restores the submitter metadata for one received submission as a Java properties file
 * under a configured temporary directory, and deletes that file on request. setReceiptID builds
 * the file path from the receipt ID, and saveMetaData, loadMetaData and deleteMetaData all read
 * that path, so it must be called before any of them. Saving writes the submitter's id, name and
 * email, the received submission's class name, and any notification data entries. Loading rebuilds
 * the submitter from the stored id, resolves the class by name, and rebuilds notification data
 * from a fixed set of keys.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import gov.brivonia.server.security.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Implementation of <code>UserReceivedSubmission</code> which uses the file system for persistance.
 */
public class FileSystemUserReceivedSubmission extends PersistedUserReceivedSubmission{

	private static Logger _log = Logger.getLogger(FileSystemUserReceivedSubmission.class);
	
	/**
	 * Property keys shared by saveMetaData and loadMetaData; changing one makes files written
	 * earlier unreadable for that value.
	 */
	private static final String SUB_USER_ID_PROP = "submitter.id";
	private static final String SUB_USER_NAME_PROP = "submitter.name";
	private static final String SUB_USER_EMAIL_PROP = "submitter.email";
	private static final String SUB_REC_SUB_CLASS_PROP = "receivedsubmission.class.name";
	
	private static final String MTD_EXT = ".submitter";
	
	/**
	 * Read once when the class loads and shared by every instance; for example, "/tmp/rcpt" and a
	 * receipt ID printing as "R1" give "/tmp/rcpt/R1.submitter" on a system whose separator is
	 * "/".
	 */
	private static String _receiptTempDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
	
	/**
	 * Stays null until setReceiptID runs.
	 */
	private String _submissionMetadataFilePath = null;
	
	/**
	* Called by reflection to create an incomplete <code>UserReceivedSubmission</code> to be initialized.
	* 
	*/
	protected FileSystemUserReceivedSubmission() {
		super();
	}

	/**
	 * Constructs an UserReceivedSubmission from a ReceiptID, if it exists in the file system.
	 * 
	 * @param receiptID ReceiptID for the the submission.
	 * @throws ReceiptException If there is a problem loading the submission.
	 * @throws ReceivedSubmissionNotAvailableException If the <code>ReceivedSubmission</code> is not available.
	 */
	public FileSystemUserReceivedSubmission(
			ReceiptID receiptID) throws ReceiptException, ReceivedSubmissionNotAvailableException {
		// The superclass constructor calls init(receiptID), which runs this class's setReceiptID
		// and then loadMetaData.
		super(receiptID);
	}

	/**
	 * Constructs a <code>UserReceivedSubmission</code> and persists information about the submitter and received submission.
	 * 
	 * @param submitter The submitting user.
	 * @param receivedSubmission The ReceivedSubmission.
	 * @throws ReceiveSubmissionException If there is a problem persisting the submission metadata.
	 */
	public FileSystemUserReceivedSubmission(
			User submitter, ReceivedSubmission receivedSubmission) throws ReceiveSubmissionException {
		super(submitter, receivedSubmission);
	}

	/**
	 * Save the metadata for this user's submission to the filesystem.
	 */
	public void saveMetaData() throws ReceiveSubmissionException {

		// The guard avoids building the long message when debug logging is off.
		if(_log.isDebugEnabled()){
			_log.debug("Saving User Submission metadata to: \""+_submissionMetadataFilePath+"\":" +
					"\nSubmitter ID=\t"+getSubmitter().getId()+
					"\nSubmitter Name=\t"+getSubmitter().getName()+
					"\nSubmitter Email=\t"+getSubmitter().getEmail()+
					"\nReceived Submission Class="+getReceivedSubmissionClass());
		}
		
		File submissionMetadataFile = new File(_submissionMetadataFilePath);
    	// An existing file makes the save fail instead of overwriting it, so saving twice for the
    	// same receipt ID throws.
    	if(submissionMetadataFile.exists()){
    		throw new ReceiveSubmissionException("The file name to which we expect to persist this submission's name already exists at: \""+_submissionMetadataFilePath+"\"");
    	}
    	
    	Properties mtdt = new Properties();
    	// Properties extends Hashtable, so a null id, name or email here throws
    	// NullPointerException.
    	mtdt.setProperty(SUB_USER_ID_PROP,getSubmitter().getId());
    	mtdt.setProperty(SUB_USER_NAME_PROP,getSubmitter().getName());
    	mtdt.setProperty(SUB_USER_EMAIL_PROP,getSubmitter().getEmail());
    	mtdt.setProperty(SUB_REC_SUB_CLASS_PROP,getReceivedSubmissionClass().getName());
    	
    	NotificationData notificationData = getReceivedSubmission().getNotificationData();
    	if(notificationData!=null){
    		// Notification entries are stored at the top level beside the submitter keys, so an
    		// entry with the same key as one of them replaces it. A value that is not a String
    		// fails the cast.
    		String[] keys = notificationData.getKeys();
    		if(keys!=null){
	        	for(int i = 0; i< keys.length; i++){
	        		mtdt.setProperty(keys[i], (String)notificationData.getValue(keys[i]));
	        	}    	
    		}
    	}
    	
		try {
			// Persist the metadata to the file
			FileOutputStream mtdtFOS = new FileOutputStream(submissionMetadataFile);
	    	try {
	    		// The receipt ID is written as the file's header comment.
	    		mtdt.store(mtdtFOS, getReceiptID().toString());
	    	} finally {
	    		mtdtFOS.close();
	    	}
	    	return;
		} catch (FileNotFoundException fnfe){
			// FileNotFoundException is caught before IOException because it is a subclass, so a
			// path that cannot be opened gets its own message.
			throw new ReceiveSubmissionException("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""+_submissionMetadataFilePath+"\""+
												 " for "+getReceiptID()+
												 ". This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.",fnfe);
		} catch (IOException ioe){
			throw new ReceiveSubmissionException("Caught IOException while attempting to write submission metadata properties for "+getReceiptID()+
					 " to  \""+_submissionMetadataFilePath+"\".",ioe);
		}
	}

	/**
	 * Load the metadata for this user's submission from the filesystem.
	 */
	protected void loadMetaData() throws ReceivedSubmissionNotAvailableException{
		_log.debug("Loading User Submission metadata from: \""+_submissionMetadataFilePath+"\"");

    	Properties mtdt = new Properties();
		try {
	    	// open a fileinputstream to the metadata
			FileInputStream mtdtFIS = new FileInputStream(_submissionMetadataFilePath);
			try {
				mtdt.load(mtdtFIS);
			} finally {
				mtdtFIS.close();
			}
		} catch (FileNotFoundException fnfe){
			throw new ReceivedSubmissionNotAvailableException("Caught FileNotFoundException while attempting to load submission metadata properties for "+getReceiptID()+
					 " from \""+_submissionMetadataFilePath+"\": "+fnfe.getLocalizedMessage(),fnfe);
		} catch (IOException ioe){
			throw new ReceivedSubmissionNotAvailableException(
					"Caught IOException While attempting to to load submission metadata properties for "+getReceiptID()+
					 " from \""+_submissionMetadataFilePath+"\". "+
					 "IOException: "+ioe.getLocalizedMessage(),ioe);
		}

    	// Properties.getProperty returns null for a missing key; only the id and class name are
    	// checked below.
    	String userid = mtdt.getProperty(SUB_USER_ID_PROP);
    	String username = mtdt.getProperty(SUB_USER_NAME_PROP);
    	String useremail = mtdt.getProperty(SUB_USER_EMAIL_PROP);
    	String recSubClassName = mtdt.getProperty(SUB_REC_SUB_CLASS_PROP);
    	
    	NotificationData notificationData = new NotificationData();
    	// Only these seven keys are read back, so any other notification entries written by
    	// saveMetaData are not restored.
    	notificationData.putValue("dunsNumber",mtdt.getProperty("dunsNumber"));
    	notificationData.putValue("applicationName",mtdt.getProperty("applicationName"));
    	notificationData.putValue("oppNumber",mtdt.getProperty("oppNumber"));
    	notificationData.putValue("oppName",mtdt.getProperty("oppName"));
    	notificationData.putValue("aorName",mtdt.getProperty("aorName"));
    	notificationData.putValue("trackingNumber",mtdt.getProperty("trackingNumber"));
    	notificationData.putValue("submissionTime",mtdt.getProperty("submissionTime"));
    	// Notification data is set before the id and class checks, so it is already applied when
    	// one of those checks throws.
    	this.setNotificationData(notificationData);
    	
		// Name and email are not required and are only logged; the submitter is built from the id
		// alone.
		if(userid == null){
			throw new ReceivedSubmissionNotAvailableException("Could not load userid of the submitter of "+getReceiptID());
		}
		if(recSubClassName == null){
			throw new ReceivedSubmissionNotAvailableException("Could not load the ReceivedSubmission Class Name of "+getReceiptID());
		}
		Class recSubClass = null;
		try {
			// Resolves the class named in the file; the superclass init then passes it to
			// ReceivedSubmissionBuilder to load the submission itself.
			recSubClass = Class.forName(recSubClassName);
		} catch (ClassNotFoundException e) {
			throw new ReceivedSubmissionNotAvailableException("Could not find ReceivedSubmission Class Name of "+getReceiptID(),e);
		}
		
		User submitter = new User(userid);
		
		setSubmitter(submitter);
		setReceivedSubmissionClass(recSubClass);
		
		if(_log.isDebugEnabled()){
			_log.debug(
					"Loaded User Submission metadata from: \""+_submissionMetadataFilePath+"\"" +
					"\nSubmitter ID=\t"+userid+
					"\nSubmitter Name=\t"+username+
					"\nSubmitter Email=\t"+useremail+
					"\nReceived Submission Class="+recSubClass);
		}

	}

	/**
	 * Delete the file.
	 * 
	 * @throws CannotDeleteReceivedSubmissionException 
	 */
	protected void deleteMetaData() throws CannotDeleteReceivedSubmissionException {
		File submissionMetadataFile = new File(_submissionMetadataFilePath);
		// A missing file counts as a failure rather than being treated as already deleted.
		if(!submissionMetadataFile.exists()){
			throw new CannotDeleteReceivedSubmissionException("The persisted metadata file does not appear to exist at: \""+_submissionMetadataFilePath+"\"");
		}
		// The boolean result of delete is not read; the existence check on a fresh File below
		// detects a failed delete instead.
		submissionMetadataFile.delete();
		
		File check = new File(_submissionMetadataFilePath);
		if(check.exists()){
			throw new CannotDeleteReceivedSubmissionException("Failed to delete the persisted metadata file at \""+_submissionMetadataFilePath+"\"");
		}
	}

	/**
	 * Set the ReceiptID for this <code>UserReceivedSubmission.</code>
	 * Establishes the path to which the metadata for this UserReceivedSubmission will be persisted.
	 * 
	 * @see gov.brivonia.server.receipt.PersistedUserReceivedSubmission#setReceiptID(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID)
	 */
	protected void setReceiptID(ReceiptID receiptID) {
		// The superclass stores the ID first because getReceiptID is used to build the path.
		super.setReceiptID(receiptID);	
		// Adds a separator only when the configured directory lacks a trailing one, so the path
		// never has a doubled separator.
		if(_receiptTempDir.endsWith(File.separator)){
			_submissionMetadataFilePath = _receiptTempDir+getReceiptID()+MTD_EXT;
		} else {
			_submissionMetadataFilePath = _receiptTempDir+File.separator+getReceiptID()+MTD_EXT;
		}
	}

}
