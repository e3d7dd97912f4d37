package gov.brivonia.server.appsys.opps.util;

/**
 * The outcome of a SetUR operation on a PDF: whether it succeeded, the resulting
 * PDF bytes, or the error message and stack trace of the failure.
 */
public class ReturnObject {
	private boolean successful;
	private byte[] outputBytes;
	private String errorMessage;
	private String stackTrace;

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public void setOutputBytes(byte[] outputBytes) {
		this.outputBytes = outputBytes;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}
}
