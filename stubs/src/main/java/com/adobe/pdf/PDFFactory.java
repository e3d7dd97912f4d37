/*
 * Stand-in for the PDF library's entry point (outside code no registry serves), handing on to
 * Apache PDFBox.
 */
package com.adobe.pdf;

import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

import com.adobe.pdf.exceptions.PDFException;

import standin.pdf.PdfSupport;

public class PDFFactory {

    /** Opens the PDF read from the stream (not closed); PDFException when it is no PDF. */
    public static PDFDocument openDocument(InputStream in) throws IOException {
        byte[] bytes = PdfSupport.readAll(in);
        try {
            return new PDFDocument(PDDocument.load(bytes));
        } catch (IOException e) {
            throw new PDFException("Not a readable PDF document: " + e.getMessage(), e);
        }
    }

    /** A file attachment holding everything read from the stream (not closed). */
    public static FileAttachment newFileAttachment(InputStream in, String fileName, String mimeType)
            throws IOException {
        return new FileAttachment(PdfSupport.readAll(in), fileName, mimeType);
    }
}
