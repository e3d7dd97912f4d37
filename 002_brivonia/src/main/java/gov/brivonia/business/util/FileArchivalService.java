/*
 * Writes a received grant submission to the file system: the submission XML, each MIME attachment,
 * and Java Properties files that describe the submission and its submitter.
 * saveSubmissionAttachments drives the attachment path. validateAttachments compares the received
 * content ids with those listed in the XML and prepares the directory. Each attachment is then
 * checked with isWithinDirectory and written either by StreamingDataHandler.moveTo or by
 * saveStream. After that the submission and submitter metadata files are written, and the
 * duplicate-name and hash errors collected along the way are thrown together as one
 * GrantsBusinessException. The XML, stream and metadata writers are separate static entry points;
 * most refuse an existing target file and rewrap I/O failures in GrantsBusinessException.
 */
package gov.brivonia.business.util;

import com.sun.xml.ws.developer.StreamingDataHandler;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.AttachmentDetails;
import gov.brivonia.business.vo.SubmissionMetaVO;
import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.webservice.GrantS2SFacade;
import gov.brivonia.webservice.bizobj.SubmittedApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.activation.DataHandler;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class archives the submission XML and attachments to the file system.
 */
public class FileArchivalService {

	/**
	 * Shared by every static method here; writeFile logs even its normal progress at error level.
	 */
	private static Logger log = Logger.getLogger(FileArchivalService.class);

	/**
	 * Size in bytes of the chunk array used by the copy loops in saveDataToFile and saveStream. A
	 * read fills at most this many bytes, so a 70,000-byte stream takes at least three reads.
	 */
	private static final int BUFFER_SIZE = 32000; // 32K buffer

	// Keys of the submission metadata elements stored in the metadata Properties
	public static final String SUB_TYPE_PROP = "type";	
	/**
	 * Name, type and timestamp are the keys that all three submission metadata writers set. The
	 * cfda, duns, fop, agency, aor and competition keys are set only by the SubmissionMetaVO
	 * overload.
	 */
	public static final String SUB_TIMESTAMP_PROP = "timestamp";
	public static final String SUB_NAME_PROP = "name";
	public static final String SUB_CFDA_PROP = "cfda";
	public static final String SUB_CFDA_DESC_PROP = "cfda.desc";
	public static final String SUB_DUNS_PROP = "duns";
	public static final String SUB_FOP_PROP = "fop";
	public static final String SUB_FOP_DESC_PROP = "fop.desc";
	public static final String SUB_AGENCY_NAME_PROP = "agencyname";
	public static final String SUB_AGENCY_CODE_PROP = "agencyCode";
	public static final String SUB_AOR_NAME_PROP = "aorname";
	public static final String SUB_COMPETITION_ID_PROP = "competitionId";
	/**
	 * The three submitter.* keys make up the separate file written by saveSubmitterMetaData; the
	 * SubmissionMetaVO overload also puts submitter.id into its single metadata file.
	 */
	public static final String SUB_USER_ID_PROP = "submitter.id";
	public static final String SUB_USER_NAME_PROP = "submitter.name";
	public static final String SUB_USER_EMAIL_PROP = "submitter.email";

	/**
	 * Suffixes appended to a cid, and for duplicates also to the bracketed file name, to form
	 * docErrors entries; saveSubmissionAttachments later numbers those entries into the combined
	 * error message.
	 */
	public static final String ERROR_DUPLICATE_ATTACHMENT_NAME = " - Duplicate attachment name found in Grant XML";
	public static final String ERROR_ATTACHMENT_NOT_FOUND = " - Attachment not found in Grant XML";
	public static final String ERROR_ATTACHMENT_HASH_INVALID = " - Attachment hash value does not match";

