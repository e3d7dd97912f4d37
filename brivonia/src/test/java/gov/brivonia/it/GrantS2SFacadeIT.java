package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.brivonia.webservice.GrantS2SFacade;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
        String id = Program.submission("HHS", "Validated");
        assertTrue(run("GG-agencyuser", "l").contains(id + "\tValidated"));
        assertTrue(run("GG-agencyuser", "z", id).contains("App Zip Size="));
        run("GG-agencyuser", "c", id);
        assertEquals("Received by Agency", Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", id));
        run("GG-agencyuser", "a", id, "AG-" + id);
        assertEquals("AG-" + id, Program.value("SELECT AGENCYTRACKINGNUMBER FROM TFORMDATA WHERE PROCESSID = ?", id));
        // a user without the agency roles is refused
        assertTrue(run("GG-agencymgr", "l").contains("User lacks Role"));
    }

    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            GrantS2SFacade.main(args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
