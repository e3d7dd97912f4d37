package gov.brivonia.server.receipt;

import gov.brivonia.server.InFlowSuiteServiceException;

/**
 * The base exception for things like unavailable packages or unsigned/significant content.
 * Thrown when working on submitting a package and there is some sort of problem.
 * The serviceAvailable flag is to indicate if there may be some sort of issue with service availability.
 */
public class ReceiptException extends InFlowSuiteServiceException {

	/**
	 * Construct the Exception. 
	 * 
	 * @param serviceAvailable Flag to indicate the availability of the service that threw the exception.
	 * @param message The detail message for this Exception. 
	 */
	public ReceiptException(boolean serviceAvailable, String message) {
		super(serviceAvailable, message);
	}

	/**
	 * Construct the Exception. 
	 * 
	 * @param serviceAvailable Flag to indicate the availability of the service that threw the exception.
	 * @param message The detail message for this Exception. 
	 * @param throwable  A nested <code>Throwable</code>.
	 */
	public ReceiptException(boolean serviceAvailable, String message, Throwable throwable) {
		super(serviceAvailable, message, throwable);
	}

	/**
	 * Construct the Exception. 
	 * 
	 * @param message The detail message for this Exception. 
	 */
	public ReceiptException(String message) {
		super(message);
	}

	/**
	 * Construct the Exception. 
	 * 
	 * @param message The detail message for this Exception. 
	 * @param throwable  A nested <code>Throwable</code>.
	 */
	public ReceiptException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