	/**
   * Creates a new file in the given directory and writes the contents of the
   * input stream to it.
   *
   * @param submissionData the stream to save
   * @param submissionDir the target directory
   * @param submissionFileName the target file name
   * @param contentLength the expected content length (only logged)
   * @return the number of bytes saved.
   * @throws GrantsBusinessException
   */
  public static int saveDataToFile(
  		InputStream submissionData, 
  		String submissionDir, 
  		String submissionFileName, 
  		int contentLength
  ) throws GrantsBusinessException {
  	// Validates the arguments, checks the directory, refuses an existing file, then copies the
  	// stream in BUFFER_SIZE chunks. The return value counts the bytes actually read, independent
  	// of contentLength.
  	log.info("Begin saving data to file");
  	log.debug("submissionDir=" + submissionDir);
  	log.debug("submissionFileName=" + submissionFileName);
  	//0. Validate method params
  	if(submissionData == null) {
  		throw new GrantsBusinessException("Submission Data stream cannnot be null ");
  	}
  	// StringUtils.isBlank treats null, empty and whitespace-only values alike, so a directory name
  	// of "  " is rejected here.
  	if(StringUtils.isBlank(submissionDir)) {
  		log.error("Submission directory name is null or blank");
  		throw new GrantsBusinessException("Submission directory name cannot blank or null ");
  	}
  	if(StringUtils.isBlank(submissionFileName)) {
  		log.error("Submission File Name is null or blank");
  		throw new GrantsBusinessException("Submission File Name cannot blank or null ");
  	}
  	
  	//1. get the file - construct the directory and submission filename
  	String submissionFilePath = FileUtil.addEndingFileSeparator(submissionDir) + submissionFileName;
  	
  	// 2. Check that the directory exists and is writable
  	// do not let an IOException propogate up, always rewrap w/ GBE
  	try {
    	// An IOException from the directory check is rewrapped with its own message, so callers
    	// only have to handle GrantsBusinessException.
    	FileUtil.checkDirectory(submissionDir);
  	}
    catch(IOException ex) {
    	log.error(ex.getMessage());
    	throw new GrantsBusinessException(ex.getMessage(),ex);
    }
  	
  	// 3. Check that the file does not exist yet
    File submissionFile = new File(submissionFilePath);
    // The existence test and the later open are separate steps; the file is created only when
    // FileOutputStream opens it below.
    if (submissionFile.exists()) {
      log.error(
      	"The file name to which we expect to persist this submission already exists at: \"" + 
      	submissionFilePath 
      	+ "\"" 
      );
      throw new GrantsBusinessException(
      		"The file name to which we expect to persist this submission already exists at: \"" + 
      		submissionFilePath 
      		+ "\"" 
      );
    }
    // Declared outside the try so that the copy loop and the finally block after the catch can use
    // it.
    FileOutputStream submissionFileStream;
    try {
      // 4. Open an OutputStream over this file's path
      submissionFileStream = new FileOutputStream(submissionFile);
    }
    catch (FileNotFoundException fnfe) {
      log.error(
      	"Caught FileNotFoundException while attempting to create a FileOutputStream to  \"" + 
      	submissionFilePath + 
      	"\"  This could happen " +
      	"'if the file exists but is a directory rather than a regular file, does not exist but cannot be " +
      	"created, or cannot be opened for any other reason'." 
      );
      throw new GrantsBusinessException(
      		"Caught FileNotFoundException while attempting to create a FileOutputStream to  \"" + 
          submissionFilePath + 
          "\"  This could happen " +
          "'if the file exists but is a directory rather than a regular file, does not exist but cannot be " +
          "created, or cannot be opened for any other reason'."
          , fnfe
      );
    }
    // 5. wrap the fileStream in a buffered stream
    BufferedInputStream bufferedSubmissionData = 
      new BufferedInputStream(submissionData);
    // 5.5 wrap this in another buffered stream of course
    BufferedOutputStream bufferedSubmissionFile = new BufferedOutputStream(submissionFileStream);
    int numBytesRead = 0;
    int totalBytesWritten = 0;
    byte[] bytesRead = new byte[BUFFER_SIZE];
    // contentLength appears only in this log line, under the BUFFER SIZE label; it neither sizes
    // the array nor limits the copy.
    log.info("BUFFER SIZE:"+contentLength);
    try {
      // /6. read the stream and write to file
    	int count=0;
      // read returns -1 at end of stream, and every non-negative count, including 0, is written
      // and added. For example, reads of 32000, 32000 and 6000 bytes give a return value of 70000.
      while ((numBytesRead = 
        bufferedSubmissionData.read(bytesRead, 0, bytesRead.length)) > -1) {
        bufferedSubmissionFile.write(bytesRead, 0, numBytesRead);
        count++;
        // Each chunk adds two info-level log lines, so the log grows with the stream size divided
        // by the chunk size.
        log.info("iteration: "+count+" numBytesRead : "+numBytesRead);
        totalBytesWritten += numBytesRead;
        log.info("totalBytesWritten :"+totalBytesWritten);
      }
      // Flushing here pushes the buffered bytes into submissionFileStream before the finally block
      // closes that raw stream.
      bufferedSubmissionFile.flush();
    }
    catch (IOException ioe) {
    	// totalBytesWritten in the message reports how far the copy got before the failure.
    	ioe.printStackTrace();
      log.error(
      	"Caught IOException while trying to write submission " +
      	" to \"" + 
      	submissionFilePath + 
      	"\" " + 
      	totalBytesWritten + 
      	" bytes were read from the Submission Data Input Stream."
      );
      throw new GrantsBusinessException(
      		"Caught IOException while trying to write submission " +
          " to \"" + 
          submissionFilePath + 
          "\" " + 
          totalBytesWritten + 
          " bytes were read from the Submission Data Input Stream."
          , ioe
      );
    } 
    finally {
    	// Each close has its own try, so one failure does not skip the others, and all close
    	// exceptions are discarded. The raw streams are closed before their buffered wrappers. On
    	// success the earlier flush has emptied the buffer, so closing the wrapper afterwards
    	// writes nothing more.
    	try{if(submissionData!=null)submissionData.close();}catch(Exception e){}
    	try{if(submissionFileStream!=null)submissionFileStream.close();}catch(Exception e){}
    	try{if(bufferedSubmissionData!=null)bufferedSubmissionData.close();}catch(Exception e){}
    	try{if(bufferedSubmissionFile!=null)bufferedSubmissionFile.close();}catch(Exception e){}
    	
    }
    log.info("Eng saving data to file");
    return totalBytesWritten;
  } // end saveDataToFile

	/**
	 * Save the submission XML bytes to {submissionDir}/{submissionFileName}.
	 * 
	 * @param submissionData the bytes to write
	 * @param submissionDir the target directory
	 * @param submissionFileName the target file name
	 * @param checkFileExists whether to fail if the file already exists
	 * @return number of bytes persisted
	 * @throws GrantsBusinessException
	 */
  public static int saveSubmissionXmlToDisk(byte[] submissionData, String submissionDir, String submissionFileName, boolean checkFileExists) throws GrantsBusinessException  {
  	// Same argument and directory checks as saveDataToFile. Here the existence check is optional,
  	// and the write is handed to FileUtil.bytesToDisk in a single call.
  	log.info("Begin saving data to file");
  	log.debug("submissionDir=" + submissionDir);
  	log.debug("submissionFileName=" + submissionFileName);
  	//0. Validate method params
  	if(submissionData == null) {
  		// An empty array passes this check and leads to a return value of 0.
  		throw new GrantsBusinessException("Submission Data stream cannnot be null ");
  	}
  	if(StringUtils.isBlank(submissionDir)) {
  		log.error("Submission directory name is null or blank");
  		throw new GrantsBusinessException("Submission directory name cannot blank or null ");
  	}
  	if(StringUtils.isBlank(submissionFileName)) {
  		log.error("Submission File Name is null or blank");
  		throw new GrantsBusinessException("Submission File Name cannot blank or null ");
  	}
  	
  	//1. get the file - construct the directory and submission filename
  	String submissionFilePath = FileUtil.addEndingFileSeparator(submissionDir) + submissionFileName;
  	
  	// 2. Check that the directory exists and is writable
  	// do not let an IOException propogate up, always rewrap w/ GBE
  	try {
    	FileUtil.checkDirectory(submissionDir);
  	}
    catch(IOException ex) {
    	log.error(ex.getMessage());
    	throw new GrantsBusinessException(ex.getMessage(),ex);
    }
  	
  	// 3. Check that the file exists
    File submissionFile = new File(submissionFilePath);
    // With checkFileExists false, an existing file is not rejected here; what happens to it is
    // then up to FileUtil.bytesToDisk.
    if(checkFileExists) {
    	if (submissionFile.exists()) {
    		log.error(
    				"The file name to which we expect to persist this submission already exists at: \"" + 
    				submissionFilePath 
    				+ "\"" 
    		);
    		throw new GrantsBusinessException(
    				"The file name to which we expect to persist this submission already exists at: \"" + 
    				submissionFilePath 
    				+ "\"" 
    		);
    	}
    }
        
    // The returned count is the array length taken before the write, for example 4096 for a
    // 4096-byte array. It is not a count reported back by FileUtil.
    int bytes = submissionData.length;
    try {
    	log.debug("Write using FileUtil.bytesToDisk()");
    	FileUtil.bytesToDisk(submissionData, submissionFile);
    	log.debug("Submission XML bytes written="+bytes);
    	return bytes;
    }
    catch (IOException ex) {
    	log.error("IOException caught writing submission XML to disk using FileUtil:\n" + ex.getMessage());
    	throw new GrantsBusinessException(ex.getMessage(), ex);
    }
  }
  
