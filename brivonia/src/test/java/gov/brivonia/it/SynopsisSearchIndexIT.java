/*
 * Runs the loader commands' main methods directly, with loader-context.xml, the command name and
 * one argument, against opportunities that each test inserts over JDBC into the 2006 or 2007
 * database. Results are checked in three places: files under relative "search/..." paths, named by
 * page and attachment the way the persisters name them; feed files below brivonia.root; and pages
 * fetched over HTTP from Program.URL. The relative paths resolve against the working directory.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.brivonia.business.loader.ActivateCurrentPostingsService;
import gov.brivonia.business.loader.ArchiverService;
import gov.brivonia.business.loader.CloseSynopsisService;
import gov.brivonia.business.loader.DeleteOrphanService;
import gov.brivonia.business.loader.DeleteService;
import gov.brivonia.business.loader.DiagnoseCloseScript;
import gov.brivonia.business.loader.SynopsisAttachmentDataLoader;
import gov.brivonia.business.loader.SynopsisAttachmentGoogleMigration;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Synopsis search index: the loaders (commands of gov.brivonia.business.loader, run with loader-context.xml) keep the
 * synopsis pages and attachments below search/ of the root directory, and the search appliance's index, in step with
 * the synopsis tables of the 2006 and 2007 databases; the web application serves the pages at the addresses the feeds
 * name. Each test adds its own opportunities (agency LDRIT).
 */
public class SynopsisSearchIndexIT {

    private static final String CTX = "loader-context.xml";

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void dataLoaderPublishesNewSynopsesOf2006AndDeleteServiceRemovesDeletedOnes() throws Exception {
        // Posted yesterday, due in 30 days and archived in 60, so it is live; the second
        // opportunity has all three dates in the past and must not be published.
        long id = synopsis(true, -1, 30, 60);
        long archived = synopsis(true, -3, -2, -1);
        SynopsisAttachmentDataLoader.main(new String[] {CTX, "SynopsisAttachmentDataLoader", "15"});
        // The 2006 run is still checked with the flag 'f'.
        File page = page("search/synopses", 'f', id, "LDRIT-06-" + id);
        assertTrue(page.getPath(), page.exists());
        assertTrue(attachment("search/attachments", 'f', id).exists());
        assertTrue("feed of " + page.getName(), fed(page.getName()));
        assertTrue(served("search/synopses/" + page.getName()).contains("LDRIT-06-" + id));
        // Only the file name is used, so the directory passed is irrelevant; "notes" is the
        // attachment content that synopsis inserts.
        assertEquals("notes", served("search/attachments/" + attachment("x", 'f', id).getName()));
        assertFalse(page("search/synopses", 'f', archived, "LDRIT-06-" + archived).exists());

        try (Connection c = db(true)) {
            // The opportunity is copied into the audit tables; DeleteService is then expected to
            // remove its page and attachment.
            run(c, "INSERT INTO TOPPORTUNITY_AUDIT (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY) "
                + "SELECT OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY FROM TOPPORTUNITY WHERE OPPORTUNITY_ID = ?", id);
            run(c, "INSERT INTO TSYNOPSIS_AUDIT (OPPORTUNITY_ID) VALUES (?)", id);
        }
        DeleteService.main(new String[] {CTX, "DeleteService", "60"});
        assertFalse(page.exists());
        assertFalse(attachment("search/attachments", 'f', id).exists());
    }

    @Test
    public void closeServiceMovesSynopsesPastTheirResponseDateAndDiagnosisReportsOrphansOnly() throws Exception {
        // Posted today with a response date of yesterday, so it is already past due.
        long id = synopsis(false, 0, -1, 60);
        ActivateCurrentPostingsService.main(new String[] {CTX, "ActivateCurrentPostingsService", "0"});
        File page = page("search/synopses", 'f', id, "LDRIT-07-" + id);
        assertTrue(page.getPath(), page.exists());
        CloseSynopsisService.main(new String[] {CTX, "CloseSynopsisService", "0"});
        assertFalse(page.exists());
        assertTrue(page("search/closed/synopses", 'f', id, "LDRIT-07-" + id).exists());
        assertTrue(attachment("search/closed/attachments", 'f', id).exists());
        assertTrue(served("search/closed/synopses/" + page.getName()).contains("LDRIT-07-" + id));

        // A fresh sequence value that no opportunity has, so a page named with it has no
        // opportunity behind it.
        long orphan = nextId();
        File orphanPage = page("search/closed/synopses", 'f', orphan, "LDRIT-07-" + orphan);
        // Creates the empty orphan page.
        new FileWriter(orphanPage).close();
        StringWriter report = new StringWriter();
        // The diagnosis logs under the SynopsisAttachmentDataLoader logger, so the appender
        // captures it; the finally block detaches the appender and deletes the orphan file even
        // when the run fails.
        WriterAppender appender = new WriterAppender(new SimpleLayout(), report);
        Logger.getLogger(SynopsisAttachmentDataLoader.class).addAppender(appender);
        try {
            DiagnoseCloseScript.main(new String[] {CTX, "DiagnoseCloseScript", "0"});
        } finally {
            Logger.getLogger(SynopsisAttachmentDataLoader.class).removeAppender(appender);
            orphanPage.delete();
        }
        assertTrue(report.toString(), report.toString().contains("FileName: " + orphanPage.getName()));
        // The closed page of a real opportunity must not be reported.
        assertFalse(report.toString(), report.toString().contains("FileName: " + page("x", 'f', id, "LDRIT-07-" + id).getName()));
    }

