/*
 * Seeds opportunities straight into the database through JDBC, runs the two batch tools' main
 * methods in this JVM, and checks what they write under the com.trw.inflowsuite.rootdir directory.
 * opportunity() inserts an opportunity, its CFDA row, its competition and its instruction text,
 * all keyed by one id, and update() binds and runs each statement. The ID field is fixed once per
 * class load. The instruction test uses ID to ID+2 and the package test uses ID+3, so the two
 * tests never share rows within a run.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.brivonia.server.CreateInstructionFiles;
import gov.brivonia.server.CreatePackageFiles;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Opportunity artefacts: CreateInstructionFiles writes the stored instructions of each open competition to
 * the instruction directory (INSTRUCTIONDIR), open until the end of its closing day plus its grace period;
 * a closed competition gets none. CreatePackageFiles builds, stores and writes the package (a PDF) of each open one,
 * with each form's form for information (FIF) rendered and attached as a PDF.
 */
public class OpportunityArtefactsIT {

    /**
     * Base id from 900000 to 989999: the clock in milliseconds modulo 90000, plus 900000. A clock
     * ending in 12345 gives 912345.
     */
    private static final long ID = 900000 + System.currentTimeMillis() % 90000;

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void instructionsOfOpenCompetitionsAreWritten() throws Exception {
        try (Connection c = Program.db()) {
            // Three competitions: one closing in 2099, one closed in 2001, and one whose closing
            // day was two days ago. The third has a three-day grace period, which keeps it open
            // until the end of tomorrow.
            opportunity(c, ID, Date.valueOf("2099-12-31"), 0);
            opportunity(c, ID + 1, Date.valueOf("2001-12-31"), 0);
            opportunity(c, ID + 2, new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L), 3);
        }
        // Runs the instruction tool in this JVM with no arguments; the file checks follow its
        // return.
        CreateInstructionFiles.main(new String[0]);
        // The written file must hold exactly the stored instruction bytes, decoded as UTF-8.
        assertEquals("Instructions of ART-" + ID, new String(Files.readAllBytes(file(ID).toPath()), "UTF-8"));
        assertFalse(file(ID + 1).exists());
        assertTrue(file(ID + 2).exists());
    }

    @Test
    public void packagesOfOpenCompetitionsAreWritten() throws Exception {
        long id = ID + 3;
        try (Connection c = Program.db()) {
            opportunity(c, id, Date.valueOf("2099-12-31"), 0);
            // Sets the contact and applicant type columns of the competition created just above.
            update(c, "UPDATE TCOMPETITION SET CONTACTINFO = 'art@example.org', OPENTOAPPLICANTTYPE = 2 WHERE COMP_ID = ?", id);
            // Attaches seeded form 1 as the competition's first form (FORMORDER 0).
            update(c, "INSERT INTO TOPPORTUNITY_FORM (COMP_ID, FORMID, STATUS, FORMORDER) VALUES (?, 1, 'M', 0)", id);
            // A new form keyed by the test id, whose FIFID is 2, giving the package a form for
            // information to render.
            update(c, "INSERT INTO TFORM (FORMID, FORMNAME, VERSION, ACTIVE, DESCRIPTION, FIFID) VALUES (?, ?, '1.0', 1, 'With FIF', 2)",
                id, "ART" + id);
            // Copies form 1's dialect rows, so the new form has the same dialects and page counts
            // as form 1.
            update(c, "INSERT INTO TFORM_DIALECT (FORMID, DIALECT, PAGES) SELECT ?, DIALECT, PAGES FROM TFORM_DIALECT WHERE FORMID = 1", id);
            update(c, "INSERT INTO TOPPORTUNITY_FORM (COMP_ID, FORMID, STATUS, FORMORDER) VALUES (?, ?, 'M', 1)", id, id);
        }
        CreatePackageFiles.main(new String[0]);
        // The file name joins the opportunity number, CFDA number and competition id; for id
        // 912348 it is oppART-912348-cfda00.000-cidC912348.xfd.
        File file = new File(System.getProperty("com.trw.inflowsuite.rootdir"),
            "publish/packages/oppART-" + id + "-cfda00.000-cidC" + id + ".xfd");
        // ISO-8859-1 maps each byte to one char, so this checks that the first four bytes are the
        // PDF header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // Exactly one stored package row for the opportunity must carry its LOB.
        assertEquals("1", Program.value("SELECT COUNT(*) FROM T_PACKAGES WHERE OPPORTUNITYID = ? AND PACKAGELOB IS NOT NULL", id));
        // the second form's form for information is rendered and attached as a PDF
        try (PDDocument pdf = PDDocument.load(file)) {
            // Looks up the embedded file named SF424-V2.0 in the catalog's names tree; its content
            // must itself start with the PDF header.
            PDComplexFileSpecification fif = pdf.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().get("SF424-V2.0");
            assertTrue(new String(fif.getEmbeddedFile().toByteArray(), "ISO-8859-1").startsWith("%PDF"));
        }
    }

    /**
     * Path of the instruction file written for a competition made by opportunity(): the package
     * file's name pattern with -instructions.txt in place of the extension.
     */
    private static File file(long id) {
        return new File(System.getProperty("com.trw.inflowsuite.rootdir"),
            "publish/instructions/oppART-" + id + "-cfda00.000-cidC" + id + "-instructions.txt");
    }

    /** An opportunity with one CFDA number and one competition (all keyed by id), closing date and grace days, and its instructions. */
    private static void opportunity(Connection c, long id, Date closing, int grace) throws Exception {
        update(c, "INSERT INTO TOPPORTUNITY (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY, LISTED) "
            + "VALUES (?, ?, 'Artefacts', 'DEMO', 'L')", id, "ART-" + id);
        update(c, "INSERT INTO TOPPORTUNITY_CFDA (OPP_CFDA_ID, OPPORTUNITY_ID, CFDANUMBER, PROGRAMTITLE) "
            + "VALUES (?, ?, '00.000', 'Demonstration Program')", id, id);
        // Every competition opens on 2008-01-01 in dialect XFDL2.2, so only the closing date and
        // grace period differ between calls.
        update(c, "INSERT INTO TCOMPETITION (COMP_ID, OPP_CFDA_ID, COMPETITIONID, OPENINGDATE, CLOSINGDATE, GRACEPERIOD, "
            + "DIALECT, FAMILYID) VALUES (?, ?, ?, DATE '2008-01-01', ?, ?, 'XFDL2.2', 1)", id, id, "C" + id, closing, grace);
        // The instruction text names the opportunity number and is stored as UTF-8 bytes; the
        // instruction test compares the written file against it.
        update(c, "INSERT INTO TINSTRUCTIONS (OPPORTUNITYID, INSTRUCTIONS, EXTENSION, MIMETYPE) "
            + "VALUES (?, ?, 'txt', 'text/plain')", id, ("Instructions of ART-" + id).getBytes("UTF-8"));
    }

    private static void update(Connection c, String sql, Object... values) throws Exception {
        // Binds each value in order to parameters 1, 2, and so on with setObject, then runs one
        // update. The statement is closed here, and the connection is left to the caller.
        try (PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                s.setObject(i + 1, values[i]);
            }
            s.executeUpdate();
        }
    }
}
