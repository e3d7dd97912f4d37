package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import gov.brivonia.webservice.ByteArrayDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Stores one received submission under the configured TEMP_DIRECTORY as three kinds of file: the
 * data in "<receiptID>.submission", each attachment in "<receiptID>-<n>.att", and name, type,
 * timestamp and attachment details in "<receiptID>.submission.metadata".
 */
public class WSFileSystemReceivedSubmission extends FileSystemReceivedSubmission
{
    
    /**
     * The Class is loaded by name on first use and cached in the static field below. Any
     * ClassNotFoundException surfaces as NoClassDefFoundError during class initialization.
     */
    private static Logger _log = Logger.getLogger((WSFileSystemReceivedSubmission.wsFileSystemReceivedSubmissionClass == null) ? (WSFileSystemReceivedSubmission.wsFileSystemReceivedSubmissionClass = loadClass("gov.brivonia.server.receipt.WSFileSystemReceivedSubmission")) : WSFileSystemReceivedSubmission.wsFileSystemReceivedSubmissionClass);
    
    private static final String SUB_TYPE_PROP = "type";
    
    private static final String SUB_TIMESTAMP_PROP_FORMAT = "DBDATEFORMAT";
    
    private static final String SUB_TIMESTAMP_PROP = "timestamp";
    
    private static final String SUB_NAME_PROP = "name";

    private static final String SUB_ATTACH_PROP = "attachment";
    
    private static final String SUB_ATTACH_MIME_PROP = "mimetype";
    
    private static final String SUB_ATTACH_FILENAME_PROP = "filename";
    
    private static final String SUB_ATTACH_CID_PROP = "cid";
    
    private static final String SUB_ATTACH_TEMP_NAME = "tempName";
    
    private static final String SUB_NUM_ATTACH = "numAttachments";
    
    private static final String SUB_EXT = ".submission";
    
    private static final String MTD_EXT = ".metadata";
    
    /**
     * Chunk size for each read/write pass in the copy loops. The same value appears in the "byte
     * chunks" log message.
     */
    private int _bufferSize = 32000;
    
    // name of temporary directory to store submission data
    // if there is not a  FILE.SEPARATOR at the end of the "TEMP_DIRECTORY" property it will be added
    String     _receiptTempDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
    
    // String representation of a file name that is unique to this submission.
    private String _submissionFileName = null;
    private String _submissionFilePath = null;
    private String _submissionAttachmentPath = null;
    private String _submissionMetadataFilePath = null;
    private HashMap attachments = new HashMap();
    
    /**
     * Sets the ReceiptID of this ReceivedSubmission object
     * 
     * @param receiptID - the new receiptID.
     */
    
    protected void setReceiptID (ReceiptID receiptID )
    {
        super.setReceiptID(receiptID);
        // super.setReceiptID must run first because every path below is built from getReceiptID().
        // All paths stay null until this is called, so save, load and delete depend on it.
        // Example: TEMP_DIRECTORY "/tmp/rcpt" and receipt ID "R1" give "/tmp/rcpt/R1.submission",
        // attachment directory "/tmp/rcpt/" and metadata file "/tmp/rcpt/R1.submission.metadata".
        _submissionFileName = getReceiptID().toString() + SUB_EXT;
        if (_receiptTempDir.endsWith(File.separator)) {
            _submissionFilePath = _receiptTempDir + _submissionFileName;
        } else {
            _submissionFilePath = _receiptTempDir + File.separator + _submissionFileName;
        }
        
        if (_receiptTempDir.endsWith(File.separator)) {
            _submissionAttachmentPath = _receiptTempDir;
        } else {
            _submissionAttachmentPath = _receiptTempDir + File.separator;
        }
        
        // The metadata name extends the full submission path, so it always sits next to the data
        // file.
        _submissionMetadataFilePath = _submissionFilePath + MTD_EXT;
    }

