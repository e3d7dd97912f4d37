/*
 * Stand-in for the document services' data manager (outside code no registry serves).
 */
package com.adobe.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataManager {

    DataManager() {
    }

    /** A buffer holding the named file's bytes. */
    public FileDataBuffer createFileDataBuffer(String fileName) throws IOException {
        InputStream in = new FileInputStream(new File(fileName));
        try {
            return new FileDataBuffer(standin.pdf.PdfSupport.readAll(in));
        } finally {
            in.close();
        }
    }
}
