package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import gov.brivonia.server.AgencyForms.GenerateFormListObjectsFromSchema;
import gov.brivonia.service.SpringServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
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

    @Test(timeout = 300000)
    public void beanLookupAnswersUntilTheEndOfItsInput() throws Exception {
        Program.start();
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getLogger(SpringServiceLocator.class).addAppender(appender);
        Logger.getLogger(SpringServiceLocator.class).setLevel(Level.DEBUG);
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream("mailService\n".getBytes("UTF-8")));
        try {
            SpringServiceLocator.main(new String[] {"dataSource"});
        } finally {
            System.setIn(in);
            Logger.getLogger(SpringServiceLocator.class).removeAppender(appender);
        }
        assertTrue(log.toString(), log.toString().contains("gov.brivonia.service.MailService@"));
    }
}
