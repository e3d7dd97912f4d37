/*
 * Runs the forms catalogue loaders and converters through their main methods and reads back the
 * rows and files they produce. The newer loaders fill TFORM, TFORM_DIALECT and the family tables.
 * The older ManageAgencyForms fills the lookup tables, from which PEtoIFSxmlCommand turns a single
 * form or a package into IFS XML in a temporary directory. File paths start from the
 * com.trw.inflowsuite.rootdir system property, under which CustomerForms and FormsRepository sit.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.brivonia.server.CreateFormFiles;
import gov.brivonia.server.AgencyForms.LoadAgencyForms1;
import gov.brivonia.server.AgencyForms.ManageAgencyForms;
import gov.brivonia.server.FormFamilies.LoadFormFamilies;
import gov.brivonia.server.XMLSystem.XMLPipeline.PEtoIFSxmlCommand;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Forms catalogue load: LoadAgencyForms1 stores the forms of CustomerForms/FormList.xml (schema, sample,
 * renderer, XFDL 2.2 pages and processor), LoadFormFamilies the families with their cover sheets; CreateFormFiles
 * writes a form's sample XFD package (the sample cover enclosing the form) to the forms repository. The older loader
 * ManageAgencyForms stores them in TLKFORMS and its TLK* tables, where PEtoIFSxmlCommand finds the forms of a package.
 */
public class FormsCatalogueIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void formsAndFamiliesAreLoaded() throws Exception {
        try {
            // Forms load before families, and the family check below expects form 1 to be in
            // family 1.
            LoadAgencyForms1.main(new String[] {"-i"});
            LoadFormFamilies.main(new String[] {"-i"});
            try (Connection c = Program.db()) {
                // UTF8TOSTRING turns the stored bytes into text so the checks can search them.
                // Form 1 is expected to be RR_Budget in the XFDL2.2 dialect.
                ResultSet rs = c.createStatement().executeQuery("SELECT f.FORMNAME, f.VERSION, UTF8TOSTRING(f.SAMPLEXML), "
                    + "UTF8TOSTRING(f.RENDERER), UTF8TOSTRING(d.PAGES), UTF8TOSTRING(d.PROCESSOR) "
                    + "FROM TFORM f JOIN TFORM_DIALECT d ON d.FORMID = f.FORMID WHERE f.FORMID = 1 AND d.DIALECT = 'XFDL2.2'");
                assertTrue(rs.next());
                assertEquals("RR_Budget-1.1", rs.getString(1) + "-" + rs.getString(2));
                assertTrue(rs.getString(3).contains("<RR_Budget:DUNSID>"));
                assertTrue(rs.getString(4).contains("fo:root"));
                assertTrue(rs.getString(5).contains("<page sid=\"RR_Budget\">"));
                assertTrue(rs.getString(6).contains("xsl:stylesheet"));
                rs = c.createStatement().executeQuery("SELECT STATUS, UTF8TOSTRING(c.COVERLOB) FROM TFAMILY_FORM f "
                    + "JOIN TFAMILY_COVER c ON c.FAMILYID = f.FAMILYID WHERE f.FAMILYID = 1 AND f.FORMID = 1");
                assertTrue(rs.next());
                assertEquals("M", rs.getString(1));
                assertTrue(rs.getString(2).contains("SubmissionDef"));
            }
        } finally {
            // Part of finally, so the owning agency is reset even when an assertion above fails.
            try (Connection c = Program.db()) {
                // FormList.xml names no owning agency; the seed's stays for the other tests
                c.createStatement().executeUpdate("UPDATE TFORM SET OWNINGAGENCY = 'DEMO' WHERE FORMID IN (1, 2)");
            }
        }
    }

    @Test
    public void olderLoaderFillsTheLookupTablesTheConverterReads() throws Exception {
        ManageAgencyForms.main(new String[] {"-i"});
        // The inner joins return a version only when RR_Budget has a row in TFORMBLOBS and in
        // every lookup table.
        assertEquals("1.1", Program.value("SELECT f.VERSION FROM TLKFORMS f JOIN TFORMBLOBS b ON b.BLOBID_FORMID = f.FORMID"
            + " JOIN TLKSCHEMA s ON s.SCHEMA_FORMID = f.FORMID JOIN TLKIFSXSLT x ON x.XSLT_FORMID = f.FORMID JOIN TLKFORMATOBJCTS o"
            + " ON o.FOB_FORMID = f.FORMID JOIN TLKSAMPLEXML m ON m.XML_FORMID = f.FORMID WHERE f.FORMNAME = 'RR_Budget'"));
        File forms = new File(System.getProperty("com.trw.inflowsuite.rootdir"), "CustomerForms");
        File out = Files.createTempDirectory("ifs").toFile();
        // -f converts one form file, and the output file is named after the form with .ifs.xml
        // added.
        PEtoIFSxmlCommand.main(new String[] {"-f", new File(forms, "AgencyForms/RR_Budget-V1.1.xfd").getPath(), "-o", out.getPath()});
        assertTrue(read(new File(out, "RR_Budget.ifs.xml")).contains("<BudgetType>Project</BudgetType>"));
        // a package: the cover sheet lists form 1 as completed, the form's page holds its values
        String form = read(new File(forms, "AgencyForms/RR_Budget-V1.1.xfd"));
        // The replacements edit the sample cover. Every two-space </page> gains a RR_Budget cell
        // in the mandatory-current group, and the mandatory list value becomes 1. The form's
        // pages, from its first <page up to </XFDL>, go inside the cover. The Next value is
        // cleared and the DUNS value starts with the test number. In $11 the first digit names
        // group 1 and the second is a literal 1, because the pattern has only one group.
        File pkg = new File(out, "package.xfd");
        Files.write(pkg.toPath(), read(new File(forms, "SampleFormCoverXFD2.2.xfd")).replace("  </page>", "<cell sid=\"RR_Budget\">"
            + "<group>SubmissionDef.MandatoryCurrent_GROUP</group></cell></page>").replaceAll("(MandatoryFormIdList\"><value>)[^<]*", "$11")
            .replace("</XFDL>", form.substring(form.indexOf("<page "), form.indexOf("</XFDL>")) + "</XFDL>")
            .replace("<value>Next</value>", "<value></value>").replace("DUNSID\"><value>", "DUNSID\"><value>1234567890000")
            .getBytes("UTF-8"));
        File pkgOut = new File(out, "package");
        // -p converts a whole package, and the DUNS value set above must reach the form's output.
        PEtoIFSxmlCommand.main(new String[] {"-p", pkg.getPath(), "-o", pkgOut.getPath()});
        assertTrue(read(new File(pkgOut, "RR_Budget.ifs.xml")).contains("<DUNSID>1234567890000</DUNSID>"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void samplePackageEnclosesTheForm() throws Exception {
        File xfd = new File(System.getProperty("com.trw.inflowsuite.rootdir"), "FormsRepository/RR_Budget-V1.1.xfd");
        // The old file is removed first so that the check reads a file written by this run; a
        // missing file is not an error here.
        xfd.delete();
        CreateFormFiles.main(new String[] {"-a", "RR_Budget-V1.1"});
        String sample = new String(Files.readAllBytes(xfd.toPath()), "UTF-8");
        assertTrue(sample, sample.contains("<page sid=\"RR_Budget\">") && sample.contains("<page sid=\"SubmissionDef\">"));
    }
}
