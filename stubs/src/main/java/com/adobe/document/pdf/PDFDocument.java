/*
 * Stand-in for a document of the PDF manipulation service (outside code no registry serves).
 * Granting usage rights to PDF readers takes the rights-granting key of the service's maker,
 * which no stand-in has: the rights asked for are checked and logged, and the document is saved
 * as it came.
 */
package com.adobe.document.pdf;

import java.util.Arrays;

import org.apache.log4j.Logger;

import com.adobe.service.DataBuffer;

public class PDFDocument {

    private static final Logger log = Logger.getLogger(PDFDocument.class);

    private final byte[] bytes;

    PDFDocument(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setReaderDownloadMessage(String message, String url) {
        log.info("Reader download message \"" + message + "\" (" + url + ") is not put into the document");
    }

    public void setUsageRights(Credential credential, String[] rights, String message, boolean permanent)
            throws CredentialLoginFailure, NotAllowedByCredential, OperationNotPermitted, InvalidCompatibility,
                   PDFOperationFailure, java.rmi.RemoteException {
        if (credential == null || credential.alias == null || credential.alias.length() == 0
                || credential.password == null) {
            throw new CredentialLoginFailure("No credential alias and password given");
        }
        if (rights == null || rights.length == 0) {
            throw new NotAllowedByCredential("No usage rights asked for");
        }
        log.info("Usage rights " + Arrays.asList(rights) + " for credential " + credential.alias
            + " are not put into the document (no rights-granting key in this stand-in)");
    }

    public DataBuffer save() throws PDFOperationFailure, java.rmi.RemoteException {
        return new DataBuffer(bytes);
    }
}
