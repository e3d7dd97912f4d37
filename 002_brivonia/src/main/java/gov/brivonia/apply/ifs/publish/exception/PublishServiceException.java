package gov.brivonia.apply.ifs.publish.exception;

import gov.brivonia.business.exception.GrantsBusinessException;

/**
 * This exception is thrown when there are problems processing anything in the
 * Publish Service.
 */
public class PublishServiceException extends GrantsBusinessException {

	public PublishServiceException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying cause attached so it appears in logged stack traces.
	 */
	public PublishServiceException(String message, Throwable e) {
		super(message, e);
	}

}
