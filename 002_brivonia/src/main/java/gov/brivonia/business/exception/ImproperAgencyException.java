package gov.brivonia.business.exception;

/**
 * Thrown when a user tries to add a response or comment after having switched
 * agencies since starting the process.
 * 
 *  
 */
public class ImproperAgencyException extends GrantsBusinessException {

    public ImproperAgencyException() {
        super();
    }

    public ImproperAgencyException(String message) {
        super(message);
    }

    /**
     * The cause is not passed to Exception; getMessage joins its message after "::".
     */
    public ImproperAgencyException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public ImproperAgencyException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
