package gov.brivonia.server.receipt;

/**
 *  An exception when we cannot locate or reference a received submission. 
 *
 *
 */
public class ReceivedSubmissionNotAvailableException extends ReceiptException { 

	/**
	 * isAvailable false indicates the receipt service itself cannot continue, not only this
	 * submission.
	 */
	public ReceivedSubmissionNotAvailableException( boolean isAvailable, String message ) { 
		super( isAvailable, message );
	} // end constructor accepting serviceIsAvailable & message 

	public ReceivedSubmissionNotAvailableException( boolean isAvailable, String message, Throwable t ) { 
		super( isAvailable, message, t ); 
	} // end constructor accepting serviceIsAvailable, message, & Throwable 

	/**
	 * FileSystemReceivedSubmission uses this for missing or unreadable files, with the service
	 * still marked available.
	 */
	public ReceivedSubmissionNotAvailableException( String message ) { 
		super( message ); 
	} // end constructor accepting message only--assume service is available 

	public ReceivedSubmissionNotAvailableException( String message, Throwable t ) { 
		super( message, t ); 
	} // end constructor accepting message Throwable--assume service is available

} // end ReceivedSubmissionNotAvailableException
