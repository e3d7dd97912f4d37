package gov.brivonia.server.receipt;

import org.apache.log4j.Logger;

/**
 *  A ReceivedSubmissionBuilder knows the ReceivedSubmission implementation and how to build
 * new instances of this class.
 *
 *
 */
public class ReceivedSubmissionBuilder {
	private static Logger _log = Logger.getLogger( ReceivedSubmissionBuilder.class );

	/**
	 * The default implementation used by the no-argument constructor. It is replaced by the class
	 * name whenever a class is set.
	 */
	private String receivedSubmissionClassName = "gov.brivonia.server.receipt.FileSystemReceivedSubmission";
	private Class receivedSubmissionClass = null;


	public ReceivedSubmissionBuilder( Class receivedSubmissionClass ) throws ReceiptException {
		setReceivedSubmissionClass( receivedSubmissionClass );
	} // end constructor




	public ReceivedSubmissionBuilder( String receivedSubmissionClassName ) throws ReceiptException {
		setReceivedSubmissionClassName( receivedSubmissionClassName );
	} // end constructor




	public ReceivedSubmissionBuilder() throws ReceiptException {
		initReceivedSubmissionClass();
	} // end constructor




	public Class getReceivedSubmissionClass() {
		return receivedSubmissionClass;
	} // end getReceivedSubmissionClass




	public void setReceivedSubmissionClass( Class receivedSubmissionClass ) throws ReceiptException {
		// A null class throws NullPointerException here. ReceivedSubmission itself passes this
		// check, but as an abstract class it only fails later, at instantiation.
		if( !( ReceivedSubmission.class.isAssignableFrom( receivedSubmissionClass ) ) ) {
			throw new ReceiptException( false, "The specified class \"" + receivedSubmissionClass.getName() + "\" is not a subclass of \"" + ReceivedSubmission.class.getName() + "\"" );
		} // end if specified class is not subclass of ReceivedSubmission
		// Class and name are updated together only after the check, so a rejected class leaves the
		// previous pair in place.
		this.receivedSubmissionClass = receivedSubmissionClass;
		receivedSubmissionClassName = receivedSubmissionClass.getName();
	} // end setReceivedSubmissionClass




	public String getReceivedSubmissionClassName() {
		return receivedSubmissionClassName;
	} // end getReceivedSubmissionClassName




	public void setReceivedSubmissionClassName( String receivedSubmissionClassName ) throws ReceiptException {
		// The name is stored before it is resolved. If the class cannot be found, this new name
		// stays while the previously set class is kept.
		this.receivedSubmissionClassName = receivedSubmissionClassName;
		initReceivedSubmissionClass();
	} // end setReceivedSubmissionClassName




	private void initReceivedSubmissionClass() throws ReceiptException {
		try {
			// Resolves through setReceivedSubmissionClass, so the subclass check also applies to
			// configured names.
			setReceivedSubmissionClass( Class.forName( receivedSubmissionClassName ) );
		} // end try to create a Class using the specified className
		catch( ClassNotFoundException e ) {
			// A missing implementation class is reported with the service marked unavailable.
			throw new ReceiptException( false, "Cannot find the implementation of a ReceivedSubmission \"" + receivedSubmissionClassName + "\" specified by RECEIVEDSUBMISSIONIMPL in ReceiptServletConfiguration", e );
		} // end catch ClassNotFoundException
	} // end initReceivedSubmissionClass




/**
 *  Returns a new {@link gov.brivonia.server.receipt.ReceivedSubmission} instance of the configured implementation class.
 *
 *  @throws gov.brivonia.server.receipt.ReceiptException Caught InstantiationException while attempting to create a new instance of the ReceivedSubmission param <br>
 *  @throws gov.brivonia.server.receipt.ReceiptException Caught IllegalAccessException while while attempting to create a new instance of the ReceivedSubmission param
 */
	private ReceivedSubmission getRecievedSubmissionInstance() throws ReceiptException {
		try {
			// Needs an accessible no-argument constructor. The cast holds because
			// setReceivedSubmissionClass checked the type.
			return( ( ReceivedSubmission )( receivedSubmissionClass.newInstance() ) );
		} // end try
		catch( InstantiationException instantiationException ) {
			// Instantiation failures leave the service marked available, unlike the configuration
			// failures above.
			throw new ReceiptException( "Caught InstantiationException " + instantiationException.getLocalizedMessage() + " while attempting to create a new instance of the ReceivedSubmission \"" + receivedSubmissionClassName + "\" specified by RECEIVEDSUBMISSIONIMPL in ReceiptServletConfiguration", instantiationException );
		} // end catch InstantiationException
		catch( IllegalAccessException accessException ) {
			throw new ReceiptException( "Caught IllegalAccessException: " + accessException.getLocalizedMessage() + " while attempting to create a new instance of the ReceivedSubmission \"" + receivedSubmissionClassName + "\" specified by RECEIVEDSUBMISSIONIMPL in ReceiptServletConfiguration", accessException );
		} // end catch IllegalAccessException
	} // end getRecievedSubmissionInstance




} // end gov.brivonia.server.receipt.ReceivedSubmissionBuilder
