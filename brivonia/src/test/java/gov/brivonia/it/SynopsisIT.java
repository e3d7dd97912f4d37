/*
 * Tests of an agency manager's synopsis screens, plus static helpers that other tests reuse:
 * agencyManager, synopsis, day, opportunityId, value and searchPage. Requests go through Browser.
 * Results are read straight from the database with Program.db, and from files below brivonia.root,
 * which defaults to "..". The first test depends on its order of steps: confirm rejects a bad
 * close date, then confirm accepts, save creates, a save with the id updates, and delete removes
 * both the row and the published page that the earlier steps found.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Synopsis edit, confirm, save, delete: an agency manager writes the synopsis of a new opportunity from the opportunity
 * page; the dates are checked, the saved synopsis (posted today) is published to the search pages and fed to the search
 * appliance, changed, then deleted with its page.
 */
public class SynopsisIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyPublishesChangesAndDeletesASynopsis() throws Exception {
        Browser browser = agencyManager();
        String number = "SYN-" + System.currentTimeMillis();
        String page = newOpportunitySynopsis(browser, number, "Synopsis test");
        assertTrue(page, page.contains("Synopsis of Opportunity " + number));

        // day(-1) is yesterday, which is before a posting date of today, so confirm sends the form
        // back with the close-date message.
        page = browser.post("ConfirmSynopsisServlet", synopsis(number, "", day(0), day(-1), "First text"));
        assertTrue(page, page.contains("Your close date must"));
        page = browser.post("ConfirmSynopsisServlet", synopsis(number, "", day(0), day(30), "First text"));
        assertTrue(page, page.contains("Confirm the Synopsis"));
        // Save posts the same fields as confirm, with the id still empty, so a new synopsis is
        // created.
        page = browser.post("CreateUpdateSynopsisServlet", synopsis(number, "", day(0), day(30), "First text"));
        assertTrue(page, page.contains("The synopsis was saved"));

        String id = opportunityId(number);
        assertEquals("First text", value("SELECT SYN_DESC FROM TSYNOPSIS WHERE OPPORTUNITY_ID = " + id));
        // "G" is the FundingInstruments value posted by synopsis.
        assertEquals("G", value("SELECT FI_ID FROM TFUND_INSTR_SYNOPSIS WHERE OPPORTUNITY_ID = " + id));
        File searchPage = searchPage(id);
        assertTrue("synopsis page of " + id, searchPage != null);
        String[] feeds = new File(System.getProperty("brivonia.root", ".."), "hosts/target/data/search-feeds").list();
        // A feed file is matched by the page's name without ".html".
        assertTrue(String.join(",", feeds).contains(searchPage.getName().replace(".html", "")));

        // A non-empty id sets SynopsisExists to true and fills ModifiedComments, which takes the
        // update path; the close date also moves out to 40 days.
        page = browser.post("CreateUpdateSynopsisServlet", synopsis(number, id, day(0), day(40), "Second text"));
        assertTrue(page, page.contains("The synopsis was saved"));
        assertEquals("Second text", value("SELECT SYN_DESC FROM TSYNOPSIS WHERE OPPORTUNITY_ID = " + id));