    /**
     * Saves the given input stream of data to a predefined file in the configured
     * temp directory. The name of the file is a combination
     * of the _receiptTempDir and  the string representation of the ReceiptID of this object
     * plus the file extension ".submission".
     * 
     * @param submissionData - an InputStream object containing the data that comprises this
     *  object's submission.
     * @return the number of bytes written.
     */
    public int saveSubmissionData (InputStream submissionData )
        throws ReceiveSubmissionException
    {
        // Check that it can be read / written from / to
        checkReceiptDirectory();
        // create a file object referencing a file for the receipt data,
        // based on this object's receipt ID. It must not exist yet.
        File submissionFile = new File( _submissionFilePath );
        // Existing files are never overwritten. A second save under the same receipt ID fails here
        // instead of replacing the data.
        if ( submissionFile.exists() )
        {
            throw new ReceiveSubmissionException( "The file name to which we expect to persist this submission already exists at: \"" + _submissionFilePath + "\"" );
        }
        
        FileOutputStream submissionFileStream;
        try
        {
            submissionFileStream = new FileOutputStream( submissionFile );
        }
        catch ( FileNotFoundException fnfe )
        {
            throw new ReceiveSubmissionException( "Caught FileNotFoundException while attempting to create a FileOutputStream to  \""  + _submissionFilePath + "\"  This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.", fnfe);            
        }
        
        _log.info("Saving submission " + getReceiptID() + " to: \"" + _submissionFilePath + "\"");
        
        // Create the buffered streams
        BufferedInputStream bufferedSubmissionData = new BufferedInputStream( submissionData );
        BufferedOutputStream bufferedSubmissionFile = new BufferedOutputStream( submissionFileStream );
        
        // Create a buffer for the reading/write and some counts for keeping track of how 
        // much data we wrote versus how much we read.
        int numBytesRead = 0;
        int totalBytesWritten = 0;
        byte[] bytesRead = new byte[ _bufferSize ];
        
        try
        {
            // Only -1 ends the loop, so a zero-length read just loops again. An empty stream
            // produces an empty file and a return value of 0.
            while ( numBytesRead != -1 )
            {
                numBytesRead = bufferedSubmissionData.read( bytesRead, 0, bytesRead.length );
                if ( numBytesRead != -1 )
                {
                    bufferedSubmissionFile.write( bytesRead, 0, numBytesRead );
                    totalBytesWritten += numBytesRead;
                }
            }
            _log.info("Wrote " + totalBytesWritten + " bytes to \"" + _submissionFilePath + "\" in " + bytesRead.length + " byte chunks");
        }
        catch ( IOException ioe )
        {
            // A file partly written before the failure remains on disk, so a later save for the
            // same receipt ID fails the existence check above.
            throw new ReceiveSubmissionException( "Caught IOException while trying to write submission " + getReceiptID() + " to \"" + _submissionFilePath + "\" " + totalBytesWritten + " bytes were read from the Submission Data Input Stream.", ioe );
        }        
        finally
        {
            // Each stream is closed in its own try, so a failure closing the input does not skip
            // closing the file. Closing the buffered input also closes the caller's stream. A
            // failure while closing (and so flushing) the output is only logged and does not
            // change the returned count.
            try
            {
                bufferedSubmissionData.close();
            }
            catch ( IOException dataCloseException )
            {
                _log.warn("Caught IOException while trying to close the Buffered Submission Data Input Stream: " + dataCloseException.getLocalizedMessage() + ". Eating the exception.",dataCloseException);
            }
            
            try
            {
                bufferedSubmissionFile.close();
            }
            catch ( IOException fileCloseException )
            {
                _log.warn("Caught IOException while trying to close the Buffered Submission Data File Output Stream: " + fileCloseException.getLocalizedMessage() + ". Eating the exception.",fileCloseException);
            }
        }
        // return the number of bytes we wrote
        return totalBytesWritten;
    }
    
