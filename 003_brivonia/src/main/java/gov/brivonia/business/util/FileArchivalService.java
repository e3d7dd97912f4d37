/*
 * Persists a received grant submission to disk. It writes the submission XML as raw bytes or as a
 * copied stream, each attachment as its own file inside the submission directory, and Java
 * properties files that describe the submission and its submitter. Every writer except writeFile
 * refuses to overwrite: it throws GrantsBusinessException when the target already exists, and it
 * wraps I/O failures in that same exception. saveSubmissionAttachments drives the attachment path.
 * It resolves each attachment name through GrantApplicationXmlUtility, writes the file via
 * saveStream, collects per-attachment properties, then writes the descriptor and submitter files.
 * All members are static; the only shared state is the logger and the chunk size.
 */
package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.SubmissionMetaVO;
import gov.brivonia.server.util.StringUtils;
import gov.brivonia.webservice.ByteArrayDataSource;
import gov.brivonia.webservice.valueobject.ApplicationVO;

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
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class FileArchivalService {
    
	private static Logger log = Logger.getLogger(FileArchivalService.class);
    
    /**
     * Size in bytes of the scratch array used by both stream-copy loops. Each read fills at most
     * this many bytes, so a 100000-byte stream takes at least four reads (32000, 32000, 32000,
     * 4000) before read returns -1.
     */
    private static final int BUFFER_SIZE = 32000;
    
    // Submission descriptor file property keys
    public static final String SUB_TYPE_PROP = "type";
    /**
     * These keys are written into the submission descriptor properties file by the public metadata
     * writers and by the private one used during attachment saving. Changing a value renames that
     * key in every newly written file.
     */
    public static final String SUB_TIMESTAMP_PROP  = "timestamp";
    public static final String SUB_NAME_PROP  = "name";
    public static final String SUB_CFDA_PROP  = "cfda";
    public static final String SUB_CFDA_DESC_PROP  = "cfda.desc";
    public static final String SUB_DUNS_PROP  = "duns";
    public static final String SUB_FOP_PROP  = "fop";
    public static final String SUB_FOP_DESC_PROP  = "fop.desc";
    public static final String SUB_AGENCY_NAME_PROP = "agencyname";
    public static final String SUB_AGENCY_CODE_PROP = "agencyCode";
    public static final String SUB_AOR_NAME_PROP  = "aorname";
    public static final String SUB_COMPETITION_ID_PROP= "competitionId";
   
    // Submitter metadata property keys
    public static final String SUB_USER_ID_PROP = "submitter.id";
    /**
     * These keys go into the submitter metadata file written by saveSubmitterMetaData;
     * SUB_USER_ID_PROP is also written into the descriptor by the SubmissionMetaVO overload.
     */
    public static final String SUB_USER_NAME_PROP = "submitter.name";
    public static final String SUB_USER_EMAIL_PROP = "submitter.email";
    
    
    /**
     * Save data from a stream to disk.
     * @param submissionData InputStream containing stream that contains the submission XML
     * @param submissionDir A directory to which to store the file
     * @param submissionFileName A file name with which to store the data
     * @return Number of bytes written to the file
     * @throws GrantsBusinessException If anything happens along the way, and is passed along.
     */
    public static int saveDataToFile( InputStream submissionData, String submissionDir, String submissionFileName, int contentLength )
    throws GrantsBusinessException {    	
       
        log.info("Begin saving data to file");
        
        log.debug( "submissionDir="+ submissionDir );
        log.debug( "submissionFileName="+ submissionFileName );
        
        // All argument checks run before any file-system work, so a bad argument leaves the disk
        // untouched.
        if ( submissionData == null )
            throw new GrantsBusinessException ("Submission Data stream cannnot be null " );

        if ( StringUtils.isNullOrEmpty( submissionDir ) ) {
            log.error( "Submission directory name is null or blank" );
            throw new GrantsBusinessException ("Submission directory name cannot blank or null " );
        }    
            
        if ( StringUtils.isNullOrEmpty( submissionFileName ) ) {            
            log.error("Submission File Name is null or blank" );
            throw new GrantsBusinessException ("Submission File Name cannot blank or null " );
        }
        
        // The file name is appended to the directory after addEndingFileSeparator, so the name is
        // joined to the directory as a separate path segment.
        String submissionFilePath = StringUtils.addEndingFileSeparator( submissionDir ) + submissionFileName;
      
        try {
            // FileUtil.checkDirectory reports directory problems as IOException; rewrapping means
            // callers only have to handle GrantsBusinessException.
            FileUtil.checkDirectory( submissionDir );
        }
        catch( IOException ex ) {
        	log.error(ex.getMessage());
            throw new GrantsBusinessException( ex.getMessage(), ex );
        }
        
        // check to see if the file exists already - if yes, throw an exception
        // which will eventually cause us to send a message back to the submitting requestor
        File submissionFile = new File( submissionFilePath );
        if ( submissionFile.exists() ) {
        	log.error( new StringBuffer ("The file name to which we expect to persist this submission " +
            "already exists at: \"" + submissionFilePath+ "\"" ).toString() );
            throw new GrantsBusinessException( new StringBuffer("The file name to which we expect to persist this submission " +
                    "already exists at: \"" + submissionFilePath+ "\"" ).toString() );
        }
        
        FileOutputStream submissionFileStream;
        try {
            // The file is opened outside the copy's try block, so an open failure is reported
            // before the finally block is reached, and no close is attempted on a stream that
            // never existed.
            submissionFileStream = new FileOutputStream( submissionFile );
        }
        catch( FileNotFoundException fnfe ) {
            log.error( new StringBuffer ("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""
            	+ submissionFilePath	
            	+ "\"  This could happen 'if the file exists but is a directory rather than a regular file, does not " +
            	"exist but cannot be created, or cannot be opened for any other reason'." ).toString() );
            throw new GrantsBusinessException( 
            		new StringBuffer("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""
                + submissionFilePath	
                + "\"  This could happen 'if the file exists but is a directory rather than a regular file, does not " +
                "exist but cannot be created, or cannot be opened for any other reason'." ).toString() , fnfe );
        }
        
        // The raw and buffered streams are both kept so the finally block can close each one
        // independently.
        BufferedInputStream bufferedSubmissionData = new BufferedInputStream( submissionData );
        BufferedOutputStream bufferedSubmissionFile = new BufferedOutputStream( submissionFileStream );
        
        int numBytesRead = 0;
        int totalBytesWritten = 0;
        byte[] bytesRead = new byte[BUFFER_SIZE];
        
        log.info("BUFFER SIZE:" + contentLength);
        try {
        	int count = 0;
            // The loop reads until the stream reports end with -1, so the file size depends only
            // on the stream's content. A read may return fewer than BUFFER_SIZE bytes, and only
            // that many are written.
            do {
            	count++;
                numBytesRead = bufferedSubmissionData.read( bytesRead, 0, bytesRead.length );
                log.info("iteration: "+count+" numBytesRead : " + numBytesRead);
                if ( numBytesRead != -1 ) {
                    bufferedSubmissionFile.write( bytesRead, 0, numBytesRead );
                    totalBytesWritten += numBytesRead;
                }
                log.info("totalBytesWritten :" + totalBytesWritten);
            } while ( numBytesRead != -1 );
            // The flush sits inside the try because the buffered output may still hold unwritten
            // bytes; a failure here is reported like any write failure.
            bufferedSubmissionFile.flush();
        }
        catch ( IOException ioe ) {
        	ioe.printStackTrace();
            // totalBytesWritten counts bytes handed to the buffered output before the failure,
            // which may be more than actually reached the file.
            log.error(new StringBuffer("Caught IOException while trying to write submission " 
            		+ " to \"" + submissionFilePath + "\" "  + totalBytesWritten + " bytes were read from " +
                    "the Submission Data Input Stream." ).toString() ); 
            throw new GrantsBusinessException( new StringBuffer("Caught IOException while trying to write submission " 
            		+ " to \"" + submissionFilePath + "\" "  + totalBytesWritten + " bytes were read from " +
                    "the Submission Data Input Stream." ).toString(), ioe );
        }
        finally {
            // close the streams
            try {
                // Each close has its own try, so one failing close does not stop the others. Close
                // failures are discarded and never replace the result or an exception already in
                // flight. The caller's input stream is closed here too, so it cannot be reused
                // after this call.
                if ( submissionData != null )
                	submissionData.close();
            }
            catch (Exception ioe) {
                // drop it
            }
            try {
                if ( submissionFileStream != null )
                    submissionFileStream.close();
            }
            catch (Exception ioe) {
                // drop it
            }
            try {
                if ( bufferedSubmissionData != null )
                    bufferedSubmissionData.close();
            }
            catch (Exception ioe) {
                // drop it
            }
            try {
                if ( bufferedSubmissionFile != null )
                    bufferedSubmissionFile.close();
            }
            catch (Exception ioe) {
                // drop it
            }
        }
        log.info("Eng saving data to file");
        // For example, a 70000-byte stream is copied in chunks of at most 32000 and returns 70000.
        return totalBytesWritten;   
    }
    
    /**
     * This is the array variant, with the same argument checks and no-overwrite rule. It hands the
     * whole array to FileUtil.bytesToDisk instead of copying it in chunks.
     */
    public static int saveDataToFile( byte[] submissionData, String submissionDir, String submissionFileName )
    throws GrantsBusinessException {
    	
        log.info("Begin saving data to file");
        
        log.debug( "submissionDir="+ submissionDir );
        log.debug( "submissionFileName="+ submissionFileName );
        
        // A zero-length array is not rejected; the returned count would then be 0.
        if ( submissionData == null )
            throw new GrantsBusinessException ("Submission Data stream cannnot be null " );

        if ( StringUtils.isNullOrEmpty( submissionDir ) ) {
            log.error("Submission directory name is null or blank" );
            throw new GrantsBusinessException ("Submission directory name cannot blank or null " );
        }
            
        if ( StringUtils.isNullOrEmpty( submissionFileName ) ) {            
            log.error("Submission File Name is null or blank" );
            throw new GrantsBusinessException ("Submission File Name cannot blank or null " );
        }
        
        // Ensure the directory exists
        String submissionFilePath = StringUtils.addEndingFileSeparator( submissionDir ) + submissionFileName;
      
        try {
            FileUtil.checkDirectory( submissionDir );
        }
        catch( IOException ex ) {
        	log.error(ex.getMessage());
            throw new GrantsBusinessException( ex.getMessage(), ex );
        }
        
        // Ensure the file does not exist.
        File submissionFile = new File( submissionFilePath );
        if ( submissionFile.exists() ) {
        	log.error( new StringBuffer ("The file name to which we expect to persist this submission " +
            "already exists at: \"" + submissionFilePath+ "\"" ).toString() );
            throw new GrantsBusinessException( new StringBuffer("The file name to which we expect to persist this submission " +
                    "already exists at: \"" + submissionFilePath+ "\"" ).toString() );
        }
        
        
        // Write the XML to disk and inform us of the number of bytes written
        int bytes = submissionData.length;
        try {
        	log.debug("Write using FileUtil.bytesToDisk()");
        	FileUtil.bytesToDisk(submissionData, submissionFile);
        	log.debug("Submission XML bytes written=" + bytes );
        	// The returned count is the array length taken before the write, not a figure reported
        	// by bytesToDisk.
        	return bytes;
        }
        catch (IOException ex) {
        	log.error(
        		new StringBuffer("IOException caught writing submission XML to disk using FileUtil:\n").append(
        			ex.getMessage()).toString());
            throw new GrantsBusinessException( ex.getMessage(), ex );
        }
    }

    /**
     * Writes two copies of the submission XML into the submission directory: the received bytes
     * under the submission file name plus ".orig", then the namespace-transformed document under
     * the plain name. The three-argument calls resolve to the byte-array overload, so
     * getGrantApplication supplies bytes.
     */
    public static void saveGrantXmlToFile(ApplicationVO appVO, GrantApplicationXmlUtility xmlUtil) 
    throws GrantsBusinessException {
    
        // First, save the Original XML as a backup
    	log.debug("Save original Submission XML to:" + appVO.getSubmissionFileName()+".orig");
    	// The original is written first so the received XML is on disk even if the transformation
    	// below fails. Because saveDataToFile refuses to overwrite, a repeat call for the same
    	// submission fails here.
    	saveDataToFile( appVO.getGrantApplication(), appVO.getSubmissionDirectoryName(), appVO.getSubmissionFileName()+".orig" );
    	
    	// Now, save the Transformed XML
    	log.debug("Save transformed Submission XML to:" + appVO.getSubmissionFileName());
    	try {
    		// getBytes() with no argument encodes the transformed document with the platform
    		// default charset.
    		saveDataToFile( xmlUtil.performNamespaceTranformation().asXML().getBytes(), appVO.getSubmissionDirectoryName(), appVO.getSubmissionFileName() );
    	}
    	catch (Exception e) {
    		// The catch takes any Exception, including a GrantsBusinessException from
    		// saveDataToFile itself, and then writes the original bytes under the transformed
    		// file's name. When the transformation is what failed, that name therefore holds the
    		// received XML.
    		log.error("Exception caught performing namespace transformation - Saving original again");
    		e.printStackTrace();
        	saveDataToFile( appVO.getGrantApplication(), appVO.getSubmissionDirectoryName(), appVO.getSubmissionFileName() );
    	}
    }
    
    /**
     * Utility method to ensure a string is not a null
     * @param target - String to be transformed - can be null
     * @return String - the String passed in if not null, or an empty String
     */
    private static String nullToEmpty(String target) {
    	return (target == null) ? "" : target;
    }
    
    /**
     * Writes the submission metadata held by the value object to its metadata file.
     * @param vo submission metadata, including the path of the metadata file
     * @throws GrantsBusinessException
     */
    public static void saveReceivedSubmissionMetadata( SubmissionMetaVO vo )
    throws GrantsBusinessException {
    	log.warn("--- In saveReceivedSubmissionMetadata to method ");
    	
        // Only the path is validated. vo itself must be non-null, and the parent directory must
        // already exist, because nothing here creates it and FileOutputStream cannot open a file
        // in a missing directory.
        if ( vo.getMetadataFilePath() ==  null || "".equals( vo.getMetadataFilePath() ) )
            throw new GrantsBusinessException ("submissionMetadataFilePath cannot be null or blank" );
        
        log.warn("--- checking if file exist[ " + vo.getMetadataFilePath() + "]");
        
        File submissionMetadataFile = new File( vo.getMetadataFilePath() );
        // Refusing an existing file means each metadata path is written at most once.
        if ( submissionMetadataFile.exists() ) {
            throw new GrantsBusinessException( new StringBuffer("The file name to which we expect to persist this submission's name " +
                    "already exists at: \"" + vo.getMetadataFilePath() + "\"" ).toString() );
        }
        
        Properties mtdt = new Properties();
        
        // Every value goes through nullToEmpty because Properties.setProperty throws
        // NullPointerException on a null value. A missing field is stored as an empty value
        // instead; for example, a null CFDA description is written as "cfda.desc=".
        mtdt.setProperty( SUB_NAME_PROP, nullToEmpty(vo.getSubmissionName()) );
        mtdt.setProperty( SUB_TYPE_PROP,  nullToEmpty(vo.getSubmissionType()) );
        mtdt.setProperty( SUB_TIMESTAMP_PROP, nullToEmpty(vo.getTimeStamp()) );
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
        
        FileOutputStream mtdtFOS;
        try {
            // The inner try/finally closes the file even when store fails, and the outer catches
            // turn open and write failures into GrantsBusinessException. FileNotFoundException is
            // caught first because it is a subclass of IOException. store writes receiptId as a
            // header comment line, followed by a date comment line, before the properties.
            mtdtFOS = new FileOutputStream( submissionMetadataFile );
            try {
                mtdt.store( mtdtFOS, vo.getReceiptId() );
            } finally {
                mtdtFOS.close();
            }
        } 
        catch (FileNotFoundException fnfe) {
            log.error(new StringBuffer ("Caught FileNotFoundException while attempting to create a FileOutputStream" 
            		+ vo.getMetadataFilePath()  ).toString());
            throw new GrantsBusinessException ( new StringBuffer("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""
                +  vo.getMetadataFilePath()  + "\" for " + vo.getReceiptId()
                + "."
                + " This could happen 'if the file exists but is a directory rather than a regular " +
                "file, does not exist but cannot be created, or cannot be opened for any other reason'." ).toString() , fnfe );
        } catch (IOException ioe) {
            log.error(new StringBuffer ("Caught IOException while attempting to write submission metadata " +
                    "properties for " + vo.getReceiptId() + " to  \"" + 
                    vo.getMetadataFilePath()  + "\"." ).toString());
            throw new GrantsBusinessException( new StringBuffer("Caught IOException while attempting to write submission metadata " +
                    "properties for " + vo.getReceiptId() + " to  \"" + 
                    vo.getMetadataFilePath()  + "\"." ).toString(), ioe );
        }         
    }   
    
    
    /**
     * This minimal descriptor writer records only name, type and timestamp, with receiptId as the
     * header comment. Values are not passed through nullToEmpty, so a null submissionName or
     * submissionTypeName makes setProperty throw NullPointerException.
     */
    public static void saveReceivedSubmissionMetadata( String submissionMetadataFilePath, String submissionName, 
            String submissionTypeName, String receiptId, Date receiptDate ) 
    throws GrantsBusinessException {
        log.info(" In saveReceivedSubmissionMetadata to method ");
         
        if ( submissionMetadataFilePath == null || "".equals( submissionMetadataFilePath ) )
            throw new GrantsBusinessException ("submissionMetadataFilePath cannot be null or blank" );
        
        File submissionMetadataFile = new File( submissionMetadataFilePath );
        if ( submissionMetadataFile.exists() ) {
            throw new GrantsBusinessException( new StringBuffer("The file name to which we expect to persist this submission's name " +
                    "already exists at: \"" + submissionMetadataFilePath + "\"" ).toString() );
        }
        
        Properties mtdt = new Properties();
        
        // The date check runs after the existence check, so an existing file is reported before a
        // missing date. The timestamp is Date.toString(), which formats in the default time zone.
        if ( receiptDate != null) {        
            mtdt.setProperty( SUB_NAME_PROP, submissionName );
            mtdt.setProperty( SUB_TYPE_PROP, submissionTypeName );
            mtdt.setProperty( SUB_TIMESTAMP_PROP, receiptDate.toString() );
        }
        else {
            throw new GrantsBusinessException( new StringBuffer("Received date cannot be null \"" + receiptDate ).toString()  );
        }
        
        FileOutputStream mtdtFOS;
        try {
            mtdtFOS = new FileOutputStream( submissionMetadataFile );
            try {
                mtdt.store( mtdtFOS, receiptId );
            } finally {
                mtdtFOS.close();
            }
        } 
        catch (FileNotFoundException fnfe) {
            log.error(new StringBuffer ("Caught FileNotFoundException while attempting to create a FileOutputStream" 
                    + submissionMetadataFilePath  ).toString());
            throw new GrantsBusinessException ( new StringBuffer("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""
                    + submissionMetadataFilePath  + "\" for " + receiptId
                    + "."
                    + " This could happen 'if the file exists but is a directory rather than a regular " +
                    "file, does not exist but cannot be created, or cannot be opened for any other reason'." ).toString() , fnfe );
        } 
        catch (IOException ioe) {
            log.error(new StringBuffer ("Caught IOException while attempting to write submission metadata " +
                    "properties for " + receiptId + " to  \"" + 
                    submissionMetadataFilePath + "\"." ).toString());
            throw new GrantsBusinessException( new StringBuffer("Caught IOException while attempting to write submission metadata " +
                    "properties for " + receiptId + " to  \"" + 
                    submissionMetadataFilePath  + "\"." ).toString(), ioe );
        }         
    }

    /**
     * Saves all attachments of the submission to its directory, writes the submission and
     * submitter metadata, and logs any mismatch between the attachments and the Grant XML.
     * @param appVO
     * @param xmlUtil
     * @throws GrantsBusinessException
     */

    public static void saveSubmissionAttachments( ApplicationVO appVO, GrantApplicationXmlUtility xmlUtil ) 
    throws GrantsBusinessException {
        
        // Each suffix is appended to a content ID (the Grant XML hash message is used alone) to
        // form the entries collected in docErrors.
        String ATTACHMENT_ERROR_DUPLICATE = " - Duplicate attachment name found in Grant XML";
        String ATTACHMENT_ERROR_NOT_FOUND = " - Attachment not found in Grant XML";
        String ATTACHMENT_ERROR_HASH = " - Attachment hash value does not match";
        String GRANT_XML_ERROR_HASH = " - Grant XML hash value does not match";
        
        // attachProps gathers four keys per saved attachment and is merged into the descriptor
        // file, so it must be complete before saveReceivedSubmissionMetadata runs.
        Properties attachProps = new Properties();
        
        // Every summary starts with the tracking number so the logged message can be tied to a
        // receipt.
        StringBuffer errorMsg = new StringBuffer("[Tracking Number: ").append(appVO.getReceiptId()).append("] -- ");
        boolean hasErrors = false;
        
        String submissionDirName = appVO.getSubmissionDirectoryName();
        
        ByteArrayDataSource bads;
        // getAttachments must hold ByteArrayDataSource elements; the cast in the loop throws
        // ClassCastException for anything else.
        Iterator i = appVO.getAttachments().iterator();
        int count = 0;
        File attachPath = new File(submissionDirName);
        // Only the last path segment is created here. If it cannot be created, checkDirectoryPath
        // inside saveStream reports the directory as missing on the first attachment.
        if (!attachPath.exists()) {
            // create directory
            attachPath.mkdir();
        }
        else if (!attachPath.canWrite()) {
            throw new GrantsBusinessException(
                new StringBuffer( "Temporary Directory for storing sumissions at \"" )
                    .append( submissionDirName  )
                    .append( "\" can not be written to." )
                    .toString()
            );
        }
        
        // fullDocNameList records names already written, so a second attachment that resolves to
        // the same name is reported instead of colliding with the existing file. docErrors
        // accumulates messages that are numbered at the end.
        List fullDocNameList = new ArrayList();
        List docErrors = new ArrayList();
        
        String docPrefix = null, docName = null, fullDocName = null;
        StringBuffer filename = new StringBuffer();
        String tempKey = null;
        String cid = null;
        
        log.debug("Generate attachment names and save grant application to file system");
        while (i.hasNext()) {
            // The buffer is reused across iterations, so it is cleared at the top of each pass,
            // including passes that end early with continue.
            filename.setLength(0);
            // count advances for every attachment, including ones skipped below, so property
            // numbers follow list position and may have gaps. For example, if attachment 2 is
            // skipped, the saved ones are numbered 1 and 3 and NumberOfAttachments is 3.
            count++;
            bads = (ByteArrayDataSource) i.next();
            cid = bads.getContentId();
            log.debug("--- cid=" + cid);
            // The name is looked up by content ID in the Grant XML. With a prefix the full name is
            // prefix plus name. Without a prefix, a null name means the XML has no entry for this
            // cid, so the cid is recorded as not found and nothing is written.
            docPrefix = xmlUtil.getAttachmentNamePrefixByCid(cid);
            docName = xmlUtil.getAttachmentFileNameByCid(cid);
            if (docPrefix != null) {
                fullDocName = docPrefix + docName;
            }
            else {
                if (docName == null) {
                    docErrors.add(cid+ATTACHMENT_ERROR_NOT_FOUND);
                    continue;
                }
                else {
                    fullDocName = docName;
                }
            }
            log.debug("--- full document name=" + fullDocName);
            // The first attachment with a given name wins. Later ones are reported with their cid
            // and name and are not written.
            if (fullDocNameList.contains(fullDocName)) {
                log.warn("Adding document ["+fullDocName+"] to docErrors map for cid="+cid);
                docErrors.add(cid+"["+fullDocName+"]"+ATTACHMENT_ERROR_DUPLICATE);
                continue; // iterate to next attachment
            }
            else {
                fullDocNameList.add(fullDocName);
                // filename becomes the directory plus the resolved name. saveStream checks through
                // canonical paths that this stays inside the directory, so a name such as "../x"
                // is rejected with GrantsBusinessException, which ends the whole loop.
                filename.append(StringUtils.addEndingFileSeparator(submissionDirName)).append(fullDocName);
                log.debug("Saving filename=" + filename);
                // Any failure in saveStream propagates immediately, so later attachments and both
                // metadata files are not written.
                int bytesSaved = saveStream( 
                    appVO, 
                    bads.getInputStream(), 
                    new File(filename.toString())
                );
                
                // Keys are numbered by count; for the third attachment they are attachment.3.cid,
                // attachment.3.mimetype, attachment.3.tempfile (the full path) and
                // attachment.3.filename (the resolved name). replaceAll reads the placeholder as a
                // regex, which here matches only its literal text.
                tempKey = "attachment.<ATTACHMENT_NUM>.cid".replaceAll("<ATTACHMENT_NUM>",  String.valueOf(count));
                attachProps.setProperty(tempKey, cid);
                tempKey = "attachment.<ATTACHMENT_NUM>.mimetype".replaceAll("<ATTACHMENT_NUM>",  String.valueOf(count));
                attachProps.setProperty(tempKey, bads.getContentType());
                tempKey = "attachment.<ATTACHMENT_NUM>.tempfile".replaceAll("<ATTACHMENT_NUM>",  String.valueOf(count));
                attachProps.setProperty(tempKey, filename.toString());
                tempKey = "attachment.<ATTACHMENT_NUM>.filename".replaceAll("<ATTACHMENT_NUM>",  String.valueOf(count));
                log.debug("document name=" + fullDocName);
                attachProps.setProperty(tempKey, fullDocName);
                
                log.debug(new StringBuffer("Saved [")
                    .append(bytesSaved)
                    .append("] bytes for attachment #")
                    .append(count)
                    .append(" to: ")
                    .append(filename.toString()).toString()
                );
                
                // The hash is checked after the file is written, so a mismatch is only recorded
                // and the file stays on disk.
                if (!xmlUtil.validateAttachmentHash(bads.toByteArray(),cid)) {
                    log.error("Invalid hash for attachment with CID="+cid);
                    docErrors.add(cid+ATTACHMENT_ERROR_HASH);
                }
            }
        } // end while - write attachments to submission file system
        // This is the number of attachments iterated, not the number saved.
        attachProps.setProperty("NumberOfAttachments", Integer.toString(count));
        
        log.debug("Successfully wrote " + count + " attachments to: " + appVO.getSubmissionDirectoryName());
        
        log.debug("Saving submission metadata to same directory");
        // Save the submission descriptor properties
        saveReceivedSubmissionMetadata(appVO, attachProps);
        
        log.debug("Saving submitter metadata to same directory");
        // Written after the descriptor; a failure here leaves the descriptor and attachments on
        // disk.
        saveSubmitterMetaData( appVO );
        
        // The whole Grant XML is checked after all files are written, so a mismatch here is also
        // only recorded.
        if (!xmlUtil.validateGrantXmlHash(appVO.getGrantApplication())) {
            log.error("Invalid hash in Grant XML");
            docErrors.add(GRANT_XML_ERROR_HASH);
        }
        // DONE - Save submission file system entities
        
        // Validate number of attachments
        int attachCount = count;
        // From here on, count is reused as the running number of error entries, and the numbering
        // continues into the count-mismatch entry below.
        count = 0;
        
        // For example, with two docErrors the message reads "... Please correct the following
        // issue(s):   [1] <first>  [2] <second>", and any count mismatch follows as [3].
        if (docErrors.size() > 0) {
            hasErrors = true;
            log.error("Attachments out-of-sync --- Generate error message for out-of-sync docs");
            errorMsg.append("Please correct the following issue(s): ");
            Iterator entries = docErrors.iterator();
            String docError = null;
            while (entries.hasNext()) {
                count++;
                docError = (String) entries.next();
                errorMsg.append("  [").append(count).append("] ").append(docError);                
            }
        }
        
        // attachCount includes attachments skipped as not found or duplicate, so the comparison is
        // with the number received, not the number saved. For example, 5 listed and 4 received
        // adds "1 attachment(s) listed in the Grant XML have not been attached".
        int docCount = xmlUtil.getAttachmentCount();
        if (docCount > attachCount) {
            count++;
            hasErrors = true;
            log.error("Fewer attachments than listed in Grant XML");
            errorMsg.append("  [").append(count).append("] ").append(docCount - attachCount)
                .append(" attachment(s) listed in the Grant XML have not been attached");
        }
        else if (docCount < attachCount) {
            count++;
            hasErrors = true;
            log.error("More attachments than listed in Grant XML");
            errorMsg.append("  [").append(count).append("] ").append(attachCount - docCount)
                .append(" submitted attachment(s) are not found in the Grant XML");
        }
        
        // Errors are only logged; attachments and metadata have already been saved
        if (hasErrors) {
            log.error("Errors found saving submission attachments -- throwing GrantsBusinessException");
            log.error("--- Saving submission error message:\n" + errorMsg.toString());
        }
    }    

    /**
     * Writes contents through FileWriter with the platform default encoding, creating or
     * truncating the file, so unlike the other writers it overwrites an existing file. An
     * IOException is rethrown with its message but without the cause.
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
                // Closing in finally releases the file even when write fails. BufferedWriter.close
                // flushes first, so a flush failure also surfaces as IOException.
                out.close();
            }
        }
        catch (IOException e) {
            log.error("IOException caught trying to write to [" + filePath + "]:\n" + e.getMessage());
            throw new GrantsBusinessException(e.getMessage());
        }
    }
    
    /**
     * Derives a file name from a content ID. With no ID the name is receiptId-count.att; for
     * example, receipt R1 and count 2 give "R1-2.att".
     */
    private static String getFilenameFromContentId(String contentId, String receiptId, int count) {
        String fileName = null;
        String contentIdPrefix = "cid:";
        int contentIdPrefixLength = contentIdPrefix.length();
        log.info("--- contentId=" + contentId);
        if (StringUtils.isNullOrEmpty(contentId)) {
            log.info("contentId is null or empty -- creating unique fileName: *-<attach_num>.att");
            fileName = receiptId + "-" + count + ".att";
        }
        else {
            log.info("Parsing CID for filename");
            // The ID is split on the listed punctuation characters and only the first token is
            // kept. For example, for "<cid:part1.pdf@host>", "<" and "@" are delimiters but ":"
            // and "." are not, so the first token is "cid:part1.pdf".
            fileName = (new StringTokenizer(contentId,"!@#$%^&*()+=\\/{}[]<>")).nextToken();
            // indexOf finds "cid:" anywhere in the token, and everything up to and including it is
            // dropped, so "cid:part1.pdf" becomes "part1.pdf". A token without "cid:" is returned
            // unchanged.
            int index = fileName.indexOf(contentIdPrefix);
            if (index > -1) {
                fileName = fileName.substring(index + contentIdPrefixLength);
            }
            log.debug("'clean' fileName=" + fileName);
        }
        log.info("fileName=" + fileName);
        return fileName;
    }
    
    /**
     * Writes an attachment stream to the given file inside the submission directory.
     * @param appVO the submission the attachment belongs to
     * @param dataStream the attachment data
     * @param filePath the file to write to
     * @return number of bytes written
     * @throws GrantsBusinessException
     */
    private static int saveStream( ApplicationVO appVO, InputStream dataStream, File filePath ) 
    throws GrantsBusinessException {
        // Verify submission file path exists
        log.debug("Check if submission directory name exists");
        // This check runs for each attachment and throws before any file is opened if the
        // directory is missing or not writable.
        checkDirectoryPath(appVO.getSubmissionDirectoryName());
        
        // Ensure the attachment file is located inside the submission directory
        boolean insideDirectory;
        try {
            // Canonical paths resolve ".." segments before the comparison. getCanonicalPath can
            // itself throw IOException, which is rewrapped here.
            insideDirectory = isInsideDirectory(new File(appVO.getSubmissionDirectoryName()), filePath);
        }
        catch (IOException ioe) {
            throw new GrantsBusinessException(ioe.getMessage(), ioe);
        }
        if (!insideDirectory) {
            throw new GrantsBusinessException( new StringBuffer ("The file name to which we expect to persist this attachment " +
                    "is not located in the submission directory: \"" + filePath.getPath() + "\"" ).toString() );
        }
                
        // Check if file already exists - if so throw exception
        log.debug("Checking if file already exists:" + filePath.getName());
        // The existence check comes after the containment test, so a path outside the directory is
        // reported as such even when it exists.
        if ( filePath.exists() ) {
            throw new GrantsBusinessException( new StringBuffer ("The file name to which we expect to persist this submission " +
                    "already exists at: \"" + filePath.getPath() + "\"" ).toString() );
        }
        
        FileOutputStream submissionFileStream;
        try {
            // The file is opened before the copy's try block, so an open failure never reaches the
            // finally block that closes the wrappers.
            submissionFileStream = new FileOutputStream( filePath );
        }
        catch( FileNotFoundException fnfe ) {
            throw new GrantsBusinessException( new StringBuffer("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""
                + filePath.getPath()
                + "\"  This could happen 'if the file exists but is a directory rather than a regular file, does not " +
                "exist but cannot be created, or cannot be opened for any other reason'." ).toString() , fnfe );
        }
        
        BufferedInputStream bufferedSubmissionData = new BufferedInputStream( dataStream );
        BufferedOutputStream bufferedSubmissionFile = new BufferedOutputStream( submissionFileStream );
        
        int numBytesRead = 0;
        int totalBytesWritten = 0;
        byte[] bytesRead = new byte[BUFFER_SIZE];
        
        try {
            // This is the same copy loop as the stream variant of saveDataToFile, reading until -1
            // and writing only the bytes each read returned.
            do {
                numBytesRead = bufferedSubmissionData.read( bytesRead, 0, bytesRead.length );
                if ( numBytesRead != -1 ) {
                    bufferedSubmissionFile.write( bytesRead, 0, numBytesRead );
                    totalBytesWritten += numBytesRead;
                }
            } while ( numBytesRead != -1 );
            bufferedSubmissionFile.flush();
            // bytesRead.length is always BUFFER_SIZE, so the log shows the chunk size, not the
            // length of the last read.
            log.debug("Wrote " + totalBytesWritten + " bytes to \"" + filePath.getPath() + "\" in "
            		+ bytesRead.length + " byte chunks");
        }
        catch ( IOException ioe ) {
            throw new GrantsBusinessException( new StringBuffer("Caught IOException while trying to write submission " 
                    + appVO.getReceiptId() + " to " + "\"" + filePath.getPath() + "\" "  + totalBytesWritten + " bytes were read from " +
                    "the Submission Data Input Stream." ).toString(), ioe );
        }
        finally {
            // close the streams
            try {
                // Only the buffered wrappers are closed, and closing each also closes the stream
                // it wraps: the attachment's input stream and the output file. Close failures are
                // logged at debug level and swallowed.
                bufferedSubmissionData.close();
            }
            catch (IOException ioe) {
                if (log.isDebugEnabled()) {
                    log.debug(new StringBuffer("Caught IOException while trying to close the Buffered Submission Data Input Stream: ")
                    .append(ioe.getLocalizedMessage())
                    .append(". Eating the exception.").toString());
                }
            }
            try {
                bufferedSubmissionFile.close();
            }
            catch (IOException ioe) {
                if (log.isDebugEnabled()) {
                    log.debug(new StringBuffer("Caught IOException while trying to close the Buffered Submission Data File Output Stream: ")
                    .append(ioe.getLocalizedMessage())
                    .append(". Eating the exception.").toString());
                }
            }
        }
        return totalBytesWritten;
    }
    
    /**
     * Writes the submission metadata, together with the attachment properties, to the
     * submission metadata file.
     * @param appVO
     * @param attachProps
     * @throws GrantsBusinessException
     */
    private static void saveReceivedSubmissionMetadata( ApplicationVO appVO, Properties attachProps ) 
    throws GrantsBusinessException {
        log.info("Saving received submission metadata to=" + appVO.getSubmissionDirectoryName());
        
        // Unlike the public overloads, the path is not checked for null or empty; new File(null)
        // throws NullPointerException.
        File submissionMetadataFile = new File( appVO.getSubmissionMetadataFilePath() );
        if ( submissionMetadataFile.exists() ) {
            throw new GrantsBusinessException( new StringBuffer("The file name to which we expect to persist this submission's name " +
                    "already exists at: \"" + appVO.getSubmissionMetadataFilePath() + "\"" ).toString() );
        }
        
        Properties mtdt = new Properties();
        
        // The three core values go in unfiltered, so a null submission name or type makes
        // setProperty throw NullPointerException. A null receipt timestamp is rejected explicitly.
        if ( appVO.getReceiptTimestamp() != null) {
              mtdt.setProperty( SUB_NAME_PROP, appVO.getSubmissionName());
              mtdt.setProperty( SUB_TYPE_PROP, appVO.getSubmissionType());
              mtdt.setProperty( SUB_TIMESTAMP_PROP, (appVO.getReceiptTimestamp()).toString());  
        }
        else {
            throw new GrantsBusinessException( new StringBuffer("Cannot correctly convert timestamp of \"" 
                + appVO.getReceiptTimestamp() + "\" to a persistable string" ).toString()  );
        }
        // The attachment keys (attachment.N.* and NumberOfAttachments) never match the descriptor
        // keys set above, so the merge overwrites nothing.
        mtdt.putAll(attachProps);
        FileOutputStream mtdtFOS;
        try {
            mtdtFOS = new FileOutputStream( submissionMetadataFile );
            try {
                mtdt.store( mtdtFOS, appVO.getReceiptId() );
            } finally {
                mtdtFOS.close();
            }
        } 
        catch (FileNotFoundException fnfe) {
            throw new GrantsBusinessException ( new StringBuffer("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""
                + appVO.getSubmissionMetadataFilePath()  + "\" for " + appVO.getReceiptId()
                + "."
                + " This could happen 'if the file exists but is a directory rather than a regular " +
                "file, does not exist but cannot be created, or cannot be opened for any other reason'." ).toString() , fnfe );
        } catch (IOException ioe) {
            throw new GrantsBusinessException( new StringBuffer("Caught IOException while attempting to write submission metadata " +
                    "properties for " + appVO.getReceiptId() + " to  \"" + 
                    appVO.getSubmissionMetadataFilePath()  + "\"." ).toString(), ioe );
        }         
    }
    
    /**
     * Writes the submitter's id, name and e-mail to the submitter metadata file.
     * @param appVO
     * @throws GrantsBusinessException
     */
    private static void saveSubmitterMetaData( ApplicationVO appVO ) 
    throws GrantsBusinessException {
        // getSubmitter() is dereferenced for this log message, so a null submitter fails with
        // NullPointerException before the file check.
        log.debug(new StringBuffer()
            .append("Saving User Submission metadata to: \"")
            .append(appVO.getSubmitterMetadataFilePath())
            .append("\":")
            .append("\nSubmitter ID=\t")
            .append(appVO.getSubmitter().getId())
            .append("\nSubmitter Name=\t")
            .append(appVO.getSubmitter().getName())
            .append("\nSubmitter Email=\t")
            .append(appVO.getSubmitter().getEmail()).toString()
        );
        
        File submissionMetadataFile = new File( appVO.getSubmitterMetadataFilePath() );
        if ( submissionMetadataFile.exists() ) {
            throw new GrantsBusinessException( new StringBuffer("The file name to which we expect to persist this submission's name " +
                    "already exists at: \"" + appVO.getSubmitterMetadataFilePath() + "\"" ).toString() );
        }
        
        Properties mtdt = new Properties();
        // Each submitter field must be non-null because setProperty rejects null values. The file
        // holds exactly these three keys plus the receipt ID header comment.
        mtdt.setProperty( SUB_USER_ID_PROP, appVO.getSubmitter().getId());
        mtdt.setProperty( SUB_USER_NAME_PROP, appVO.getSubmitter().getName());
        mtdt.setProperty( SUB_USER_EMAIL_PROP, appVO.getSubmitter().getEmail());
        
        FileOutputStream mtdtFOS;
        try {
            mtdtFOS = new FileOutputStream( submissionMetadataFile );
            try {
                mtdt.store( mtdtFOS, appVO.getReceiptId() );
            } finally {
                mtdtFOS.close();
            }
        } 
        catch (FileNotFoundException fnfe) {
            throw new GrantsBusinessException ( new StringBuffer("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""
                + appVO.getSubmitterMetadataFilePath()  + "\" for " + appVO.getReceiptId()
                + "."
                + " This could happen 'if the file exists but is a directory rather than a regular " +
                "file, does not exist but cannot be created, or cannot be opened for any other reason'." ).toString() , fnfe );
        } catch (IOException ioe) {
            throw new GrantsBusinessException( new StringBuffer("Caught IOException while attempting to write submission metadata " +
                    "properties for " + appVO.getReceiptId() + " to  \"" + 
                    appVO.getSubmitterMetadataFilePath()  + "\"." ).toString(), ioe );
        }         
    }
    
    /**
     * Checks whether a file is located inside the given directory.
     * @param directory the base directory
     * @param file the file to check
     * @return true if the file lies within the directory
     * @throws IOException
     */
    private static boolean isInsideDirectory( File directory, File file ) throws IOException {
        // The separator is appended so a sibling whose name starts with the directory's name does
        // not pass. For example, base "/subs/r1" becomes "/subs/r1/", which "/subs/r10/a.pdf" does
        // not start with. A file equal to the directory itself also fails, since its canonical
        // path lacks the trailing separator.
        String basePath = directory.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
    
    /**
     * Ensures the directory exists and can be written to.
     * @param directoryPath
     * @throws GrantsBusinessException
     */
    private static void checkDirectoryPath( String directoryPath ) 
    throws GrantsBusinessException {
        // Two separate messages distinguish a missing directory from one that exists but cannot be
        // written to.
        File tempDir = new File( directoryPath );
        if (!tempDir.exists()) {
            throw new GrantsBusinessException(
                new StringBuffer( "Temporary Directory for storing sumissions at \"" )
                    .append( directoryPath  )
                    .append( "\" does not exist." )
                    .toString()
            );
        }
        else if (!tempDir.canWrite()) {
            throw new GrantsBusinessException(
                new StringBuffer( "Temporary Directory for storing sumissions at \"" )
                    .append( directoryPath  )
                    .append( "\" can not be written to." )
                    .toString()
            );
        }
    }
}
