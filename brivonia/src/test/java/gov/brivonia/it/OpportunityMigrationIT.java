package gov.brivonia.it;

import static gov.brivonia.it.SynopsisSearchIndexIT.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.brivonia.migration.MigrationServiceImpl;
import gov.brivonia.migration.OppMigrationClient;
import gov.brivonia.migration.OpportunityWrapper;

import java.io.StringWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Legacy opportunity migration: the migration service reads an opportunity of the legacy database (the 2006 one,
 * settings LEGACYDB*) with its CFDA numbers and competitions, and OppMigrationClient signs an agency user in and
 * posts the new-opportunity form to the program, then publishes it: the opportunity and its package.
 */
public class OpportunityMigrationIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void legacyOpportunityIsReadWithItsCompetitions() throws Exception {
        // the service reads the opportunities of the agency it is given
        legacyOpportunity(39252, "IVV-LEGACY-1", "Legacy opportunity", "IVV", "00.000", "IVV-C1");
        List wrappers = new MigrationServiceImpl().getLegacyOpportunities(Collections.singletonMap("AgencyID", "IVV"));
        assertFalse(wrappers.isEmpty());
        OpportunityWrapper w = (OpportunityWrapper) wrappers.get(0);
        assertEquals("IVV-LEGACY-1", w.getOppNumber());
        assertEquals("00.000", w.getCfdaNumber());
    }

    @Test
    public void legacyOpportunitiesAreThoseOfTheGivenAgency() throws Exception {
        legacyOpportunity(39253, "DEMO-LEGACY-1", "Legacy opportunity of DEMO", "DEMO", "00.001", "DEMO-C1");
        List wrappers = new MigrationServiceImpl().getLegacyOpportunities(Collections.singletonMap("AgencyID", "DEMO"));
        assertEquals(1, wrappers.size());
        OpportunityWrapper w = (OpportunityWrapper) wrappers.get(0);
        assertEquals("DEMO-LEGACY-1", w.getOppNumber());
        assertEquals("00.001", w.getCfdaNumber());
    }

    @Test
    public void clientPostsTheNewOpportunityFormAfterSigningIn() throws Exception {
        StringWriter answers = new StringWriter();
        Logger log = Logger.getLogger(OppMigrationClient.class);
        WriterAppender appender = new WriterAppender(new SimpleLayout(), answers);
        log.addAppender(appender);
        log.setLevel(Level.DEBUG);
        String number = "MIG-" + System.currentTimeMillis();
        try {
            migrate(number, "Migrated opportunity");
        } finally {
            log.removeAppender(appender);
        }
        assertTrue(answers.toString(), answers.toString().contains("GG-agencymgr"));
        assertTrue(answers.toString(), answers.toString().contains(number));
        assertEquals("MIG-C1", Program.value("SELECT c.COMPETITIONID FROM TOPPORTUNITY o JOIN TOPPORTUNITY_CFDA f ON f.OPPORTUNITY_ID"
            + " = o.OPPORTUNITY_ID JOIN TCOMPETITION c ON c.OPP_CFDA_ID = f.OPP_CFDA_ID WHERE o.OPPNUMBER = ?", number));

        // refused by the program (number already used, no number): nothing is published
        migrate(number, "Migrated again");
        migrate("", "Unnumbered " + number);
        assertEquals("1", Program.value("SELECT COUNT(*) FROM TOPPORTUNITY o JOIN TOPPORTUNITY_CFDA f ON f.OPPORTUNITY_ID"
            + " = o.OPPORTUNITY_ID JOIN TCOMPETITION c ON c.OPP_CFDA_ID = f.OPP_CFDA_ID WHERE o.OPPNUMBER = ?", number));
        assertEquals("0", Program.value("SELECT COUNT(*) FROM TOPPORTUNITY WHERE OPPTITLE = ?", "Unnumbered " + number));
    }

    /** OppMigrationClient as agencymgr: the opportunity with competition MIG-C1 of CFDA 00.000, template 1, open from tomorrow. */
    private static void migrate(String number, String title) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
        OppMigrationClient.main(new String[] {Program.URL, "agencymgr", "Manager#2008", number, title, "",
            "00.000", "Demonstration Program", "D", "MIG-C1", "Migrated competition", "Y", "10", "5",
            day.format(new Date(System.currentTimeMillis() + 86400000L)), day.format(new Date(System.currentTimeMillis() + 30 * 86400000L)),
            "2", "Pat Contact", "", "00.000", "1", "1", "", ""});
    }

    /** An opportunity of the legacy database (brivonia2006) with one CFDA number and one competition, all under one id. */
    private static void legacyOpportunity(int id, String number, String title, String agency, String cfda, String competition) throws Exception {
        try (Connection c = Program.db2006()) {
            run(c, "MERGE INTO TOPPORTUNITY (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY) KEY (OPPORTUNITY_ID) VALUES (?, ?, ?, ?)", id, number, title, agency);
            run(c, "MERGE INTO TOPPORTUNITY_CFDA (OPP_CFDA_ID, OPPORTUNITY_ID, CFDANUMBER) KEY (OPP_CFDA_ID) VALUES (?, ?, ?)", id, id, cfda);
            run(c, "MERGE INTO TCOMPETITION (COMP_ID, OPP_CFDA_ID, COMPETITIONID) KEY (COMP_ID) VALUES (?, ?, ?)", id, id, competition);
        }
    }
}
