/*
 * Carries the error type and error message that explain why a received submission was rejected,
 * alongside the base processing failure, and adds both to the text that getMessage returns.
 */
package gov.brivonia.server.receipt.processing;

public class SubmissionReceiptRejectionException extends ReceivedSubmissionProcessingException {

    private String _errorType = null;
    private String _errorMessage = null;

    public SubmissionReceiptRejectionException(boolean serviceAvailable, String message, String errorType, String errorMessage) {
        super(serviceAvailable, message);
        _errorType = errorType;
        _errorMessage = errorMessage;
    }

    public SubmissionReceiptRejectionException(boolean serviceAvailable, String message, Throwable throwable, String errorType, String errorMessage) {
        super(serviceAvailable, message);
        _errorType = errorType;
        _errorMessage = errorMessage;
    }

    public SubmissionReceiptRejectionException(String message, Throwable throwable, String errorType, String errorMessage) {
        super(message, throwable);
        _errorType = errorType;
        _errorMessage = errorMessage;
    }

    public SubmissionReceiptRejectionException(String message, String errorType, String errorMessage) {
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
     * Appends the error type after the base message and puts the error message on its own line
     * below it. A null type or message shows as the text null.
     */
    public String getMessage() {
        StringBuffer sb = new StringBuffer(super.getMessage());
        sb.append("ErrorType: ").append(getErrorType()).append("\nError Message:\n").append(getErrorMessage());
        return sb.toString();
    }

}
