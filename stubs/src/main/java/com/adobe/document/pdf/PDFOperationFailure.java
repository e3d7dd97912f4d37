/*
 * Stand-in for an exception of the PDF manipulation service (outside code no registry serves):
 * the PDF operation failed.
 */
package com.adobe.document.pdf;

public class PDFOperationFailure extends Exception {

    private static final long serialVersionUID = 1L;

    public PDFOperationFailure(String message) {
        super(message);
    }
}
