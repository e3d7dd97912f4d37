/*
 * Runs the S2S command line in the same process through run, which captures what it prints. The
 * test checks the printed text and the status and tracking rows. A second test builds a
 * web-service submission with one attachment and checks that deleting it removes the attachment's
 * temporary file.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.brivonia.server.receipt.ReceivedSubmissionBuilder;
import gov.brivonia.server.receipt.WSFileSystemReceivedSubmission;
import gov.brivonia.webservice.ByteArrayDataSource;
import gov.brivonia.webservice.GrantS2SFacade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The agency S2S command line (GrantS2SFacade's main): list, retrieve, confirm and number an agency's application. */
public class GrantS2SFacadeIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyUserListsConfirmsAndNumbersAnApplication() throws Exception {
        // A Validated HHS submission is set up first, and the l, z, c and a commands then work on
        // its id.
        String id = Program.submission("HHS", "Validated");
        // l prints each application as its id, a tab and its status.
        assertTrue(run("GG-agencyuser", "l").contains(id + "\tValidated"));
        assertTrue(run("GG-agencyuser", "z", id).contains("App Zip Size="));
        // c is expected to set the TSTATUS row to Received by Agency, and a to store the given
        // tracking number.
        run("GG-agencyuser", "c", id);
        assertEquals("Received by Agency", Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", id));
        run("GG-agencyuser", "a", id, "AG-" + id);
        assertEquals("AG-" + id, Program.value("SELECT AGENCYTRACKINGNUMBER FROM TFORMDATA WHERE PROCESSID = ?", id));
        // a user without the agency roles is refused
        assertTrue(run("GG-agencymgr", "l").contains("User lacks Role"));
    }

    /** A web-service submission (GrantS2SFacade's kind) with an attachment: deleting it removes the attachment's file too. */
    @Test
    public void deletedWebServiceSubmissionLeavesNoAttachmentFile() throws Exception {
        ArrayList attachments = new ArrayList();
        attachments.add(new ByteArrayDataSource("narrative".getBytes(), "text/plain", "narrative.txt"));
        WSFileSystemReceivedSubmission sub = (WSFileSystemReceivedSubmission) new ReceivedSubmissionBuilder(
            WSFileSystemReceivedSubmission.class).getRecievedSubmission("GRANT", new ByteArrayInputStream("<Grant/>".getBytes()), attachments);
        // Attachments are keyed by position as strings, starting at 1. Each is a map whose
        // tempfile entry is the path of the saved file.
        File saved = new File((String) ((Map) sub.getAttachments().get("1")).get("tempfile"));
        assertTrue(saved.getPath(), saved.isFile());
        sub.delete();
        assertFalse(saved.getPath(), saved.exists());
    }

    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush sends each println to the buffer at once. The finally restores the real stream
        // even if main throws, so later output is not lost.
        System.setOut(new PrintStream(printed, true));
        try {
            GrantS2SFacade.main(args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
