/*
 * Checked exception for a new password that fails the complexity test; it only forwards its
 * arguments to GrantsBusinessException, and the error-code constructor attaches a code that
 * callers read back with getErrorCode.
 */
package gov.brivonia.business.exception;

/**
 * Thrown when the user's new password fails the complexity test
 *  
 */
public class PasswordComplexityException extends GrantsBusinessException {
    public PasswordComplexityException() {
        super();
    }

    public PasswordComplexityException(String message) {
        super(message);
    }

    public PasswordComplexityException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public PasswordComplexityException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
