package gov.brivonia.server.receipt;

import gov.brivonia.business.exception.GrantsBusinessException;

/**
 *  The exception occurring when there is an error within the Receipt service
 *
 */
public class ReceiptProcessException extends GrantsBusinessException {
	/**
	 * Every constructor overwrites this with the step argument, so it holds whatever the caller
	 * passed, including null.
	 */
	String _step = "";

	/**
	 * Sets only the step and leaves the message to the superclass no-argument constructor.
	 */
	public ReceiptProcessException( String step ) {
		_step = step;
	} // end constructor accepting step

	public ReceiptProcessException( String message, String step ) {
		super( message );
		_step = step;
	} // end constructor accepting message, step

	public ReceiptProcessException( String message, Throwable t, String step ) {
		super( message, t );
		_step = step;
	} // end constructor accepting message, Throwable, step


	/**
	 *  Returns the step error was thrown for.
	 */
	public String getInfectedFiles() {
		return _step;
	}
} // end ReceiptProcessException
