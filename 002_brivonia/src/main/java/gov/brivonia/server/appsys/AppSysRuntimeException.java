package gov.brivonia.server.appsys;

import gov.brivonia.server.InFlowSuiteRuntimeException;

/**
 * This exception is used to wrap exceptions thrown by the InFlow Suite framework.  This runtime exception is thrown when
 * an unrecoverable error (other than an InFlow Suite business error) occurs, such as the failure to obtain a database resource
 * or a failure to instantiate a class.
 * 
 *
 */
public class AppSysRuntimeException extends InFlowSuiteRuntimeException {
    /** Default constructor. */
    public AppSysRuntimeException() {
        super();
    }
    
    /**
     * Creates this exception with the specified detail message.  Note that nested exceptions can be specified
     * by using the <code>toString()</code> method of lower-level exceptions.
     * @param message the detail message
     */
    public AppSysRuntimeException(final String message) {
        // Only the text is kept here, so a lower-level exception's detail must already be folded
        // into the message.
        super(message);
    }
    
    /**
     * Creates this exception as a wrapper for another exception.
     * @param message the detail message
     * @param throwable the wrapped exception
     */
    public AppSysRuntimeException(final String message, final Throwable throwable) {
        // The throwable goes to the superclass as the cause. Use the message-only constructor only
        // when there is no lower-level exception.
        super(message, throwable);
    }

} // end class AppSysRuntimeException
