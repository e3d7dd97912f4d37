/*
 * The development host launcher: starts on this machine (localhost only) the servers that the web
 * application talks to, before Jetty starts the application (see start.sh), and stops them when it ends:
 *
 *   database            H2 TCP server, port 9092: jdbc:h2:tcp://localhost:9092/brivonia;MODE=Oracle;NON_KEYWORDS=VALUE
 *                       (user brivonia, password brivonia), and the 2006 database brivonia2006 beside it
 *   LDAP directory      UnboundID in-memory directory server, ldap://localhost:10389, base dc=brivonia,dc=gov,
 *                       seeded from the LDIF files in brivonia/conf/ldap, with the password policy of PasswordPolicy
 *                       and the virtual attribute isMemberOf (MemberOf)
 *   mail server         GreenMail, SMTP port 25, POP3 port 110: the ports the code's mail senders and the synopsis
 *                       mailbox reader use (they name no port); any password, a mailbox's login is its address
 *   JMS broker          ActiveMQ, tcp://localhost:61616
 *   search appliance    the stand-in standin.search.SearchApplianceServer, http://localhost:19900/xmlfeed
 *   Adobe services      the stand-in standin.adobe.AdobeServicesServer, http://localhost:19910/services/
 *                       (INTERNAL_WS_URL_ROOT; LocalInitServlet checks them when the application starts)
 *
 * Databases: both are made from the SQL files of brivonia/src/main/sql, run in file-name order, except the files
 * named link-*.sql, which run afterwards on the brivonia database only, through the server (they link tables of
 * brivonia2006 into it). A database is made again when one of the SQL files is newer than it (its data is lost
 * then). LDAP: an LDIF file whose first entry is cn=schema adds to the standard schema; the others are entries.
 *
 * System properties: brivonia.home (the project folder, default the working directory),
 * hosts.data (where the hosts keep their data, default <brivonia.home>/hosts/target/data),
 * hosts.smtp.port and hosts.pop3.port (other mail ports, e.g. 3025 and 3110 where ports below 1024 are not allowed),
 * hosts.ldap.maxFailures (refused binds in a row that lock a directory account, default 3).
 */
package gov.brivonia.hosts;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.apache.activemq.broker.BrokerService;
import org.h2.tools.RunScript;
import org.h2.tools.Server;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFRecord;

import standin.adobe.AdobeServicesServer;
import standin.search.SearchApplianceServer;

public class Hosts {

    static final String HOST = "localhost";
    static final int DB_PORT = 9092;
    static final String DB_USER = "brivonia";
    static final String DB_PASSWORD = "brivonia";
    static final String DB_OPTIONS = ";MODE=Oracle;NON_KEYWORDS=VALUE";
    /** the 2007 database and the 2006 one */
    static final String[] DATABASES = {"brivonia", "brivonia2006"};
    static final int LDAP_PORT = 10389;
    static final String LDAP_BASE = "dc=brivonia,dc=gov";
    /** The directory's manager, for LDAPPRINCIPAL / LDAPCREDENTIALS. */
    static final String LDAP_MANAGER = "cn=Directory Manager";
    static final String LDAP_MANAGER_PASSWORD = "brivonia";
    static final int SMTP_PORT = Integer.getInteger("hosts.smtp.port", 25);
    static final int POP3_PORT = Integer.getInteger("hosts.pop3.port", 110);
    static final String JMS_URL = "tcp://localhost:61616";
    static final int SEARCH_PORT = 19900;
    static final int ADOBE_PORT = 19910;

    private final File home;
    private final File data;
    private Server database;
    private InMemoryDirectoryServer directory;
    private GreenMail mail;
    private BrokerService broker;

