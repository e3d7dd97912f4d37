package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;

import gov.brivonia.server.security.User;

/**
 * Abstract <code>UserReceivedSubmission</code> whose metadata is persisted by subclasses.
 */
public abstract class PersistedUserReceivedSubmission extends UserReceivedSubmission{

	private ReceiptID _receiptID;
	
	private transient Class _receivedSubmissionClass;
	
	/**
	* Called by reflection to create an incomplete <code>PersistedReceivedSubmission</code> to be initialized.
	* 
	*/
	PersistedUserReceivedSubmission() {
		super();
	}

	/**
	 * Constructs a <code>PersistedUserReceivedSubmission</code> and persists the metadata.
	 * 
	 * @param submitter The submitting user.
	 * @param receivedSubmission The ReceivedSubmission.
	 * @throws ReceiveSubmissionException If there is a problem persisting the submission metadata.
	 */
	public PersistedUserReceivedSubmission(
			User submitter, ReceivedSubmission receivedSubmission) throws ReceiveSubmissionException {
		super(submitter, receivedSubmission);
	}

	
	/**
	 * Initializes from the received submission and persists the metadata.
	 */
	protected void init(User submitter, ReceivedSubmission receivedSubmission) throws ReceiveSubmissionException{
		super.init(submitter, receivedSubmission);
		setReceiptID(receivedSubmission.getReceiptID());
		setReceivedSubmissionClass(receivedSubmission.getClass());
		saveMetaData();
	}

	
	
	/**
	 * Constructs a <code>PersistedUserReceivedSubmission</code> from a ReceiptID, if it exists.
	 * 
	 * @param receiptID
	 *            ReceiptID for the the submission.
	 * @throws ReceiptException
	 *             If there is a problem loading the submission.
	 * @throws ReceivedSubmissionNotAvailableException
	 *             If the <code>ReceivedSubmission</code> is not available.
	 */
	public PersistedUserReceivedSubmission(ReceiptID receiptID) throws ReceiptException,
			ReceivedSubmissionNotAvailableException {
		init(receiptID);
	}
	
	/**
	 * Loads the metadata and the received submission for the given ReceiptID.
	 */
	protected void init(ReceiptID receiptID) throws ReceiptException, ReceivedSubmissionNotAvailableException{
		setReceiptID(receiptID);
		loadMetaData();
		ReceivedSubmissionBuilder builder = new ReceivedSubmissionBuilder(getReceivedSubmissionClass());
		ReceivedSubmission recSub = builder.getRecievedSubmission(receiptID);
		setReceivedSubmission(recSub);
	}
	
	/**
	 * Erases all stored state for this object.
	 * @throws CannotDeleteReceivedSubmissionException 
	 * @throws ReceivedSubmissionNotAvailableException 
	 * @see gov.brivonia.server.receipt.UserReceivedSubmission#delete()
	 */
	public void delete() throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException {
		super.delete();
		deleteMetaData();
	}

	/**
	 * Save the metadata for this user's submission
	 */
	abstract void saveMetaData() throws ReceiveSubmissionException;

	/**
	 * Load the metadata for this user's submission.
	 */
	abstract void loadMetaData() throws ReceivedSubmissionNotAvailableException;
	
	/**
	 * Delete the metadata for this submission.
	 * @throws CannotDeleteReceivedSubmissionException 
	 */
	abstract void deleteMetaData() throws CannotDeleteReceivedSubmissionException;


	/**
	 * Get the class of the packaged ReceivedSubmission.
	 * @return The class of the packaged ReceivedSubmission.
	 */
	protected Class getReceivedSubmissionClass() {
		return _receivedSubmissionClass;
	}

	/**
	 * Set the class of the packaged ReceivedSubmission.
	 * @param receivedSubmissionClass The class of the packaged ReceivedSubmission.
	 */
	protected void setReceivedSubmissionClass(Class receivedSubmissionClass) {
		_receivedSubmissionClass = receivedSubmissionClass;
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.receipt.ReceivedSubmission#getReceiptID()
	 */
	public ReceiptID getReceiptID() {
		return _receiptID;
	}
	
	/**
	 * Set the ReceiptID of this <code>UserReceivedSubmission</code>.
	 * 
	 * @param receiptID
	 *            The ReceiptID.
	 */
	protected void setReceiptID(ReceiptID receiptID) {
		_receiptID = receiptID;
	}

}
