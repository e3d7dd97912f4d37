/*
 * Checked exception holding only a message, so callers must catch or declare it.
 */
package gov.brivonia.framework.exception;

public class StatusException extends Exception {
	public StatusException(String message) {
		super(message);
	}
}