	/**
	 * Save the submission XML to disk, optionally keeping a backup copy
	 * with the ".orig" suffix.
	 * 
	 * @param subApp
	 * @param backup whether to also write the ".orig" copy
	 * @throws GrantsBusinessException
	 */
  public static void saveSubmissionXmlToDisk(SubmittedApplication subApp, boolean backup) throws GrantsBusinessException  {
  	// The backup is written first, under the same name plus ".orig", for example app.xml.orig
  	// beside app.xml. If it throws, the method stops before the main file is written.
  	if(backup) {
    	log.debug("Backup original submission XML to:" + subApp.getSubmissionFileName() + ".orig");
    	saveSubmissionXmlToDisk(subApp.getSubmissionXmlBytes(), subApp.getSubmissionDirectoryName(), subApp.getSubmissionFileName() + ".orig", false);
  	}
  	log.debug("Save submission XML to:" + subApp.getSubmissionFileName());
  	// Both calls pass false, so neither one rejects a file that already exists.
  	saveSubmissionXmlToDisk(subApp.getSubmissionXmlBytes(), subApp.getSubmissionDirectoryName(), subApp.getSubmissionFileName(), false);
  }
	
  /**
   * Properties.setProperty stores through Hashtable.put, which throws NullPointerException on a
   * null value. Passing values through here stores an empty string instead.
   */
  private static String nullToEmpty(String target) {
  	return target == null ? "" : target;
  }
  /**
	 * Save selected submission metadata properties to disk
	 * 
	 * 
	 * @param vo
	 * @throws GrantsBusinessException
	 */
  public static void saveReceivedSubmissionMetadata(SubmissionMetaVO vo) throws GrantsBusinessException {
    // Only the metadata file path is validated; this overload neither creates nor checks the
    // directory that contains it.
    log.warn("--- In saveReceivedSubmissionMetadata to method ");
    // This is an explicit null-or-empty test rather than isBlank, so a whitespace-only path passes
    // and fails later when the file is opened.
    if( vo.getMetadataFilePath() == null || "".equals( vo.getMetadataFilePath() )) {
      throw new GrantsBusinessException("submissionMetadataFilePath cannot be null or blank");
    }
    log.warn("--- checking if file exist["+vo.getMetadataFilePath()+"]");
    File submissionMetadataFile = new File(vo.getMetadataFilePath());
    if (submissionMetadataFile.exists()) {
      throw new GrantsBusinessException(
      		"The file name to which we expect to persist this submission's name already exists at: \"" + 
      		vo.getMetadataFilePath() 
      		+ "\"" 
      );
    }
    // Every value goes through nullToEmpty, so a missing field is stored as a key with an empty
    // value rather than aborting the write.
    Properties mtdt = new Properties();
    mtdt.setProperty(SUB_NAME_PROP, nullToEmpty(vo.getSubmissionName()));
    mtdt.setProperty(SUB_TYPE_PROP, nullToEmpty(vo.getSubmissionType()));
    mtdt.setProperty(SUB_TIMESTAMP_PROP, nullToEmpty(vo.getTimeStamp())); 
    // Extended properties
    mtdt.setProperty(SUB_CFDA_PROP, nullToEmpty(vo.getCfda()));
    mtdt.setProperty(SUB_CFDA_DESC_PROP, nullToEmpty(vo.getCfdaDesc()));
    mtdt.setProperty(SUB_DUNS_PROP, nullToEmpty(vo.getDuns()));
    mtdt.setProperty(SUB_FOP_PROP, nullToEmpty(vo.getFop()));
    mtdt.setProperty(SUB_FOP_DESC_PROP, nullToEmpty(vo.getFopDesc()));
    mtdt.setProperty(SUB_AGENCY_NAME_PROP, nullToEmpty(vo.getAgencyName()));
    mtdt.setProperty(SUB_AOR_NAME_PROP, nullToEmpty(vo.getAorName()));
    mtdt.setProperty(SUB_USER_ID_PROP, nullToEmpty(vo.getUserId()));
    mtdt.setProperty(SUB_AGENCY_CODE_PROP, nullToEmpty(vo.getAgencyCode()));
    mtdt.setProperty(SUB_COMPETITION_ID_PROP, nullToEmpty(vo.getCompetitionId()));    
    try{
      FileOutputStream mtdtFOS = new FileOutputStream(submissionMetadataFile);
      try {
        // store writes the receipt id as a leading comment line, then a date comment, then one
        // key=value line per entry, in no guaranteed order.
        mtdt.store(mtdtFOS, vo.getReceiptId());
      } finally {
        // The inner finally closes the stream even when store fails. The outer catches then rewrap
        // the failure.
        mtdtFOS.close();
      }
    }
    catch(FileNotFoundException fnfe) {
      log.error("Caught FileNotFoundException while attempting to create a FileOutputStream" + vo.getMetadataFilePath());
      throw new GrantsBusinessException(
      		"Caught FileNotFoundException while attempting to create a FileOutputStream to  \"" +
      		vo.getMetadataFilePath() 
          + "\" for " + vo.getReceiptId()
        + ". This could happen " +
        "'if the file exists but is a directory rather than a regular file, does not exist but cannot be " +
        "created, or cannot be opened for any other reason'."
        , fnfe
      );
    }
    catch(IOException ioe) {
      log.error(
      	"Caught IOException while attempting to write submission metadata properties for " +
        vo.getReceiptId() + " to " +
        " \"" + vo.getMetadataFilePath() + "\"." 
      );
      throw new GrantsBusinessException(
      		"Caught IOException while attempting to write submission metadata properties for " + 
          vo.getReceiptId() + " to " +
          " \"" + vo.getMetadataFilePath() + "\"."
          , ioe
      );
    }
  }
  
