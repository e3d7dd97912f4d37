package gov.brivonia.business.exception;

/**
 * Thrown when a virus scan reveals a virus exists in an attachment.
 *  
 */
public class VirusScanException extends GrantsBusinessException {
    public VirusScanException() {
        super();
    }

    public VirusScanException(String message) {
        super(message);
    }

    /**
     * Stores the cause for getRootCause; Exception itself gets only the message.
     */
    public VirusScanException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public VirusScanException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
