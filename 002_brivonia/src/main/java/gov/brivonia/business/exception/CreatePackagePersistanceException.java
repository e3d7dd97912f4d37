/*
 * Checked GrantsBusinessException subtype offering the same five constructors as the base; it has
 * no fields, so getRootCause and getWrappedException both return whatever cause was passed in.
 */
package gov.brivonia.business.exception;

public class CreatePackagePersistanceException extends
    GrantsBusinessException {

    public CreatePackagePersistanceException() {
        super();
    }

    public CreatePackagePersistanceException(String msg,
        String errorCode, Throwable cause) {
        super(msg, errorCode, cause);
    }

    public CreatePackagePersistanceException(String msg,
        String errorCode) {
        super(msg, errorCode);
    }

    public CreatePackagePersistanceException(String msg,
        Throwable rootCause) {
        super(msg, rootCause);
    }

    public CreatePackagePersistanceException(String msg) {
        super(msg);
    }

}
