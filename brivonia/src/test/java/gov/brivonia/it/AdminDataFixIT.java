/*
 * Inserts a status row with no DUNS, runs the fix servlet through a browser, then reads the row
 * back from the database to see that the owner's DUNS was filled in.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/** The one-off data fix: PopulateOrgDunsServlet gives each submission status the DUNS number of its owner. */
public class AdminDataFixIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void statusRowsGetTheirOwnersDuns() throws Exception {
        // A 9-digit number from 700000000 to 799999999 taken from the clock, so repeated runs
        // rarely reuse a tracking number.
        String tracking = "GRANT" + (700000000L + System.currentTimeMillis() % 100000000L);
        Program.update("INSERT INTO TSTATUS (PROCESSID, TIMESTAMP, STATUS, OWNER) VALUES (?, '20300101000000', 'Received', 'ORC-applicant')",
            tracking);
        String page = new Browser().get("PopulateOrgDunsServlet");
        assertTrue(page, page.contains("Org Duns population Done!!!"));
        try (Connection c = Program.db(); PreparedStatement ps = c.prepareStatement("SELECT ORG_DUNS FROM TSTATUS WHERE PROCESSID = ?")) {
            ps.setString(1, tracking);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            // The expected value has 13 digits: a 9-digit DUNS with 0000 appended.
            assertEquals("1234567890000", rs.getString(1));
        }
    }
}
