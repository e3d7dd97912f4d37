package gov.brivonia.apply.ifs.reports.exceptions;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * Thrown when a submission report cannot be retrieved; the report servlet catches it to show a
 * tracking number error.
 */
public class SubmissionStatusRetrievalException extends InFlowSuiteException {

	/**
	 * Creates a new SubmissionStatusRetrievalException
	 *
	 * @param message
	 */
	public SubmissionStatusRetrievalException(String message) {
		super(message);
	}

	/**
	 * Creates a new SubmissionStatusRetrievalException
	 *
	 * @param message
	 * @param cause
	 */
	public SubmissionStatusRetrievalException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates a new SubmissionStatusRetrievalException
	 *
	 * @param cause
	 */
	public SubmissionStatusRetrievalException(Throwable cause) {
		// The message is null here, so no message text of its own is set.
		super(null, cause);
	}

}
