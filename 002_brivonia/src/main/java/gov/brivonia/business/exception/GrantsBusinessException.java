package gov.brivonia.business.exception;

/**
 * GrantsBusinessException is an exceptional condition which occurs during
 * Grants Business Logic operation which should be logged and usually result
 * with system returning a message to the client indicating upon the failure.
 * 
 *  
 */
public class GrantsBusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The root cause.
     */
    protected Throwable rootCause = null;

    /**
     * The error code.
     */
    private String errorCode = null;

    public GrantsBusinessException() {
        super();
    }

    public GrantsBusinessException(String msg) {
        super(msg);
    }

    /**
     * The cause goes only into rootCause, not to Exception, so getCause returns null; use
     * getRootCause or getWrappedException.
     */
    public GrantsBusinessException(String msg, Throwable rootCause) {
        super(msg);
        this.rootCause = rootCause;
    }

    public GrantsBusinessException(String msg, String errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public GrantsBusinessException(String msg, String errorCode, Throwable cause) {
        // Delegating sets the message and errorCode, then the cause is stored afterwards.
        this(msg, errorCode);
        this.rootCause = cause;
    }

    /**
     * Returns the root cause.
     * 
     * @return the root cause.
     */
    public Throwable getRootCause() {
        return rootCause;
    }

    /**
     * Returns the error code.
     * 
     * @return the error code.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the exception message string.
     * 
     * @return java.lang.String
     */
    public String getMessage() {
        StringBuffer buffer = new StringBuffer();
        String message = ":";
        // With a cause the result is "msg::causeMsg", e.g. "save failed::timeout". A null own
        // message becomes ":", giving ":::timeout".
        if (rootCause != null) {
            if (super.getMessage() != null) {
                message = super.getMessage();
            }
            buffer.append(message + "::" + rootCause.getMessage());
        } else {
            // Without a cause a null message is appended as the text "null".
            buffer.append(super.getMessage());
        }
        return buffer.toString();
    }

    /**
     * Gets the wrapped exception
     * 
     * @return Throwable
     */
    public Throwable getWrappedException() {
        return rootCause;
    }
}