        page = browser.post("DeleteSynopsisServlet", "OpportunityId", id, "is2006", "false");
        assertTrue(page, page.contains("The synopsis was deleted"));
        assertEquals("0", value("SELECT COUNT(*) FROM TSYNOPSIS WHERE OPPORTUNITY_ID = " + id));
        // The page file found before the delete must be gone afterwards.
        assertFalse(searchPage.exists());
    }

    @Test
    public void aTitleWithAnAmpersandReachesTheSynopsisForm() throws Exception {
        Browser browser = agencyManager();
        String number = "AMP-" + System.currentTimeMillis();
        String page = newOpportunitySynopsis(browser, number, "Roads & Bridges");
        // The ampersand in the title must arrive HTML-escaped in the form's header.
        assertTrue(page, page.contains(number + " - Roads &amp; Bridges"));
    }

    @Test
    public void anEmptyPostingOrArchiveDateIsReportedOnTheForm() throws Exception {
        Browser browser = agencyManager();
        String number = "DAT-" + System.currentTimeMillis();
        // An empty PostDate as the fourth argument.
        String page = browser.post("ConfirmSynopsisServlet", synopsis(number, "", "", day(30), "Text"));
        assertTrue(page, page.contains("Must provide a Posting Date"));
        String[] fields = synopsis(number, "", day(0), day(30), "Text");
        // copyOf adds two slots so that the ArchivingPolicy=Specified pair can be appended while
        // ArchiveDate stays empty.
        String[] specified = java.util.Arrays.copyOf(fields, fields.length + 2);
        specified[fields.length] = "ArchivingPolicy";
        specified[fields.length + 1] = "Specified";
        page = browser.post("ConfirmSynopsisServlet", specified);
        assertTrue(page, page.contains("Must provide an Archive Date"));
    }

    /** A new opportunity made on the Manage Opportunities page, up to its synopsis form. */
    private static String newOpportunitySynopsis(Browser browser, String number, String title) throws Exception {
        // The two submits post the oppForm of the page this get loads: first create, then
        // editSynopsis with the new opportunity's fields.
        browser.get("jsf/manageOpportunities.faces?activityID=ManageOpportunities");
        browser.submit("oppForm", "oppForm:create");
        return browser.submit("oppForm", "oppForm:editSynopsis", "oppForm:oppNumber", number,
            "oppForm:oppTitle", title, "oppForm:category", "D", "oppForm:cfdas", "00.000");
    }

    /** The signed-in agency manager (agency HHS). */
    static Browser agencyManager() throws Exception {
        Browser browser = new Browser();
        // The login page has to be loaded before its loginForm can be submitted.
        browser.get("login.faces?userType=agency");
        browser.submit("loginForm", "loginForm:login", "loginForm:userId", "agencymgr", "loginForm:pwd", "Manager#2008");
        return browser;
    }

    /** The fields the synopsis confirmation page posts (opportunity id empty: a new opportunity). */
    static String[] synopsis(String number, String id, String post, String close, String text) {
        // Alternating names and values. The id alone decides SynopsisExists and whether
        // ModifiedComments says "changed". Fields given as "" are posted empty rather than left
        // out.
        return new String[] {"is2006", "false", "OpportunityId", id, "SynopsisExists", id.isEmpty() ? "false" : "true",
            "OppNumber", number, "OppTitle", "Synopsis test", "Category", "D", "CategoryExplanation", "",
            "CfdaNumbers", "00.000", "PostDate", post, "DueDate", close, "ArchivePolicy", "Automatic",
            "FundingInstruments", "G", "FundingActivityCategories", "HL", "ApplicantTypes", "99", "CostSharing", "N",
            "SynopsisDescription", text, "AgencyContactDesc", "Martin Manager", "ContactEmail", "agencymgr@hhs.brivonia.gov",
            "ModifiedComments", id.isEmpty() ? "" : "changed", "DueDateExplanation", "", "ArchiveDate", "", "SpecifiedDate", "",
            "UnarchiveDate", "", "OtherFACatDescription", "", "applicantEligDesc", "", "NumberOfAwards", "2", "EstimatedFunding", "",
            "AwardCeiling", "", "AwardFloor", "", "OpportunityLinkURL", "", "OpportunityLinkDescription", "", "AcEmailDesc", ""};
    }

    /** Today plus the days, as the screens write dates. */
    static String day(int days) {
        // The multiplication is done in long because 30 days is 2,592,000,000 ms, more than an int
        // can hold. The date is formatted in the default time zone.
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    static String opportunityId(String number) throws Exception {
        // The number is written into the SQL as a literal; the result is the id as text, or null
        // if no opportunity has that number.
        return value("SELECT OPPORTUNITY_ID FROM TOPPORTUNITY WHERE OPPNUMBER = '" + number + "'");
    }

    /** The first column of the first row, or null. */
    static String value(String sql) throws Exception {
        try (Connection c = Program.db(); ResultSet rs = c.createStatement().executeQuery(sql)) {
            // getString returns numbers as text as well, so a COUNT(*) comes back as, for example,
            // "0".
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The published search page of the opportunity's synopsis, or null. */
    static File searchPage(String id) {
        // The "num" after the id in the prefix keeps id 12 from matching the page of id 123.
        // listFiles returns null when the directory is missing, and that case is handled the same
        // as no match.
        File[] pages = new File(System.getProperty("brivonia.root", ".."), "brivonia/conf/search/synopses").listFiles((d, n) -> n.startsWith("synf" + id + "num"));
        return pages == null || pages.length == 0 ? null : pages[0];
    }
}
