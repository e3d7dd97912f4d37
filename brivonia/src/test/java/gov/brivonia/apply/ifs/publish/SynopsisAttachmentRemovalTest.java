/*
 * Points the publisher at fresh temporary directories through system properties, publishes one
 * opportunity whose synopsis has two attachments, then removes one attachment and lists the
 * attachment directory. SearchableSynopsisDataPersister reads these properties, so they are set
 * before it is called and cleared after each test so later tests do not inherit them.
 */
package gov.brivonia.apply.ifs.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
import org.junit.Test;

/**
 * Deleting one synopsis attachment (the attachment as stored, under the name it was uploaded with) removes the search
 * page written for it under its uniform name, and only that one.
 */
public class SynopsisAttachmentRemovalTest {

    @After
    public void clear() {
        // Clearing all three keeps the temporary directories and the feed switch from leaking into
        // other tests in the same JVM.
        System.clearProperty("ATTACHMENT_TARGET_DIR");
        System.clearProperty("SYNOPSIS_TARGET_DIR");
        System.clearProperty("IGNORE_SEND_FEED");
    }

    @Test
    public void storedAttachmentIsFoundUnderItsSearchName() throws Exception {
        File attachments = Files.createTempDirectory("attachments").toFile();
        System.setProperty("ATTACHMENT_TARGET_DIR", attachments.getPath());
        System.setProperty("SYNOPSIS_TARGET_DIR", Files.createTempDirectory("synopses").toString());
        System.setProperty("IGNORE_SEND_FEED", "true");
        Synopsis synopsis = new Synopsis();
        synopsis.setOpportunityId(Long.valueOf(7));
        synopsis.setPostingDate(new Date());
        // Empty sets leave the synopsis with no categories, instruments or applicant types, so
        // only the two attachments added below reach the file system.
        synopsis.setFundingActivityCategories(new HashSet());
        synopsis.setFundingInstuments(new HashSet());
        synopsis.setApplicantTypes(new HashSet());
        synopsis.setAttachments(new HashSet());
        synopsis.getAttachments().add(attachment("Notes.TXT"));
        synopsis.getAttachments().add(attachment("budget.pdf"));
        Opportunity opp = new Opportunity();
        opp.setId(Long.valueOf(7));
        opp.setOpportunityNumber("HHS-7");
        opp.setOpportunityTitle("Research");
        opp.setOwningAgency("HHS");
        opp.setOpportunityCategory(OppCategory.DISCRETIONARY);
        opp.setCFDANumbers(Collections.EMPTY_SET);
        opp.setSynopsis(synopsis);
        SearchableSynopsisDataPersister.addDataToFileSystem(opp, true);
        // Each attachment is written as one file, so two attachments give two files.
        assertEquals(2, attachments.list().length);

        // A fresh object carrying only the same opportunity id, file name and data is enough to
        // find the file to delete; the stored instance is not needed.
        SearchableSynopsisDataPersister.removeSynopsisAttachment(attachment("Notes.TXT"));
        // The only file left is the budget's search name: att, the absolute hash code of the
        // uploaded name, -f, the opportunity id 7 and the extension.
        assertArrayEquals(new String[] {"att" + Math.abs("budget.pdf".hashCode()) + "-f7.pdf"}, attachments.list());
    }

    /** An attachment of opportunity 7 as the database holds it. */
    private static SynopsisAttachment attachment(String name) {
        SynopsisAttachment a = new SynopsisAttachment();
        a.setOpportunityId(Long.valueOf(7));
        a.setFileName(name);
        a.setData(name.getBytes());
        return a;
    }
}
