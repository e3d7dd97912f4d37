package gov.brivonia.apply.ifs.exception;

/**
 * Thrown when a sub form of a submitted application cannot be processed;
 * the submission is then rejected. A kind of SubmissionProcessingException.
 */
public class BadSubFormException extends SubmissionProcessingException {

    public BadSubFormException(String message) {
        super(message);
    }
}
