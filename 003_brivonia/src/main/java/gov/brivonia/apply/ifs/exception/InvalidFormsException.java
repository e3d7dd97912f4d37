package gov.brivonia.apply.ifs.exception;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * Thrown when the forms of a submitted application do not match the forms
 * its opportunity allows; the message tells which.
 */
public class InvalidFormsException extends InFlowSuiteException {

    public InvalidFormsException(String message) {
        super(message);
    }
}
