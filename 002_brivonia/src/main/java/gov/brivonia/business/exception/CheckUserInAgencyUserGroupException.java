/*
 * Checked GrantsBusinessException subtype; built with an error code, getErrorCode returns it, and
 * built with a root cause, getMessage joins both messages as message::causeMessage.
 */
package gov.brivonia.business.exception;

public class CheckUserInAgencyUserGroupException
    extends GrantsBusinessException {
    public CheckUserInAgencyUserGroupException() {
        super();
    }

    public CheckUserInAgencyUserGroupException(String message) {
        super(message);
    }

    public CheckUserInAgencyUserGroupException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public CheckUserInAgencyUserGroupException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
