/*
 * Processing failure that should lead to a rejection message, carrying an error type and error
 * text alongside the inherited message, cause and availability flag. No constructor passes a step
 * to the parent, so getStep always returns null for this exception.
 */
package gov.brivonia.server.receipt.processing;

/**
 * A <code>SubmissionReceiptRejectionException</code> is thrown by the receipt 
 * processor in the case that the processing failed and a rejection message 
 * should be initiated.
 */
public class SubmissionReceiptRejectionException extends ReceivedSubmissionProcessingException {

	private String _errorType;
	private String _errorMessage;

	public SubmissionReceiptRejectionException(boolean serviceAvailable,
			String message, String errorType, String errorMessage) {
		super(serviceAvailable, message);

		_errorType = errorType;
		_errorMessage = errorMessage;
	}

	public SubmissionReceiptRejectionException(boolean serviceAvailable,
			String message, Throwable throwable, String errorType, String errorMessage) {
		super(serviceAvailable, message, throwable);

		_errorType = errorType;
		_errorMessage = errorMessage;
	}

	public SubmissionReceiptRejectionException(String message, Throwable throwable,
			String errorType, String errorMessage) {
		super(message, throwable);

		_errorType = errorType;
		_errorMessage = errorMessage;
	}

	public SubmissionReceiptRejectionException(String message, 
			String errorType, String errorMessage) {
		super(message);

		_errorType = errorType;
		_errorMessage = errorMessage;
	}	

	public String getErrorType() {
		return _errorType;
	}
	
	public String getErrorMessage() {
		return _errorMessage;
	}
	
	/**
	 * Appends the error type and error text directly after the parent message; for parent message
	 * "Bad file", type "SCHEMA" and text "x", the result is "Bad fileErrorType: SCHEMA\nError
	 * Message:\nx".
	 */
	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer(super.getMessage());
		sb.append("ErrorType: ").append(getErrorType()).append("\n");
		sb.append("Error Message:\n").append(getErrorMessage());
		return sb.toString();
	}
}
