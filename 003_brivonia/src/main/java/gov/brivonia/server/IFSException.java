package gov.brivonia.server;

/**
 * Checked exception of the user and directory services (LDAP accounts, DUNS users, registration).
 * Subclasses name the particular failure; the cause, if any, is kept.
 */
public class IFSException extends Exception {

    public IFSException() {
        super();
    }

    public IFSException(String message) {
        super(message);
    }

    public IFSException(Throwable cause) {
        super(cause);
    }
}
