package gov.brivonia.server.dao;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * 
 *  The DuplicateObjectException is thrown by the DAO object when an object
 *  is an attempt to be created and it already exists.  
 */
public class DuplicateObjectException extends InFlowSuiteException
{
	/**
	 * Returns a new instance of the <code>DuplicateObjectException</code>
	 * class.
	 */
	public DuplicateObjectException()
	{
		// With no message, the log cannot tell which object already existed.
		super();
	}

	/**
	 * Returns a new instance of the
	 * <code>DuplicateObjectException</code> class with the passed-in
	 * String message.
	 * 
	 * @param message
	 *            the String message to use with this
	 *            <code>DuplicateObjectException</code>.
	 */
	public DuplicateObjectException(String message)
	{
		super(message);
	}

	/**
	 * Returns a new instance of the <code>DuplicateObjectException</code>
	 * class with the passed-in String message and Throwable cause.
	 * 
	 * @param message
	 *            the String message to use with this
	 *            <code>DuplicateObjectException</code>.
	 * @param cause
	 *            the Throwable cause to use with this
	 *            <code>DuplicateObjectException</code>.
	 */
	public DuplicateObjectException(String message, Throwable cause)
	{
		// Keeping the cause preserves the underlying failure and its stack trace with this
		// exception.
		super(message, cause);
	}
}
