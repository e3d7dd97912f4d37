package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Audit report: granting and revoking an applicant's AOR role records audit events named by the pick lists
 * (AOR Role, Grant / Revoke, HTML), kept by their numeric ids; the audit report of the user shows them by name.
 */
public class AuditReportIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    /** A new applicant of the organization, whom the admin, signed in, has just made AuthorizedApplicant. */
    private static Browser adminGrantsTheRole(String user) throws Exception {
        Program.addUser("ORC-" + user, new String[] {"DUNS_1234567890000", "Applicant"}, "duns", "1234567890000");
        Browser admin = new Browser();
        admin.post("AgencyLoginServlet", "ResourceID", "admin", "password", "Admin#2008");
        admin.post("ReassignUserGroupsServlet", "activityID", "ManageApplicants", "userID", "ORC-" + user,
            "CurrentGroups", "AuthorizedApplicant");
        return admin;
    }

    @Test
    public void roleChangesAppearInTheAuditReport() throws Exception {
        String user = "it" + Long.toString(System.nanoTime() % 1000000000L, 36);
        Browser admin = adminGrantsTheRole(user);
        admin.post("ReassignUserGroupsServlet", "activityID", "ManageApplicants", "userID", "ORC-" + user);

        try (Connection c = Program.db();
             PreparedStatement ps = c.prepareStatement("SELECT ITEM_TYPE_ID, ACTION_ID, SOURCE_ID FROM TAUDIT WHERE ITEM_ID = ? ORDER BY AUDIT_ID")) {
            ps.setString(1, user);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("2 5 1", rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3));
            assertTrue(rs.next());
            assertEquals(6, rs.getInt(2));
        }
        String report = admin.post("AuditReportServlet", "item_id", user).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
        assertTrue(report, report.contains("DUNS-admin " + user + " AOR Role Grant HTML"));
        assertTrue(report, report.contains("DUNS-admin " + user + " AOR Role Revoke HTML"));
    }

    @Test
    public void revokingTheRoleWhileKeepingAnotherIsARevoke() throws Exception {
        String user = "it" + Long.toString(System.nanoTime() % 1000000000L, 36);
        Browser admin = adminGrantsTheRole(user);
        admin.post("ReassignUserGroupsServlet", "activityID", "ManageApplicants", "userID", "ORC-" + user,
            "CurrentGroups", "AORManager");
        assertEquals("6", Program.value("SELECT ACTION_ID FROM TAUDIT WHERE ITEM_ID = ? ORDER BY AUDIT_ID DESC", user));
    }
}