	/**
	 * Save the submission name, type and receipt date as metadata properties to disk
	 * 
	 * @param submissionMetadataFilePath
	 * @param submissionName
	 * @param submissionTypeName
	 * @param receiptId
	 * @param receiptDate
	 * @throws GrantsBusinessException
	 */
  public static void saveReceivedSubmissionMetadata(	
  		String submissionMetadataFilePath,
  		String submissionName, 
  		String submissionTypeName, 
  		String receiptId, 
  		Date   receiptDate
  )    throws GrantsBusinessException {
    // Unlike the SubmissionMetaVO overload, this one writes only name, type and timestamp, and
    // passes them through without nullToEmpty.
    log.info(" In saveReceivedSubmissionMetadata to method ");
    
    if( submissionMetadataFilePath == null || "".equals( submissionMetadataFilePath )) {
      throw new GrantsBusinessException("submissionMetadataFilePath cannot be null or blank");
    }
    File submissionMetadataFile = new File(submissionMetadataFilePath);
    if (submissionMetadataFile.exists()) {
      throw new GrantsBusinessException(
      		"The file name to which we expect to persist this submission's name already exists at: \"" + 
      		submissionMetadataFilePath 
      		+ "\"" 
      );
    }
    Properties mtdt = new Properties();
    // The date is checked after the existence check but before any file is opened, so a null date
    // leaves nothing on disk.
    if(receiptDate == null) {
      throw new GrantsBusinessException(
      		"Received date cannot be null \""
          + receiptDate 
      );
    }
    // Because setProperty rejects null values, submissionName and submissionTypeName must be
    // non-null. A null here surfaces as NullPointerException, not GrantsBusinessException.
    mtdt.setProperty(SUB_NAME_PROP,submissionName);
    mtdt.setProperty(SUB_TYPE_PROP,submissionTypeName);
    // The timestamp is stored in Date.toString form, which includes a time zone abbreviation.
    mtdt.setProperty(SUB_TIMESTAMP_PROP, receiptDate.toString());
    try{
      FileOutputStream mtdtFOS = new FileOutputStream(submissionMetadataFile);
      try {
        mtdt.store(mtdtFOS, receiptId);
      } finally {
        mtdtFOS.close();
      }
    }
    catch(FileNotFoundException fnfe) {
      log.error("Caught FileNotFoundException while attempting to create a FileOutputStream" + submissionMetadataFilePath);
      throw new GrantsBusinessException(
      		"Caught FileNotFoundException while attempting to create a FileOutputStream to  \"" +
      		submissionMetadataFilePath 
          + "\" for " + receiptId
        + ". This could happen " +
        "'if the file exists but is a directory rather than a regular file, does not exist but cannot be " +
        "created, or cannot be opened for any other reason'."
        , fnfe
      );
    }
    catch(IOException ioe) {
      log.error(
      	"Caught IOException while attempting to write submission metadata properties for " +
        receiptId + " to " +
        " \"" + submissionMetadataFilePath + "\"." 
      );
      throw new GrantsBusinessException(
      		"Caught IOException while attempting to write submission metadata properties for " + 
          receiptId + " to " +
          " \"" + submissionMetadataFilePath + "\"."
          , ioe
      );
    }
  }
  
  /**
   * The caller passes lists already deduplicated through LinkedHashSet, so the sizes compared here
   * are counts of distinct cids. Cid checks come first, and the directory is touched only when
   * they pass.
   */
  private static void validateAttachments(String receiptId, String submissionDirName, Collection<String> receivedAttCids, Collection<String>xmlAttCids) throws GrantsBusinessException {
  	log.debug("Validating attachments received from the Client against attachments listed in the Grants XML");
  	// The number of received attachments must match the number listed in the XML
  	if(receivedAttCids.size() !=  xmlAttCids.size()) {
  		String s = 
  			"The Number of attachment received from the Client ["
  			+ receivedAttCids.size()
  			+ "] does not match " 
  			+ "The Number of attachment specified in the Grant XML ["
  			+ xmlAttCids.size()
  			+ "].";
  		log.error(s);
  		throw new GrantsBusinessException(s); 
  	}
  	// Lets Do Sanity Check That Xml and Attachment Names are same.
  	Collection<String> missingXmlAttNameList = CollectionUtils.subtract(xmlAttCids, receivedAttCids);
  	Collection<String> missingReceivedAttNameList = CollectionUtils.subtract(receivedAttCids, xmlAttCids);
  	boolean hasErrors = false;
  	int count = 0;
    // The message starts with code 21, the tracking number and the facade text for 21. The
    // sections for missing and extra cids are appended on new lines.
    StringBuffer errorMsg = 
    	new StringBuffer(
    			"21 [Tracking Number: "
    			+ receiptId
    			+ "] "
    			+ GrantS2SFacade.getExceptionMessage("21")
    	);
  	// count numbers the sections, so the extra-cid section is [1] when nothing is missing and [2]
  	// when both kinds occur.
  	if (missingXmlAttNameList != null && ! missingXmlAttNameList.isEmpty()) {
  		count++;
      hasErrors = true;
      log.error("Fewer attachments were recieved than listed in Grant XML");
      errorMsg.append("\n[")
      	.append(count)
      	.append("] ")
      	.append("The following ")
      	.append(missingXmlAttNameList.size())
      	.append(" attachment(s) listed in the Grant XML have not been received: ");
      Iterator<String> attNames = missingXmlAttNameList.iterator();
      int i = 0;
      while ( attNames.hasNext() ) {
      	String attachName = attNames.next();
      	// Only the first name is appended without a separator, giving lists such as "a, b, c".
      	if (i == 0) {
      		errorMsg.append(attachName);	 
      	} else {
      		errorMsg.append(", ").append(attachName);	 
      	}
      	i++;
      }
      
  	}
  	if (missingReceivedAttNameList != null && ! missingReceivedAttNameList.isEmpty()) {
  		count++;
      hasErrors = true;
      log.error("More Attachments were received not found in Grant XML");
      errorMsg.append("\n[")
      	.append(count)
      	.append("] ")
      	.append("The following ")
      	.append(missingReceivedAttNameList.size())
      	.append(" attachment(s) were received but not listed in the Grant XML: ");
      Iterator<String> attCids = missingReceivedAttNameList.iterator();
      int i = 0;
      while ( attCids.hasNext() ) {
      	String attCid = attCids.next();
      	if (i == 0) {
      		errorMsg.append(attCid);	 
      	} else {
      		errorMsg.append(", ").append(attCid);	 
      	}
      	i++;
      }
  	}
    // Both differences are gathered before throwing, so one exception reports missing and extra
    // cids together.
    if ( hasErrors ) {
      log.error("Errors found saving submission attachments:\n" + errorMsg.toString());
      throw new GrantsBusinessException(errorMsg.toString());
    }
  	log.debug("Validation completed and no issues found");
  	log.debug("Validating persmission on File system");
  	// Lets check permission on file system as well
  	File attachPath = new File(submissionDirName);
  	// A missing directory is created with mkdir, which creates only the last element of the path.
  	// An existing directory must be writable or the submission is rejected.
  	if (!attachPath.exists()) {
  		attachPath.mkdir();
  	} else if (!attachPath.canWrite()) {
  		throw new GrantsBusinessException(
  			"Temporary Directory for storing sumissions at \""
  			+ submissionDirName
  			+ "\" can not be written to."
  		);
  	}
  	log.debug("Validation of persmission on File system completed and no issues found, proceeding with Submission...");
  }

