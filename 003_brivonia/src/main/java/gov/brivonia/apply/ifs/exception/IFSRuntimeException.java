/*
 * Unchecked exception that keeps its cause in its own field and folds that cause into every
 * description it gives. getMessage, getLocalizedMessage and toString append " Caused by: " plus
 * the cause's text. Each printStackTrace variant prints this trace and then the cause's trace to
 * the same target. With no cause, each method falls back to the superclass behaviour.
 */
package gov.brivonia.apply.ifs.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class IFSRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -3763308569371794792L;

	/**
	 * Read through getCause, which every override below consults. The constructors never hand it
	 * to the superclass, and setCause can replace it at any time.
	 */
	Throwable cause = null;

	public IFSRuntimeException(String message) {
		super(message);
	}

	public IFSRuntimeException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}

	public void printStackTrace() {
		if (getCause() != null) {
			super.printStackTrace();
			getCause().printStackTrace();
		} else {
			super.printStackTrace();
		}
	}

	public void printStackTrace(PrintStream ps) {
		if (getCause() != null) {
			super.printStackTrace(ps);
			getCause().printStackTrace(ps);
		} else {
			super.printStackTrace(ps);
		}
	}

	public void printStackTrace(PrintWriter ps) {
		if (getCause() != null) {
			super.printStackTrace(ps);
			getCause().printStackTrace(ps);
		} else {
			super.printStackTrace(ps);
		}
	}
	
	public Throwable getCause() {
		return cause;
	}

	public void setCause(Throwable cause) {
		this.cause = cause;
	}

	public String getMessage() {
		if (getCause() != null) {
			// A message "Load failed" with a cause message "timeout" yields "Load failed Caused
			// by: timeout".
			return super.getMessage() + " Caused by: " + getCause().getMessage();
		} else {
			return super.getMessage();
		}
	}

	public String getLocalizedMessage() {
		if (getCause() != null) {
			return super.getLocalizedMessage() + " Caused by: " + getCause().getLocalizedMessage();
		} else {
			return super.getLocalizedMessage();
		}
	}
	
	public String toString() {
		if (getCause() != null) {
			return super.toString() + " Caused by: " + getCause().toString();
		} else {
			return super.toString();
		}
	}
}
