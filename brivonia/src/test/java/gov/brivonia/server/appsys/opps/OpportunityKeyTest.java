package gov.brivonia.server.appsys.opps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** The file names of an opportunity's package, instructions and schemas name its key, and the download URLs are read back into it. */
public class OpportunityKeyTest {

    /** The number patterns are the program's settings (OPPNUMBERPATTERN, CFDANUMBERPATTERN, CIDNUMBERPATTERN). */
    @BeforeClass
    public static void settings() {
        System.setProperty("com.trw.inflowsuite.rootdir", new File("conf").getAbsolutePath());
    }

    @Test
    public void fileNameReadsBackIntoTheKey() {
        String[][] keys = {{"DEMO-OPP-1", "00.000", "DEMO-C1"}, {"HHS-2008-A", "93.123", null}, {"NO.CFDA-1", null, "C-2"}};
        for (String[] k : keys) {
            OpportunityKey read = new OpportunityKey(new OpportunityKey(k[0], k[1], k[2]).getFullName());
            assertEquals(k[0], read.getOpportunityNumber());
            assertEquals(k[1], read.getCFDANumber());
            assertEquals(k[2], read.getCompetitionId());
        }
        assertEquals("oppDEMO-OPP-1-cfda00.000-cidDEMO-C1", new OpportunityKey("DEMO-OPP-1", "00.000", "DEMO-C1").getFullName());
        assertNull(new OpportunityKey("oppX-1-cfda10.001").getCompetitionId());
    }
}
