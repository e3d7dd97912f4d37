package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.brivonia.server.CreateFormFiles;
import gov.brivonia.server.AgencyForms.LoadAgencyForms1;
import gov.brivonia.server.FormFamilies.LoadFormFamilies;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Forms catalogue load: LoadAgencyForms1 stores the forms of CustomerForms/FormList.xml (schema, sample,
 * renderer, XFDL 2.2 pages and processor), LoadFormFamilies the families with their cover sheets; CreateFormFiles
 * writes a form's sample XFD package (the sample cover enclosing the form) to the forms repository.
 */
public class FormsCatalogueIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void formsAndFamiliesAreLoaded() throws Exception {
        try {
            LoadAgencyForms1.main(new String[] {"-i"});
            LoadFormFamilies.main(new String[] {"-i"});
            try (Connection c = Program.db()) {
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
            try (Connection c = Program.db()) {
                // FormList.xml names no owning agency; the seed's stays for the other tests
                c.createStatement().executeUpdate("UPDATE TFORM SET OWNINGAGENCY = 'DEMO' WHERE FORMID IN (1, 2)");
            }
        }
    }

    @Test
    public void samplePackageEnclosesTheForm() throws Exception {
        File xfd = new File(System.getProperty("com.trw.inflowsuite.rootdir"), "FormsRepository/RR_Budget-V1.1.xfd");
        xfd.delete();
        CreateFormFiles.main(new String[] {"-a", "RR_Budget-V1.1"});
        String sample = new String(Files.readAllBytes(xfd.toPath()), "UTF-8");
        assertTrue(sample, sample.contains("<page sid=\"RR_Budget\">") && sample.contains("<page sid=\"SubmissionDef\">"));
    }
}
