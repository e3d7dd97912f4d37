/*
 * Drives the agency side of retrieval through the web pages as an agency user: the JSF retrieve
 * and submitted-application screens, the viewer of one submission's files, and the classic servlet
 * and JSP work list. Submissions come from Program.submission or from validated(), which sends a
 * fresh HHS application back through the workflow rule so that its agency zip is built from what
 * TFILE holds. Downloaded zips arrive as page strings and are turned back into bytes as ISO-8859-1
 * before their entry names are read. Screens and zip entry names are checked against TSTATUS,
 * TFORMDATA and TFILE rows.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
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

    /**
     * Signs in on the login page with userType=agency; the tests go on with the returned Browser
     * without signing in again, so its later requests run as that user.
     */
    static Browser agencyUser() throws Exception {
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=agency");
        browser.submit("loginForm", "login", "userId", "agencyuser", "pwd", "Agency#2008");
        return browser;
    }

    /** The names of the entries of a zip the browser received (the page read as ISO-8859-1). */
    static String entries(String zip) throws Exception {
        // ISO-8859-1 turns each char from 0 to 255 back into the same byte.
        return names(new ZipInputStream(new ByteArrayInputStream(zip.getBytes("ISO-8859-1"))));
    }

    /** The names of the entries of the first application's own zip in a zip the browser received. */
    static String inner(String zip) throws Exception {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getBytes("ISO-8859-1")));
        // The outer zip's first entry is itself a zip: after getNextEntry the outer stream yields
        // that entry's bytes, so a second ZipInputStream over it lists the inner names.
        in.getNextEntry();
        return names(new ZipInputStream(in));
    }

    private static String names(ZipInputStream in) throws Exception {
        StringBuilder names = new StringBuilder();
        // Each name is followed by one space, so entries a and b give "a b "; the expected strings
        // in the tests carry that trailing space.
        for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            names.append(e.getName()).append(' ');
        }
        return names.toString();
    }

    /**
     * A new Validated application of HHS as the receipt service leaves it to the workflow service (its XML and
     * attachment in TFILE only, the receipt folder empty); the workflow rule makes the agency's zip.
     */
    static String validated() throws Exception {
        String pid = Program.submission("HHS", "Validated");
        Program.update("UPDATE TFORMDATA SET FORMTYPE = 'GRANT' WHERE PROCESSID = ?", pid);
        Program.update("DELETE FROM TFILE WHERE PROCESSID = ? AND NATURE IN ('grant application xml', 'zip')", pid);
        // The folder is looked up under the brivonia.root property, or the parent directory when
        // it is unset; it must exist, since listFiles returns null otherwise.
        for (File f : new File(System.getProperty("brivonia.root", ".."), "brivonia/conf/receipts/" + pid).listFiles()) {
            f.delete();
        }
        Program.update("UPDATE TSTATUS SET STATUS = 'Processing' WHERE PROCESSID = ?", pid);
        // Waits up to 60 seconds for Validated, a Rejected status or PackagingProcess; the
        // assertion fails unless the wait ended on Validated.
        assertEquals("Validated", Program.await(60, "Validated|Rejected.*|PackagingProcess", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", pid));
        return pid;
    }

    @Test
    public void retrievesDownloadsAndAcknowledgesTheAgencysValidatedApplications() throws Exception {
        String pid = validated();
        String received = Program.submission("HHS", "Received by Agency");
        String otherAgency = Program.submission("DEMO", "Validated");
        Browser browser = agencyUser();
        browser.get("jsf/retrieveSubmittedApplications.faces?activityID=RetrieveApplications");
        // Searches process IDs matching GRANT8*, sorted by ID descending; the checks below expect
        // the HHS Validated pid listed and the Received by Agency and DEMO applications left out.
        String[] search = { "searchBy", "processId", "searchByValue", "GRANT8*", "sortBy", "processId", "sortOrder", "desc",
            "beginDate", "", "endDate", "" };
        String page = browser.submit("retrieveForm", "search", search);
        assertTrue(page, page.contains(pid));
        assertFalse(page, page.contains(received) || page.contains(otherAgency));

        // The download repeats the search fields and adds apps_selection with pid; copyOf pads the
        // array with two nulls that are then set.
        String[] select = java.util.Arrays.copyOf(search, search.length + 2);
        select[search.length] = "apps_selection";
        select[search.length + 1] = pid;
        page = browser.submit("retrieveForm", "download", select);
        assertTrue(page, page.contains("1 application(s) selected") && page.contains(pid));
        // The zip button gives an outer zip with one entry, pid.zip, which holds the application
        // XML, the narrative attachment and a manifest.
        String zip = browser.submit("confirmForm", "zip");
        assertEquals(pid + ".zip ", entries(zip));
        assertEquals("GrantApplication.xml SF424-narrative.pdf manifest.txt ", inner(zip));

        // Acknowledging from the confirm screen takes pid off the list, sets its status and agency
        // receipt date and mails the applicant, while the DEMO application stays Validated.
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
        // the dashboard's Check Application Status
        browser.get(browser.get("WorkMain").replaceAll("(?s).*href=\"/apply/([^\"]*)\"[^>]*>Check Application Status<.*", "$1").replace("&amp;", "&"));
        // Searching for the other agency's ID shows no result rows, so this screen lists only the
        // signed-in user's agency.
        String page = browser.submit("form_1111", "search", "searchBy", "Grants.gov #", "searchByValue", otherAgency,
            "sortBy", "Grants.gov #", "orderBy", "Ascending");
        assertFalse(page, page.contains("Displaying Records"));

        String[] search = { "searchBy", "Grants.gov #", "searchByValue", pid, "sortBy", "Grants.gov #", "orderBy", "Ascending" };
        page = browser.submit("form_1111", "search", search);
        assertTrue(page, page.contains(pid) && page.contains("Received by Agency"));
        // The row checkbox name is generated; the first table:0 field in the page is taken as the
        // mark of the only row and sent as true.
        Matcher mark = Pattern.compile("name=\"form_1111:(table:0:[^\"]+)\"").matcher(page);
        assertTrue(page, mark.find());
        String[] marked = java.util.Arrays.copyOf(search, search.length + 2);
        marked[search.length] = mark.group(1);
        marked[search.length + 1] = "true";
        // The first download post records the mark and shows the count; the second, with no
        // fields, returns the zip.
        page = browser.submit("form_1111", "download", marked);
        assertTrue(page, page.contains("1 application(s) selected."));
        assertEquals(pid + ".zip ", entries(browser.submit("form_1111", "download")));
    }

    @Test
    public void showsTheFormsAndAttachmentsOfASubmission() throws Exception {
        String pid = validated();
        String page = agencyUser().get("jsf/viewSubmissionFiles.faces?pid=" + pid);
        assertTrue(page, page.contains("Forms Received (total 1):</b><br><br>1. SF424-V2.0"));
        // The expected size is the length of "%PDF-1.4 narrative of " plus pid, the narrative text
        // these tests take to be stored for the submission.
        assertTrue(page, page.contains("SF424-narrative.pdf") && page.contains("(size " + ("%PDF-1.4 narrative of " + pid).length() + " bytes)"));
    }

    @Test
    public void classicWorkListsDownloadAcknowledgeAndNumber() throws Exception {
        String pid = validated();
        String other = Program.submission("HHS", "Received by Agency");
        // Both WORKFLOWID and WORKITEMID are the process ID; the suffix after "|" is false here,
        // while the older-database test below sends true.
        String item = "WORKFLOWID=" + pid + "&WORKITEMID=" + pid + "|false";
        Browser browser = new Browser();
        browser.post("AgencyLoginServlet", "ResourceID", "agencyuser", "password", "Agency#2008");
        assertEquals("GrantApplication.xml SF424-narrative.pdf manifest.txt ",
            inner(browser.post("DownloadPackageServlet", "activityID", "RetrieveApplications", "workitem", item)));
        // Posting the same work item acknowledges it, which the next line checks as Received by
        // Agency.
        browser.post("UpdateWorkFlowServlet", "activityID", "RetrieveApplications", "workitem", item);
        assertEquals("Received by Agency", Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", pid));

        String page = browser.get("jsp/WorkList.jsp?activityID=AssignTrackingNumber");
        assertTrue(page, page.contains("NAME='PI-" + pid + "-false'"));
        // The work-list field PI-pid-false carries CL-pid as the agency tracking number;
        // afterwards pid leaves the AssignTrackingNumber list while the other application stays.
        page = browser.post("AddTrackingNumberServlet", "activityID", "AssignTrackingNumber", "PI-" + pid + "-false", "CL-" + pid);
        assertEquals("CL-" + pid, Program.value("SELECT AGENCYTRACKINGNUMBER FROM TFORMDATA WHERE PROCESSID = ?", pid));
        assertTrue(page, page.contains("NAME='PI-" + other + "-false'") && !page.contains("NAME='PI-" + pid + "-false'"));

        // the work list reads the dates the database gives a status row, also to one the intake registers
        String intake = PdfSubmissionIT.submitPdf(new Browser(), "Work list " + System.nanoTime());
        assertEquals("1", Program.value("SELECT COUNT(*) FROM TSTATUS WHERE PROCESSID = ? AND CREATED_DATE IS NOT NULL"
            + " AND LAST_UPD_DATE IS NOT NULL", intake));
    }

    /** A status row the work list cannot read (no last-update date) makes the work list say so, not show no applications. */
    @Test
    public void classicWorkListReportsAFailedRead() throws Exception {
        String pid = Program.submission("HHS", "Received by Agency");
        // A null LAST_UPD_DATE makes the row unreadable for the work list; the finally block
        // copies CREATED_DATE back so later work-list reads in other tests are not affected.
        Program.update("UPDATE TSTATUS SET LAST_UPD_DATE = NULL WHERE PROCESSID = ?", pid);
        try {
            Browser browser = new Browser();
            browser.post("AgencyLoginServlet", "ResourceID", "agencyuser", "password", "Agency#2008");
            String page = browser.get("jsp/WorkList.jsp?activityID=AssignTrackingNumber");
            assertTrue(page, page.contains("The work list could not be read"));
        } finally {
            Program.update("UPDATE TSTATUS SET LAST_UPD_DATE = CREATED_DATE WHERE PROCESSID = ?", pid);
        }
    }

    /** The classic download of an application of the 2006 system (work item "pid|true") packs its zip from the 2006 database. */
    @Test
    public void classicDownloadOfA2006ApplicationHoldsItsZip() throws Exception {
        // GRANT6 plus the current milliseconds modulo 10000000 gives an ID of at most 13
        // characters that differs between runs.
        String pid = "GRANT6" + System.currentTimeMillis() % 10000000L;
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("GrantApplication.xml"));
            // 20000 bytes from a Random seeded with 7 fill the entry; the bytes are the same on
            // each run and compress poorly, so the stored zip stays large.
            byte[] xml = new byte[20000];
            new java.util.Random(7).nextBytes(xml);
            out.write(xml);
        }
        // The zip goes only into the database Program.db2006 opens, under the ID
        // AgencyApplicationDownload.zip; the "|true" suffix below makes the servlet read it from
        // there.
        try (java.sql.Connection c = Program.db2006();
             java.sql.PreparedStatement insert = c.prepareStatement("INSERT INTO TFILE (PROCESSID, NATURE, ID, MIMETYPE, NAME, FILELOB)"
                 + " VALUES (?, 'zip', 'AgencyApplicationDownload.zip', 'application/zip', 'AgencyApplicationDownload.zip', ?)")) {
            insert.setString(1, pid);
            insert.setBytes(2, zip.toByteArray());
            insert.executeUpdate();
        }
        Browser browser = new Browser();
        browser.post("AgencyLoginServlet", "ResourceID", "agencyuser", "password", "Agency#2008");
        String download = browser.post("DownloadPackageServlet", "activityID", "RetrieveApplications", "workitem",
            "WORKFLOWID=" + pid + "&WORKITEMID=" + pid + "|true");
        assertEquals(pid + ".zip ", entries(download));
        assertEquals("GrantApplication.xml ", inner(download));
    }

    /** An application whose agency zip is not stored gets no entry in the classic download; the others are packed. */
    @Test
    public void classicDownloadLeavesOutAnApplicationWithoutItsZip() throws Exception {
        String pid = Program.submission("HHS", "Validated");
        String unzipped = Program.submission("HHS", "Validated");
        // Of two Validated applications only the second loses its agency zip row; both are posted
        // as workitem parameters and the download holds pid.zip alone.
        Program.update("DELETE FROM TFILE WHERE PROCESSID = ? AND ID = 'AgencyApplicationDownload.zip'", unzipped);
        Browser browser = new Browser();
        browser.post("AgencyLoginServlet", "ResourceID", "agencyuser", "password", "Agency#2008");
        String download = browser.post("DownloadPackageServlet", "activityID", "RetrieveApplications",
            "workitem", "WORKFLOWID=" + pid + "&WORKITEMID=" + pid + "|false",
            "workitem", "WORKFLOWID=" + unzipped + "&WORKITEMID=" + unzipped + "|false");
        assertEquals(pid + ".zip ", entries(download));
    }

    @Test
    public void downloadWithNothingSelectedReturnsToTheList() throws Exception {
        Browser browser = new Browser();
        browser.post("AgencyLoginServlet", "ResourceID", "agencyuser", "password", "Agency#2008");
        // No workitem parameter is posted; the test asks only for an HTTP 200 answer.
        browser.post("DownloadPackageServlet", "activityID", "RetrieveApplications");
        assertEquals(200, browser.status());
    }
}
