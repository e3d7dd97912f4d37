package gov.brivonia.server.XMLSystem;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A form's UTF-8 XML keeps its accented text through localization (as ManageAgencyForms stores it) on a server
 * whose default charset is ASCII, e.g. one started with LANG=C.
 */
public class GgXMLLocalizationHandlerTest {

    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Title>Caf\u00e9 \u00dcn\u00efcode</Title>\n";

    @Test
    public void localizingKeepsUtf8TextOnAnAsciiServer() throws Exception {
        File in = temp(), out = temp(), log = temp();
        Files.write(in.toPath(), XML.getBytes(StandardCharsets.UTF_8));
        Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=US-ASCII",
            "-cp", System.getProperty("java.class.path"), getClass().getName(), in.getPath(), out.getPath())
            .redirectErrorStream(true).redirectOutput(log).start();
        assertEquals(new String(Files.readAllBytes(log.toPath())), 0, java.waitFor());
        assertEquals(XML, new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    /** Run by the test above in a JVM whose default charset is ASCII: localizes file args[0] into file args[1]. */
    public static void main(String[] args) throws Exception {
        Files.write(new File(args[1]).toPath(),
            GgXMLLocalizationHandler.localizeGgXML(Files.readAllBytes(new File(args[0]).toPath())));
    }

    private static File temp() throws Exception {
        File f = File.createTempFile("ggxml", ".txt");
        f.deleteOnExit();
        return f;
    }
}