    Hosts(File home, File data) {
        this.home = home;
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("h2.bindAddress", HOST); // read when H2 is first used
        File home = new File(System.getProperty("brivonia.home", ".")).getCanonicalFile();
        File data = new File(System.getProperty("hosts.data", new File(home, "hosts/target/data").getPath()));
        final Hosts hosts = new Hosts(home, data);
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            hosts.stop();
            stopped.countDown();
        }));
        try {
            hosts.start();
        } catch (Throwable e) {
            System.out.println("Hosts failed to start: " + e);
            e.printStackTrace(System.out);
            System.exit(1);
        }
        System.out.println("All hosts are up");
        stopped.await();
    }

    void start() throws Exception {
        if (!data.isDirectory() && !data.mkdirs()) throw new IllegalStateException("Cannot create " + data);
        startDatabase();
        startDirectory();
        startMail();
        startBroker();
        SearchApplianceServer.main(new String[] {String.valueOf(SEARCH_PORT), new File(data, "search-feeds").getPath()});
        AdobeServicesServer.main(new String[] {String.valueOf(ADOBE_PORT)});
    }

    // ---- database

    void startDatabase() throws Exception {
        File dbDir = new File(data, "h2");
        List<File> sql = new ArrayList<>();
        List<File> links = new ArrayList<>();
        File[] files = new File(home, "brivonia/src/main/sql").listFiles((d, n) -> n.endsWith(".sql"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) (f.getName().startsWith("link-") ? links : sql).add(f);
        }
        long newest = 0;
        for (File f : files == null ? new File[0] : files) newest = Math.max(newest, f.lastModified());
        boolean made = false;
        for (String name : DATABASES) {
            File dbFile = new File(dbDir, name + ".mv.db");
            if (dbFile.isFile() && dbFile.lastModified() >= newest) {
                System.out.println("Database " + name + " kept (" + dbFile + ")");
                continue;
            }
            new File(dbDir, name + ".trace.db").delete();
            if (dbFile.exists() && !dbFile.delete()) throw new IllegalStateException("Cannot remove " + dbFile);
            System.out.println("Making database " + name);
            runScripts("jdbc:h2:" + new File(dbDir, name).getAbsolutePath(), sql);
            made |= name.equals(DATABASES[0]);
        }
        database = Server.createTcpServer("-tcpPort", String.valueOf(DB_PORT), "-baseDir", dbDir.getPath(), "-ifExists").start();
        if (made) runScripts("jdbc:h2:tcp://" + HOST + ":" + DB_PORT + "/" + DATABASES[0], links);
        // the received submissions and the published search pages kept for the old database go with it (the new
        // one numbers them anew); the folders that hold a .gitkeep stay
        for (String kept : made ? new String[] {"brivonia/conf/receipts", "brivonia/conf/search"} : new String[0]) {
            File top = new File(home, kept);
            try (java.util.stream.Stream<java.nio.file.Path> tree = java.nio.file.Files.walk(top.toPath())) {
                tree.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile)
                    .filter(f -> !f.equals(top) && !f.getName().equals(".gitkeep")).forEach(File::delete);
            }
        }
        System.out.println("Database: jdbc:h2:tcp://" + HOST + ":" + DB_PORT + "/<" + String.join("|", DATABASES) + ">"
            + DB_OPTIONS + " (user " + DB_USER + ")");
    }

    /** Runs the SQL files on the database of that URL, reporting each file. */
    void runScripts(String url, List<File> sqlFiles) throws Exception {
        try (Connection c = DriverManager.getConnection(url + DB_OPTIONS, DB_USER, DB_PASSWORD)) {
            for (File f : sqlFiles) {
                try (Reader r = new FileReader(f)) {
                    RunScript.execute(c, r);
                    System.out.println("  ran " + f.getName());
                } catch (Exception e) {
                    System.out.println("  ERROR in " + f.getName() + ": " + e.getMessage());
                }
            }
        }
    }

    // ---- LDAP directory

    void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(LDAP_BASE);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("LDAP", InetAddress.getByName(HOST), LDAP_PORT, null));
        config.addAdditionalBindCredentials(LDAP_MANAGER, LDAP_MANAGER_PASSWORD);
        List<LDIFRecord> records = new ArrayList<>();
        List<Schema> schemas = new ArrayList<>();
        schemas.add(Schema.getDefaultStandardSchema());
        File[] files = new File(home, "brivonia/conf/ldap").listFiles((d, n) -> n.endsWith(".ldif"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                try (LDIFReader reader = new LDIFReader(f)) {
                    LDIFRecord first = reader.readLDIFRecord();
                    if (first != null && first.getParsedDN().equals(new DN("cn=schema"))) {
                        schemas.add(Schema.getSchema(f));
                        continue;
                    }
                    for (LDIFRecord rec = first; rec != null; rec = reader.readLDIFRecord()) records.add(rec);
                }
            }
        }
        config.setSchema(Schema.mergeSchemas(schemas.toArray(new Schema[0])));
        // the entries carry a person's extra object class GG-User and attribute values as the program writes them
        config.setEnforceSingleStructuralObjectClass(false);
        config.setEnforceAttributeSyntaxCompliance(false);
        PasswordPolicy policy = new PasswordPolicy(Integer.getInteger("hosts.ldap.maxFailures", 3));
        MemberOf memberOf = new MemberOf();
        config.addInMemoryOperationInterceptor(policy);
        config.addInMemoryOperationInterceptor(memberOf);
        directory = new InMemoryDirectoryServer(config);
        policy.setDirectory(directory);
        memberOf.directory = directory;
        boolean hasBase = false;
        for (LDIFRecord rec : records) hasBase |= rec instanceof Entry && rec.getParsedDN().equals(new DN(LDAP_BASE));
        if (!hasBase) directory.add(new Entry(LDAP_BASE, new com.unboundid.ldap.sdk.Attribute("objectClass", "top", "domain"),
            new com.unboundid.ldap.sdk.Attribute("dc", "brivonia")));
        int errors = 0;
        for (LDIFRecord rec : records) {
            try {
                if (rec instanceof Entry) directory.add((Entry) rec);
                else ((LDIFChangeRecord) rec).processChange(directory);
            } catch (LDAPException e) {
                errors++;
                System.out.println("  LDAP ERROR at " + rec.getDN() + ": " + e.getMessage());
            }
        }
        // the seeded accounts got their passwords now: the time the password policy keeps from here on
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Entry e : directory.search(LDAP_BASE, SearchScope.SUB,
                "(&(userPassword=*)(objectClass=GG-User)(!(pwdChangedTime=*)))", "1.1").getSearchEntries()) {
            directory.modify(e.getDN(), new Modification(ModificationType.REPLACE, "pwdChangedTime", utc.format(new Date())));
        }
        directory.startListening();
        System.out.println("LDAP directory: ldap://" + HOST + ":" + LDAP_PORT + "/" + LDAP_BASE + " (" + records.size()
            + " LDIF records, " + errors + " refused, " + (schemas.size() - 1) + " schema addition(s); manager " + LDAP_MANAGER + ")");
    }

    // ---- mail

    void startMail() {
        mail = new GreenMail(new ServerSetup[] {
            new ServerSetup(SMTP_PORT, HOST, ServerSetup.PROTOCOL_SMTP),
            new ServerSetup(POP3_PORT, HOST, ServerSetup.PROTOCOL_POP3)});
        mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        // the synopsis mailbox (SYNEMAIL_USERNAME at MAILHOST, as MailSender names it), read with its user name
        mail.setUser("synopsis@localhost", "synopsis", "synopsis");
        System.out.println("Mail: smtp://" + HOST + ":" + SMTP_PORT + ", pop3://" + HOST + ":" + POP3_PORT);
    }

    // ---- JMS broker

    void startBroker() throws Exception {
        broker = new BrokerService();
        broker.setBrokerName("brivonia");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(false);
        broker.setDataDirectoryFile(new File(data, "activemq"));
        broker.addConnector(JMS_URL);
        broker.start();
        broker.waitUntilStarted();
        System.out.println("JMS broker: " + JMS_URL);
    }

    void stop() {
        System.out.println("Stopping the hosts");
        try {
            if (broker != null) broker.stop();
        } catch (Exception e) {
            System.out.println("JMS broker: " + e);
        }
        if (mail != null) mail.stop();
        if (directory != null) directory.shutDown(true);
        if (database != null) database.stop();
    }
}
