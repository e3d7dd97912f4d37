/*
 * Reports failures while processing applications; each of the three constructors passes its
 * message and cause straight to AppSysException.
 */
package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.appsys.AppSysException;

/**
 * Application Processing Exception. 
 * 
 * 
 */
public class AppSysProcessingException extends AppSysException {
    public AppSysProcessingException() {
        super();
    }
    public AppSysProcessingException(String message) {
        super(message);
    }
    public AppSysProcessingException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
