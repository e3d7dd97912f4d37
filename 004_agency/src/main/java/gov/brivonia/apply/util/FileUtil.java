package gov.brivonia.apply.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the agency web service clients.
 */
public class FileUtil {

    private static final int BUFFER = 4096;

    /**
     * The path of the file child in the directory parent; a separator is added only when parent lacks one.
     */
    public static String formPath(String parent, String child) {
        if (parent.endsWith(File.separator)) {
            return parent + child;
        }
        return parent + File.separator + child;
    }

    /**
     * Copies everything input holds to output, then closes both streams (so a buffered output reaches the file).
     */
    public static void pipe(OutputStream output, InputStream input) throws IOException {
        try {
            byte[] bytes = new byte[BUFFER];
            int count;
            while ((count = input.read(bytes)) > -1) {
                output.write(bytes, 0, count);
            }
            output.flush();
        } finally {
            try { input.close(); } catch (IOException e) { }
            output.close();
        }
    }
}
