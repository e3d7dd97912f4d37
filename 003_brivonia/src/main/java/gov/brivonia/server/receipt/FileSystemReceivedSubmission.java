/*
 * Persists one received submission as two files in a configured directory: the raw data and a
 * properties file holding its name, type name and receipt timestamp. setReceiptID derives both
 * paths from the receipt ID. The path fields stay null until it runs, so it has to come before any
 * save, load, retrieve or delete. saveSubmissionData copies the stream to the data file and then
 * writes the metadata file. init checks the data file and reloads name, type and date from the
 * metadata, so an instance can be rebuilt from a receipt ID alone. retrieveSubmissionData reopens
 * the data, and delete removes the data file before the metadata file.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import gov.brivonia.server.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Stores and retrieves a Received Submission on a local File System.
 * <p>
 * This class can be used to perist data into the file system
 * so it is not lost by the JVM.
 * This class is not concurrency safe and is not meant to be shared.
 * The FileSystemReceivedSubmission saves metadata with the received submission
 * so it can be recreated with just a {@link com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID Submission ReceiptID}.
 * </p>
 *    
 */
public class FileSystemReceivedSubmission extends ReceivedSubmission {

    private static Logger _log = Logger.getLogger(FileSystemReceivedSubmission.class);
    
    /**
     * Keys of the metadata properties file. saveReceivedSubmissionMetadata writes them and
     * loadReceivedSubmissionMetaData reads them back, so renaming a key stops files already saved
     * from loading.
     */
    private static final String SUB_TYPE_PROP             = "type";
    /**
     * Name of the date format passed to DateConversion.convertByName, both when formatting the
     * timestamp for storage and when parsing it back; it is not itself a key in the file.
     */
    private static final String SUB_TIMESTAMP_PROP_FORMAT = "DBDATEFORMAT";
    private static final String SUB_TIMESTAMP_PROP        = "timestamp";
    private static final String SUB_NAME_PROP             = "name";
        
    /**
     * The data file is the receipt ID plus this suffix, for example ABC.submission.
     */
    private static final String SUB_EXT = ".submission";
    /**
     * Appended to the whole data file path rather than to the receipt ID, so the metadata for ABC
     * lives beside it as ABC.submission.metadata.
     */
    private static final String MTD_EXT = ".metadata";

    /**
     * Size of the byte array used for each read in the copy loop of saveSubmissionData.
     */
    private int _bufferSize = 32000; 

    /**
     * Read from configuration when the instance is created. It may end with or without a
     * separator, and setReceiptID handles both forms.
     */
    String _receiptTempDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");

    /**
     * These three paths are set together by setReceiptID and are null before it runs.
     */
    private String _submissionFileName = null;
    private String _submissionFilePath = null;
    private String _submissionMetadataFilePath  = null;

    /**
     * Set the ReceiptID of this submission
     * and derive the file paths used to store it's data.
     * 
     * @param receiptID
     *         The ReceiptID of the submission data.
     */
    protected void setReceiptID(ReceiptID receiptID) {
        // The superclass is updated first because the file name below is built from
        // getReceiptID().
        super.setReceiptID(receiptID);
        _submissionFileName         = new StringBuffer()
                .append(getReceiptID().toString())
                .append(SUB_EXT)
                .toString();
        // The separator is added only when it is missing. With "/" as separator, both "/tmp/r" and
        // "/tmp/r/" give "/tmp/r/ABC.submission" for receipt ABC.
        if (_receiptTempDir.endsWith(File.separator)) {
            _submissionFilePath = new StringBuffer()
                    .append(_receiptTempDir)
                    .append(_submissionFileName)
                    .toString();
        } else {
            _submissionFilePath = new StringBuffer()
                    .append(_receiptTempDir)
                    .append(File.separator)
                    .append(_submissionFileName)
                    .toString();
        }
        // Built from the full data path, so the metadata file always sits in the same directory as
        // the data file.
        _submissionMetadataFilePath  = new StringBuffer()
                .append(_submissionFilePath)
                .append(MTD_EXT)
                .toString();
    }

