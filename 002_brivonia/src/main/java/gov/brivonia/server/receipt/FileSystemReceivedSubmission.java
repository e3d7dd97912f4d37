package gov.brivonia.server.receipt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  Reference implementation of a ReceivedSubmission.
 *  <p>
 *  The submission data and its metadata are kept in files on the file system.
 *
 *
 *  @see   gov.brivonia.server.receipt.ReceivedSubmission
 */
public class FileSystemReceivedSubmission extends ReceivedSubmission {
	private static Logger _log = Logger.getLogger( FileSystemReceivedSubmission.class );

	private static final String SUB_TYPE_PROP = "type";
	private static final String SUB_TIMESTAMP_PROP_FORMAT = "DBDATEFORMAT";
	private static final String SUB_TIMESTAMP_PROP = "timestamp";
	private static final String SUB_NAME_PROP = "name";

	private static final String SUB_EXT = ".submission";
	private static final String MTD_EXT = ".metadata";

	private int _bufferSize = 32000;

	private String _submissionFileName = null;
	private String _submissionFilePath = null;
	private String _submissionMetadataFilePath = null;


// intentional no-op
	public void saveSubmissionAttachments( List attachments ) throws ReceiveSubmissionException {
	} // end saveSubmissionAttachments








	/**
	 *  Returns the input stream from which the received submission's data can be read.
	 *
	 *  @return the input stream indicated
	 *  @throws gov.brivonia.server.receipt.ReceivedSubmissionNotAvailableException
	 */
	public InputStream retrieveSubmissionData()
			throws ReceivedSubmissionNotAvailableException {
		// _submissionFilePath must be set before this call, because new File( null ) throws
		// NullPointerException.
		File submissionFile = new File( _submissionFilePath );

		// Only readability is checked here. canRead() is false for a missing file, so a missing
		// file is reported as "cannot be read".
		checkFileForRead( "The file to which this submission was saved", submissionFile );

		try {
			// The caller receives an open stream and is responsible for closing it.
			InputStream submissionData = new FileInputStream( submissionFile );
			return submissionData;
		} // end try to create a new input stream on the submission file
		catch( FileNotFoundException e ) {
			// Passing canRead() does not mean the open succeeds, for example on a directory or a
			// file removed in between, so this failure is also reported as not available.
			throw new ReceivedSubmissionNotAvailableException( "Caught FileNotFoundException while attempting to create a FileInputStream on \"" + _submissionFilePath + "\"  This could happen 'if the file does not exist, is a directory rather than a regular file, or for some other reason cannot be opened for reading." );
		} // end catch FileNotFoundException
	} // end retrieveSubmissionData




	private void checkFileExistence( String fileDescription, File file )
			throws ReceivedSubmissionNotAvailableException {
		if( !( file.exists() ) ) {
			throw new ReceivedSubmissionNotAvailableException( fileDescription + " (" + file.getPath() + ") does not appear to exist" );
		} // end if file does not exist
	} // end checkFileExistence




	private void checkFileForRead( String fileDescription, File file )
			throws ReceivedSubmissionNotAvailableException {
		if( !( file.canRead() ) ) {
			throw new ReceivedSubmissionNotAvailableException( fileDescription + " (" + file.getPath() + ") cannot be read" );
		} // end if the file is not readable
	} // end checkFileForRead




	/**
	 * Existence is checked first, so a missing file reports "does not appear to exist" rather than
	 * "cannot be read".
	 */
	private void checkFileForExistanceRead( String fileDescription, File file )
			throws ReceivedSubmissionNotAvailableException {
		checkFileExistence( fileDescription, file );
		checkFileForRead( fileDescription, file );
	} // end checkFileForExistanceRead




	/**
	 *  Deletes all data from this received submission--likely only called after the data has been successfully written
	 *  into the submissions table.
	 */
	public void delete() throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException {
		// The data file is deleted before the metadata file. If the metadata step fails, the data
		// is already gone, and a second call fails at the existence check.
		File submissionFile = new File( _submissionFilePath );

		checkFileForExistanceRead( "The file to which this submission was saved", submissionFile );

		if( !( submissionFile.delete()) ) {
			throw new CannotDeleteReceivedSubmissionException( "The file to which this submisison was saved (\"" + _submissionFilePath + "\") could not be deleted.");
		} // end if the delete failed

		File submissionNameFile = new File( _submissionMetadataFilePath );
		// A missing or unreadable metadata file fails here, after the data file has already been
		// removed.
		checkFileForRead( "The file to which this submission was saved", submissionNameFile );
		if( !( submissionNameFile.delete()) ) {
			throw new CannotDeleteReceivedSubmissionException( "The file to which this submisison's name was saved (\"" + _submissionMetadataFilePath + "\") could not be deleted.");
		} // end if the delete failed
	} // end delete




} // end Class gov.brivonia.server.receipt.FileSystemReceivedSubmission
