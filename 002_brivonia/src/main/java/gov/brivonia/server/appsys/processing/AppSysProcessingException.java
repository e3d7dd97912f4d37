package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.appsys.AppSysException;

/**
 * <p>
 * This implementation of {@link Exception} represents any problem that could
 * occur while AppSys is processing {@link GrantApplication} forms and their 
 * attachments.
 * </p>
 */
public class AppSysProcessingException extends AppSysException {

    /**
     * Kept fixed so that serialized instances stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Create an instance with null String & null exception.
     */
    public AppSysProcessingException() {
    }

    /**
     * Create an instance with a String but no exception.
     * 
     * @param message explains what the problem is.
     */
    public AppSysProcessingException(String message) {
        super(message);
    }

    /**
     * Create an instance with an explanatory String & the originating exception.
     * 
     * @param message describes the AppSys problem in more
     *                detailed, human terms.
     * @param throwable the non-AppSys problem that caused this
     *                   AppSysProcessingException.
     */
    public AppSysProcessingException(String message, Throwable throwable) {
        // The cause is passed to AppSysException so that it can be chained.
        super(message, throwable);
    }
}
