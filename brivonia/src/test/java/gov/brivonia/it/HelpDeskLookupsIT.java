/*
 * Exercises the help-desk reports over HTTP: the user list of a DUNS, the applicant registration
 * checklist, and the organization report with its searches and Excel export. The class setup
 * starts the program once and seeds three applicant accounts that share a per-run ID. One holds
 * the AuthorizedApplicant role on DUNS 1234567890000, one lacks it, and one has no DUNS role at
 * all. Each test signs in through helpdesk(), posts or submits forms with its own Browser, and
 * looks for the expected rows in the returned HTML. Where a row spans table cells, the HTML is
 * first flattened by text().
 */
package gov.brivonia.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help-desk lookups: the users registered for a DUNS number (with whether they are authorized organization
 * representatives), an applicant's registration checklist, and the organization report searched by user and by
 * the AOR role, and exported to Excel.
 */
public class HelpDeskLookupsIT {

    /**
     * Per-run suffix, so user names differ between runs: nanoTime modulo 10^9 written in base 36;
     * for example, 123456789 becomes "21i3v9".
     */
    private static final String ID = Long.toString(System.nanoTime() % 1000000000L, 36);
    /**
     * The trailing letters a, b and c keep the three seeded users apart; later searches use these
     * names without their four-character "ORC-" prefix.
     */
    private static final String AOR = "ORC-it" + ID + "a";
    private static final String APPLICANT = "ORC-it" + ID + "b";
    private static final String NO_DUNS = "ORC-it" + ID + "c";

    @BeforeClass
    public static void users() throws Exception {
        Program.start();
        // Only this user gets AuthorizedApplicant, which is the one difference the DUNS report and
        // the AOR searches must reveal.
        Program.addUser(AOR, new String[] {"DUNS_1234567890000", "Applicant", "AuthorizedApplicant"}, "duns", "1234567890000");
        Program.addUser(APPLICANT, new String[] {"DUNS_1234567890000", "Applicant"}, "duns", "1234567890000");
        // No DUNS role, so the checklist asked without a DUNS must still find this user.
        Program.addUser(NO_DUNS, new String[] {"Applicant"});
    }

    /**
     * Each call builds a new Browser and signs in on the agency login page, so no test inherits
     * another's session or report state.
     */
    private static Browser helpdesk() throws Exception {
        Browser browser = new Browser();
        browser.get("login.faces?userType=agency");
        browser.submit("loginForm", "loginForm:login", "loginForm:userId", "helpdesk", "loginForm:pwd", "Helpdesk#2008");
        return browser;
    }

    /**
     * Turns each tag into a space and then collapses whitespace runs, so neighbouring cells read
     * as single-spaced words; "<td>a</td><td>b</td>" becomes " a b ".
     */
    private static String text(String page) {
        return page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    }

    @Test
    public void usersOfADuns() throws Exception {
        String report = text(helpdesk().post("DunsReportServlet", "DUNS", "1234567890000"));
        // Both rows share the DUNS column value "Yes"; only the last column tells the AOR ("Yes")
        // from the plain applicant ("No").
        assertTrue(report, report.contains(AOR + " " + AOR + " Test " + AOR + "@example.gov Yes Yes"));
        assertTrue(report, report.contains(APPLICANT + " " + APPLICANT + " Test " + APPLICANT + "@example.gov Yes No"));
    }

    @Test
    public void applicantChecklist() throws Exception {
        // substring(4) drops "ORC-", because the servlet is given bare user names.
        String checklist = text(helpdesk().post("ApplicantChecklistServlet", "uid", AOR.substring(4), "duns", "1234567890000"));
        assertTrue(checklist, checklist.contains("DUNS number valid (in CCR) yes") && checklist.contains("Registered with Grants.gov yes")
            && checklist.contains("Authorized Organization Representative yes"));
        checklist = text(helpdesk().post("ApplicantChecklistServlet", "uid", APPLICANT.substring(4), "duns", "1234567890000"));
        assertTrue(checklist, checklist.contains("Authorized Organization Representative no"));

        // an applicant registered on the pages, whom the E-Business point of contact made AOR: yes, and the dates
        String user = "chk" + ID;
        // Registers through the applicant pages rather than Program.addUser, so the checklist must
        // find the dates those pages record.
        ApplicantRegistrationIT.register(user, "Regist3rA");
        madeAor(user);
        // Registration and the AOR grant both happen within this test, so both dates shown must
        // equal today in MM/dd/yyyy form.
        String today = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
        // The nine-digit DUNS, which is the same number the E-Business contact signs in with in
        // madeAor.
        checklist = text(helpdesk().post("ApplicantChecklistServlet", "uid", user, "duns", "123456789"));
        assertTrue(checklist, checklist.contains("Registered with Grants.gov yes " + today + " Registered with the credential provider yes"
            + " Authorized Organization Representative yes " + today));

        // asked without a DUNS for a user who has no DUNS role: that user's checklist, with no DUNS
        checklist = text(helpdesk().post("ApplicantChecklistServlet", "uid", NO_DUNS.substring(4)));
        assertTrue(checklist, checklist.contains("User name " + NO_DUNS.substring(4) + " DUNS number DUNS number valid (in CCR) no")
            && checklist.contains("Registered with Grants.gov yes"));
    }

