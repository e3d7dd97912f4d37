/*
 * Exception raised when receipt processing hits an error, carrying the name of the processing step
 * where it happened in addition to what the parent receipt exception holds. Its constructors
 * mirror the parent's, with or without a service-availability flag and a cause, and each comes in
 * a variant that also records the step.
 */
package gov.brivonia.server.receipt.processing;

import gov.brivonia.server.receipt.ReceiptException;

/**
 * An <code>ReceivedSubmissionProcessingException</code> is a generic Exception that
 * is thrown when an error state is encountered during processing. 
 */
public class ReceivedSubmissionProcessingException extends ReceiptException {

	/**
	 * Stays null for every constructor that takes no step argument, so callers of getStep must
	 * handle null.
	 */
	private String _step = null;
	
	public ReceivedSubmissionProcessingException(boolean serviceAvailable,
			String message) {
		super(serviceAvailable, message);
	}

	public ReceivedSubmissionProcessingException(boolean serviceAvailable,
			String message, String step) {
		super(serviceAvailable, message);
		_step = step;
	}	
	
	public ReceivedSubmissionProcessingException(boolean serviceAvailable,
			String message, Throwable throwable) {
		super(serviceAvailable, message, throwable);
	}

	public ReceivedSubmissionProcessingException(boolean serviceAvailable,
			String message, Throwable throwable, String step) {
		super(serviceAvailable, message, throwable);
		_step = step;
	}
	
	public ReceivedSubmissionProcessingException(String message) {
		super(message);
	}

	public ReceivedSubmissionProcessingException(String message, String step) {
		super(message);
		_step = step;
	}	
	
	public ReceivedSubmissionProcessingException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public ReceivedSubmissionProcessingException(String message, Throwable throwable, String step) {
		super(message, throwable);
		_step = step;
	}	

	public String getStep() {
		return _step;
	}
}
