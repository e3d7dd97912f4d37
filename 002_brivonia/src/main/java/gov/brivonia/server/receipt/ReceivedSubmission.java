package gov.brivonia.server.receipt;

import gov.brivonia.business.util.ReceiptID;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;

/**
 *  This is the root of all received submissions.  Extended to deal with any way submission data is saved and retreived.
 *  <p>
 *  The contract for received submissions specifies a retriever, <code>retrieveSubmissionData()</code>, and a deleter
 *  <code>delete()</code>, but not corresponding setters; this is because the various saver-implementations will likely
 *  provide submission information as a scala of parameters.  Correspondingly, it is not the responsiblity of the
 *  abstract ReceivedSubmission contract to specify parameters to a submission saver scheme.
 *
 *
 */
public abstract class ReceivedSubmission implements Serializable { 
	/**
	 * These fields are serialized with the submission. statReporter is transient, so it is null
	 * after deserialization and is rebuilt on demand.
	 */
	private ReceiptID receiptID = null;
	private String submissionName = null;
	private String submissionTypeName = null;
	private Date submissionDate = null;
	private transient StatusReportingManager statReporter = null;


	/**
	 * Package-private, so only classes in this package can extend ReceivedSubmission.
	 */
	ReceivedSubmission() {
	} // end constructor




	protected void setReceiptID( ReceiptID receiptID ) {
		this.receiptID = receiptID;
	} // end set receipt ID




	/**
	 *  Returns this received submission's receipt ID.
	 */
	public ReceiptID getReceiptID() {
		return receiptID;
	} // end getReceiptID




	/**
	 *  Sets this received submission's name.
	 *  @param submissionName this submission's name (i.e., title) usually supplied by the user
	 */
	protected void setSubmissionName( String submissionName ) {
		this.submissionName = submissionName;
	} // end set submission name




	/**
	 *  Returns this received submission's name.
	 *  @return this submission's name (i.e., title) usually supplied by the user
	 */
	public String getSubmissionName() {
		return submissionName;
	} // end getSubmissionName




	protected void setSubmissionTypeName( String submissionTypeName ) {
		this.submissionTypeName = submissionTypeName;
	} // end set submission type name




	public String getSubmissionTypeName() {
		return submissionTypeName;
	} // end getSubmissionTypeName




	/**
	 * Stores the Date reference as given, and the getter returns that same instance.
	 */
	protected void setSubmissionReceiptDate( Date submissionDate ) {
		this.submissionDate = submissionDate;
	} // end setSubmissionDate




	public Date getSubmissionReceiptDate() {
		return submissionDate;
	} // end getSubmissionReceiptDate




/**
 *  Returns a <code>StatusReportingManger</code> intance of this received submission, creating it on first use.
 *
 *
 */
	public StatusReportingManager getStatusReportingManager() {
		// Also runs after deserialization, because the transient field comes back as null.
		if( statReporter == null ) {
			statReporter = StatusReportingManagerFactory.createManager();
		}
		return statReporter;
	}




/**
 *  Assigns an explicit <code>StatusReportingManager</code> instance to this received submission.
 *
 *
 */
	public void setStatusReportingManager( StatusReportingManager statReporter ) {
		// Passing null makes the next getStatusReportingManager() call create a new manager from
		// the factory.
		this.statReporter = statReporter;
	}




	/**
	 *  Returns the input stream from which the received submission's data can be read.
	 *
	 *  @return the input stream indicated
	 * @throws gov.brivonia.server.receipt.ReceivedSubmissionNotAvailableException (not null)
	 */
	public abstract InputStream retrieveSubmissionData()
			throws ReceivedSubmissionNotAvailableException;




	/**
	 *  Deletes all data from this received submission--likely only called after the data has been successfully written
	 *  into the submissions table.
	 *
	 * @throws gov.brivonia.server.receipt.ReceivedSubmissionNotAvailableException (not null)
	 * @throws gov.brivonia.server.receipt.CannotDeleteReceivedSubmissionException (not null)
	 */
	public abstract void delete() throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException;




} // end gov.brivonia.server.receipt.ReceivedSubmission
