package gov.brivonia.business.exception;

/**
 * Thrown when the user's new password is the same as one of the passwords in
 * the user's password history.
 *  
 */
public class PasswordInHistoryException extends GrantsBusinessException {
    public PasswordInHistoryException() {
        super();
    }

    public PasswordInHistoryException(String message) {
        super(message);
    }

    /**
     * Keeps the cause in rootCause; getMessage gives "msg::causeMsg" whenever a cause is set.
     */
    public PasswordInHistoryException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public PasswordInHistoryException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
