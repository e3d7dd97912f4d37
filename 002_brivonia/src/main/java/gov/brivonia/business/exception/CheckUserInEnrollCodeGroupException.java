/*
 * Adds nothing to GrantsBusinessException beyond its type; with a root cause but a null message,
 * the base getMessage keeps ":" and appends "::" and the cause text, so "boom" gives ":::boom".
 */
package gov.brivonia.business.exception;

public class CheckUserInEnrollCodeGroupException
    extends GrantsBusinessException {
    public CheckUserInEnrollCodeGroupException() {
        super();
    }

    public CheckUserInEnrollCodeGroupException(String message) {
        super(message);
    }

    public CheckUserInEnrollCodeGroupException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public CheckUserInEnrollCodeGroupException(String msg, String errorCode) {
        super(msg, errorCode);
    }
}
