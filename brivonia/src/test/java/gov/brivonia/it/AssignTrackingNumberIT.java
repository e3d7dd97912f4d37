package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** Agency assigns its own tracking number and notes to an application it received. */
public class AssignTrackingNumberIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    private static String search(Browser browser, String searchBy, String pid) throws Exception {
        return browser.submit("searchForm", "search", "searchBy", searchBy, "searchByValue", pid, "sortBy", "processID",
            "sortOrder", "asc", "beginDate", "", "endDate", "");
    }

    @Test
    public void savesTheNumberAndNotesOfAReceivedApplicationOfTheAgency() throws Exception {
        String pid = Program.submission("HHS", "Received by Agency");
        String otherAgency = Program.submission("DEMO", "Received by Agency");
        Browser browser = RetrieveApplicationsIT.agencyUser();
        browser.get("jsf/assignTrackingNumber.faces?activityID=AssignTrackingNumber");
        String page = search(browser, "processID", pid);
        Matcher assign = Pattern.compile("'searchForm:(apps:0:[^']+)'").matcher(page);
        assertTrue(page, page.contains(pid) && assign.find());
        // the link posts its own id as its value
        page = browser.submit("searchForm", "link", assign.group(1), "searchForm:" + assign.group(1));
        assertTrue(page, page.contains("Application " + pid));

        browser.submit("assignForm", "save", "tmpProcessId", pid, "number", "AG-" + pid, "notes", "checked by Alice");
        assertEquals("AG-" + pid, Program.value("SELECT AGENCYTRACKINGNUMBER FROM TFORMDATA WHERE PROCESSID = ?", pid));
        assertEquals("checked by Alice", Program.value("SELECT AGENCYNOTES FROM TFORMDATA WHERE PROCESSID = ?", pid));
        assertEquals("Agency Tracking Number Assigned", Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", pid));

        // the list of applications waiting for a number no longer holds it; the list of all shows its number
        assertFalse(search(browser, "default", "").contains(pid + "</td>"));
        page = search(browser, "processID", pid);
        assertTrue(page, page.contains("AG-" + pid));

        // an application the agency's list does not hold is not changed
        browser.submit("searchForm", "link", assign.group(1), "searchForm:" + assign.group(1));
        browser.submit("assignForm", "save", "tmpProcessId", otherAgency, "number", "AG-X", "notes", "not ours");
        assertNull(Program.value("SELECT AGENCYTRACKINGNUMBER FROM TFORMDATA WHERE PROCESSID = ?", otherAgency));
    }
}
