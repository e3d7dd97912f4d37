package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * Exception for a user that is not registered.
 */

public class UnregisteredUserException extends InFlowSuiteException {
    /**
     * Constructor without detail string.
     */
    public UnregisteredUserException() {
    }

    /**
     * UnregisteredUserException constructor with detail string.
     *
     * @param message Detail string describing causes of exception.
     */
    public UnregisteredUserException(String message) {
        super(message);
    }

    /**
     * UnregisteredUserException constructor with detail string and nested exception.
     *
     * @param message   Optional message describing causes of exception.
     * @param throwable Underlying exception (if not null).
     */
    public UnregisteredUserException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