  /**
   * Persists the submission MIME attachments 
   * 1. Persist each attachment DataHandler into a File from list 
   * 2. Gather and write filenames, mime-types and CIDs to metadata
   * 
   * @param subApp the SubmittedApplication 
   * @throws GrantsBusinessException
   */
  public static void saveSubmissionAttachments(SubmittedApplication subApp) throws GrantsBusinessException {
    // 1. get the submission directory and receipt id from the Submit Application
    String submissionDirName = subApp.getSubmissionDirectoryName();
    // Order matters: validation, then per-attachment writes, then both metadata files, and only
    // then are collected errors thrown, so files written so far remain on disk when it fails.
    String receiptId = subApp.getReceiptId();
    boolean hasErrors = false;
    int count = 0;
    // Same prefix as in validateAttachments; the docErrors entries are appended to it at the end.
    StringBuffer errorMsg = 
    	new StringBuffer(
    			"21 [Tracking Number: "
    			+ receiptId
    			+ "] "
    			+ GrantS2SFacade.getExceptionMessage("21")
    	);
    // Metadata
    Properties attachProps = new Properties();
    log.debug("Generate attachment names and save grant application to file system");
    // Copying each key set through LinkedHashSet keeps its map's iteration order. The received
    // order then drives both the save order and the attachment numbering.
    List<String> receivedAttCids = new ArrayList<String>(new LinkedHashSet<String>(subApp.getAttachmentMap().keySet()));
    List<String> xmlAttCids = new ArrayList<String>(new LinkedHashSet<String>(subApp.getAttInfoMap().keySet()));
    validateAttachments(receiptId, submissionDirName, receivedAttCids, xmlAttCids);
    // The XML details are re-keyed in received order. After validation the two key sets are equal,
    // so every received cid is also a key of the XML map.
    Map<String, AttachmentDetails> unsortedxmlAttInfoMap = subApp.getAttInfoMap();
    Map<String, AttachmentDetails> xmlAttInfoMap = new LinkedHashMap<String, AttachmentDetails>();
    Iterator<String> it = receivedAttCids.iterator();
    while (it.hasNext()) {
    	String attCid = it.next();
    	xmlAttInfoMap.put(attCid, unsortedxmlAttInfoMap.get(attCid));
    }
    // fullDocNameList holds the file names already used in this submission to catch collisions.
    // docErrors collects problems that do not stop the loop.
    List<String> fullDocNameList = new ArrayList<String>();
    List<String> docErrors = new ArrayList<String>();
    String fullAttName = null;
    // One builder is reused for every attachment; setLength(0) at the top of the loop clears the
    // previous path.
    StringBuilder attFilePath = new StringBuilder();
    String tempKey = null;
    String cid = null;
    AttachmentDetails att = null;
    DataHandler attDataHandler = null;
    // Iterate over the attachments listed in the XML, in the order they were received
    Set<Map.Entry<String,AttachmentDetails>> entries = xmlAttInfoMap.entrySet();
    for (Map.Entry<String,AttachmentDetails> entry : entries) {
    	attFilePath.setLength(0);
    	// count rises before the duplicate check, so numbers follow position. If the second of
    	// three attachments repeats the first name, properties exist for 1 and 3, and
    	// NumberOfAttachments is 3.
    	count++;
    	cid = entry.getKey();
    	log.debug("--- cid: "+cid);
    	att = entry.getValue();
    	log.debug("--- att info: "+att);
      attDataHandler = subApp.getAttachment(cid);
      // The full name with extension is used to construct the file name
      fullAttName = att.getFullFileName();
      log.debug("--- full document name="+fullAttName);
      
      // A repeated full name is recorded as "cid[name] - Duplicate attachment name found in Grant
      // XML" and skipped, so the first file with that name stays on disk.
      if(fullDocNameList.contains(fullAttName)) {
      	log.error("Adding document ["+fullAttName+"] to docErrors map for cid="+cid);
      	docErrors.add(cid + "[" + fullAttName + "]" + ERROR_DUPLICATE_ATTACHMENT_NAME);
      	continue;
      } else {
      	fullDocNameList.add(fullAttName);
      }
      attFilePath.append(FileUtil.addEndingFileSeparator(submissionDirName)).append(fullAttName);
      log.debug("Saving filename="+attFilePath);
      // The canonical path must lie under the submission directory. A name such as "../x.pdf"
      // aborts the whole method at once, unlike duplicates, leaving earlier attachments on disk.
      if(!isWithinDirectory(submissionDirName, new File(attFilePath.toString()))) {
        String s =
          "Attachment name [" + fullAttName + "] for cid=" + cid
          + " does not resolve to a file inside the submission directory";
        log.error(s);
        throw new GrantsBusinessException(s);
      }
  	  
      /*
       * Persist an attachment
       */
      if(subApp.isMTOMEnabled()) {
      	try {
        	log.debug("Streaming Binary Data of the attachment on the Server (MTOM Enabled)");
        	File f = new File(attFilePath.toString());
        	StreamingDataHandler dh = (StreamingDataHandler)attDataHandler;
        	log.debug("dh.moveTo()");
        	dh.moveTo(f);
        	log.debug("dh.close()");
        	dh.close();
      	} catch(Exception e) {
          String s = 
          	"Exception caught getting MTOM Stream from attachment data handler: " 
          	+ e.getMessage();
          log.error(s);
        	throw new GrantsBusinessException(s);      		
      	}
      }
      else {
        // Without MTOM, the handler's stream is copied by saveStream, which checks the directory
        // again and refuses an existing target.
        InputStream inStream = null;
        try {
        	inStream = attDataHandler.getInputStream();
        } catch(Exception e) {
          String s = 
          	"Exception caught getting InputStream from attachment data handler: " 
          	+ e.getMessage();
          log.error(s);
        	throw new GrantsBusinessException(s);
        }
        int bytesSaved = saveStream(subApp, inStream, new File(attFilePath.toString()));
        log.debug("Saved [" + bytesSaved + "] bytes for attachment #" + count + " to: " + attFilePath.toString());
      }
      /*
       * Metadata for future reference
       */
      tempKey = "attachment.<ATTACHMENT_NUM>.cid".replaceAll("<ATTACHMENT_NUM>", String.valueOf(count));
  		// Keys follow attachment.<n>.field with n equal to count. replaceAll takes a regex, but <
  		// and > are literal there, so for count 2 the keys are attachment.2.cid, .mimetype,
  		// .tempfile and .filename.
  		attachProps.setProperty(tempKey, cid);
  		tempKey = "attachment.<ATTACHMENT_NUM>.mimetype".replaceAll("<ATTACHMENT_NUM>", String.valueOf(count));
  		// The mime type comes from the received DataHandler, not from the XML attachment details.
  		attachProps.setProperty(tempKey, attDataHandler.getContentType()); 
  		tempKey = "attachment.<ATTACHMENT_NUM>.tempfile".replaceAll("<ATTACHMENT_NUM>", String.valueOf(count));
  		attachProps.setProperty(tempKey, attFilePath.toString());
      tempKey = "attachment.<ATTACHMENT_NUM>.filename".replaceAll("<ATTACHMENT_NUM>", String.valueOf(count));
      log.debug("document name=" + fullAttName);
      attachProps.setProperty(tempKey,fullAttName);
      // lets check hash value for the attachments
    	if(!subApp.isValidAttachmentHash(cid, attFilePath.toString())) {
    		// The hash is checked against the file just written, identified by cid and path. A
    		// mismatch is only recorded, so the remaining attachments are still saved and the file
    		// stays on disk.
    		log.error("Invalid hash for attachment with CID="+cid);
    		docErrors.add(cid + ERROR_ATTACHMENT_HASH_INVALID);
    	}
    }
    // The count includes skipped duplicates, because count was raised before they were skipped.
    attachProps.setProperty("NumberOfAttachments",Integer.toString(count));
    log.debug("Successfully wrote " + count + " attachments to: " + subApp.getSubmissionDirectoryName());
    /*
     * Lets save submission metadata to same directory
     */
    log.debug("Saving submission metadata to same directory");
    // The metadata file also receives all attachment.* keys, and is written before any collected
    // error is thrown.
    saveReceivedSubmissionMetadata(subApp, attachProps);
    
    /*
     * Lets save submitter metadata to same directory
     */
    log.debug("Saving submitter metadata to same directory");
    saveSubmitterMetaData(subApp);
    
    // count is reused to number the docErrors entries. Each entry is appended after two spaces and
    // its number, with no newline, for example "  [1] c1[a.pdf] - Duplicate attachment name found
    // in Grant XML".
    count = 0;
    if ( docErrors.size() > 0 ) {
      hasErrors = true;
      log.error("Attachments out-of-sync --- Generate error message for out-of-sync docs");
      for(String docError: docErrors) {
      	count++;
        errorMsg.append("  [").append(count).append("] ").append(docError);
      }
    }
    // hasErrors becomes true only through docErrors here; validation and path failures have
    // already thrown earlier.
    if ( hasErrors ) {
      log.error("Errors found saving submission attachments:\n" + errorMsg.toString());
      throw new GrantsBusinessException(errorMsg.toString());
    }
  } // end saveSubmissionAttachments()
	
