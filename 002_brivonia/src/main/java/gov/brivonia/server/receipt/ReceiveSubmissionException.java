package gov.brivonia.server.receipt;

/**
 *  An exception thrown when a submission cannot be received.
 *
 *
 */
public class ReceiveSubmissionException extends ReceiptException { 

	/**
	 * isAvailable false marks the receipt service as unable to accept further submissions.
	 */
	public ReceiveSubmissionException( boolean isAvailable, String message ) { 
		super( isAvailable, message );
	} // end constructor accepting serviceIsAvailable & message 




	public ReceiveSubmissionException( boolean isAvailable, String message, Throwable t ) { 
		super( isAvailable, message, t ); 
	} // end constructor accepting serviceIsAvailable, message, & Throwable 




	/**
	 * The message-only forms keep the service marked as available.
	 */
	public ReceiveSubmissionException( String message ) { 
		super( message ); 
	} // end constructor accepting message only--assume service is available 




	public ReceiveSubmissionException( String message, Throwable t ) { 
		super( message, t ); 
	} // end constructor accepting message Throwable--assume service is available

} // end ReceiveSubmissionException
