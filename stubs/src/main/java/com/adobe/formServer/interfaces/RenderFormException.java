/*
 * Stand-in for the form server's rendering exception (outside code no registry serves).
 */
package com.adobe.formServer.interfaces;

public class RenderFormException extends Exception {

    private static final long serialVersionUID = 1L;

    public RenderFormException(String message, Throwable cause) {
        super(message, cause);
    }
}