    /**
     * Same copy as saveSubmissionData, but to any target file and with logging only at debug
     * level. It also refuses to overwrite an existing file.
     */
    private int saveStream( InputStream dataStream, File filePath )
    throws ReceiveSubmissionException
    {
        // Check that it can be read / written from / to
        checkReceiptDirectory();
        if ( filePath.exists() )
        {
            throw new ReceiveSubmissionException( "The file name to which we expect to persist this submission already exists at: \"" + filePath.getPath() + "\"" );
        }
        
        FileOutputStream submissionFileStream;
        try
        {
            submissionFileStream = new FileOutputStream( filePath );
        }
        catch ( FileNotFoundException fnfe )
        {
            throw new ReceiveSubmissionException( "Caught FileNotFoundException while attempting to create a FileOutputStream to  \""  + filePath.getPath() + "\"  This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.", fnfe);            
        }
        
        // Create the buffered streams
        BufferedInputStream bufferedSubmissionData = new BufferedInputStream( dataStream );
        BufferedOutputStream bufferedSubmissionFile = new BufferedOutputStream( submissionFileStream );
        
        // Create a buffer for the reading/write and some counts for keeping track of how 
        // much data we wrote versus how much we read.
        int numBytesRead = 0;
        int totalBytesWritten = 0;
        byte[] bytesRead = new byte[ _bufferSize ];
        
        try
        {
            while ( numBytesRead != -1 )
            {
                numBytesRead = bufferedSubmissionData.read( bytesRead, 0, bytesRead.length );
                if ( numBytesRead != -1 )
                {
                    bufferedSubmissionFile.write( bytesRead, 0, numBytesRead );
                    totalBytesWritten += numBytesRead;
                }
            }
            if ( _log.isDebugEnabled() ) _log.debug("Wrote " + totalBytesWritten + " bytes to \"" + filePath.getPath() + "\" in " + bytesRead.length + " byte chunks");
        }
        catch ( IOException ioe )
        {
            throw new ReceiveSubmissionException( "Caught IOException while trying to write submission " + getReceiptID() + " to \"" + filePath.getPath() + "\" " + totalBytesWritten + " bytes were read from the Submission Data Input Stream.", ioe );
        }        
        finally
        {
            try
            {
                bufferedSubmissionData.close();
            }
            catch ( IOException dataCloseException )
            {
                if ( _log.isDebugEnabled() ) _log.debug("Caught IOException while trying to close the Buffered Submission Data Input Stream: " + dataCloseException.getLocalizedMessage() + ". Eating the exception.");
            }
            
            try
            {
                bufferedSubmissionFile.close();
            }
            catch ( IOException fileCloseException )
            {
                if ( _log.isDebugEnabled() ) _log.debug("Caught IOException while trying to close the Buffered Submission Data File Output Stream: " + fileCloseException.getLocalizedMessage() + ". Eating the exception.");
            }
        }
        // return the number of bytes we wrote
        return totalBytesWritten;
    }
        
    /**
     * The list must be an ArrayList of ByteArrayDataSource, or the casts throw ClassCastException.
     * The parameter hides the attachments field, which this method does not touch. Numbering
     * starts at 1. For receipt "R1" with two items, the files are "R1-1.att" and "R1-2.att", and
     * the keys are "attachment.1.cid", "attachment.1.mimetype", "attachment.1.filename" and
     * "attachment.1.tempfile". An empty list still writes metadata with NumberOfAttachments=0.
     */
    public void saveSubmissionAttachments(List attachments)
    	throws ReceiveSubmissionException
    {
        
        Properties attachProps = new Properties();
        int numAttach = 0;
        ArrayList attachList = (ArrayList) attachments;
        Iterator i = attachList.iterator();
    	int bytesSaved = 0;
        // The attachment directory is the temp directory itself. If mkdir fails, saveStream's
        // checkReceiptDirectory reports the missing directory.
        File attachPath = new File( _submissionAttachmentPath );
        if ( !attachPath.exists() ){
        	attachPath.mkdir();
        } else {
        	if ( !attachPath.canWrite()){
                throw new ReceiveSubmissionException( false,"Temporary Directory for storing sumissions at \"" + _submissionAttachmentPath + "\" can not be written to.");
        	}
        }
        while ( i.hasNext() ) {
        	numAttach++;
        	ByteArrayDataSource bads = (ByteArrayDataSource)i.next();
        	String fileName = _submissionAttachmentPath + getReceiptID().toString() + "-"+ numAttach + ".att";
        	bytesSaved = saveStream( bads.getInputStream(),  new File( fileName ));
        	attachProps.setProperty (SUB_ATTACH_PROP+"."+numAttach+"."+SUB_ATTACH_CID_PROP,bads.getContentId());
        	attachProps.setProperty (SUB_ATTACH_PROP+"."+numAttach+"."+SUB_ATTACH_MIME_PROP,bads.getContentType());
        	// The filename key is written only when the source has a name, so on reload it may
        	// come back as null.
        	if (bads.getName() != null) {
        		attachProps.setProperty (SUB_ATTACH_PROP+"."+numAttach+"."+SUB_ATTACH_FILENAME_PROP,bads.getName());
        	}
        	attachProps.setProperty (SUB_ATTACH_PROP+"."+numAttach+".tempfile",fileName);
        	if ( _log.isDebugEnabled() ) {
                _log.debug("Saved " + bytesSaved + " bytes for attachment #" + numAttach + " to: "+ fileName);
            }
        }
        attachProps.setProperty("NumberOfAttachments",Integer.toString(numAttach));
        if ( _log.isDebugEnabled() )  _log.debug("WSFileSystemReceivedSubmission wrote " + numAttach + " attachments to: "+ _submissionAttachmentPath);
        // Metadata is written only after every attachment file is saved. If any attachment fails,
        // no metadata file exists, and attachment files saved earlier stay on disk. This is also
        // the only place the metadata file is written.
        saveReceivedSubmissionMetadata(attachProps);
    }