	/**
	 * FileWriter creates the file or truncates an existing one and uses the platform default
	 * charset. An IOException is rewrapped with its message.
	 */
	public static void writeFile(String filePath, String contents) throws GrantsBusinessException {
		try {
			log.error("Create BufferedWriter for:" + filePath);
	    BufferedWriter out = new BufferedWriter(new FileWriter(filePath));
	    try {
	      log.error("Writing contents to file");
	      out.write(contents);
	    } finally {
	      log.error("Closing stream");
	      // Closing in finally releases the file even when write throws.
	      out.close();
	    }
		} catch (IOException e) {
      log.error("IOException caught trying to write to [" + filePath + "]:\n" + e.getMessage());
      throw new GrantsBusinessException(e.getMessage());
		}
	}
  /**
   * Tries to parse the contentId for filename: the first token before any of the
   * symbols !@#$%^&*()+=\/{}[]<>, with a leading "cid:" prefix removed.
   * 
   * @param contentId 
   * @param receiptId 
   * @param count - number of attachment
   * @return filename, if contentId is blank generate your own, *-<attach_num>.att
   */
  private static String getFilenameFromContentId(String contentId, String receiptId, int count) {
  	// For "cid:report.pdf" the first token is the whole string, because ':' and '.' are not
  	// delimiters, and removing the prefix gives "report.pdf". For "<cid:abc@host>" the token is
  	// "cid:abc", giving "abc".
  	String fileName = null;
  	final String contentIdPrefix = "cid:";
  	final int contentIdPrefixLength = contentIdPrefix.length();
  	log.info("--- contentId="+contentId);
  	if(StringUtils.isBlank(contentId)) {
  		// willl mostly be unique
  		log.info("contentId is null or empty -- creating unique fileName: *-<attach_num>.att");
  		// A blank contentId falls back to the receipt id, a dash, the attachment number and
  		// ".att"; for example receipt R and count 3 give "R-3.att".
  		fileName = receiptId + "-" + (count) + ".att";
  	}
  	else {
  		log.info("Parsing CID for filename");
    	// Leading delimiters are skipped. A contentId made only of delimiter characters, such as
    	// "<>", has no token, and nextToken throws NoSuchElementException.
    	fileName = (new StringTokenizer(contentId, "!@#$%^&*()+=\\/{}[]<>")).nextToken();
    	int index = fileName.indexOf(contentIdPrefix);
    	// indexOf finds "cid:" anywhere in the token, and everything up to and including it is
    	// dropped.
    	if(index > -1) {
    		fileName = fileName.substring(index + contentIdPrefixLength);
    	}
    	log.debug("'clean' fileName="+fileName);
  	}
  	log.info("fileName="+fileName);
  	return fileName;
  }
  
