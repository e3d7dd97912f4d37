/*
 * Checked exception for a failed add-user process; each constructor only forwards its message,
 * root cause or error code to GrantsBusinessException, which stores and reports them.
 */
package gov.brivonia.business.exception;

/**
 * Thrown when the add user process fails.
 *  
 */
public class AddUserException extends GrantsBusinessException {
    public AddUserException() {
        super();
    }

    public AddUserException(String message) {
        super(message);
    }

    public AddUserException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public AddUserException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
