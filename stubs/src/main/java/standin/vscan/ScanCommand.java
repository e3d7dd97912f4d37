/*
 * Stand-in for the command-line virus scanner (outside code no registry serves) that the receipt services run on
 * each file of a submission (gov.brivonia.server.vscan.VS_McAfee_Unix: configured command head, the file, command
 * tail). It finds the EICAR anti-virus test signature and answers with the scanner's exit codes: 0 no virus,
 * 13 virus found, 6 the file cannot be read.
 *
 *   java -cp stubs/target/classes standin.vscan.ScanCommand <file> [options, ignored]
 */
package standin.vscan;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScanCommand {

    /** The EICAR test file text, joined at run time so neither this source nor its class file holds it whole. */
    private static final String SIGNATURE =
        new StringBuffer("X5O!P%@AP[4\\PZX54(P^)7CC)7}$").append("EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*").toString();

    public static void main(String[] args) {
        try {
            InputStream in = new FileInputStream(args[0]);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    content.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            boolean infected = new String(content.toByteArray(), "ISO-8859-1").indexOf(SIGNATURE) >= 0;
            System.out.println(args[0] + (infected ? ": virus test signature found" : ": no virus found"));
            System.exit(infected ? 13 : 0);
        } catch (IOException e) {
            System.err.println(args[0] + ": cannot scan: " + e.getMessage());
            System.exit(6);
        }
    }
}
