/*
 * Drives agency management through the servlets. Administrator or manager sessions come from
 * manager(), which signs in and opens the Manage Agencies activity. Agencies are created and
 * deleted with unique codes from code(), and the results are checked in the work-list page and in
 * the mail Program captures. Covered cases include the administrator flow, a manager's sub-agency,
 * an agency that still has users, and a delete with no agency selected.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Manage agencies: the administrator creates an agency (its enrollment code is mailed to the contact) and
 * deletes it; an agency manager creates a sub-agency, whose code is prefixed with the manager's agency; an agency
 * that has users is not deleted.
 */
public class ManageAgenciesIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    private static Browser manager(String user, String password) throws Exception {
        Browser browser = new Browser();
        browser.post("AgencyLoginServlet", "ResourceID", user, "password", password);
        // Opening the activity first puts the session in Manage Agencies, which the later add and
        // delete posts work within.
        browser.post("ManageAgenciesServlet", "activityID", "ManageAgencies");
        return browser;
    }

    private static String code() {
        // "IT" plus nanoTime modulo 10^8 in upper-case base 36; for example, 12345678 gives
        // "IT7CLZI".
        return "IT" + Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
    }

    @Test
    public void administratorCreatesAgencyAndDeletesIt() throws Exception {
        Browser admin = manager("admin", "Admin#2008");
        String code = code();
        String mail = code.toLowerCase() + "@example.gov";
        admin.post("AddNewAgencyServlet", "activityID", "ManageAgencies", "activitySubType", "Create",
            "agencyname", "Agency " + code, "agencycode", code, "email", mail);
        String list = admin.get("jsp/WorkList.jsp");
        assertTrue(list, list.contains("Agency " + code));
        List<String> mails = Program.mail(mail);
        // Exactly one mail must reach the contact address, carrying the enrollment code.
        assertTrue(mails.toString(), mails.size() == 1 && mails.get(0).contains("enrollment code is") && mails.get(0).contains(code));

        admin.post("DeleteAgencyServlet", "workitem", code);
        assertFalse(admin.get("jsp/WorkList.jsp").contains("Agency " + code));
    }

    @Test
    public void agencyManagerCreatesSubAgencyOfHisAgency() throws Exception {
        Browser manager = manager("agencymgr", "Manager#2008");
        String code = code();
        manager.post("AddNewAgencyServlet", "activityID", "ManageAgencies", "activitySubType", "Create",
            "agencyname", "Sub " + code, "agencycode", code, "email", code.toLowerCase() + "@example.gov");
        String list = manager.get("jsp/WorkList.jsp?modify=" + code);
        // A manager's new agency is listed under the manager's agency, with the code shown as
        // "HHS-" plus the code.
        assertTrue(list, list.contains("Agencies of HHS") && list.contains("Sub " + code) && list.contains("HHS-" + code));
        assertTrue(Program.mail(code.toLowerCase() + "@example.gov").toString().contains("HHS-" + code));
        manager.post("DeleteAgencyServlet", "workitem", code);
        assertFalse(manager.get("jsp/WorkList.jsp").contains("Sub " + code));
    }

    @Test
    public void agencyWithUsersIsKept() throws Exception {
        Browser admin = manager("admin", "Admin#2008");
        String code = code();
        // The contact mail is left empty here, since this test only covers deletion.
        admin.post("AddNewAgencyServlet", "activityID", "ManageAgencies", "activitySubType", "Create",
            "agencyname", "Agency " + code, "agencycode", code, "email", "");
        // Giving a user a role named after the agency code makes the agency one that has users, so
        // the delete below must be refused.
        Program.addUser("GG-" + code.toLowerCase(), new String[] {code, "AgencyUser"});
        admin.post("DeleteAgencyServlet", "workitem", code);
        assertTrue(admin.get("jsp/WorkList.jsp").contains("Agency " + code));
    }

    @Test
    public void deleteWithNothingSelectedReturnsToTheList() throws Exception {
        Browser admin = manager("admin", "Admin#2008");
        // No workitem parameter at all; the servlet must still return 200.
        admin.post("DeleteAgencyServlet");
        assertEquals(200, admin.status());
    }
}
