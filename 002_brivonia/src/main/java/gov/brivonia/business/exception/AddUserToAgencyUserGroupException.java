/*
 * Checked GrantsBusinessException subtype with no state of its own; its four constructors pass
 * message, root cause or error code straight to the base class, which builds getMessage from them.
 */
package gov.brivonia.business.exception;

public class AddUserToAgencyUserGroupException extends GrantsBusinessException {
    public AddUserToAgencyUserGroupException() {
        super();
    }

    public AddUserToAgencyUserGroupException(String message) {
        super(message);
    }

    public AddUserToAgencyUserGroupException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public AddUserToAgencyUserGroupException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
