package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import gov.brivonia.server.AgencyForms.GenerateFormListObjectsFromSchema;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Schema code generators: Castor classes generated from the schema in sourceSchemaDir into destinationDir. The bean
 * lookup of the support utilities: SpringServiceLocator looks up the program's beans named on its input.
 */
public class SchemaCodeGeneratorsIT {

    @Test
    public void formListClassesAreGenerated() throws Exception {
        File out = Files.createTempDirectory("castor").toFile();
        System.setProperty("sourceSchemaDir", new File("../src/main/castor").getCanonicalPath());
        System.setProperty("destinationDir", out.getPath());
        GenerateFormListObjectsFromSchema.main(new String[0]);
        File formlist = new File(out, "gov/brivonia/server/AgencyForms/Formlist.java");
        assertTrue(new String(Files.readAllBytes(formlist.toPath()), "UTF-8").contains("public class Formlist"));
    }

    @Test
    public void beanLookupAnswersUntilTheEndOfItsInput() throws Exception {
        Program.start();
        String out = Program.tool("mailService\n", "gov.brivonia.service.SpringServiceLocator", "dataSource");
        assertTrue(out, out.contains("gov.brivonia.service.MailService@"));
    }
}
