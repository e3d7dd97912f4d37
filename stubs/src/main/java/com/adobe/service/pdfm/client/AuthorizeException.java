/*
 * Stand-in for an exception of the document assembly service (outside code no registry serves):
 * the caller may not use the operation.
 */
package com.adobe.service.pdfm.client;

public class AuthorizeException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthorizeException(String message, Throwable cause) {
        super(message, cause);
    }
}