    @Test
    public void archiverMovesSynopsesArchivedToday() throws Exception {
        // An archive offset of 0 means today at midnight, so the synopsis is due for archiving
        // now.
        long id = synopsis(false, 0, 30, 0);
        ActivateCurrentPostingsService.main(new String[] {CTX, "ActivateCurrentPostingsService", "0"});
        File page = page("search/synopses", 'f', id, "LDRIT-07-" + id);
        assertTrue(page.getPath(), page.exists());
        ArchiverService.main(new String[] {CTX, "ArchiverService", "24"});
        assertFalse(page.exists());
        assertTrue(page("search/archived/synopses", 'f', id, "LDRIT-07-" + id).exists());
        assertTrue(attachment("search/archived/attachments", 'f', id).exists());
    }

    @Test
    public void orphanServiceDeletesPagesWithoutOpportunityOnly() throws Exception {
        long id = synopsis(false, -1, 30, 60);
        long orphan = nextId();
        // The migration run publishes the live pages of agency LDRIT.
        SynopsisAttachmentGoogleMigration.main(new String[] {CTX, "SynopsisAttachmentGoogleMigration", "LDRIT"});
        File page = page("search/synopses", 'f', id, "LDRIT-07-" + id);
        assertTrue(page.getPath(), page.exists());
        File orphanPage = page("search/synopses", 'f', orphan, "LDRIT-07-" + orphan);
        // "att1" stands where the name hash goes; only the "-f" and id part ties the file to the
        // orphan.
        File orphanAttachment = new File("search/attachments", "att1-f" + orphan + ".txt");
        new FileWriter(orphanPage).close();
        new FileWriter(orphanAttachment).close();
        DeleteOrphanService.main(new String[] {CTX, "DeleteOrphanService", "0"});
        assertFalse(orphanPage.exists());
        assertFalse(orphanAttachment.exists());
        assertTrue(page.exists());
    }

    @Test
    public void orphanServiceKeepsAttachmentsOfIdsThatStartWithTheOrphanId() throws Exception {
        long orphan = nextId();
        File orphanPage = page("search/synopses", 'f', orphan, "LDRIT-07-" + orphan);
        // Id orphan followed by "0": for an orphan of 57 the name is "att1-f570.txt". It shares
        // the prefix "f57" with the orphan's files and must survive.
        File otherAttachment = new File("search/attachments", "att1-f" + orphan + "0.txt");
        new FileWriter(orphanPage).close();
        new FileWriter(otherAttachment).close();
        DeleteOrphanService.main(new String[] {CTX, "DeleteOrphanService", "0"});
        assertFalse(orphanPage.exists());
        assertTrue(otherAttachment.exists());
        otherAttachment.delete();
    }

    @Test
    public void orphanServiceDeletesNothingWhenTheDatabaseCannotBeReached() throws Exception {
        long id = synopsis(false, -1, 30, 60);
        SynopsisAttachmentGoogleMigration.main(new String[] {CTX, "SynopsisAttachmentGoogleMigration", "LDRIT"});
        File page = page("search/synopses", 'f', id, "LDRIT-07-" + id);
        assertTrue(page.getPath(), page.exists());
        // Port 1 is meant to be unreachable, and both session factories use this URL, so every
        // lookup fails.
        SessionFactory down = new Configuration().configure("/hibernate.2007.cfg.xml")
            .setProperty("hibernate.connection.url", "jdbc:h2:tcp://localhost:1/brivonia").buildSessionFactory();
        DeleteOrphanService service = new DeleteOrphanService();
        service.setSessionFactorySrc(down);
        service.setSessionFactoryTgt(down);
        try {
            // The exception is caught and ignored; the test passes whether or not one is thrown,
            // as long as the files stay.
            service.startTransfer(0);
        } catch (Exception expected) {
            // the lookups fail
        }
        assertTrue(page.exists());
        assertTrue(attachment("search/attachments", 'f', id).exists());
    }