      /**
     * Loads a properties object with this submission's name, type, timestamp and attachment
     * data and attempts to persist it to a FileOutputStream
     */

    private void saveReceivedSubmissionMetadata( Properties attachProp ) throws ReceiveSubmissionException
    {
        if ( _log.isDebugEnabled() )  _log.debug(_submissionMetadataFilePath);
        File submissionMetadataFile = new File( _submissionMetadataFilePath );
        // The existence check runs before any conversion, so existing metadata is never replaced.
        if ( submissionMetadataFile.exists() )
        {
            throw new ReceiveSubmissionException( "The file name to which we expect to persist this submission's name already exists at: \"" + _submissionMetadataFilePath + "\"" );
        }
        // Now we will create properties object with our name.
        // and stream that properties object to the file.
        Properties mtdt = new Properties();
        // The date is formatted with the format named DBDATEFORMAT. A null result aborts before
        // any file is created.
        String dateStr = DateConversion.convertByName( getSubmissionReceiptDate(), SUB_TIMESTAMP_PROP_FORMAT );
        if ( dateStr == null )
        {
            throw new ReceiveSubmissionException( "Cannot correctly convert timestamp of \"" + getSubmissionReceiptDate() + "\" to a persistable string" );
        }
        mtdt.setProperty( SUB_NAME_PROP, getSubmissionName() );
        mtdt.setProperty( SUB_TYPE_PROP, getSubmissionTypeName() );
        mtdt.setProperty( SUB_TIMESTAMP_PROP, dateStr );
        // Attachment keys all begin with "attachment." or equal "NumberOfAttachments", so they
        // cannot replace name, type or timestamp.
        mtdt.putAll(attachProp);
        try
        {
            // Attempt to create the stream and store the properties.
            FileOutputStream mtdtFOS = new FileOutputStream( submissionMetadataFile );
            // The receipt ID becomes the comment header line of the properties file.
            try
            {
                mtdt.store( mtdtFOS, getReceiptID().toString() );
            }
            finally
            {
                // We should close the stream
                mtdtFOS.close();
            }
        }
        catch ( FileNotFoundException fnfe )
        {
            throw new ReceiveSubmissionException( "Caught FileNotFoundException while attempting to create a FileOutputStream to  \"" + _submissionMetadataFilePath + "\" for " + getReceiptID() + ". This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.", fnfe );
        }
        catch ( IOException ioe )
        {
            throw new ReceiveSubmissionException( "Caught IOException while attempting to write submission metadata properties for " + getReceiptID() + " to  \"" + _submissionMetadataFilePath + "\".", ioe );
        }
    }
    
/**
    * Loads the submission metadata properties and sets this object's name and type
    * @throws ReceivedSubmissionNotAvailableException
    */
   private void loadReceivedSubmissionMetaData() throws ReceivedSubmissionNotAvailableException
   {
       Properties mtdt = new Properties();
       // Attempt to create a fileinput stream reading from the submission
       // properties file.
       try
       {
           FileInputStream mtdtFIS = new FileInputStream( _submissionMetadataFilePath );
           try
           {
               mtdt.load( mtdtFIS );
           }
           finally
           {
               mtdtFIS.close();
           }
       }
       catch ( FileNotFoundException fnfe )
       {
           throw new ReceivedSubmissionNotAvailableException( "Caught FileNotFoundException while attempting to load submission metadata properties for " + getReceiptID() + " from \"" + _submissionMetadataFilePath + "\": " + fnfe.getLocalizedMessage(), fnfe );
       }
       catch ( IOException ioe )
       {
           throw new ReceivedSubmissionNotAvailableException( "Caught IOException While attempting to to load submission metadata properties for " + getReceiptID() + " from \"" + _submissionMetadataFilePath + "\". IOException: " + ioe.getLocalizedMessage(), ioe);
       }
       // Pull the name and timestamp from the string
       String subNameStr = mtdt.getProperty( SUB_NAME_PROP );
       String subTypeStr = mtdt.getProperty( SUB_TYPE_PROP );
       String subDateStr = mtdt.getProperty( SUB_TIMESTAMP_PROP );
       // Reverse conversion: the format name comes first here, while the save side passes the date
       // first.
       Date subDate = DateConversion.convertByName( SUB_TIMESTAMP_PROP_FORMAT, subDateStr );
       String numAttachments = mtdt.getProperty("NumberOfAttachments");
       // Reads indexes 1..N, matching the numbering in saveSubmissionAttachments. Each map holds
       // "filename", "cid", "mimetype" and "tempfile", and is stored under the decimal string of
       // its index, e.g. "2".
       for (int i=1;i <= Integer.parseInt(numAttachments); i++){
    	   HashMap hm = new HashMap();
    	   String tmpFileName = mtdt.getProperty(SUB_ATTACH_PROP+"."+i+"."+SUB_ATTACH_FILENAME_PROP);    
    	   if ( _log.isDebugEnabled() )  _log.debug(tmpFileName);
           hm.put(SUB_ATTACH_FILENAME_PROP,tmpFileName);
    	   String tmpCID = mtdt.getProperty(SUB_ATTACH_PROP+"."+i+".cid");
    	   if ( _log.isDebugEnabled() )  _log.debug(tmpCID);
    	   hm.put(SUB_ATTACH_CID_PROP,tmpCID);
    	   String tmpMimeType = mtdt.getProperty(SUB_ATTACH_PROP+"."+i+"."+SUB_ATTACH_MIME_PROP);
    	   if ( _log.isDebugEnabled() )  _log.debug(tmpMimeType);
           hm.put(SUB_ATTACH_MIME_PROP,tmpMimeType);
           String tmpTempName = mtdt.getProperty(SUB_ATTACH_PROP+"."+i+".tempfile");
           if ( _log.isDebugEnabled() )  _log.debug(tmpTempName);
           hm.put("tempfile",tmpTempName);
           attachments.put(Integer.toString(i),hm);
       }
       // test that everything loaded as expected
       if (subNameStr == null )
       {
           throw new ReceivedSubmissionNotAvailableException( "Could not load the name of " + getReceiptID() );
       }
       if (subTypeStr == null )
       {
           throw new ReceivedSubmissionNotAvailableException( "Could not load the type of " + getReceiptID() );
       }
       if ( subDate == null )
       {
           throw new ReceivedSubmissionNotAvailableException( "Could not load the submitted date of " + getReceiptID() + " persisted string=\"" + subDateStr + "\"" );
       }
       // Ok we have some data. Lets store it in the object.
       setSubmissionName( subNameStr );
       setSubmissionTypeName( subTypeStr );
       setSubmissionReceiptDate( subDate );
   }
   
