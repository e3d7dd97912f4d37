/*
 * Builds an opportunity with a synopsis, a published application package and a synopsis
 * attachment. It then deletes the opportunity through the opportunity list and checks that every
 * related row and the attachment's search file are gone. The package is published in two posts to
 * OpportunityServlet that share one field array, the second adding the verify action and the file
 * type. The competition id found after publishing links the package tables to the opportunity for
 * the final checks.
 */
package gov.brivonia.it;

import static gov.brivonia.it.SynopsisIT.day;
import static gov.brivonia.it.SynopsisIT.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Delete a whole opportunity: an opportunity with its synopsis, a synopsis attachment (csv) and an application package
 * (published through the package wizard) is deleted from the opportunity list, after a confirmation, with everything
 * that belongs to it, its search pages included.
 */
public class DeleteOpportunityIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyDeletesOpportunityWithSynopsisAndPackage() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        // The time suffix keeps the opportunity number unique across runs, which matters because
        // the opportunity id is looked up by that number.
        String number = "DEL-" + System.currentTimeMillis();
        browser.post("CreateUpdateSynopsisServlet", SynopsisIT.synopsis(number, "", day(0), day(30), "To be deleted"));
        String id = SynopsisIT.opportunityId(number);
        // Field names and values alternate, as post takes them, and with appends further pairs.
        String[] pkg = {"is2006", "false", "ApplicationId", "", "OppNumber", number, "OppTitle", "Synopsis test", "OppCategory", "D",
            "CfdaNumbers", "00.000", "CfdaNumber", "00.000", "ProgramTitle", "", "CompetitionId", "D1", "CompetitionTitle", "Doomed",
            "ElectronicRequired", "Y", "ExpectedApplNum", "1", "ExpectedApplSize", "1", "OpeningDate", day(1), "ClosingDate", day(30),
            "GracePeriod", "0", "Applicant_type", "3", "ContactInfo", "Martin Manager", "PACKAGE_TEMPLATE", "1"};
        // The instructions file is attached before the package is created. After publishing,
        // exactly one TINSTRUCTIONS row is expected for the competition.
        browser.attach("INSTRUCTIONS", "apply.txt", "text/plain", "How to apply".getBytes());
        String page = browser.post("OpportunityServlet?is2006=false", with(pkg, "formaction", "CreateNewOpp"));
        assertTrue(page, page.contains("Check the Application Package"));
        page = browser.post("OpportunityServlet", with(pkg, "formaction", "VerifyNewOpp", "Extension", "txt", "MimeType", "text/plain"));
        assertTrue(page, page.contains("was published"));
        String comp = value("SELECT c.COMP_ID FROM TCOMPETITION c JOIN TOPPORTUNITY_CFDA f ON f.OPP_CFDA_ID = c.OPP_CFDA_ID"
            + " WHERE f.OPPORTUNITY_ID = " + id);
        assertEquals("1", value("SELECT COUNT(*) FROM TINSTRUCTIONS WHERE OPPORTUNITYID = " + comp));
        assertTrue(SynopsisAttachmentsIT.attach(browser, id, number, "data.csv").contains("The attachments were saved."));
        // The search copy's name is built from the absolute hash code of the attachment's file
        // name and from the opportunity id. It must exist before the delete so that its later
        // absence shows the delete removed it.
        File searchFile = new File("search/attachments/att" + Math.abs("data.csv".hashCode()) + "-f" + id + ".csv");
        assertTrue(searchFile.getPath(), searchFile.exists());

        browser.get("jsf/manageOpportunities.faces?activityID=ManageOpportunities");
        browser.submit("oppForm", "oppForm:search", "oppForm:searchBy", "oppNumber", "oppForm:searchByValue", number);
        // Selecting the opportunity and pressing delete only shows a confirmation page; nothing is
        // removed until the post below.
        page = browser.submit("oppForm", "oppForm:delete", "oppForm:opps_selection", id);
        assertTrue(page, page.contains("Delete this opportunity") && page.contains(number));
        page = browser.post("DeleteWholeOpportunityServlet", "formaction", "delete", "OpportunityId", id, "is2006", "false");
        assertTrue(page, page.contains("was deleted"));
        // Each table is checked by the opportunity id or, for the package tables, by the
        // competition id.
        assertEquals("0", value("SELECT COUNT(*) FROM TOPPORTUNITY WHERE OPPORTUNITY_ID = " + id));
        assertEquals("0", value("SELECT COUNT(*) FROM TOPPORTUNITY_CFDA WHERE OPPORTUNITY_ID = " + id));
        assertEquals("0", value("SELECT COUNT(*) FROM TSYNOPSIS WHERE OPPORTUNITY_ID = " + id));
        assertEquals("0", value("SELECT COUNT(*) FROM TCOMPETITION WHERE COMP_ID = " + comp));
        assertEquals("0", value("SELECT COUNT(*) FROM TINSTRUCTIONS WHERE OPPORTUNITYID = " + comp));
        assertEquals("0", value("SELECT COUNT(*) FROM TOPPORTUNITY_FORM WHERE COMP_ID = " + comp));
        assertEquals("0", value("SELECT COUNT(*) FROM TSYNOPSIS_ATTACHMENT WHERE OPPORTUNITY_ID = " + id));
        assertFalse(searchFile.exists());
    }

    /** The fields with more fields appended. */
    private static String[] with(String[] fields, String... more) {
        // Four fields plus the two strings formaction and CreateNewOpp give a six-element array
        // with the new pair last.
        String[] all = new String[fields.length + more.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return all;
    }
}
