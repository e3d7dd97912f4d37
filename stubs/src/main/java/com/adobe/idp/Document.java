/*
 * Stand-in for the document services' document value (outside code no registry serves): a
 * document's bytes, held in memory.
 */
package com.adobe.idp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import standin.pdf.PdfSupport;

public class Document {

    private final byte[] bytes;

    public Document(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Reads the stream to its end (and closes it). */
    public Document(InputStream in) {
        try {
            try {
                this.bytes = PdfSupport.readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read document: " + e.getMessage(), e);
        }
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }
}
