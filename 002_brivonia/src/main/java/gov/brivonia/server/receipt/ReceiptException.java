package gov.brivonia.server.receipt;

import gov.brivonia.business.exception.GrantsBusinessException;

/**
 *  The base for all checked exceptions thrown by Receipt services and classes.
 *
 *
 */
public class ReceiptException extends GrantsBusinessException { 
	/**
	 * Starts as true, so the message-only constructors report the service as still available. Only
	 * the boolean constructors can set it to false.
	 */
	private boolean serviceAvailable = true;


	/**
	 *  Consttructs a ReceiptException passing on a context-specific message and indicating that the receipt service may or may not be available.
	 *
	 *  @param serviceAvailable <code>true</code> if the Receipt service will still be able to accept submissions,
	 * <code>false</code> otherwise
	 *  @param message context-specific message to the client
	 */
	public ReceiptException( boolean serviceAvailable, String message ) { 
		super( message ); 
		this.serviceAvailable = serviceAvailable;
	} // end constructor accepting serviceIsAvailable & message 




	/**
	 *  Consttructs a ReceiptException passing on a context-specific message with a wrapped <code>Throwable</code> and indicating that the receipt service may or may not be available.
	 *
	 *  @param serviceAvailable <code>true</code> if the Receipt service will still be able to accept submissions,
	 * <code>false</code> otherwise
	 *  @param message context-specific message to the client
	 *  @param t the wrapped <code>Throwable</code>
	 */
	public ReceiptException( boolean serviceAvailable, String message, Throwable t ) { 
		// The cause goes to the superclass for chaining, and availability is recorded on this
		// class.
		super( message, t ); 
		this.serviceAvailable = serviceAvailable;
	} // end constructor accepting serviceIsAvailable, message, & Throwable 




	/**
	 *  Constructs a ReceiptException passing on a context-specific message.  Assumes that the Receipt service still available to accept other submissions.
	 *
	 *  @param message context-specific message to the client
	 */
	public ReceiptException( String message ) { 
		// serviceAvailable keeps its initial value of true.
		super( message ); 
	} // end constructor accepting message only--assume service is available 




	/**
	 *  Constructs a ReceiptException passing on a context-specific message with a wrapped <code>Throwable</code>.  Assumes that the Receipt service still available to accept other submissions.
	 *
	 *  @param message context-specific message to the client
	 *  @param t the wrapped <code>Throwable</code>
	 */
	public ReceiptException( String message, Throwable t ) { 
		super( message, t ); 
	} // end constructor accepting message Throwable--assume service is available




} // end ReceiptException
