package gov.brivonia.it;

import static gov.brivonia.it.SynopsisIT.day;
import static gov.brivonia.it.SynopsisIT.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Synopsis attachments: the agency manager uploads two files to a posted synopsis, confirms them, finds them listed with
 * the zip of both and published to the search pages, then deletes them, pages included.
 */
public class SynopsisAttachmentsIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyAddsAndDeletesSynopsisAttachments() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        String number = "ATT-" + System.currentTimeMillis();
        browser.post("CreateUpdateSynopsisServlet", SynopsisIT.synopsis(number, "", day(0), day(30), "With attachments"));
        String id = SynopsisIT.opportunityId(number);

        String page = browser.get("EditSynopsisAttServlet?OpportunityId=" + id + "&NumberToAttach=2&is2006=false");
        assertTrue(page, page.contains("userFile2"));
        browser.attach("userFile1", "notes.txt", "text/plain", "Notes".getBytes());
        browser.attach("userFile2", "budget.pdf", "application/pdf", "%PDF-1.4".getBytes());
        page = browser.post("ConfirmSynopsisAttServlet?is2006=false", "OpportunityId", id, "OppNumber", number, "OppTitle", "Synopsis test",
            "NumberToAttach", "2", "docType", "Full Announcement", "description1", "Notes", "description2", "Budget");
        assertTrue(page, page.contains("Confirm Synopsis Attachments"));
        page = browser.post("CreateUpdateSynopsisAttServlet", hidden(page));
        assertTrue(page, page.contains("The attachments were saved."));

        page = browser.get("ViewSynopsisAttListServlet?OpportunityId=" + id + "&is2006=false");
        assertTrue(page, page.contains("notes.txt") && page.contains("budget.pdf") && page.contains(number + "-Full Announcement-1.zip"));
        assertEquals("3", value("SELECT COUNT(*) FROM TSYNOPSIS_ATTACHMENT WHERE OPPORTUNITY_ID = " + id));
        File searchFile = new File(System.getProperty("brivonia.root", ".."),
            "brivonia/conf/search/attachments/att" + Math.abs("notes.txt".hashCode()) + "-f" + id + ".txt");
        assertTrue(searchFile.exists());

        page = browser.post("DeleteSynopsisAttServlet", "OpportunityId", id, "TypeRevisionKey", "Full Announcement 1", "is2006", "false");
        assertTrue(page, page.contains("The attachments were deleted."));
        assertEquals("0", value("SELECT COUNT(*) FROM TSYNOPSIS_ATTACHMENT WHERE OPPORTUNITY_ID = " + id));
        assertFalse(searchFile.exists());
    }

    /** The hidden fields of the page, as name1, value1 ... */
    private static String[] hidden(String page) {
        List<String> fields = new ArrayList<String>();
        Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
        while (m.find()) {
            fields.add(m.group(1));
            fields.add(m.group(2).replace("&amp;", "&"));
        }
        return fields.toArray(new String[fields.size()]);
    }
}
