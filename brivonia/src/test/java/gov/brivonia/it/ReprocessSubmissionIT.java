package gov.brivonia.it;

import static org.junit.Assert.assertEquals;

import gov.brivonia.server.ReprocessSubmission;
import gov.brivonia.server.receipt.FileSystemUserReceivedSubmission;
import gov.brivonia.server.receipt.ReceivedSubmissionBuilder;
import gov.brivonia.server.security.User;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Submission reprocessing: for a received submission kept in the receipt directory, ReprocessSubmission (after a Yes)
 * deletes its rows and puts it on the receipt queue again, where the program receives it anew.
 */
public class ReprocessSubmissionIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void submissionIsDeletedAndReceivedAgain() throws Exception {
        // a submission as the receipt servlet keeps it for its user
        String id = new FileSystemUserReceivedSubmission(new User("ORC-applicant"), new ReceivedSubmissionBuilder()
            .getRecievedSubmission("ReprocessSubmissionIT", "GRANT", new ByteArrayInputStream("<XFDL/>".getBytes())))
            .getReceiptID().toString();
        try (Connection c = Program.db()) {
            // what an earlier, stuck processing left
            update(c, "INSERT INTO TATTACHMENTS (PROCESSID, RECEIPTID, NAME) VALUES (?, ?, 'old.pdf')", id);
            update(c, "DELETE FROM TSTATUS WHERE PROCESSID = ?", id);
            update(c, "INSERT INTO TSTATUS (PROCESSID, STATUS) VALUES (?, 'Stuck')", id);
        }
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream("Yes\n".getBytes()));
        try {
            ReprocessSubmission.main(new String[] {"-t", id, "-u", "ORC-applicant"});
        } finally {
            System.setIn(in);
        }
        try (Connection c = Program.db()) {
            assertEquals(0, count(c, "SELECT COUNT(*) FROM TATTACHMENTS WHERE PROCESSID = ?", id));
            // set Receiving, then the receipt queue listener takes it on
            String received = "SELECT COUNT(*) FROM TSTATUS WHERE PROCESSID = ? AND STATUS NOT IN ('Stuck', 'Receiving')";
            for (int i = 0; i < 60 && count(c, received, id) == 0; i++) {
                Thread.sleep(500);
            }
            assertEquals(1, count(c, received, id));
        }
    }

    private static void update(Connection c, String sql, String id) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 1; i <= ps.getParameterMetaData().getParameterCount(); i++) {
                ps.setString(i, id);
            }
            ps.executeUpdate();
        }
    }

    private static int count(Connection c, String sql, String id) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
