/*
 * Checked exception whose four constructors forward to GrantsBusinessException; without a root
 * cause, getMessage returns the plain message, or the text "null" when none was given.
 */
package gov.brivonia.business.exception;

public class CheckUserInGroupException extends GrantsBusinessException {
    public CheckUserInGroupException() {
        super();
    }

    public CheckUserInGroupException(String message) {
        super(message);
    }

    public CheckUserInGroupException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public CheckUserInGroupException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
