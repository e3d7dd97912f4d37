package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agency retrieves, downloads and acknowledges submitted applications: the retrieve screens (select, zip,
 * confirm receipt), the submitted-applications screens (mark, zip) and the files of one submission.
 */
public class RetrieveApplicationsIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    static Browser agencyUser() throws Exception {
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=agency");
        browser.submit("loginForm", "login", "userId", "agencyuser", "pwd", "Agency#2008");
        return browser;
    }

    /** The names of the entries of a zip the browser received (the page read as ISO-8859-1). */
    static String entries(String zip) throws Exception {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getBytes("ISO-8859-1")));
        StringBuilder names = new StringBuilder();
        for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            names.append(e.getName()).append(' ');
        }
        return names.toString();
    }

    @Test
    public void retrievesDownloadsAndAcknowledgesTheAgencysValidatedApplications() throws Exception {
        String pid = Program.submission("HHS", "Validated");
        String received = Program.submission("HHS", "Received by Agency");
        String otherAgency = Program.submission("DEMO", "Validated");
        Browser browser = agencyUser();
        browser.get("jsf/retrieveSubmittedApplications.faces?activityID=RetrieveApplications");
        String[] search = { "searchBy", "processId", "searchByValue", "GRANT8*", "sortBy", "processId", "sortOrder", "desc",
            "beginDate", "", "endDate", "" };
        String page = browser.submit("retrieveForm", "search", search);
        assertTrue(page, page.contains(pid));
        assertFalse(page, page.contains(received) || page.contains(otherAgency));

        String[] select = java.util.Arrays.copyOf(search, search.length + 2);
        select[search.length] = "apps_selection";
        select[search.length + 1] = pid;
        page = browser.submit("retrieveForm", "download", select);
        assertTrue(page, page.contains("1 application(s) selected") && page.contains(pid));
        assertEquals(pid + ".zip ", entries(browser.submit("confirmForm", "zip")));

        browser.get("jsf/retrieveSubmittedApplicationsConfirm.faces");
        page = browser.submit("confirmForm", "ack");
        assertFalse(page, page.contains(pid));
        assertEquals("Received by Agency", Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", pid));
        assertNotNull(Program.value("SELECT AGENCYRCVDDATE FROM TFORMDATA WHERE PROCESSID = ?", pid));
        Program.mail("applicant@localhost", pid); // the applicant is told the agency received it
        assertEquals("Validated", Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", otherAgency));
    }

    @Test
    public void listsTheSubmittedApplicationsAndDownloadsTheMarkedOnes() throws Exception {
        String pid = Program.submission("HHS", "Received by Agency");
        String otherAgency = Program.submission("DEMO", "Received by Agency");
        Browser browser = agencyUser();
        browser.get("jsf/viewSubmittedApplication.faces");
        String page = browser.submit("form_1111", "search", "searchBy", "Grants.gov #", "searchByValue", otherAgency,
            "sortBy", "Grants.gov #", "orderBy", "Ascending");
        assertFalse(page, page.contains("Displaying Records"));

        String[] search = { "searchBy", "Grants.gov #", "searchByValue", pid, "sortBy", "Grants.gov #", "orderBy", "Ascending" };
        page = browser.submit("form_1111", "search", search);
        assertTrue(page, page.contains(pid) && page.contains("Received by Agency"));
        Matcher mark = Pattern.compile("name=\"form_1111:(table:0:[^\"]+)\"").matcher(page);
        assertTrue(page, mark.find());
        String[] marked = java.util.Arrays.copyOf(search, search.length + 2);
        marked[search.length] = mark.group(1);
        marked[search.length + 1] = "true";
        page = browser.submit("form_1111", "download", marked);
        assertTrue(page, page.contains("1 application(s) selected."));
        assertEquals(pid + ".zip ", entries(browser.submit("form_1111", "download")));
    }

    @Test
    public void showsTheFormsAndAttachmentsOfASubmission() throws Exception {
        String pid = Program.submission("HHS", "Validated");
        String page = agencyUser().get("jsf/viewSubmissionFiles.faces?pid=" + pid);
        assertTrue(page, page.contains("Forms Received (total 1):</b><br><br>1. SF424-V2.0"));
        assertTrue(page, page.contains("SF424-narrative.pdf") && page.contains("(size " + ("%PDF-1.4 narrative of " + pid).length() + " bytes)"));
    }

    @Test
    public void classicWorkListsDownloadAcknowledgeAndNumber() throws Exception {
        String pid = Program.submission("HHS", "Validated");
        String item = "WORKFLOWID=" + pid + "&WORKITEMID=" + pid + "|false";
        Browser browser = new Browser();
        browser.post("AgencyLoginServlet", "ResourceID", "agencyuser", "password", "Agency#2008");
        assertEquals(pid + ".zip ", entries(browser.post("DownloadPackageServlet", "activityID", "RetrieveApplications", "workitem", item)));
        browser.post("UpdateWorkFlowServlet", "activityID", "RetrieveApplications", "workitem", item);
        assertEquals("Received by Agency", Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", pid));

        String page = browser.get("jsp/WorkList.jsp?activityID=AssignTrackingNumber");
        assertTrue(page, page.contains("NAME='PI-" + pid + "-false'"));
        browser.post("AddTrackingNumberServlet", "activityID", "AssignTrackingNumber", "PI-" + pid + "-false", "CL-" + pid);
        assertEquals("CL-" + pid, Program.value("SELECT AGENCYTRACKINGNUMBER FROM TFORMDATA WHERE PROCESSID = ?", pid));
    }
}