  private static int saveStream(SubmittedApplication subApp, InputStream dataStream, File filePath) throws GrantsBusinessException {
  	log.debug("Check if submission directory name exists");
    // Unlike validateAttachments, this check does not create a missing directory; it throws
    // instead.
    checkDirectoryPath(subApp.getSubmissionDirectoryName());
    log.debug("Checking if file already exists:"+filePath.getName());
  	// An existing target is never overwritten; the method fails before opening it.
  	if(filePath.exists()) {
      StringBuilder msg = new StringBuilder();
        msg.append(
          "The file name to which we expect to persist this submission already exists at: \"").append(filePath.getPath()
            ).append("\"" 
        );
        throw new GrantsBusinessException(msg.toString());
  	}
    FileOutputStream submissionFileStream;
    try {
      submissionFileStream = new FileOutputStream(filePath);
    }
    catch (FileNotFoundException fnfe) {
      StringBuilder msg = new StringBuilder();
      msg.append(
        "Caught FileNotFoundException while attempting to create a FileOutputStream to  \"")
        .append(filePath.getPath()
      )
      .append(
        "\"  This could happen " +
        "'if the file exists but is a directory rather than a regular file, does not exist but cannot be " +
        "created, or cannot be opened for any other reason'."
      );
      throw new GrantsBusinessException(msg.toString(), fnfe);
    }
    BufferedInputStream bufferedSubmissionData = new BufferedInputStream(dataStream);
    BufferedOutputStream bufferedSubmissionFile = new BufferedOutputStream(submissionFileStream);
    int numBytesRead = 0;
    int totalBytesWritten = 0;
    byte[] bytesRead = new byte[BUFFER_SIZE];
  	// read the stream and write to file
    try {
      // Same loop rule as saveDataToFile: only -1 ends the copy, and the return value is the sum
      // of all counts read.
      while ((numBytesRead = bufferedSubmissionData.read(bytesRead, 0, bytesRead.length)) >= 0) {
        bufferedSubmissionFile.write(bytesRead, 0, numBytesRead);
        totalBytesWritten += numBytesRead;
      }
      bufferedSubmissionFile.flush();
      log.debug("Wrote " + totalBytesWritten + " bytes to \"" + filePath.getPath() + "\" in " + bytesRead.length + " byte chunks");
    }
    catch (IOException ioe) {
      StringBuilder msg = new StringBuilder();
      msg.append("Caught IOException while trying to write submission ")
        .append(subApp.getReceiptId()).append(" to \"").append(filePath.getPath())
        .append("\" ").append(totalBytesWritten).append(" bytes were read from the Submission Data Input Stream.");
      throw new GrantsBusinessException(msg.toString(), ioe);
    } 
    finally {
        // Closing the buffered wrappers also closes dataStream and the file stream beneath them.
        // Close errors are only logged, so they do not replace the return value or an exception
        // already thrown.
        try {
          bufferedSubmissionData.close();
        }
        catch (IOException e) {
          log.debug("Caught IOException while trying to close the Buffered Submission Data Input Stream: " + e.getLocalizedMessage() + ". Eating the exception.");
        }
        try {
          bufferedSubmissionFile.close();
        }
        catch (IOException e) {
          log.debug("Caught IOException while trying to close the Buffered Submission Data File Output Stream: " + e.getLocalizedMessage() + ". Eating the exception.");
        }
    }
    return totalBytesWritten;
  }
  /**
   * Save the following:
   * name
   * type
   * timestamp
   * and all given attachment properties
   * 
   * @param subApp
   * @param attachProp
   * @throws GrantsBusinessException
   */
  private static void saveReceivedSubmissionMetadata(SubmittedApplication subApp, Properties attachProp) throws GrantsBusinessException {
    // Writes the submission metadata file, merging the given attachment properties with name, type
    // and timestamp.
    log.info("Saving received submission metadata to=" + subApp.getSubmissionDirectoryName());
    File submissionMetadataFile = new File(subApp.getSubmissionMetadataFilePath());
    if (submissionMetadataFile.exists()) {
      throw new GrantsBusinessException(
      		"The file name to which we expect to persist this submission's name already exists at: \"" + 
      		subApp.getSubmissionMetadataFilePath() 
      		+ "\"" 
      );
    }
    Properties mtdt = new Properties();
    // A null receipt timestamp throws before any file is opened.
    if( subApp.getReceiptTimestamp() == null ) {
      throw new GrantsBusinessException(
      		"Cannot correctly convert timestamp of \"" + 
      		subApp.getReceiptTimestamp() 
      		+ "\" to a persistable string" 
      );
    }
    
    log.debug("set metadata properties");
    // A blank name or type is replaced by a fixed text, and a blank type by "GRANT", so these keys
    // are always present.
    if( StringUtils.isNotBlank(subApp.getSubmissionName()) ) {
      mtdt.setProperty(SUB_NAME_PROP, subApp.getSubmissionName());
    } else {
      mtdt.setProperty(SUB_NAME_PROP, "Submission Title missing from submission XML");
    }
    if( StringUtils.isNotBlank(subApp.getSubmissionType()) ) {
      mtdt.setProperty(SUB_TYPE_PROP, subApp.getSubmissionType());
    } else {
      mtdt.setProperty(SUB_TYPE_PROP, "GRANT");
    }
    if( subApp.getReceiptTimestamp() != null ) {
      mtdt.setProperty(SUB_TIMESTAMP_PROP, subApp.getReceiptTimestamp().toString());
    } else {
      mtdt.setProperty(SUB_TIMESTAMP_PROP, "Receipt timestamp not available");
    }
    
    // lets add all attachment props generated
    mtdt.putAll(attachProp);
    // The attachment properties merged just above all start with "attachment." or are
    // NumberOfAttachments, so none of the three base keys is replaced.
    try {
      log.debug("write metadata fileoutputstream for: " + submissionMetadataFile);
      FileOutputStream mtdtFOS = new FileOutputStream(submissionMetadataFile);
      log.debug("write metadata to disk");
      try {
        // The receipt id becomes the file's header comment, as in the other metadata writers.
        mtdt.store(mtdtFOS, subApp.getReceiptId());
      } finally {
        mtdtFOS.close();
      }
    }
    catch(FileNotFoundException fnfe) {
      throw new GrantsBusinessException(
      		"Caught FileNotFoundException while attempting to create a FileOutputStream to  \"" +
      		subApp.getSubmissionMetadataFilePath() 
          + "\" for " + subApp.getReceiptId()
        + ". This could happen " +
        "'if the file exists but is a directory rather than a regular file, does not exist but cannot be " +
        "created, or cannot be opened for any other reason'."
        , fnfe
      );
    }
    catch(IOException ioe) {
      throw new GrantsBusinessException(
      		"Caught IOException while attempting to write submission metadata properties for " + 
      		subApp.getReceiptId() + " to " +
          " \"" + subApp.getSubmissionMetadataFilePath() + "\"." 
          , ioe
      );
    }
  }
  /**
   * Writes the submitter's ID, name and e-mail to the submitter metadata file
   * 
   * @param subApp
   * @throws GrantsBusinessException
   */
  private static void saveSubmitterMetaData(SubmittedApplication subApp) throws GrantsBusinessException {
    // The profile is read once for this log entry and again for the properties below.
    log.debug(new StringBuilder()
      .append("Saving User Submission metadata to: \"").append(subApp.getSubmitterMetadataFilePath()).append("\":")
      .append("\nSubmitter ID=\t").append(subApp.getAorUserProfile().getUid())
      .append("\nSubmitter Name=\t").append(subApp.getAorUserProfile().getCommonName())
      .append("\nSubmitter Email=\t").append(subApp.getAorUserProfile().getEmail())
      .toString()
    );
    File submissionMetadataFile = new File(subApp.getSubmitterMetadataFilePath());
    // The submitter file must not already exist, the same rule as for the submission metadata
    // file.
    if (submissionMetadataFile.exists()) {
      throw new GrantsBusinessException(
      		"The file name to which we expect to persist this submission's name already exists at: \"" + 
      		subApp.getSubmitterMetadataFilePath() 
      		+ "\"" 
      );
    }
    Properties mtdt = new Properties();
    // setProperty rejects null values, so each of uid, common name and e-mail must be non-null
    // here.
    mtdt.setProperty(SUB_USER_ID_PROP, subApp.getAorUserProfile().getUid());
    mtdt.setProperty(SUB_USER_NAME_PROP, subApp.getAorUserProfile().getCommonName());
    mtdt.setProperty(SUB_USER_EMAIL_PROP, subApp.getAorUserProfile().getEmail());
    try {
      FileOutputStream mtdtFOS = new FileOutputStream(submissionMetadataFile);
      try {
        mtdt.store(mtdtFOS, subApp.getReceiptId());
      } finally {
        mtdtFOS.close();
      }
    }
    catch(FileNotFoundException fnfe) {
      throw new GrantsBusinessException(
      		"Caught FileNotFoundException while attempting to create a FileOutputStream to  \"" +
      		subApp.getSubmitterMetadataFilePath() 
          + "\" for " + subApp.getReceiptId()
        + ". This could happen " +
        "'if the file exists but is a directory rather than a regular file, does not exist but cannot be " +
        "created, or cannot be opened for any other reason'."
        , fnfe
     );
    }
    catch(IOException ioe) {
      throw new GrantsBusinessException(
      		"Caught IOException while attempting to write submission metadata properties for " + 
      		subApp.getReceiptId() + " to " +
          " \"" + subApp.getSubmitterMetadataFilePath() + "\"." 
          , ioe
      );
    }
  }
  
