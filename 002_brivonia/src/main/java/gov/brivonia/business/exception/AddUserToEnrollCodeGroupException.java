/*
 * Distinct checked exception type that lets callers catch this failure apart from other
 * GrantsBusinessException cases; each of its four constructors delegates unchanged to the matching
 * base constructor.
 */
package gov.brivonia.business.exception;

public class AddUserToEnrollCodeGroupException extends GrantsBusinessException {
    public AddUserToEnrollCodeGroupException() {
        super();
    }

    public AddUserToEnrollCodeGroupException(String message) {
        super(message);
    }

    public AddUserToEnrollCodeGroupException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public AddUserToEnrollCodeGroupException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
