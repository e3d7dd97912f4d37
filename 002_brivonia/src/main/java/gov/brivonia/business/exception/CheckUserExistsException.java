/*
 * Checked exception for a failed user-existence check; a root cause passed in is kept in the base
 * class's rootCause field, not Throwable's cause, so getCause() returns null.
 */
package gov.brivonia.business.exception;

/**
 * Thrown when the add user check process fails.
 *  
 */
public class CheckUserExistsException extends GrantsBusinessException {
    public CheckUserExistsException() {
        super();
    }

    public CheckUserExistsException(String message) {
        super(message);
    }

    public CheckUserExistsException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public CheckUserExistsException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
