package gov.brivonia.server;

/**
 * Carries two texts: a code string for the log, telling what failed inside, and the message
 * (getMessage) that may be shown to the user.
 */
public class CodedException extends Exception {

    private String codeString;

    public CodedException(String codeString, String message) {
        super(message);
        this.codeString = codeString;
    }

    public String getCodeString() {
        return codeString;
    }
}
