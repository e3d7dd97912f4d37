package gov.brivonia.apply.ifs.publish.exception;

import gov.brivonia.server.InFlowSuiteServiceException;

public class PublishServiceException extends InFlowSuiteServiceException {
    public PublishServiceException(String message) {
        super(message);
    }
    
    /**
     * Provides the ability to track whether external services were accessible
     * at the time of the exception.
     * @param isExternalServiceAvailable (boolean) Indication of whether external
     * services were available at the time of the exception.
     */
    public PublishServiceException(boolean isExternalServiceAvailable, String message){
        super(isExternalServiceAvailable, message);
    }
    
    public PublishServiceException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Provides the ability to track whether external services were accessible
     * at the time of the exception.
     * @param isExternalServiceAvailable (boolean) Indication of whether external
     * services were available at the time of the exception.
     */
    public PublishServiceException(boolean isExternalServiceAvailable, 
                                   String message, Throwable cause){
        super(isExternalServiceAvailable, message, cause);
    }    
}
