package gov.brivonia.server.appsys.opps.util;

/**
 * Exception used for reporting problems when dealing with EForms.
 */

public class EFormException extends Exception {

	/**
	 * Constructor.
	 */

	public EFormException() {

		super();

	}

	/**
	 * Constructor.
	 *
	 * @param msg	the exception details.
	 */

	public EFormException( String msg ) {

		super( msg );

	}
	
	public EFormException( String msg, Throwable cause ) {
	    
	    super(msg, cause);
	}
	
	public EFormException( Throwable cause ) {
	    
	    // cause must not be null. Only its localized message is kept as this exception's message.
	    super( cause.getLocalizedMessage());
	    
	    
	}

}// end of EFormException
