/*
 * Checked exception that TransformRRBudget.transformRRBudget can throw; the last constructor wraps
 * another exception as its cause.
 */
package gov.brivonia.business.util.transform;

public class TransformRRBudgetException extends Exception {

	public TransformRRBudgetException() {
		super();
	}

	public TransformRRBudgetException(String message) {
		super(message);
	}

	public TransformRRBudgetException(Exception exception) {
		super(exception);
	}

}
