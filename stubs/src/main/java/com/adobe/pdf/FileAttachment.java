/*
 * Stand-in for the PDF library's file attachment (outside code no registry serves): the file's
 * bytes, name and MIME type, ready to be put into a document.
 */
package com.adobe.pdf;

public class FileAttachment {

    final byte[] data;
    final String fileName;
    final String mimeType;

    FileAttachment(byte[] data, String fileName, String mimeType) {
        this.data = data;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }
}
