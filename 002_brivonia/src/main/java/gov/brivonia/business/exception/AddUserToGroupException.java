/*
 * Adds no fields or behaviour to GrantsBusinessException; the four constructors exist only to
 * forward a message, root cause or error code to it.
 */
package gov.brivonia.business.exception;

public class AddUserToGroupException extends GrantsBusinessException {
    public AddUserToGroupException() {
        super();
    }

    public AddUserToGroupException(String message) {
        super(message);
    }

    public AddUserToGroupException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public AddUserToGroupException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
