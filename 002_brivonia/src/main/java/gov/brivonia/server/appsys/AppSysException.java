package gov.brivonia.server.appsys;

import gov.brivonia.business.exception.GrantsBusinessException;

/**
 * Checked business exception raised by the application system.
 * 
 *
 */
public class AppSysException extends GrantsBusinessException {

    /**
     * Fixed serial version; changing it makes previously serialized instances of this exception
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    public AppSysException() {
        super();
    }
    public AppSysException(final String message) {
        super(message);
    }
    public AppSysException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
} // end class AppSysException
