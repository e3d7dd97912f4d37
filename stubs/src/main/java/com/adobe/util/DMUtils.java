/*
 * Stand-in for the document services' data utilities (outside code no registry serves).
 */
package com.adobe.util;

import java.io.IOException;
import java.io.InputStream;

import com.adobe.service.DataBuffer;
import com.adobe.service.DataManager;

import standin.pdf.PdfSupport;

public class DMUtils {

    /** A buffer holding everything read from the stream (not closed). */
    public static DataBuffer getDataBuffer(DataManager manager, InputStream in) throws IOException {
        return new DataBuffer(PdfSupport.readAll(in));
    }
}