   /**
    * Re-reads the metadata on every call, which also resets name, type and receipt date. Returns
    * null when the metadata cannot be loaded. Entries are written into the same field map each
    * time, overwriting by index.
    */
   public Map getAttachments(){
       try
       {
           loadReceivedSubmissionMetaData();
       }
       catch ( ReceivedSubmissionNotAvailableException e )
       {
           if ( _log.isDebugEnabled() )  _log.debug(e.getMessage());
           return null;
       }
       return attachments;
   }
    
    /**
     * Load the input stream from the File System
     * @return - the input stream for the submission.
     * @throws ReceivedSubmissionNotAvailableException - thrown if there is some problem due to which the input
     * stream could not be loaded.
     */
    
    public InputStream retrieveSubmissionData() throws ReceivedSubmissionNotAvailableException
    {
        // So first lets make sure that a file with this name exists an can be read
        File submissionFile = new File( _submissionFilePath );
        // canRead is also false for a missing file, so this one check covers absence. The caller
        // owns the returned stream and must close it.
        checkFileForRead( "The file to which this submission was saved", submissionFile );
        // Now lets try to open input streams on dta file
        try
        {
            // Attempt to get the input stream for the file.
            InputStream submissionData = new FileInputStream( submissionFile );
            return submissionData;
        }
        catch ( FileNotFoundException e )
        {
            throw new ReceivedSubmissionNotAvailableException( "Caught FileNotFoundException while attempting to create a FileInputStream on \""  + _submissionFilePath + "\"  This could happen 'if the file does not exist, is a directory rather than a regular file, or for some other reason cannot be opened for reading." );            
        }
    }
    
