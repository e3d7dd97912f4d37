/*
 * Runs each submission through a processor object created by reflection, on a new thread, so that
 * process returns as soon as the thread starts. init builds the single processor instance, and
 * every runner thread started later calls that same instance. process names the thread after the
 * receipt ID and starts a runner. The runner logs success, or logs any Exception as fatal, so
 * processing failures never reach the caller of process.
 */
package gov.brivonia.server.receipt.processing;

import gov.brivonia.server.receipt.UserReceivedSubmission;

import org.apache.log4j.Logger;

/**
 * "Concrete" implementation of an UserReceivedSubmissionProcessorProxy,
 * backed by a provided UserReceivedSubmissionProcessor implementation class.
 * This class will simply pass the submission to the <code>process</code> method
 * of the Processor implementation and start the execution of the
 * <code>process</code> method in a newly created Thread.
 * 
 */
public class UserReceivedSubmissionProcessorThreadProxy extends UserReceivedSubmissionProcessorProxy {
    private static Logger _log = Logger.getLogger(UserReceivedSubmissionProcessorThreadProxy.class);


    /**
	 * UserReceivedSubmission processor: instances of this class are used for
	 * running the process method of the UserReceivedSubmission processor in 
	 * a separate thread
	 *
	 */
	class UserReceivedSubmissionProcessorRunner implements Runnable {
		
		/**
		 * The submission this runner hands to the shared processor when its thread starts.
		 */
		UserReceivedSubmission submission;
		UserReceivedSubmissionProcessorRunner(UserReceivedSubmission submission) {
			this.submission = submission;
		}
		
		/**
		 * Only Exception is caught; an Error thrown by the processor still ends the thread without
		 * the completion log.
		 */
		public void run() {
			try {
                processor.process(submission);
                _log.info("Finished Processing " + submission.getReceiptID());
            } catch (Exception e) {
                _log.fatal("While Processing Submission " + submission.getReceiptID() + ": Caught Exception: "
                        + e.getLocalizedMessage(), e);
            }
		}
	}

    /**
     * Calls super.init first, then needs an accessible no-argument constructor on the class,
     * because newInstance throws InstantiationException or IllegalAccessException otherwise; both
     * are wrapped in ReceivedSubmissionProcessingException.
     */
    void init(Class realProcessorClass) throws ReceivedSubmissionProcessingException {
        super.init(realProcessorClass);
        try {
            processor = (UserReceivedSubmissionProcessor) realProcessorClass.newInstance();
        } catch (InstantiationException e) {
            throw new ReceivedSubmissionProcessingException("Could not instantiate the proxy'd Processor (" + realProcessorClass
                    + ") Caught InstantiationException", e);
        } catch (IllegalAccessException e) {
            throw new ReceivedSubmissionProcessingException("Could not instantiate the proxy'd Processor (" + realProcessorClass
                    + ") Caught IllegalAccessException", e);
        }
    }

    public UserReceivedSubmissionProcessorThreadProxy(Class realProcessorClass) throws ReceivedSubmissionProcessingException {
        super(realProcessorClass);
    }

    public UserReceivedSubmissionProcessorThreadProxy(String realProcessorClassName) throws ReceivedSubmissionProcessingException {
        super(realProcessorClassName);
    }

    /**
     * Assigned only in init and shared by every runner thread, so several submissions can be
     * inside the same processor's process method at once.
     */
    private UserReceivedSubmissionProcessor processor;

    private boolean deleteOnProcessCompletion = false;
    
    public void setDeleteOnProcessCompletion(boolean deleteSubmission) {
        deleteOnProcessCompletion = deleteSubmission;
    }

    public boolean getDeleteOnProcessCompletion() {
        return deleteOnProcessCompletion;
    }

    public void process(UserReceivedSubmission userReceivedSubmission) throws ReceivedSubmissionProcessingException {
 
        String receiptIDString = userReceivedSubmission.getReceivedSubmission().getReceiptID().toString();
        // For example, receipt ID "R1" gives the thread name "R1 Processor", which ties log lines
        // to the submission.
        String threadName = receiptIDString + " Processor";
         
     	UserReceivedSubmissionProcessorRunner runner = new UserReceivedSubmissionProcessorRunner(userReceivedSubmission);  
     	Thread runnerThread = new Thread(runner, threadName);
     	_log.info("Starting thread to process ReceiptID=" + receiptIDString + " for submitter=" + userReceivedSubmission.getSubmitter() + " in Thread \"" + runnerThread.getName() + "\"");
        // start returns without waiting, so a processing failure is only logged by the runner and
        // never thrown from here.
        runnerThread.start();
    }

}
