package gov.brivonia.it;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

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

    /**
     * Waits up to 30 seconds for a mail to the address (POP3 mailbox of the program's mail server) whose
     * text holds the given part; returns that text (subject and body).
     */
    public static String mail(String address, String part) throws Exception {
        for (int i = 0; i < 30; i++) {
            Store store = Session.getInstance(new Properties()).getStore("pop3");
            store.connect("localhost", address, "any");
            try {
                Folder inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                for (Message m : inbox.getMessages()) {
                    String text = m.getSubject() + "\n" + m.getContent();
                    if (text.contains(part)) {
                        return text;
                    }
                }
                inbox.close(false);
            } finally {
                store.close();
            }
            Thread.sleep(1000);
        }
        throw new AssertionError("No mail to " + address + " with " + part);
    }

    /** A connection to the program's database. */
    public static Connection db() throws SQLException {
        return DriverManager.getConnection(DB_URL, "brivonia", "brivonia");
    }
}
