/*
 * Stand-in for an exception of the PDF manipulation service (outside code no registry serves):
 * the document cannot take the operation at its PDF version.
 */
package com.adobe.document.pdf;

public class InvalidCompatibility extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidCompatibility(String message) {
        super(message);
    }
}