    /**
     * A new opportunity of agency LDRIT (initial opportunity id set: a migrated one) with a synopsis created now and
     * one text attachment; the dates are days from today (midnight).
     */
    private static long synopsis(boolean db2006, int posting, int response, int archive) throws Exception {
        // The sequence value serves as the opportunity id, as the initial opportunity id and as
        // the suffix of the number.
        try (Connection c = db(db2006); ResultSet rs = c.createStatement().executeQuery("SELECT TOPPORTUNITY_SEQ.NEXTVAL FROM DUAL")) {
            rs.next();
            long id = rs.getLong(1);
            run(c, "INSERT INTO TOPPORTUNITY (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY, PUBLISHERUID, LISTED, "
                + "OPPCATEGORY, INITIALOPPORTUNITYID) VALUES (?, ?, 'Loader test', 'LDRIT', 'agencymgr', 'L', 'D', ?)",
                id, (db2006 ? "LDRIT-06-" : "LDRIT-07-") + id, id);
            run(c, "INSERT INTO TSYNOPSIS (OPPORTUNITY_ID, SYN_DESC, CREATE_TS, POSTING_DATE, RESPONSE_DATE, ARCHIVE_DATE, "
                + "COST_SHARING) VALUES (?, 'Loader test synopsis', ?, ?, ?, ?, 0)",
                id, new Timestamp(System.currentTimeMillis()), day(posting), day(response), day(archive));
            // The attachment holds the 5 bytes of "notes", with the file name "notes.txt" that
            // attachment hashes.
            run(c, "INSERT INTO TSYNOPSIS_ATTACHMENT (SYN_ATT_ID, OPPORTUNITY_ID, ATT_REVISION_NUMBER, ATT_TYPE, FILE_DESC, "
                + "FILE_LOB, FILE_LOB_SIZE, FILE_NAME, MIME_TYPE) VALUES (TSYNOPSIS_ATTACHMENT_SEQ.NEXTVAL, ?, 0, 'A', 'notes', ?, 5, "
                + "'notes.txt', 'text/plain')", id, "notes".getBytes());
            return id;
        }
    }

    /** An opportunity id of the 2007 database that no opportunity has. */
    private static long nextId() throws Exception {
        try (Connection c = db(false); ResultSet rs = c.createStatement().executeQuery("SELECT TOPPORTUNITY_SEQ.NEXTVAL FROM DUAL")) {
            rs.next();
            return rs.getLong(1);
        }
    }

    private static Timestamp day(int days) {
        // Midnight today in local time, then the offset is added in days; Calendar.add rolls over
        // month and year ends.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return new Timestamp(c.getTimeInMillis());
    }

    private static Connection db(boolean db2006) throws Exception {
        return db2006 ? Program.db2006() : Program.db();
    }

    static void run(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // The values are bound in order to the one-based placeholders.
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    /** The synopsis page as the persisters name it (flag 't' 2006 loader pass, 'f' otherwise). */
    private static File page(String dir, char flag, long id, String oppNumber) {
        // The agency part "oaldrit" is fixed, which matches the LDRIT opportunities that synopsis
        // creates.
        return new File(dir, "syn" + flag + id + "num" + Math.abs(oppNumber.hashCode()) + "oaldrit.html");
    }

    private static File attachment(String dir, char flag, long id) {
        // The hash is always taken of "notes.txt", the only attachment name that synopsis inserts.
        return new File(dir, "att" + Math.abs("notes.txt".hashCode()) + "-" + flag + id + ".txt");
    }

    /** The file below the root directory as the web application serves it at the address its feed names. */
    private static String served(String path) throws Exception {
        String url = Program.URL + path;
        // A feed must name the full address before the page is fetched by its relative path.
        assertTrue("feed of " + url, fed(url));
        return new Browser().get(path);
    }

    /** Whether the search appliance stand-in received a feed naming the file. */
    private static boolean fed(String name) throws Exception {
        // There is no default for brivonia.root here; if listFiles returns null, the loop does not
        // run and the result is false.
        File[] feeds = new File(System.getProperty("brivonia.root"), "hosts/target/data/search-feeds").listFiles();
        for (int i = 0; feeds != null && i < feeds.length; i++) {
            if (new String(Files.readAllBytes(feeds[i].toPath()), "UTF-8").contains(name)) {
                return true;
            }
        }
        return false;
    }
}
