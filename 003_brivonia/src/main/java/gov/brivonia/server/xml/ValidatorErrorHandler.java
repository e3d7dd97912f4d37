package gov.brivonia.server.xml;

import org.xml.sax.ErrorHandler;

/**
 * The ErrorHandler an XMLValidator reports its parse problems to. It keeps what it
 * was told, so the validator can ask afterwards whether the document was valid.
 *
 * @see DefaultValidatorErrorHandler
 */
public interface ValidatorErrorHandler extends ErrorHandler {

	/**
	 * True when no error or fatal error was reported since the last reset.
	 */
	public boolean isValid();

	/**
	 * Forget every problem reported so far, before the next validation.
	 */
	public void reset();
}
