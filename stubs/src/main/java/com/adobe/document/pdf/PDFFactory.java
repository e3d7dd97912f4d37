/*
 * Stand-in for the PDF manipulation service's factory (outside code no registry serves), handing
 * on to Apache PDFBox to check that a buffer holds a PDF.
 */
package com.adobe.document.pdf;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

import com.adobe.service.DataBuffer;

public class PDFFactory {

    PDFFactory() {
    }

    /** Opens the PDF held by the buffer; PDFOperationFailure when it holds no readable PDF. */
    public PDFDocument openPDF(DataBuffer buffer) throws PDFOperationFailure, java.rmi.RemoteException {
        byte[] bytes = buffer.getBytes(0, buffer.getBufLength());
        try {
            PDDocument.load(bytes).close();
        } catch (IOException e) {
            throw new PDFOperationFailure("Not a readable PDF document: " + e.getMessage());
        }
        return new PDFDocument(bytes);
    }
}
