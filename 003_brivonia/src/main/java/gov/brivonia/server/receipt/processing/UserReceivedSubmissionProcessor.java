package gov.brivonia.server.receipt.processing;

import gov.brivonia.server.receipt.UserReceivedSubmission;

/**
 * Contract for receipt processors. The proxy below loads implementations by class and checks them
 * against this type at run time.
 */
public interface UserReceivedSubmissionProcessor {
    
    /**
     * Sets the indicator to delete the UserReceivedSubmission on process completion.
     * 
     * @param deleteSubmission Indicates that the Submission should be deleted after successful processing
     */
    public void setDeleteOnProcessCompletion(boolean deleteSubmission);

    /**
     * Returns the indicator to delete the UserReceivedSubmission
     * @return true if the Submission is deleted after processing
     */
    public boolean getDeleteOnProcessCompletion();

    
    /**
     * Performs processing on the received Submission.
     * 
     * @param receivedSubmission Received submission to be processed
     * @throws ReceivedSubmissionProcessingException Processing Failed
     */
    public void process(UserReceivedSubmission receivedSubmission) throws ReceivedSubmissionProcessingException;

}
