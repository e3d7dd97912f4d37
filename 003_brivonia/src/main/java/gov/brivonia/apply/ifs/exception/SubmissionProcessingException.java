package gov.brivonia.apply.ifs.exception;

/**
 * Thrown when a received submission cannot be processed.
 */
public class SubmissionProcessingException extends Exception {

    public SubmissionProcessingException(String message) {
        super(message);
    }

    public SubmissionProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
