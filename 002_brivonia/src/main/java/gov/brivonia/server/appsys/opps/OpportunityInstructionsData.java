/*
 * Holds the document's bytes. It can be filled straight from an array or by copying a whole stream
 * into memory, and it can be read back as the array or as a new stream.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class extends OpportunityInstructions, adding the document
 * body.
 */
public class OpportunityInstructionsData extends OpportunityInstructions {
    private byte[] _document;

    /**
     * Gives a fresh stream over the same bytes on each call. It fails with NullPointerException if
     * no document has been set.
     */
    public InputStream getDocumentInputStream() {
        return new ByteArrayInputStream(_document);
    }

    public void setDocument(InputStream documentIS) throws IOException {
        ByteArrayOutputStream baOS = new ByteArrayOutputStream();
        StreamUtils.writeInputToOutputStream(documentIS, baOS);
        _document = baOS.toByteArray();
    }

    public byte[] getDocument() {
        return _document;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show up here.
     */
    public void setDocument(byte[] document) {
        _document = document;
    }
}
