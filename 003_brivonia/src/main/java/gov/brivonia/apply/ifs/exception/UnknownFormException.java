/*
 * Exception type whose constructors all forward to InFlowSuiteException.
 */
package gov.brivonia.apply.ifs.exception;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

public class UnknownFormException extends InFlowSuiteException {

    public UnknownFormException(String message) {
        super(message);
    }

    public UnknownFormException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Passes a null message, so the exception carries only the given cause.
     */
    public UnknownFormException(Throwable cause) {
        super(null, cause);
    }
}
