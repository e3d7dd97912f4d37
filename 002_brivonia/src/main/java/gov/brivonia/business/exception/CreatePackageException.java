/*
 * Forwards its five constructor variants to GrantsBusinessException; the three-argument form sets
 * the error code first and then the root cause, so getErrorCode and getRootCause both return
 * values.
 */
package gov.brivonia.business.exception;

public class CreatePackageException extends GrantsBusinessException {
    public CreatePackageException() {
        super();
    }

    public CreatePackageException(String msg) {
        super(msg);
    }

    public CreatePackageException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public CreatePackageException(String msg, String errorCode) {
        super(msg, errorCode);
    }

    public CreatePackageException(String msg, String errorCode, Throwable cause) {
        super(msg, errorCode, cause);
    }
}