    /**
     * Initialize the FileSystemReceivedSubmission with meta data from the ReceiptID.
     * For this implementation this entails finding the file,
     * and loading the file name, submission date, and submission type
     * from the saved file.
     * 
     * @param receiptID
     *            The ReceiptID of the submission in question.
     * 
     * @throws ReceivedSubmissionNotAvailableException
     *            If the ReceivedSubmission is not available,
     *            due to an error, or because it does not exist. 
     */
    void init(ReceiptID receiptID) throws ReceivedSubmissionNotAvailableException {
        super.init(receiptID);
        // Only readability is tested. File.canRead is false for a missing file too, so an absent
        // data file also fails here with ReceivedSubmissionNotAvailableException.
        File submissionFile = new File(_submissionFilePath);
        
        checkFileForRead("The file to which this submission was saved", submissionFile);
        
        // Runs after the data file check and fills in name, type name and receipt date from the
        // metadata file.
        loadReceivedSubmissionMetaData();
    }
    
    public void saveSubmissionAttachments(List attachments) throws ReceiveSubmissionException {
        
        // implement me
        
    }
    

    /**
     * Returns the number of bytes copied into the data file. The input stream is closed on every
     * path: explicitly before each early throw, and in the finally block once copying starts. The
     * metadata file is written only after the data copy completes without an IOException.
     */
    public int saveSubmissionData(InputStream submissionData) throws ReceiveSubmissionException {
        
        try {
            // The directory is checked before anything is created. The caller's stream is closed
            // before rethrowing, because the method takes ownership of it.
            checkReceiptDirectory();
        } catch (ReceiveSubmissionException rse) {
            StreamUtils.closeInputStream(submissionData);
            throw rse;
        }
        
        File submissionFile = new File(_submissionFilePath);
        // An existing data file is never overwritten, so saving the same receipt ID twice fails
        // here instead of replacing earlier data.
        if (submissionFile.exists()) {
            StreamUtils.closeInputStream(submissionData);
            throw new ReceiveSubmissionException(
                          new StringBuffer()
                              .append("The file name")
                              .append(" to which we expect")
                              .append(" to persist this submission")
                              .append(" already exists at:")
                              .append(" \"")
                              .append(_submissionFilePath)
                              .append("\"")
                              .toString()
                          );
        }
        
        FileOutputStream submissionFileStream;
        try {
            // The existence check above means this creates a new file instead of truncating an
            // existing one.
            submissionFileStream = new FileOutputStream(submissionFile);
        } catch (FileNotFoundException fnfe) {
            StreamUtils.closeInputStream(submissionData);
            throw new ReceiveSubmissionException(
                          new StringBuffer()
                              .append("Caught FileNotFoundException")
                              .append(" while attempting to create a FileOutputStream")
                              .append(" to ")
                              .append(" \"")
                              .append(_submissionFilePath)
                              .append("\"")
                              .append(" ")
                              .append(" This could happen 'if the file exists but is a directory rather than a regular file,")
                              .append(" does not exist but cannot be created, or")
                              .append(" cannot be opened for any other reason'.")
                              .toString()
                          , fnfe);
        }
        
        _log.info(
                new StringBuffer()
                    .append("Saving submission ")
                    .append(getReceiptID())
                    .append(" to: \"")
                    .append(_submissionFilePath)
                    .append("\"") 
                    .toString()
                );
        
        // Closing these buffered wrappers in the finally block also closes the underlying input
        // stream and file stream.
        BufferedInputStream bufferedSubmissionData = new BufferedInputStream(submissionData);
        BufferedOutputStream bufferedSubmissionFile = new BufferedOutputStream(submissionFileStream);

        // numBytesRead starts at 0 so the loop runs at least once. It ends when read returns -1.
        // For 70000 bytes of input, reads might return 32000, 32000 and 6000, then -1, leaving
        // totalBytesWritten at 70000. The count adds whatever each read actually returned, which
        // may be less than the array length.
        int numBytesRead = 0;
        int totalBytesWritten = 0;
        
        byte[] bytesRead = new byte[_bufferSize];
        try {
            while (numBytesRead != -1) {
                numBytesRead = bufferedSubmissionData.read(bytesRead, 0, bytesRead.length);
                if (numBytesRead != -1) {
                    bufferedSubmissionFile.write(bytesRead, 0, numBytesRead);
                    totalBytesWritten += numBytesRead;
                }
            }
            // The reported chunk size is the array length, not the size of any particular read.
            _log.info(
                    new StringBuffer()
                            .append("Wrote ")
                            .append(totalBytesWritten)
                            .append(" bytes to ")
                            .append("\"")
                            .append(_submissionFilePath)
                            .append("\"")
                            .append(" in ")
                            .append(bytesRead.length)
                            .append(" byte chunks")
                            .toString()
                        );
        } catch (IOException ioe) {
            // The finally block below still closes both streams. Because this throws, the metadata
            // file is not written.
            throw new ReceiveSubmissionException(new StringBuffer()
                            .append("Caught IOException while trying")
                            .append(" to write submission ")
                            .append(getReceiptID())
                            .append(" to ")
                            .append("\"")
                            .append(_submissionFilePath)
                            .append("\"")
                            .append(" ")
                            .append(totalBytesWritten)
                            .append(" bytes were read from the Submission Data Input Stream.")
                            .toString()
                            , ioe);
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed. Close failures are only logged and do not change the outcome.
            try {
                bufferedSubmissionData.close();
            } catch (IOException e) {
                _log.warn(
                        new StringBuffer()
                                .append("Caught IOException while trying to")
                                .append(" close the Buffered Submission Data Input Stream:")
                                .append(" ")
                                .append(e.getLocalizedMessage())
                                .append(".")
                                .append(" Eating the exception.")
                                .toString()
                            , e);
            }
            try {
                bufferedSubmissionFile.close();
            } catch (IOException e) {
                _log.warn(
                        new StringBuffer()
                                .append("Caught IOException while trying to")
                                .append(" close the Buffered Submission Data File Output Stream:")
                                .append(" ")
                                .append(e.getLocalizedMessage())
                                .append(".")
                                .append(" Eating the exception.")
                                .toString()
                            , e);
                
            }
        }
        
        // Metadata is written last, so the metadata file only exists for a submission whose data
        // copy finished.
        saveReceivedSubmissionMetadata();
        
        return totalBytesWritten;
    }

