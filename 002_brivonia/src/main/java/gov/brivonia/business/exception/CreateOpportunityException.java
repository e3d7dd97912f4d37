/*
 * Checked exception type with a fixed serialVersionUID and the base class's full constructor set,
 * including one that takes message, error code and cause together.
 */
package gov.brivonia.business.exception;

public class CreateOpportunityException extends GrantsBusinessException {
    private static final long serialVersionUID = 3902000210894716574L;

    public CreateOpportunityException() {
        super();
    }

    public CreateOpportunityException(String msg) {
        super(msg);
    }

    public CreateOpportunityException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public CreateOpportunityException(String msg, String errorCode) {
        super(msg, errorCode);
    }

    /**
     * Keeps both values; a message "x" with a cause whose message is "y" reads back from
     * getMessage as "x::y".
     */
    public CreateOpportunityException(String msg, String errorCode,
        Throwable cause) {
        super(msg, errorCode, cause);
    }
}
