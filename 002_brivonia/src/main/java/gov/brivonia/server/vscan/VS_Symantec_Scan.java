/*
 * Stand-in for the virus scanner the web upload code calls (outside code no registry serves).
 * It finds the standard anti-virus test file (the EICAR test string) anywhere in a file, so the
 * "infected upload" paths can be run; every other file is reported clean.
 */
package gov.brivonia.server.vscan;

import gov.brivonia.business.exception.GrantsBusinessException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class VS_Symantec_Scan {

    private static final Logger log = Logger.getLogger(VS_Symantec_Scan.class);

    /** Scan mode: an infected file is deleted after the scan. */
    public static final int SCANDELETE = 1;

    private static final String TEST_SIGNATURE =
        "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /**
     * @return true if the file holds the test signature (and, with SCANDELETE, it was deleted);
     *         false for a clean file.
     * @throws GrantsBusinessException when the file cannot be read
     */
    public boolean isVirusInfected(String fileName, int mode) throws GrantsBusinessException {
        File file = new File(fileName);
        boolean infected;
        try {
            infected = new String(readAll(file), "ISO-8859-1").indexOf(TEST_SIGNATURE) >= 0;
        } catch (IOException e) {
            throw new GrantsBusinessException("Cannot scan " + fileName + ": " + e);
        }
        log.info("Scanned " + fileName + ": " + (infected ? "INFECTED" : "clean"));
        if (infected && mode == SCANDELETE && !file.delete()) {
            log.warn("Could not delete infected file " + fileName);
        }
        return infected;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
