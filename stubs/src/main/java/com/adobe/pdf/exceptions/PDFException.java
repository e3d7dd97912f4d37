/*
 * Stand-in for the PDF library's exception (outside code no registry serves). It is an
 * IOException, as its callers (web PDFConfirmation) let it through where only IOException is
 * declared.
 */
package com.adobe.pdf.exceptions;

import java.io.IOException;

public class PDFException extends IOException {

    private static final long serialVersionUID = 1L;

    public PDFException(String message, Throwable cause) {
        super(message, cause);
    }
}
