package gov.brivonia.apply.ifs.exception;

/**
 * Unchecked form of BadSubFormException, for code (an Iterator) that cannot
 * declare checked exceptions.
 */
public class BadSubFormRuntimeException extends IFSRuntimeException {

    public BadSubFormRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
