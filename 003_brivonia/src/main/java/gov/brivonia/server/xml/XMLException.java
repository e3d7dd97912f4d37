package gov.brivonia.server.xml;

/**
 * Checked exception raised while parsing, validating, hashing or searching XML
 * documents and their attachments.
 */
public class XMLException extends Exception {

	public XMLException(String message) {
		super(message);
	}

	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