    /**
     * Like the data file, the metadata file is never overwritten. An existing file causes a
     * ReceiveSubmissionException before anything is written.
     */
    private void saveReceivedSubmissionMetadata() throws ReceiveSubmissionException {

        File submissionMetadataFile =  new File(_submissionMetadataFilePath);
        if (submissionMetadataFile.exists()) {
            throw new ReceiveSubmissionException(
                          new StringBuffer()
                              .append("The file name")
                              .append(" to which we expect")
                              .append(" to persist this submission's name")
                              .append(" already exists at:")
                              .append(" \"")
                              .append(_submissionMetadataFilePath)
                              .append("\"")
                              .toString()
                          );
        }

        Properties mtdt = new Properties();
        // A null result means the receipt date could not be formatted. That is reported before the
        // metadata file is created, so no partial file is left.
        String dateStr = DateConversion.convertByName(getSubmissionReceiptDate(), SUB_TIMESTAMP_PROP_FORMAT);
        if (dateStr == null) {
            throw new ReceiveSubmissionException(
                    new StringBuffer()
                            .append("Cannot correctly convert timestamp")
                            .append(" of \"")
                            .append(getSubmissionReceiptDate())
                            .append("\"")
                            .append(" to a persistable string")
                            .toString()
                        );
        }
        
        // Properties does not accept null values, so the name and type name must be set before
        // saving.
        mtdt.setProperty(SUB_NAME_PROP, getSubmissionName());
        mtdt.setProperty(SUB_TYPE_PROP, getSubmissionTypeName());
        mtdt.setProperty(SUB_TIMESTAMP_PROP, dateStr);
        
        // FileNotFoundException is a subclass of IOException, so its catch must stay ahead of the
        // IOException catch to get its own message. The inner finally closes the file even when
        // store fails. store writes the receipt ID as the header comment of the file.
        try {
            FileOutputStream mtdtFOS = new FileOutputStream(submissionMetadataFile);
            try {
                mtdt.store(mtdtFOS, getReceiptID().toString());
            } finally {
                mtdtFOS.close();
            }
        } catch (FileNotFoundException fnfe) {
            throw new ReceiveSubmissionException(
                          new StringBuffer()
                              .append("Caught FileNotFoundException")
                              .append(" while attempting to create a FileOutputStream")
                              .append(" to ")
                              .append(" \"")
                              .append(_submissionMetadataFilePath)
                              .append("\"")
                              .append(" for ")
                              .append(getReceiptID())
                              .append(".")
                              .append(" This could happen 'if the file exists but is a directory rather than a regular file,")
                              .append(" does not exist but cannot be created, or")
                              .append(" cannot be opened for any other reason'.")
                              .toString()
                          , fnfe);
        } catch (IOException ioe) {
            throw new ReceiveSubmissionException(
                          new StringBuffer()
                              .append("Caught IOException while attempting to")
                              .append(" write submission metadata properties for ")
                              .append(getReceiptID())
                              .append(" to ")
                              .append(" \"")
                              .append(_submissionMetadataFilePath)
                              .append("\".")
                              .toString()
                          , ioe);
        }
        
    
    }

