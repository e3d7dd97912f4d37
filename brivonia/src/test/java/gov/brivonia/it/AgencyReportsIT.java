/*
 * Seeds each of two agencies with an opportunity, its CFDA link, a competition, a rejected
 * submission status and the matching form data, all keyed by one clock-derived id. Each test signs
 * in as the agency manager and searches a report page by value or by date range. It checks that
 * only the HHS rows appear, then follows the Excel export link and reads the workbook text with
 * POI. The export returns the rows of the search just run, so exporting comes last in each test.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agency reports: the agency manager sees the agency's published opportunities (with their competitions) and
 * the applications rejected for the agency, searched by value and by date range; other agencies' rows are not
 * shown. The rows found are exported to Excel with their values.
 */
public class AgencyReportsIT {

    /**
     * A clock-derived id from 800000000 to 899999999, kept apart from the 7-prefixed tracking
     * numbers of the data fix test; DEMO rows use ID + 1.
     */
    private static final long ID = 800000000L + System.currentTimeMillis() % 100000000L;
    private static final String OPP = "IT-OPP-" + ID;

    @BeforeClass
    public static void data() throws Exception {
        Program.start();
        for (String agency : new String[] {"HHS", "DEMO"}) {
            // HHS gets ID and DEMO gets ID + 1; the same id serves as opportunity, CFDA link,
            // competition and tracking number suffix, so each agency's rows join up.
            long id = agency.equals("HHS") ? ID : ID + 1;
            Program.update("INSERT INTO TOPPORTUNITY (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY) VALUES (?, ?, 'Report test', ?)",
                id, OPP + agency, agency);
            Program.update("INSERT INTO TOPPORTUNITY_CFDA (OPP_CFDA_ID, OPPORTUNITY_ID, CFDANUMBER) VALUES (?, ?, '93.999')", id, id);
            Program.update("INSERT INTO TCOMPETITION (COMP_ID, OPP_CFDA_ID, COMPETITIONID, OPENINGDATE, CLOSINGDATE, GRACEPERIOD)"
                + " VALUES (?, ?, ?, DATE '2030-01-15', DATE '2030-03-15', 5)", id, id, "C" + id);
            // Timestamps are yyyyMMddHHmmss text; the received time falls inside the single day
            // searched later.
            Program.update("INSERT INTO TSTATUS (PROCESSID, TIMESTAMP, UPDATE_TIME, STATUS, OWNER, CONTACT) VALUES (?, '20300120100000',"
                + " '20300120110000', 'Rejected with Errors', 'ORC-applicant', 'applicant@example.org')", "GRANT" + id);
            Program.update("INSERT INTO TFORMDATA (PROCESSID, RECEIPTID, DUNSNUMBER, AGENCYID, DATERECEIVED, FUNDOPPNUMBER, CFDANUMBER)"
                + " VALUES (?, ?, '1234567890000', ?, '20300120100000', ?, '93.999')", "GRANT" + id, "GRANT" + id, agency, OPP + agency);
        }
    }

    private static Browser manager() throws Exception {
        Browser browser = new Browser();
        browser.get("login.faces?userType=agency");
        browser.submit("loginForm", "loginForm:login", "loginForm:userId", "agencymgr", "loginForm:pwd", "Manager#2008");
        return browser;
    }

    @Test
    public void publishedOpportunitiesOfTheAgency() throws Exception {
        Browser manager = manager();
        manager.get("jsf/publishedOppsRpt.faces?activityID=OpportunitiesReport");
        String all = manager.submit("reportForm", "reportForm:search", "reportForm:searchBy", "all");
        // The DEMO opportunity must be absent, since the manager sees only the rows of the
        // manager's own agency.
        assertTrue(all, all.contains(OPP + "HHS") && all.contains("2030-01-15") && !all.contains(OPP + "DEMO"));
        // A range that starts after the competition's opening date must not find the opportunity,
        // while the next search, over the month that holds that date, must find it.
        String later = manager.submit("reportForm", "reportForm:search", "reportForm:searchBy", "openingDate",
            "reportForm:beginDate", "02/01/2030", "reportForm:endDate", "02/28/2030");
        assertFalse(later, later.contains(OPP + "HHS"));
        String opened = manager.submit("reportForm", "reportForm:search", "reportForm:searchBy", "openingDate",
            "reportForm:beginDate", "01/01/2030", "reportForm:endDate", "01/31/2030");
        assertTrue(opened, opened.contains(OPP + "HHS"));
        String xls = exported(manager, "reportForm");
        // Finding #{ in the workbook would mean an expression was written out without being
        // evaluated.
        assertTrue(xls, xls.contains(OPP + "HHS") && xls.contains("2030-01-15") && !xls.contains("#{"));
    }

    @Test
    public void rejectedApplicationsOfTheAgency() throws Exception {
        Browser manager = manager();
        manager.get("jsf/agencyRejectionRpt.faces?activityID=AgencyRejectionReport");
        // The trailing * makes the tracking number a prefix search; GRANT + (ID + 1) has the same
        // length, so it cannot match, and it belongs to the other agency anyway.
        String found = manager.submit("reportForm", "reportForm:search", "reportForm:searchBy", "trackingNum",
            "reportForm:searchByValue", "GRANT" + ID + "*");
        assertTrue(found, found.contains("GRANT" + ID) && found.contains("Demonstration Applicant Organization")
            && !found.contains("GRANT" + (ID + 1)));
        // Pulls the first row's command link id out of the quoted JavaScript on the result page so
        // the test can click it.
        Matcher link = Pattern.compile("'(reportForm:report:0:[^']*)'").matcher(found);
        assertTrue(found, link.find());
        String errors = manager.click("reportForm", link.group(1), "processID", "GRANT" + ID);
        assertTrue(errors, errors.contains("Tracking number: GRANT" + ID));
        manager.get("jsf/agencyRejectionRpt.faces");
        // Searches by received time with no value, from and to the same day, which must include
        // the status received on that day.
        String received = manager.submit("reportForm", "reportForm:search", "reportForm:searchBy", "receivedDateTime",
            "reportForm:searchByValue", "", "reportForm:beginDate", "01/20/2030", "reportForm:endDate", "01/20/2030");
        assertTrue(received, received.contains("GRANT" + ID));
        String xls = exported(manager, "reportForm");
        assertTrue(xls, xls.contains("GRANT" + ID) && xls.contains("Demonstration Applicant Organization") && !xls.contains("#{"));
    }

    /** The text of the Excel file that the export link of the form gives for the rows found last. */
    static String exported(Browser browser, String form) throws Exception {
        // ISO-8859-1 turns each char back into one byte, so the workbook bytes come through intact
        // when the page text holds one char per byte.
        byte[] xls = browser.click(form, form + ":export").getBytes("ISO-8859-1");
        return new ExcelExtractor(new HSSFWorkbook(new ByteArrayInputStream(xls))).getText();
    }
}
