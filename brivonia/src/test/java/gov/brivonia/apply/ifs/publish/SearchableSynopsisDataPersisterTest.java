/*
 * Runs the synopsis persisters against fresh temporary directories that reach them only through
 * system properties. Each test builds opportunity 42 and writes, removes or closes its HTML page
 * and attachment files. The assertions check the exact file names, which are built from the
 * trimmed number and agency, the id, a loader flag letter and absolute String.hashCode values.
 */
package gov.brivonia.apply.ifs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules the synopsis loaders rest on: a synopsis is published only once posted (unless the caller allows it
 * earlier), its page and attachments are found again for removal by their uniform names, and the files of the
 * data loader (flag t) and of the program (flag f) are kept apart.
 */
public class SearchableSynopsisDataPersisterTest {

    private File synopses;
    private File attachments;

    @Before
    public void dirs() throws Exception {
        synopses = Files.createTempDirectory("synopses").toFile();
        attachments = Files.createTempDirectory("attachments").toFile();
        // These properties must be set before any persister call, because they name the only
        // directories the tests inspect.
        System.setProperty("SYNOPSIS_TARGET_DIR", synopses.getPath());
        System.setProperty("ATTACHMENT_TARGET_DIR", attachments.getPath());
        System.setProperty("IGNORE_SEND_FEED", "true");
    }

    @After
    public void clear() {
        System.clearProperty("SYNOPSIS_TARGET_DIR");
        System.clearProperty("ATTACHMENT_TARGET_DIR");
        System.clearProperty("IGNORE_SEND_FEED");
        // Two tests set LOADED_BY_DATA_LOADER. Clearing it keeps later tests on flag f in their
        // expected names.
        System.clearProperty("LOADED_BY_DATA_LOADER");
    }

    @Test
    public void publishedOncePostedAndRemovedWithItsAttachments() {
        // A posting date one day ahead (86400000 ms) means the synopsis is not yet posted, so no
        // page is written. The next opportunity was posted one second ago.
        Opportunity future = opportunity(new Date(System.currentTimeMillis() + 86400000L));
        SearchableSynopsisDataPersister.addDataToFileSystem(future);
        assertEquals(0, synopses.list().length);

        Opportunity opp = opportunity(new Date(System.currentTimeMillis() - 1000));
        SearchableSynopsisDataPersister.addDataToFileSystem(opp);
        // Expected page name: "syn", flag f, id 42, "num", the absolute hash of the trimmed
        // "HHS-42", "oa", then the trimmed, lower-cased agency "hhs". Math.abs keeps a minus sign
        // out of the name.
        assertTrue(new File(synopses, "synf42num" + Math.abs("HHS-42".hashCode()) + "oahhs.html").exists());
        // The extension is lower-cased, so Report.PDF is stored with ".pdf".
        assertTrue(new File(attachments, "att" + Math.abs("Report.PDF".hashCode()) + "-f42.pdf").exists());
        // README has no extension, so its name ends in a bare dot.
        assertTrue(new File(attachments, "att" + Math.abs("README".hashCode()) + "-f42.").exists());

        SearchableSynopsisDataPersister.removeDataFromFileSystem(opp);
        assertEquals(0, synopses.list().length);
        assertEquals(0, attachments.list().length);

        // Passing true publishes the not-yet-posted synopsis anyway.
        SearchableSynopsisDataPersister.addDataToFileSystem(future, true);
        assertEquals(1, synopses.list().length);
    }

    @Test
    public void dataLoaderFilesAreNotRemovedAsTheProgramsOwn() {
        System.setProperty("LOADED_BY_DATA_LOADER", "true");
        Opportunity opp = opportunity(new Date(System.currentTimeMillis() - 1000));
        SearchableSynopsisDataPersister.addDataToFileSystem(opp);
        assertTrue(new File(synopses, "synt42num" + Math.abs("HHS-42".hashCode()) + "oahhs.html").exists());

        // With the flag now false, removal looks only for f names, so the t page and both
        // attachments stay.
        System.setProperty("LOADED_BY_DATA_LOADER", "false");
        SearchableSynopsisDataPersister.removeDataFromFileSystem(opp);
        assertEquals(1, synopses.list().length);
        assertEquals(2, attachments.list().length);
        System.setProperty("LOADED_BY_DATA_LOADER", "true");
        SearchableSynopsisDataPersister.removeDataFromFileSystem(opp);
        assertFalse(new File(synopses, "synt42num" + Math.abs("HHS-42".hashCode()) + "oahhs.html").exists());
        assertEquals(0, attachments.list().length);
    }

