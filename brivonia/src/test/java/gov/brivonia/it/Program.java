package gov.brivonia.it;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
            for (String text : mails(address, false)) {
                if (text.contains(part)) {
                    return text;
                }
            }
            Thread.sleep(1000);
        }
        throw new AssertionError("No mail to " + address + " with " + part);
    }

    /** A connection to the program's database. */
    public static Connection db() throws SQLException {
        return DriverManager.getConnection(DB_URL, "brivonia", "brivonia");
    }

    /** A connection to the program's 2006 database (brivonia2006). */
    public static Connection db2006() throws SQLException {
        return DriverManager.getConnection(DB_URL.replace("/brivonia;", "/brivonia2006;"), "brivonia", "brivonia");
    }

    /**
     * Waits up to the given seconds until the query (with the values as its parameters) gives a first column that
     * matches the pattern, as background work of the program gets there; returns that value, or fails with the last one.
     */
    public static String await(int seconds, String pattern, String sql, Object... values) throws Exception {
        String last = null;
        for (int i = 0; i < seconds; i++) {
            last = value(sql, values);
            if (last != null && last.matches(pattern)) {
                return last;
            }
            Thread.sleep(1000);
        }
        throw new AssertionError(sql + " gave " + last + ", not " + pattern + ", within " + seconds + " s");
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
     * Runs a command-line tool with ./run-tool.sh (the program's log4j settings, DEBUG), the input on its standard input;
     * returns what it printed; fails unless it ends within two minutes.
     */
    public static String tool(String input, String... command) throws Exception {
        toolStatus(input, command);
        File root = new File(System.getProperty("brivonia.root", "..")).getCanonicalFile();
        return new String(java.nio.file.Files.readAllBytes(new File(root, "brivonia/target/" + command[0] + ".log").toPath()), "UTF-8");
    }

    /** Runs a command-line tool as {@link #tool} does; returns its exit status. */
    public static int toolStatus(String input, String... command) throws Exception {
        File root = new File(System.getProperty("brivonia.root", "..")).getCanonicalFile();
        List<String> line = new ArrayList<String>(java.util.Arrays.asList("bash", "run-tool.sh"));
        line.addAll(java.util.Arrays.asList(command));
        File out = new File(root, "brivonia/target/" + command[0] + ".log");
        ProcessBuilder builder = new ProcessBuilder(line).directory(root).redirectErrorStream(true).redirectOutput(out);
        builder.environment().put("JAVA_OPTS", "-Dlog4j.configuration=file:" + root + "/brivonia/conf/SystemData/log4j.properties");
        Process p = builder.start();
        try (java.io.OutputStream in = p.getOutputStream()) {
            in.write(input.getBytes("UTF-8"));
        }
        boolean ended = p.waitFor(2, java.util.concurrent.TimeUnit.MINUTES);
        p.destroyForcibly();
        if (!ended) {
            throw new AssertionError(command[0] + " did not end");
        }
        return p.exitValue();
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
        return mails(address, true);
    }

    /** The mails in the mailbox of the address, each as its subject, a line break and its text; take: taken out. */
    private static List<String> mails(String address, boolean take) throws MessagingException, IOException {
        Store store = Session.getInstance(new Properties()).getStore("pop3");
        store.connect("localhost", address, "any");
        List<String> mails = new ArrayList<String>();
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(take ? Folder.READ_WRITE : Folder.READ_ONLY);
            for (Message m : inbox.getMessages()) {
                mails.add(m.getSubject() + "\n" + m.getContent());
                if (take) {
                    m.setFlag(Flags.Flag.DELETED, true);
                }
            }
            inbox.close(take);
        } finally {
            store.close();
        }
        return mails;
    }

    /**
     * A new submitted application of the agency in the given status (e.g. Validated, Received by Agency), stored as
     * the receipt and acceptance store one: TSTATUS, TSUBMISSION, TFORMDATA, and in TFILE the applicant's grant XML,
     * the grant XML with footer, the attachment narrative.pdf and the agency zip; the files also in the receipt
     * folder. Submitted by the seeded applicant (DUNS 1234567890000, contact applicant@localhost) to opportunity
     * OPP-IT, CFDA 00.000, competition C-IT. Returns its tracking number.
     */
    public static synchronized String submission(String agency, String status) throws Exception {
        String last = value("SELECT MAX(PROCESSID) FROM TSTATUS WHERE PROCESSID LIKE 'GRANT8_______'");
        String pid = String.format("GRANT%08d", last == null ? 80000001 : Integer.parseInt(last.substring(5)) + 1);
        byte[] pdf = ("%PDF-1.4 narrative of " + pid).getBytes("UTF-8");
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><grant:GrantApplication"
            + " xmlns:grant=\"http://apply.brivonia.gov/system/MetaGrantApplication\" xmlns:header=\"http://apply.brivonia.gov/system/Header-V1.0\""
            + " xmlns:glob=\"http://apply.brivonia.gov/system/Global-V1.0\" xmlns:att=\"http://apply.brivonia.gov/system/Attachments-V1.0\""
            + " xmlns:SF424=\"http://apply.brivonia.gov/forms/SF424-V2.0\"><header:GrantSubmissionHeader header:schemaVersion=\"1.0\">"
            + "<glob:HashValue glob:hashAlgorithm=\"SHA-1\">x</glob:HashValue><header:AgencyName>" + agency + "</header:AgencyName>"
            + "<header:CFDANumber>00.000</header:CFDANumber><header:OpportunityID>OPP-IT</header:OpportunityID>"
            + "<header:OpportunityTitle>Test opportunity</header:OpportunityTitle><header:CompetitionID>C-IT</header:CompetitionID>"
            + "<header:SubmissionTitle>Test " + pid + "</header:SubmissionTitle></header:GrantSubmissionHeader><grant:Forms>"
            + "<SF424:SF424 SF424:FormVersion=\"2.0\"><SF424:ProjectTitle>Test project</SF424:ProjectTitle><SF424:Narrative>"
            + "<att:FileName>narrative.pdf</att:FileName><att:MimeType>application/pdf</att:MimeType>"
            + "<att:FileLocation att:href=\"narrative.pdf\"/><glob:HashValue glob:hashAlgorithm=\"SHA-1\">"
            + java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1").digest(pdf))
            + "</glob:HashValue></SF424:Narrative></SF424:SF424></grant:Forms></grant:GrantApplication>").getBytes("UTF-8");
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("GrantApplication.xml"));
            out.write(xml);
            out.putNextEntry(new java.util.zip.ZipEntry("narrative.pdf"));
            out.write(pdf);
        }
        String when = "20240102030405";
        update("INSERT INTO TSTATUS (PROCESSID, TIMESTAMP, UPDATE_TIME, NAME, STATUS, OWNER, CONTACT, IS_S2S, ORG_DUNS)"
            + " VALUES (?, ?, ?, 'Paula Applicant', ?, 'ORC-applicant', 'applicant@localhost', 'N', '1234567890000')", pid, when, when, status);
        update("INSERT INTO TSUBMISSION (PROCESSID, RECEIPTID, NAME, SUBTYPE, TIMESTAMP, ERRLEVEL)"
            + " VALUES (?, ?, 'Paula Applicant', 'GrantApplication', ?, '')", pid, pid, when);
        update("INSERT INTO TFORMDATA (PROCESSID, FORMTYPE, RECEIPTID, DATERECEIVED, SUBMISSIONNAME, OWNER, DUNSNUMBER, CFDANUMBER,"
            + " FUNDOPPNUMBER, AORNAME, PROJECTNAME, AGENCYNAME, AGENCYID, COMPETITIONID) VALUES (?, 'GrantApplication', ?, ?, ?,"
            + " 'ORC-applicant', '1234567890000', '00.000', 'OPP-IT', 'Paula Applicant', 'Test project', ?, ?, 'C-IT')",
            pid, pid, when, "Test " + pid, agency, agency);
        Object[][] files = { { "applicants grant application xml", "GrantApplication.xml", "application/xml", pid + ".xml", xml },
            { "grant application xml", "GrantApplication.xml", "application/xml", pid + "WithFooter.xml", xml },
            { "attachment", "narrative.pdf", "application/pdf", "narrative.pdf", pdf },
            { "zip", "AgencyApplicationDownload.zip", "application/zip", "AgencyApplicationDownload.zip", zip.toByteArray() } };
        File folder = new File(new File(System.getProperty("brivonia.root", "..")), "brivonia/conf/receipts/" + pid);
        folder.mkdirs();
        for (Object[] f : files) {
            update("INSERT INTO TFILE (PROCESSID, NATURE, ID, MIMETYPE, NAME, FILELOB) VALUES (?, ?, ?, ?, ?, ?)", pid, f[0], f[1], f[2], f[3], f[4]);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(folder, (String) f[3]))) {
                out.write((byte[]) f[4]);
            }
        }
        return pid;
    }

    /** A value of the program's database: the first column of the first row of the query (null if none). */
    public static String value(String sql, Object... parameters) throws SQLException {
        try (Connection db = db(); java.sql.PreparedStatement query = db.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                query.setObject(i + 1, parameters[i]);
            }
            java.sql.ResultSet row = query.executeQuery();
            return row.next() ? row.getString(1) : null;
        }
    }
}
