package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * InFlowSuiteServiceException is thrown when any type of error occurs during
 * the service operation.
 * InFlowSuiteServiceException inherits from InFlowSuiteException and
 * therefore may have a root cause exception throwable.
 */

public class InFlowSuiteServiceException extends InFlowSuiteException
{
    /**
     * indicates if the service is still available 
     * after this exception is thrown
     */
    protected boolean serviceAvailable = true;	

    /**
     * @param message the exception's message
     */   
    public InFlowSuiteServiceException(String message)
    {
        // Leaves serviceAvailable at its default of true. Use a boolean constructor or the setter
        // to report the service as unavailable.
        super (message);
    }
    /**
     * @param serviceAvailable indicates if the service is still available
     * after this exception is thrown
     * @param message the exception's message
     */   
    public InFlowSuiteServiceException(boolean serviceAvailable, String message)
    {
        super (message);
        // Assigned after super(...), which must come first, and overrides the default of true.
        this.serviceAvailable = serviceAvailable;
    }
    /**
     * Constructs a new InFlowSuiteServiceException  
     * with the specified message and root cause.
     * @param message the exception's message 
     * @param originalException the exception that caused this exception to be 
     * thrown
     */
    public InFlowSuiteServiceException(String message, Throwable originalException)
    {
        // serviceAvailable stays at its default of true here.
        super (message, originalException);
    }
    /**
     * Constructs a new InFlowSuiteServiceException  
     * with the specified message and root cause.
     * @param serviceAvailable indicates if the service is still available
     * after this exception is thrown
     * 
     * @param message the exception's message 
     * @param originalException the exception that caused this exception to be 
     * thrown
     */
    public InFlowSuiteServiceException(boolean serviceAvailable, String message, Throwable originalException)
    {
        super (message, originalException);
        this.serviceAvailable = serviceAvailable;
    }
    /**
     * Indicates if the service is still available after this exception is 
     * thrown
     * @return boolean true if service is still available
     */
    public boolean isServiceAvailable() {
        return serviceAvailable;
    }
	/**
	 * Sets the value that indicates if the service is still available after
	 * this exception is thrown.
	 * @param serviceAvailable The serviceAvailable to set
	 */
	public void setServiceAvailable(boolean serviceAvailable) {
		// The flag stays writable after construction, so a handler may change it before
		// rethrowing. isServiceAvailable returns the latest value.
		this.serviceAvailable = serviceAvailable;
	}

}