    /**
     * Fills name, type name and date from the metadata file. Any missing file, unreadable file,
     * missing key or unparseable date is reported as ReceivedSubmissionNotAvailableException.
     */
    private void loadReceivedSubmissionMetaData() throws ReceivedSubmissionNotAvailableException {
        
        Properties mtdt = new Properties();
        try {
            FileInputStream mtdtFIS = new FileInputStream(_submissionMetadataFilePath);
            try {
                mtdt.load(mtdtFIS);
            } finally {
                mtdtFIS.close();
            }
        } catch (FileNotFoundException fnfe) {
            throw new ReceivedSubmissionNotAvailableException(
                          new StringBuffer()
                              .append("Caught FileNotFoundException while attempting")
                              .append(" to load submission metadata properties for ")
                              .append(getReceiptID())
                              .append(" from ")
                              .append("\"")
                              .append(_submissionMetadataFilePath)
                              .append("\"")
                              .append(": ")
                              .append(fnfe.getLocalizedMessage())
                              .toString()
                          ,fnfe);
        } catch (IOException ioe) {
            throw new ReceivedSubmissionNotAvailableException(
                          new StringBuffer()
                              .append("Caught IOException While attempting to ")
                              .append("to load submission metadata")
                              .append(" properties for ")
                              .append(getReceiptID())
                              .append(" from ")
                              .append("\"")
                              .append(_submissionMetadataFilePath)
                              .append("\"")
                              .append(".")
                              .append(" IOException")
                              .append(": ")
                              .append(ioe.getLocalizedMessage())
                              .toString()
                          ,ioe);
        }

        // The three keys are read with the constants used when saving. The date string is parsed
        // with the same named format it was written with.
        String subNameStr = mtdt.getProperty(SUB_NAME_PROP);
        String subTypeStr = mtdt.getProperty(SUB_TYPE_PROP);
        String subDateStr = mtdt.getProperty(SUB_TIMESTAMP_PROP);
        Date subDate  = DateConversion.convertByName(SUB_TIMESTAMP_PROP_FORMAT, subDateStr);
        
        // The checks run in the order name, type, date, so only the first missing value is
        // reported.
        if (subNameStr == null) {
            throw new ReceivedSubmissionNotAvailableException(
                          new StringBuffer()
                              .append("Could not load the name")
                              .append(" of ")
                              .append(getReceiptID())
                              .toString()
                          );
        }
        if (subTypeStr == null) {
            throw new ReceivedSubmissionNotAvailableException(
                          new StringBuffer()
                              .append("Could not load the type")
                              .append(" of ")
                              .append(getReceiptID())
                              .toString()
                          );
        }
        if (subDate == null) {
            throw new ReceivedSubmissionNotAvailableException(
                          new StringBuffer()
                              .append("Could not load the submitted date")
                              .append(" of ")
                              .append(getReceiptID())
                              .append(" persisted string=")
                              .append("\"")
                              .append(subDateStr)
                              .append("\"")
                              .toString()
                          );
        }
       
        // Fields are set only after all three values pass their checks, so a failed load leaves
        // the instance's name, type and date unchanged.
        this.setSubmissionName(subNameStr);
        this.setSubmissionTypeName(subTypeStr);
        this.setSubmissionReceiptDate(subDate);
    }

    /**
     * Opens a new stream on the data file on each call. The caller owns the returned stream and
     * has to close it.
     */
    public InputStream retrieveSubmissionData() throws ReceivedSubmissionNotAvailableException {
        
        File submissionFile = new File(_submissionFilePath);
        // canRead is false for a missing file as well, so this one check covers both an absent
        // file and an unreadable one.
        checkFileForRead("The file to which this submission was saved", submissionFile);
        
        try {
            InputStream submissionData = new FileInputStream(submissionFile);
            return submissionData;
        } catch (FileNotFoundException e) {
            throw new ReceivedSubmissionNotAvailableException(
                          new StringBuffer()
                              .append("Caught FileNotFoundException")
                              .append(" while attempting to create a FileInputStream")
                              .append(" on ")
                              .append(" \"")
                              .append(_submissionFilePath)
                              .append("\"")
                              .append(" ")
                              .append(" This could happen 'if the file does not exist, is a directory rather than a regular file,")
                              .append(" or for some other reason cannot be opened for reading.")
                              .toString()
                          );
        }
    }