    /**
     * Only the base temp directory is checked. Attachment files go into the same directory.
     */
    private void checkReceiptDirectory() throws ReceiveSubmissionException{
        // Make sure that the submission temp directory exists and that we can write to it.
       File tempDir = new File( _receiptTempDir );  
       if ( ! tempDir.exists() ){
           throw new ReceiveSubmissionException( false,"Temporary Directory for storing sumissions at \"" + _receiptTempDir + "\" does not exist.");
       }
       if ( !tempDir.canWrite()){
           throw new ReceiveSubmissionException( false,"Temporary Directory for storing sumissions at \"" + _receiptTempDir + "\" can not be written to.");
       }
    }
    
    private void checkFileExistence( String fileDescription, File file ) throws ReceivedSubmissionNotAvailableException
    {
        if ( ! file.exists() )
        {
            throw new ReceivedSubmissionNotAvailableException( fileDescription + " (" + file.getPath() + ") does not appear to exist" );
        }            
    }
    
    private void checkFileForRead( String fileDescription, File file ) throws ReceivedSubmissionNotAvailableException
    {
        if ( ! file.canRead() )
        {
            throw new ReceivedSubmissionNotAvailableException( fileDescription + " (" + file.getPath() + ") cannot be read" );
        }            
    }
    
    private void checkFileForExistanceRead( String fileDescription, File file ) throws ReceivedSubmissionNotAvailableException
    {
        // Check that it exists
        checkFileExistence(fileDescription, file);
        // Check that it can be read
        checkFileForRead(fileDescription, file);
    }
    
    /**
     * delete this object from its storage (filesystem, cache, etc.).
     * @throws ReceivedSubmissionNotAvailableException - this exception will be thrown if 
     * the object we try to delete is already not found.
     * @throws CannotDeleteReceivedSubmissionException - thrown if the receipt cannot
     * be deleted even though it exists.
     */
    public void delete() throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException
    {
        // Make sure that the file/directory exists and is readable
        File submissionFile = new File( _submissionFilePath );
        // Deletes the data file first, then the attachment files the metadata lists, then the
        // metadata. If a later step fails, the files deleted before it are already gone.
        checkFileForExistanceRead( "The file to which this submission was saved", submissionFile );
        // check that it can be deleted.
        if ( ! submissionFile.delete() )
        {
            throw new CannotDeleteReceivedSubmissionException( "The file to which this submisison was saved (\"" + _submissionFilePath + "\") could not be deleted." );
        }
        // Make sure that the metadata file can be read
        File submissionNameFile = new File( _submissionMetadataFilePath );
        // A missing metadata file fails this readability check and raises
        // ReceivedSubmissionNotAvailableException, even though the data file was just deleted.
        checkFileForRead( "The file to which this submission was saved", submissionNameFile );
        loadReceivedSubmissionMetaData();
        for ( Iterator i = attachments.values().iterator(); i.hasNext(); )
        {
            String tempName = (String) ((Map) i.next()).get("tempfile");
            if ( ! new File( tempName ).delete() )
            {
                throw new CannotDeleteReceivedSubmissionException( "The file to which an attachment of this submission was saved (\"" + tempName + "\") could not be deleted." );
            }
        }
        // check that it can be deleted.
        if ( ! submissionNameFile.delete() )
        {
            throw new CannotDeleteReceivedSubmissionException( "The file to which this submisison's name was saved (\"" + _submissionMetadataFilePath + "\") could not be deleted." );
        }
    }
    
    static Class wsFileSystemReceivedSubmissionClass;
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError so it can run inside the
     * static logger initializer.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException notFound)
        {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }

}
