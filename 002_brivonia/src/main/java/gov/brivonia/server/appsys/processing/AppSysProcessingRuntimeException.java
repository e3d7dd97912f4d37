package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.appsys.AppSysRuntimeException;

/**
 * <p>
 * This runtime exception represents any problem during AppSys processing
 * that is simply thrown to be handled elsewhere.
 * </p>
 */
public class AppSysProcessingRuntimeException extends AppSysRuntimeException {

    /**
     * Unchecked counterpart of AppSysProcessingException, so callers need not declare it.
     */
    public AppSysProcessingRuntimeException() {
    }

    public AppSysProcessingRuntimeException(String message) {
        super(message);
    }

    public AppSysProcessingRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
