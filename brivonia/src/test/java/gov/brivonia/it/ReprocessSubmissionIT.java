/*
 * Runs ReprocessSubmission and GGWFProcessRuleRunner against the running program and checks the
 * database afterwards. Each test seeds rows for a submission, runs a tool with a prepared answer
 * on standard input, then reads TATTACHMENTS, TSTATUS or TFILE. One test calls
 * ReprocessSubmission.main in-process with System.in swapped; the others go through Program.tool.
 * Results that the receipt queue listener produces later are polled for rather than read once. The
 * last test reuses ReceiptQueueIT's setup and submit helper, so it depends on that class's JBGT
 * opportunity rows and XFDL package.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * deletes its rows and puts it on the receipt queue again, where the program receives it anew. GGWFProcessRuleRunner
 * runs the workflow rule of a received submission again. Both tools end when done.
 */
public class ReprocessSubmissionIT {

    @BeforeClass
    public static void program() throws Exception {
        // Runs once before the tests of this class; every test below uses the program it starts.
        Program.start();
    }

    @Test
    public void submissionIsDeletedAndReceivedAgain() throws Exception {
        // a submission as the receipt servlet keeps it for its user
        String id = new FileSystemUserReceivedSubmission(new User("ORC-applicant"), new ReceivedSubmissionBuilder()
            .getRecievedSubmission("ReprocessSubmissionIT", "GRANT", new ByteArrayInputStream("<XFDL/>".getBytes())))
            .getReceiptID().toString();
        // Seeds the leftovers of a stuck run: an attachment row that reprocessing must delete and
        // one status row. The DELETE first keeps exactly one TSTATUS row, whatever the receipt
        // step already wrote.
        try (Connection c = Program.db()) {
            // what an earlier, stuck processing left
            update(c, "INSERT INTO TATTACHMENTS (PROCESSID, RECEIPTID, NAME) VALUES (?, ?, 'old.pdf')", id);
            update(c, "DELETE FROM TSTATUS WHERE PROCESSID = ?", id);
            update(c, "INSERT INTO TSTATUS (PROCESSID, STATUS) VALUES (?, 'Stuck')", id);
        }
        // ReprocessSubmission asks for a confirmation on standard input, which "Yes" and a newline
        // answer. The real stream is kept so the finally block restores it even if main throws.
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream("Yes\n".getBytes()));
        try {
            // -t names the submission by its receipt ID and -u the user it was stored under above.
            ReprocessSubmission.main(new String[] {"-t", id, "-u", "ORC-applicant"});
        } finally {
            System.setIn(in);
        }
        try (Connection c = Program.db()) {
            // Read right after main returns, so the attachment rows are deleted by the tool itself
            // and not by the queue listener.
            assertEquals(0, count(c, "SELECT COUNT(*) FROM TATTACHMENTS WHERE PROCESSID = ?", id));
            // set Receiving, then the receipt queue listener takes it on
            String received = "SELECT COUNT(*) FROM TSTATUS WHERE PROCESSID = ? AND STATUS NOT IN ('Stuck', 'Receiving')";
            // Polls up to 60 times at 500 ms, about 30 seconds, until the status has moved past
            // Stuck and Receiving; the assertion after the loop fails if it never does.
            for (int i = 0; i < 60 && count(c, received, id) == 0; i++) {
                Thread.sleep(500);
            }
            assertEquals(1, count(c, received, id));
        }
    }

    @Test
    public void submissionWithoutReceiptFilesKeepsItsRows() throws Exception {
        // a submission whose files are no longer in the receipt directory
        String id = "GRANT" + System.nanoTime();
        // Only database rows exist for this fresh ID; nothing for it was written to the receipt
        // directory.
        try (Connection c = Program.db()) {
            update(c, "INSERT INTO TATTACHMENTS (PROCESSID, RECEIPTID, NAME) VALUES (?, ?, 'old.pdf')", id);
            update(c, "INSERT INTO TSTATUS (PROCESSID, STATUS) VALUES (?, 'Stuck')", id);
        }
        Program.tool("Yes\n", "gov.brivonia.server.ReprocessSubmission", "-t", id, "-u", "ORC-applicant");
        try (Connection c = Program.db()) {
            assertEquals(1, count(c, "SELECT COUNT(*) FROM TATTACHMENTS WHERE PROCESSID = ?", id));
        }
    }

    @Test
    public void validatedSubmissionIsReceivedAgainAndItsRuleRerun() throws Exception {
        // Makes the JBGT opportunity and competition exist before submit; its MERGE statements
        // replace rather than duplicate the rows, so repeating the setup is harmless.
        ReceiptQueueIT.program();
        String id = ReceiptQueueIT.submit("Reprocess " + System.nanoTime(), "50000.00", "1234567890000");
        String status = "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?";
        assertEquals("Validated", Program.await(30, "Validated|Rejected.*", status, id));
        String files = "SELECT MIN(FILEID) FROM TFILE WHERE PROCESSID = ?";
        // The smallest FILEID before reprocessing; a larger minimum afterwards means the earlier
        // rows, including this one, were deleted and new ones stored.
        long first = Long.parseLong(Program.value(files, id));
        Program.tool("Yes\n", "gov.brivonia.server.ReprocessSubmission", "-t", id, "-u", "ORC-applicant");
        assertEquals("Validated", Program.await(30, "Validated|Rejected.*", status, id));
        // its files were stored anew
        assertTrue(Long.parseLong(Program.value(files, id)) > first);
        // With the status set to Accepted, the Validated read after the rule runner shows that
        // rerunning the rule set it again; the runner gets -p and no input.
        Program.update("UPDATE TSTATUS SET STATUS = 'Accepted' WHERE PROCESSID = ?", id);
        Program.tool("", "gov.brivonia.server.GGWFProcessRuleRunner", "-p", id);
        assertEquals("Validated", Program.value(status, id));
    }

    private static void update(Connection c, String sql, String id) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            // The placeholder count comes from the statement's parameter metadata, so one helper
            // serves statements with one or two parameters.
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
                // A COUNT query returns one row even when nothing matches, so the result of next()
                // is not checked.
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
