package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * View a profile: an agency manager opens the profile of a user of the agency, an applicant the
 * profile of the organization (its E-Business point of contact), an individual applicant that of the
 * individual's DUNS (no E-Business point of contact).
 */
public class ViewProfileIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void managerViewsAgencyUserAndApplicantViewsOrganization() throws Exception {
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=agency");
        browser.submit("loginForm", "login", "userId", "agencymgr", "pwd", "Manager#2008");
        browser.get("jsf/manageAgencyUser.faces?activityID=ManageAgencyUsers");
        browser.submit("searchForm", "search", "searchBy", "uid", "searchByValue", "agencyuser");
        String page = browser.submit("searchForm", "profile", "users_selection", "GG-agencyuser");
        assertTrue(page, page.contains("agencyuser@hhs.brivonia.gov"));
        assertTrue(page, page.contains("<td>HHS</td>"));
        assertTrue(page, page.contains("RetrieveApplications"));

        browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=applicant");
        browser.submit("loginForm", "login", "userId", "applicant", "pwd", "Applicant#2008");
        page = browser.get("jsf/viewEbizUserProfile.faces");
        assertTrue(page, page.contains("Demonstration Applicant Organization"));
        assertTrue(page, page.contains("ebiz@example.org"));

        String individual = "ORC-in" + System.currentTimeMillis();
        Program.addUser(individual, new String[] {"Applicant", "AuthorizedApplicant"}, "duns", "000000000INDV");
        browser = new Browser();
        browser.post("ApplicantLoginServlet", "uid", individual.substring(4), "password", "Test#2008");
        page = browser.get("jsf/viewEbizUserProfile.faces");
        assertTrue(page, browser.status() == 200 && page.contains("000000000INDV"));
    }
}
