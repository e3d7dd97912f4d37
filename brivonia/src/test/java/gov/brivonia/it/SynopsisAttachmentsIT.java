/*
 * Tests of the agency manager's synopsis attachment screens, driven through Browser, with results
 * checked in the database through SynopsisIT.value and on disk below brivonia.root. Each test
 * first makes its own opportunity and synopsis through the SynopsisIT helpers, using a number
 * built from the clock, and then reads back its id. attach walks the upload form and then the
 * confirmation page, and saves by posting back the confirmation page's hidden fields, so the save
 * carries exactly what that page rendered. Program.start must run before any request.
 */
package gov.brivonia.it;

import static gov.brivonia.it.SynopsisIT.day;
import static gov.brivonia.it.SynopsisIT.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Synopsis attachments: the agency manager uploads two files (csv, no extension) to a posted synopsis, confirms them, finds them
 * listed with the zip of both and published to the search pages, then deletes them, pages included.
 */
public class SynopsisAttachmentsIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyAddsAndDeletesSynopsisAttachments() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        // The clock suffix keeps the number unique across runs, because opportunityId looks the
        // opportunity up by this number.
        String number = "ATT-" + System.currentTimeMillis();
        // An empty opportunity id posts a new opportunity, and its synopsis is saved in the same
        // request.
        browser.post("CreateUpdateSynopsisServlet", SynopsisIT.synopsis(number, "", day(0), day(30), "With attachments"));
        String id = SynopsisIT.opportunityId(number);

        // Two files, the second without an extension; each file's content and description are its
        // own name.
        String page = attach(browser, id, number, "notes.csv", "BUDGET");
        assertTrue(page, page.contains("The attachments were saved."));

        page = browser.get("ViewSynopsisAttListServlet?OpportunityId=" + id + "&is2006=false");
        assertTrue(page, page.contains("notes.csv") && page.contains("BUDGET") && page.contains(number + "-Full Announcement-1.zip"));
        // Three rows: the two uploaded files plus the zip of both that the listing shows.
        assertEquals("3", value("SELECT COUNT(*) FROM TSYNOPSIS_ATTACHMENT WHERE OPPORTUNITY_ID = " + id));
        // The published name is "att", the absolute hashCode of the file name, "-f", the id and
        // the extension; Math.abs keeps a negative hash from adding a minus sign.
        File searchFile = new File(System.getProperty("brivonia.root", ".."),
            "brivonia/conf/search/attachments/att" + Math.abs("notes.csv".hashCode()) + "-f" + id + ".csv");
        assertTrue(searchFile.exists());

        // TypeRevisionKey picks the document type and revision uploaded above, so all three rows
        // go.
        page = browser.post("DeleteSynopsisAttServlet", "OpportunityId", id, "TypeRevisionKey", "Full Announcement 1", "is2006", "false");
        assertTrue(page, page.contains("The attachments were deleted."));
        assertEquals("0", value("SELECT COUNT(*) FROM TSYNOPSIS_ATTACHMENT WHERE OPPORTUNITY_ID = " + id));
        assertFalse(searchFile.exists());
    }

    @Test
    public void fileWithOneLetterNameIsAttached() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        String number = "ATT1-" + System.currentTimeMillis();
        browser.post("CreateUpdateSynopsisServlet", SynopsisIT.synopsis(number, "", day(0), day(30), "One letter name"));
        String id = SynopsisIT.opportunityId(number);

        String page = attach(browser, id, number, "a.csv");
        assertTrue(page, page.contains("The attachments were saved."));
        // The count is filtered by FILE_NAME, so it checks that the one-letter name was stored as
        // given.
        assertEquals("1", value("SELECT COUNT(*) FROM TSYNOPSIS_ATTACHMENT WHERE OPPORTUNITY_ID = " + id + " AND FILE_NAME = 'a.csv'"));
    }

    /** Uploads the files (Full Announcement) to the synopsis of the opportunity and confirms them; returns the page. */
    static String attach(Browser browser, String id, String number, String... files) throws Exception {
        // The edit page shows one input per file, named userFile1 to userFileN; finding userFileN
        // shows that the form has room for every file.
        String page = browser.get("EditSynopsisAttServlet?OpportunityId=" + id + "&NumberToAttach=" + files.length + "&is2006=false");
        assertTrue(page, page.contains("userFile" + files.length));
        // Name and value pairs; the copy into an ArrayList is needed because the list from
        // Arrays.asList has a fixed size and cannot take addAll.
        List<String> fields = new ArrayList<String>(Arrays.asList("OpportunityId", id, "OppNumber", number, "OppTitle",
            "Synopsis test", "NumberToAttach", "" + files.length, "docType", "Full Announcement"));
        // The loop is one-based so that it matches the field names userFile1 and up.
        for (int i = 1; i <= files.length; i++) {
            browser.attach("userFile" + i, files[i - 1], "application/octet-stream", files[i - 1].getBytes());
            fields.addAll(Arrays.asList("description" + i, files[i - 1]));
        }
        page = browser.post("ConfirmSynopsisAttServlet?is2006=false", fields.toArray(new String[fields.size()]));
        assertTrue(page, page.contains("Confirm Synopsis Attachments"));
        // The confirmation page's hidden inputs become the fields of the save request.
        return browser.post("CreateUpdateSynopsisAttServlet", hidden(page));
    }

    /** The hidden fields of the page, as name1, value1 ... */
    private static String[] hidden(String page) {
        List<String> fields = new ArrayList<String>();
        // Only inputs written in exactly this attribute order and quoting match. "&amp;" is turned
        // back into "&" so that values holding an ampersand post unchanged.
        Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
        while (m.find()) {
            fields.add(m.group(1));
            fields.add(m.group(2).replace("&amp;", "&"));
        }
        // An empty array if the page has no hidden inputs.
        return fields.toArray(new String[fields.size()]);
    }
}
