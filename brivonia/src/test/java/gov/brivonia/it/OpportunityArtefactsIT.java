package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gov.brivonia.server.CreateInstructionFiles;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Opportunity artefacts: CreateInstructionFiles writes the stored instructions of each open competition to
 * the instruction directory (INSTRUCTIONDIR); a closed competition gets none.
 */
public class OpportunityArtefactsIT {

    private static final long ID = 900000 + System.currentTimeMillis() % 90000;

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void instructionsOfOpenCompetitionsAreWritten() throws Exception {
        try (Connection c = Program.db()) {
            opportunity(c, ID, "2099-12-31");
            opportunity(c, ID + 1, "2001-12-31");
        }
        CreateInstructionFiles.main(new String[0]);
        assertEquals("Instructions of ART-" + ID, new String(Files.readAllBytes(file(ID).toPath()), "UTF-8"));
        assertFalse(file(ID + 1).exists());
    }

    private static File file(long id) {
        return new File(System.getProperty("com.trw.inflowsuite.rootdir"),
            "publish/instructions/oppART-" + id + "-cfda00.000-cidC" + id + "-instructions.txt");
    }

    /** An opportunity with one CFDA number and one competition (all keyed by id) and its instructions. */
    private static void opportunity(Connection c, long id, String closing) throws Exception {
        update(c, "INSERT INTO TOPPORTUNITY (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY, LISTED) "
            + "VALUES (?, 'ART-' || ?, 'Artefacts', 'DEMO', 'L')", id);
        update(c, "INSERT INTO TOPPORTUNITY_CFDA (OPP_CFDA_ID, OPPORTUNITY_ID, CFDANUMBER, PROGRAMTITLE) "
            + "VALUES (?, ?, '00.000', 'Demonstration Program')", id);
        update(c, "INSERT INTO TCOMPETITION (COMP_ID, OPP_CFDA_ID, COMPETITIONID, OPENINGDATE, CLOSINGDATE, GRACEPERIOD, "
            + "DIALECT, FAMILYID) VALUES (?, ?, 'C' || ?, DATE '2008-01-01', DATE '" + closing + "', 0, 'XFDL2.2', 1)", id);
        update(c, "INSERT INTO TINSTRUCTIONS (OPPORTUNITYID, INSTRUCTIONS, EXTENSION, MIMETYPE) "
            + "VALUES (?, STRINGTOUTF8('Instructions of ART-' || ?), 'txt', 'text/plain')", id);
    }

    private static void update(Connection c, String sql, long id) throws Exception {
        try (PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 1; i <= s.getParameterMetaData().getParameterCount(); i++) {
                s.setLong(i, id);
            }
            s.executeUpdate();
        }
    }
}
