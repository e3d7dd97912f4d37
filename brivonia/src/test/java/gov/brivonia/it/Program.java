package gov.brivonia.it;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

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

    /** Runs an SQL update on the program's database with the values as its parameters; returns the row count. */
    public static int update(String sql, Object... values) throws SQLException {
        Connection c = db();
        try {
            java.sql.PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            return ps.executeUpdate();
        } finally {
            c.close();
        }
    }

    /**
     * Adds a person to the program's directory (ou=People; cn "Test uid", sn uid, mail uid@example.gov, password
     * Test#2008, active) with the further attributes name1, value1 ..., and makes it a member of the groups.
     */
    public static void addUser(String uid, String[] groups, String... attributes) throws NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://localhost:10389/dc=brivonia,dc=gov");
        env.put(Context.SECURITY_PRINCIPAL, "cn=Directory Manager");
        env.put(Context.SECURITY_CREDENTIALS, "brivonia");
        DirContext ctx = new InitialDirContext(env);
        try {
            BasicAttributes person = new BasicAttributes(true);
            BasicAttribute classes = new BasicAttribute("objectClass");
            for (String c : new String[] {"top", "person", "organizationalPerson", "inetOrgPerson", "GG-User"}) {
                classes.add(c);
            }
            person.put(classes);
            String[] values = {"uid", uid, "cn", "Test " + uid, "givenName", "Test", "sn", uid, "mail", uid + "@example.gov",
                "userPassword", "Test#2008", "active", "true"};
            for (int i = 0; i < values.length; i += 2) {
                person.put(values[i], values[i + 1]);
            }
            for (int i = 0; i < attributes.length; i += 2) {
                person.put(attributes[i], attributes[i + 1]);
            }
            ctx.createSubcontext("uid=" + uid + ",ou=People", person);
            for (String group : groups) {
                ctx.modifyAttributes("cn=" + group + ",ou=Groups", new ModificationItem[] {new ModificationItem(
                    DirContext.ADD_ATTRIBUTE, new BasicAttribute("uniqueMember", "uid=" + uid + ",ou=People,dc=brivonia,dc=gov"))});
            }
        } finally {
            ctx.close();
        }
    }

    /** The mails in the mailbox of the address (POP3), each as its subject, a line break and its text; takes them out. */
    public static List<String> mail(String address) throws MessagingException, IOException {
        Store store = Session.getInstance(new Properties()).getStore("pop3");
        store.connect("localhost", address, "any");
        List<String> mails = new ArrayList<String>();
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_WRITE);
            for (Message m : inbox.getMessages()) {
                mails.add(m.getSubject() + "\n" + m.getContent());
                m.setFlag(Flags.Flag.DELETED, true);
            }
            inbox.close(true);
        } finally {
            store.close();
        }
        return mails;
    }
}
