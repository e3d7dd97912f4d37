/*
 * Checked exception with the same three constructors as TransformRRBudgetException: no arguments,
 * a message, or a wrapped cause.
 */
package gov.brivonia.business.util.transform;

public class TransformRRFedNonFedBudgetException extends Exception {

	public TransformRRFedNonFedBudgetException() {
		super();
	}

	public TransformRRFedNonFedBudgetException(String message) {
		super(message);
	}

	public TransformRRFedNonFedBudgetException(Exception exception) {
		super(exception);
	}

}
