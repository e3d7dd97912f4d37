package gov.brivonia.server.appsys.xml;

import gov.brivonia.server.appsys.AppSysException;

/**
 *  Application System Exception indicating that an error has occurred while
 *  trying to parse or process XML.
 */
public class AppSysXMLException extends AppSysException {
	
	
	/**
	 * Constructs a new exception with no detail message.
	 */
	public AppSysXMLException(){
	}


	/**
	 * Constructs a new exception with the specified detail message.
	 *
	 * @param   s   the detail message.
	 */
	public AppSysXMLException(String s)
	{
		super(s);
	}


	/**
	 * Constructs a new exception with the specified detail message and
	 * cause.  <p>Note that the detail message associated with
	 * <code>cause</code> is <i>not</i> automatically incorporated into
	 * this exception's detail message.
	 *
	 * @param   message the detail message (which is saved for later retrieval
	 *          by the {@link #getMessage()} method).
	 * @param   cause the cause (which is saved for later retrieval by the
	 *          {@link #getCause()} method).  (A <tt>null</tt> value is
	 *          permitted, and indicates that the cause is nonexistent or
	 *          unknown.)
	 */
	public AppSysXMLException(String message, Throwable cause)
	{
		// The cause is kept for getCause(). GgXMLwithAttachments passes the JDOM or IO exception
		// here so the original stack trace is kept.
		super(message, cause);
	}
}
