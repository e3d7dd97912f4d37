package gov.brivonia.it;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The running program for the integration tests (*IT): start.sh brings up the hosts and the web
 * application once per test JVM, as the README's start command does, and stops them when the JVM ends.
 * A program already answering on localhost is used as it is.
 */
public final class Program {

    public static final String URL = "http://localhost:8080/apply/";
    public static final String DB_URL = "jdbc:h2:tcp://localhost:9092/brivonia;MODE=Oracle;NON_KEYWORDS=VALUE";

    private static Process process;
    private static boolean up;

    private Program() {
    }

    /** Starts the program unless it is up; waits until the web application answers. */
    public static synchronized void start() throws Exception {
        if (up) {
            return;
        }
        if (answers()) {
            up = true;
            return;
        }
        File root = new File(System.getProperty("brivonia.root", "..")).getCanonicalFile();
        File log = new File(root, "brivonia/target/program.log");
        process = new ProcessBuilder("bash", new File(root, "start.sh").getPath()).directory(root)
            .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                process.destroy();
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    // the JVM ends anyway
                }
            }
        });
        for (int i = 0; i < 600; i++) {
            if (answers()) {
                up = true;
                return;
            }
            try {
                process.exitValue();
                break;
            } catch (IllegalThreadStateException running) {
                // still starting
            }
            Thread.sleep(1000);
        }
        throw new IllegalStateException("The program did not start; see " + log);
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(URL).openConnection();
            c.setConnectTimeout(1000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** A connection to the program's database. */
    public static Connection db() throws SQLException {
        return DriverManager.getConnection(DB_URL, "brivonia", "brivonia");
    }
}
