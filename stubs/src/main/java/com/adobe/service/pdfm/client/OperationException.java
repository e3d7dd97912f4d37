/*
 * Stand-in for an exception of the document assembly service (outside code no registry serves):
 * the operation failed.
 */
package com.adobe.service.pdfm.client;

public class OperationException extends Exception {

    private static final long serialVersionUID = 1L;

    public OperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
