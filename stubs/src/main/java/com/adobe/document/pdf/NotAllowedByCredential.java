/*
 * Stand-in for an exception of the PDF manipulation service (outside code no registry serves):
 * the credential does not allow the usage rights asked for.
 */
package com.adobe.document.pdf;

public class NotAllowedByCredential extends Exception {

    private static final long serialVersionUID = 1L;

    public NotAllowedByCredential(String message) {
        super(message);
    }
}
