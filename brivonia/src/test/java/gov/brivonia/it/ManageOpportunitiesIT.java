/*
 * Checks the agency-side opportunity pages as the agency manager. Opportunities are created, and
 * their IDs and columns read, through helpers of SynopsisIT. The manager then searches the JSF
 * opportunity list, opens an entry, and changes its title, which must come with a comment.
 * Database values are read back to confirm each change. Further tests post to the classic
 * opportunity servlets and check that a rejected new package comes back with its error and its
 * entered number.
 */
package gov.brivonia.it;

import static gov.brivonia.it.SynopsisIT.day;
import static gov.brivonia.it.SynopsisIT.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agency opportunity list and opportunity properties: the agency manager finds an opportunity of the agency in the list,
 * opens it and changes its title, which needs a reason; a new package with an unknown CFDA number or infected instructions
 * is shown again.
 */
public class ManageOpportunitiesIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyFindsOpensAndChangesItsOpportunity() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        // A time-based number, so the search below finds exactly this opportunity.
        String number = "HUB-" + System.currentTimeMillis();
        browser.post("CreateUpdateSynopsisServlet", SynopsisIT.synopsis(number, "", day(1), day(30), "Hub"));
        // The database ID of the new opportunity, used as the list selection value and in the
        // queries below.
        String id = SynopsisIT.opportunityId(number);

        browser.get("jsf/manageOpportunities.faces?activityID=ManageOpportunities");
        String page = browser.submit("oppForm", "oppForm:search", "oppForm:searchBy", "oppNumber", "oppForm:searchByValue", number);
        assertTrue(page, page.contains("1 records found.") && page.contains(number));
        page = browser.submit("oppForm", "oppForm:modify", "oppForm:opps_selection", id);
        assertTrue(page, page.contains("Synopsis test") && page.contains("Change the Synopsis"));

        // A second modify on the opened opportunity comes before the update, whose form fields are
        // then submitted.
        browser.submit("oppForm", "oppForm:modify");
        page = browser.submit("oppForm", "oppForm:update", "oppForm:oppTitle", "Changed title", "oppForm:comments", "");
        // Empty comments block the title change and show this message; the next submit adds a
        // comment and is saved.
        assertTrue(page, page.contains("Please describe the changes in the comments."));
        browser.submit("oppForm", "oppForm:update", "oppForm:oppTitle", "Changed title", "oppForm:comments", "A clearer title");
        assertEquals("Changed title", value("SELECT OPPTITLE FROM TOPPORTUNITY WHERE OPPORTUNITY_ID = " + id));
        assertEquals("A clearer title", value("SELECT MODIFIEDCOMMENTS FROM TOPPORTUNITY WHERE OPPORTUNITY_ID = " + id));
    }

    @Test
    public void aPackageWithoutAnExpectedNumberOfApplicationsOpensForAChange() throws Exception {
        // Clears the expected application count of the seeded competition 1, so opening it must
        // cope with a null value.
        Program.update("UPDATE TCOMPETITION SET EXPECTEDAPPLNUM = NULL WHERE COMP_ID = 1");
        Browser browser = SynopsisIT.agencyManager();
        browser.get("jsf/manageOpportunities.faces?activityID=ManageOpportunities");
        browser.submit("oppForm", "oppForm:search", "oppForm:searchBy", "oppNumber", "oppForm:searchByValue", "DEMO-OPP-1");
        String page = browser.submit("oppForm", "oppForm:modify", "oppForm:opps_selection", "1");
        // Captures the component ID of the "change" link in the first row of the oppForm:single
        // table whose click sends OPP_PARAM_KEY '1'.
        Matcher change = Pattern.compile("'(oppForm:single:0:[^']+)','OPP_PARAM_KEY':'1'[^>]*>change<").matcher(page);
        assertTrue(page, change.find());
        // Sends that captured component ID with the same parameter, as the link would.
        page = browser.click("oppForm", change.group(1), "OPP_PARAM_KEY", "1");
        assertTrue(page, browser.status() == 200 && page.contains("value=\"DEMO-C1\""));
    }

    @Test
    public void anUnknownOpportunityNumberOpensANewOpportunityWithIt() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        String number = "NEW-" + System.currentTimeMillis();
        // A number with no opportunity behind it must open a new-opportunity form with the number
        // already filled in.
        String page = browser.get("ViewOpportunityServlet?OppNumber=" + number + "&is2006=false");
        assertTrue(page, page.contains("value=\"" + number + "\""));
    }

    @Test
    public void aNewPackageWithAnUnknownCfdaNumberIsShownAgainWithItsNumber() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        String number = "BAD-" + System.currentTimeMillis();
        // CFDA number 98.765 is not accepted, so the page must show the CFDA error and keep the
        // entered opportunity number.
        String page = browser.post("OpportunityServlet", "workaction", "create", "OpportunityId", "", "is2006", "false",
            "OppNumber", number, "OppTitle", "Unknown CFDA", "OppCategory", "D", "CfdaNumbers", "98.765");
        assertTrue(page, page.contains("Please enter valid CFDA number(s).") && page.contains("value=\"" + number + "\""));
    }

    @Test
    public void aNewPackageWithInfectedInstructionsIsShownAgainWithTheVirusError() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        String number = "VIR-" + System.currentTimeMillis();
        // The attached instructions file carries content that the upload's virus check must
        // report.
        browser.attach("INSTRUCTIONS", "apply.txt", "text/plain",
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*".getBytes());
        // A full package form is posted, with CFDA 00.000, competition V1 and dates from day(1) to
        // day(30), alongside the attached file.
        String page = browser.post("OpportunityServlet?is2006=false", "formaction", "CreateNewOpp", "ApplicationId", "",
            "OppNumber", number, "OppTitle", "Infected", "OppCategory", "D", "CfdaNumbers", "00.000", "CfdaNumber", "00.000",
            "CompetitionId", "V1", "OpeningDate", day(1), "ClosingDate", day(30), "Applicant_type", "3", "PACKAGE_TEMPLATE", "1");
        assertTrue(page, page.contains("The Instructions file you uploaded contained a virus."));
    }
}
