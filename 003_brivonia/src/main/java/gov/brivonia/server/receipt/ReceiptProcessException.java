package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * Exception thrown during receipt processing, carrying the processing step it relates to.
 */

public class ReceiptProcessException extends InFlowSuiteException {
	String _step = "";

	/** construct an Exception */
	public ReceiptProcessException(String step) {
		super();
		_step = step;
	}

	/** construct an Exception with a message */
	public ReceiptProcessException(String message, String step) {
		super(message);
		_step = step;
	}

	/** construct an Exception with a message and a cause */
	public ReceiptProcessException(String message, Throwable rootCause, String step) {
		super(message, rootCause);
		_step = step;
	}

	/** return the step value given to this exception */
	public String getInfectedFiles() {
		return _step;
	}
}
