/*
 * Subclass of IFSException whose three constructors each pass no argument, a message or a cause
 * straight to the superclass.
 */
package gov.brivonia.server;

public class DuplicateUserException extends IFSException {

    public DuplicateUserException() {
        super();
    }

    public DuplicateUserException(String msg) {
        super(msg);
    }

    public DuplicateUserException(Throwable oe) {
        super(oe);
    }

}