    @Test
    public void pageIsWrittenInTheCharsetItDeclares() throws Exception {
        Opportunity opp = opportunity(new Date(System.currentTimeMillis() - 1000));
        opp.setOpportunityTitle("Caf\u00e9 research");
        SearchableSynopsisDataPersister.addDataToFileSystem(opp);
        File page = new File(synopses, "synf42num" + Math.abs("HHS-42".hashCode()) + "oahhs.html");
        // The page is decoded as ISO-8859-1, so "Café" matches only if it was written in the
        // charset the page declares.
        String html = new String(Files.readAllBytes(page.toPath()), "ISO-8859-1");
        assertTrue(html, html.contains("charset=iso-8859-1") && html.contains("Caf\u00e9 research"));
    }

    @Test
    public void closingKeepsTheFilesWhenOpenAndClosedDirectoriesAreOne() {
        Opportunity opp = opportunity(new Date(System.currentTimeMillis() - 1000));
        SearchableSynopsisDataPersister.addDataToFileSystem(opp);
        // Only the open directories are configured here, and the test expects that closing leaves
        // the page and both attachments in place.
        SearchableClosedSynopsisDataPersister.moveSynopsisOpenToClose(opp);
        SearchableClosedSynopsisDataPersister.moveSynopsisAttachmentOpenToClose(opp);
        assertTrue(new File(synopses, "synf42num" + Math.abs("HHS-42".hashCode()) + "oahhs.html").exists());
        assertEquals(2, attachments.list().length);
    }

    @Test
    public void closingAnOpportunityWithoutPageKeepsThePagesOfOtherIdsWithTheSameDigitsFirst() {
        SearchableSynopsisDataPersister.addDataToFileSystem(opportunity(new Date(System.currentTimeMillis() - 1000)));
        Opportunity four = opportunity(new Date(System.currentTimeMillis() - 1000));
        // The digits of id 4 are the first digits of 42. Closing 4, which has no page, must not
        // remove the page of 42.
        four.setId(Long.valueOf(4));
        SearchableClosedSynopsisDataPersister.moveSynopsisOpenToClose(four);
        assertTrue(new File(synopses, "synf42num" + Math.abs("HHS-42".hashCode()) + "oahhs.html").exists());
    }

    /** Opportunity 42, HHS-42 of agency " HHS ", with a PDF and an attachment without extension. */
    private static Opportunity opportunity(Date posting) {
        Synopsis s = new Synopsis();
        s.setOpportunityId(Long.valueOf(42));
        s.setPostingDate(posting);
        s.setFundingActivityCategories(new HashSet());
        s.setFundingInstuments(new HashSet());
        s.setApplicantTypes(new HashSet());
        s.setAttachments(new HashSet());
        s.getAttachments().add(attachment("Report.PDF"));
        s.getAttachments().add(attachment("README"));
        Opportunity o = new Opportunity();
        o.setId(Long.valueOf(42));
        // The spaces around the number and agency make the expected file names show that both are
        // trimmed.
        o.setOpportunityNumber(" HHS-42 ");
        o.setOpportunityTitle("Research");
        o.setOwningAgency(" HHS ");
        o.setOpportunityCategory(OppCategory.DISCRETIONARY);
        o.setCFDANumbers(Collections.EMPTY_SET);
        o.setSynopsis(s);
        return o;
    }

    private static SynopsisAttachment attachment(String name) {
        SynopsisAttachment a = new SynopsisAttachment();
        a.setFileName(name);
        a.setData(name.getBytes());
        return a;
    }
}
