/*
 * Reads a whole stream into memory, and removes a directory together with its direct files.
 */
package gov.brivonia.apply.ifs.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    private static final int BUF_SIZ = 8192;

    /**
     *  Convert an InputStream to a byte array.
     * 
     *  @param is InputStream to be read
     *  @return byte[] of data from InputStream
     *  @throws java.io.IOException
     */
    public static byte[] streamToByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUF_SIZ];
        int offset = 0;
        int numRead = 0;

       try {
            // Loops until read returns -1, copying only the bytes filled each pass; offset stays 0
            // since each read refills from the buffer's start. Read errors propagate, but finally
            // still closes the stream.
            while ((numRead = is.read(buffer))>=0) {
                bos.write(buffer, offset, numRead);
            }
        } finally {
            try {
                is.close();
            } catch (IOException ignore) {
                // ignore
            }
        }
        return bos.toByteArray();
    }

    /**
     * Deletes only direct children, then the directory; a non-directory path is ignored. Delete
     * results are unchecked, so a child directory with contents stays, and so does its parent.
     */
    public static void removeDirectory(File directory) {

        if (directory.isDirectory()) {
            File[] allFiles = directory.listFiles();
            for (int i=0;i<allFiles.length;i++) {
                allFiles[i].delete();
            }
            directory.delete();
        }
    }
}