    /** The E-Business point of contact of DUNS 1234567890000 makes the applicant (user name without ORC-) AOR. */
    static void madeAor(String user) throws Exception {
        // Each submit works on the page the previous one returned: sign in as the point of
        // contact, list all applicant users, select this user, then move the AOR role into the
        // target list and save.
        Browser ebiz = new Browser();
        ebiz.get("login.faces?userType=ebiz");
        ebiz.submit("loginForm", "loginForm:login", "loginForm:userId", "123456789", "loginForm:pwd", "Ebiz#2008");
        ebiz.get("jsf/manageApplicantUser.faces");
        ebiz.submit("searchForm", "searchForm:search", "searchForm:searchBy", "all");
        ebiz.submit("searchForm", "searchForm:roles", "searchForm:users_selection", "ORC-" + user);
        ebiz.submit("reassignForm", "reassignForm:save", "reassignForm:roles_target", "Authorized Organization Representative");
    }

    @Test
    public void organizationReport() throws Exception {
        Browser helpdesk = helpdesk();
        helpdesk.get("jsf/orgRpt.faces?activityID=OrganizationReport");
        // The search value is the applicant's name without "ORC-"; exactly one record must come
        // back, and it must show the point of contact's mail.
        String byUser = helpdesk.submit("reportForm", "reportForm:search", "reportForm:duns", "1234567890000",
            "reportForm:searchBy", "uid", "reportForm:searchByValue", "it" + ID + "b");
        assertTrue(byUser, byUser.contains("1 records found") && byUser.contains(APPLICANT) && byUser.contains("ebiz@example.org"));
        // Later searches send no DUNS field and switch between the AOR yes/no filter and "all".
        String aors = helpdesk.submit("reportForm", "reportForm:search", "reportForm:searchBy", "aor", "reportForm:aorValue", "yes");
        assertTrue(aors, aors.contains(AOR) && !aors.contains(APPLICANT));
        String others = helpdesk.submit("reportForm", "reportForm:search", "reportForm:searchBy", "aor", "reportForm:aorValue", "no");
        assertTrue(others, others.contains(APPLICANT) && !others.contains(AOR));
        // The seeded ORC-applicant must be missing from the non-AOR list, yet it must appear in
        // the "all" search below.
        assertFalse(others, others.contains("ORC-applicant"));
        String all = helpdesk.submit("reportForm", "reportForm:search", "reportForm:searchBy", "all");
        assertTrue(all, all.contains(AOR) && all.contains(APPLICANT) && all.contains("ORC-applicant"));
        String xls = AgencyReportsIT.exported(helpdesk, "reportForm");
        // Besides both users, the export must contain no unevaluated "#{" expression text.
        assertTrue(xls, xls.contains(AOR) && xls.contains(APPLICANT) && !xls.contains("#{"));
    }

    @Test
    public void organizationReportListsTheUsersOfADunsWithoutEBusinessPoc() throws Exception {
        // Builds a 13-digit DUNS that no E-Business contact has: nanoTime modulo 10^9, zero-padded
        // to nine digits, then "0000"; for example, 42 gives "0000000420000".
        String duns = String.format("%09d", System.nanoTime() % 1000000000L) + "0000";
        String user = "ORC-it" + ID + "d";
        Program.addUser(user, new String[] {"Applicant"}, "duns", duns);
        Browser helpdesk = helpdesk();
        helpdesk.get("jsf/orgRpt.faces?activityID=OrganizationReport");
        String page = helpdesk.submit("reportForm", "reportForm:search", "reportForm:duns", duns, "reportForm:searchBy", "all");
        assertTrue(page, page.contains("1 records found") && page.contains(user));
    }

    @Test
    public void organizationReportOfAMistypedDunsAfterAnotherSearch() throws Exception {
        Browser helpdesk = helpdesk();
        helpdesk.get("jsf/orgRpt.faces?activityID=OrganizationReport");
        // A first search on the real DUNS fills the report, so the next search shows whether its
        // results are cleared.
        helpdesk.submit("reportForm", "reportForm:search", "reportForm:duns", "1234567890000", "reportForm:searchBy", "all");
        // An 11-digit value (the real DUNS missing two zeros) must give "No records found." and
        // none of the earlier rows.
        String page = helpdesk.submit("reportForm", "reportForm:search", "reportForm:duns", "12345678900", "reportForm:searchBy", "all");
        assertTrue(page, page.contains("No records found.") && !page.contains("ebiz@example.org"));
    }
}