    /**
     * Check the directory that the FileSystemReceivedSubmission is saving to.
     * If there is a problem with the directory, an Exception is thrown.
     * 
     * @throws ReceiveSubmissionException
     *            If the directory does not exist, or cannot be written to.
     */
    private void checkReceiptDirectory() throws ReceiveSubmissionException {

        // Both directory checks throw ReceiveSubmissionException with a leading false argument,
        // unlike the message-only form used by the other save failures.
        File tempDir = new File(_receiptTempDir);
        if (!tempDir.exists()) {
            throw new ReceiveSubmissionException(false,
                            new StringBuffer()
                            .append("Temporary Directory")
                            .append(" for storing sumissions")
                            .append(" at")
                            .append(" \"")
                            .append(_receiptTempDir)
                            .append("\"")
                            .append(" does not exist.")
                            .toString());
        }
        if (!tempDir.canWrite())  {
            throw new ReceiveSubmissionException(false,
                            new StringBuffer()
                            .append("Temporary Directory")
                            .append(" for storing sumissions")
                            .append(" at")
                            .append(" \"")
                            .append(_receiptTempDir)
                            .append("\"")
                            .append(" can not be written to.")
                            .toString());
        }
            
    }

    /**
     * Fails with a message naming the described file and its path when the file does not exist.
     */
    private void checkFileExistence(String fileDescription, File file) throws ReceivedSubmissionNotAvailableException {
        if (!file.exists()) {
            throw new ReceivedSubmissionNotAvailableException(
                          new StringBuffer()
                              .append(fileDescription)
                              .append(" (")
                              .append(file.getPath())
                              .append(")")
                              .append(" does not appear to exist")
                              .toString()
                          );
        }
    }

    /**
     * Fails when the file cannot be read, which includes the case where it does not exist.
     */
    private void checkFileForRead(String fileDescription, File file) throws ReceivedSubmissionNotAvailableException {
        if (!file.canRead()) {
            throw new ReceivedSubmissionNotAvailableException(
                          new StringBuffer()
                              .append(fileDescription)
                              .append(" (")
                              .append(file.getPath())
                              .append(")")
                              .append(" cannot be read")
                              .toString()
                          );
        }
    }
    /**
     * Checks existence first so that a missing file gets the "does not appear to exist" message
     * rather than "cannot be read".
     */
    private void checkFileForExistanceRead(String fileDescription, File file) throws ReceivedSubmissionNotAvailableException {
        checkFileExistence(fileDescription, file);
        checkFileForRead(fileDescription, file);
    }

    /**
     * Deletes the data file first and the metadata file second. If deleting the data file fails,
     * both files stay and the submission can still be loaded.
     */
    public void delete() throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException {
        
        // delete file and name files
        
        File submissionFile = new File(_submissionFilePath);
        checkFileForExistanceRead("The file to which this submission was saved", submissionFile);
        if (!submissionFile.delete()) {
            throw new CannotDeleteReceivedSubmissionException(
                          new StringBuffer()
                              .append("The file to which this submisison was saved")
                              .append(" (")
                              .append("\"")
                              .append(_submissionFilePath)
                              .append("\"")
                              .append(")")
                              .append(" could not be deleted.")
                              .toString()
                          );
        }
        
        // The metadata file is only checked for readability before it is deleted. A failed delete
        // here throws after the data file is already gone.
        File submissionNameFile = new File(_submissionMetadataFilePath);
        checkFileForRead("The file to which this submission was saved", submissionNameFile);
        if (!submissionNameFile.delete()) {
            throw new CannotDeleteReceivedSubmissionException(
                          new StringBuffer()
                              .append("The file to which this submisison's name was saved")
                              .append(" (")
                              .append("\"")
                              .append(_submissionMetadataFilePath)
                              .append("\"")
                              .append(")")
                              .append(" could not be deleted.")
                              .toString()
                          );
        }
    }
    
}
