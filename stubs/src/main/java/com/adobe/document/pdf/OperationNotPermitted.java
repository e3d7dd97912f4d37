/*
 * Stand-in for an exception of the PDF manipulation service (outside code no registry serves):
 * the document's security does not permit the operation.
 */
package com.adobe.document.pdf;

public class OperationNotPermitted extends Exception {

    private static final long serialVersionUID = 1L;

    public OperationNotPermitted(String message) {
        super(message);
    }
}