  /**
   * Returns true only when some ancestor of the file's canonical path equals the directory's
   * canonical path. For a directory /data/sub, the file /data/sub/../x.pdf becomes /data/x.pdf;
   * its ancestors /data and / do not match, so the result is false.
   */
  private static boolean isWithinDirectory(String directoryPath, File file) throws GrantsBusinessException {
    try {
      File dir = new File(directoryPath).getCanonicalFile();
      // Canonical form removes "." and ".." segments and, where the platform supports it, resolves
      // symbolic links, so the comparison is made on real locations.
      File parent = file.getCanonicalFile().getParentFile();
      // Walking up the parent chain accepts files directly in the directory and in any
      // subdirectory of it; the directory itself is not an ancestor of itself.
      while (parent != null) {
        if (parent.equals(dir)) {
          return true;
        }
        parent = parent.getParentFile();
      }
      return false;
    } catch (IOException e) {
      throw new GrantsBusinessException(e.getMessage(), e);
    }
  }

  /**
   * Fails if the directory is missing or cannot be written; it never creates the directory.
   */
  private static void checkDirectoryPath(String directoryPath) throws GrantsBusinessException {
  	
    File tempDir = new File(directoryPath);
    if(!tempDir.exists()) {
      throw new GrantsBusinessException("Temporary Directory for storing sumissions at \"" + directoryPath + "\" does not exist.");
    }
    if(!tempDir.canWrite()) {
      throw new GrantsBusinessException("Temporary Directory for storing sumissions at \"" + directoryPath + "\" can not be written to.");
    }
  }

} // end class FileArchivalService
