/*
 * Stand-in for the XFDL form API's exception (outside code no registry serves).
 */
package com.PureEdge.error;

public class UWIException extends Exception {

    private static final long serialVersionUID = 1L;

    public UWIException(String message) {
        super(message);
    }

    public UWIException(String message, Throwable cause) {
        super(message, cause);
    }
}
