package gov.brivonia.server.receipt;

/**
 *  An exception when we cannot delete the received submission.
 *
 */
public class CannotDeleteReceivedSubmissionException extends ReceiptException{

	/**
	 * Passing false for isAvailable tells callers the receipt service can no longer accept
	 * submissions.
	 */
	public CannotDeleteReceivedSubmissionException( boolean isAvailable, String message ) { 
		super( isAvailable, message );
	} // end constructor accepting serviceIsAvailable & message 

	public CannotDeleteReceivedSubmissionException( boolean isAvailable, String message, Throwable t ) { 
		super( isAvailable, message, t ); 
	} // end constructor accepting serviceIsAvailable, message, & Throwable 

	/**
	 * Leaves serviceAvailable at its default of true, so the service is treated as still
	 * available.
	 */
	public CannotDeleteReceivedSubmissionException( String message ) { 
		super( message ); 
	} // end constructor accepting message only--assume service is available 

	public CannotDeleteReceivedSubmissionException( String message, Throwable t ) { 
		super( message, t ); 
	} // end constructor accepting message Throwable--assume service is available

}
