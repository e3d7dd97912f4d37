package gov.brivonia.server.appsys.forms;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** A processor's form version is compared with the key of a received form, which may carry no version. */
public class FormVersionKeyTest {

    /** The name and version patterns are the program's settings (FORMNAMEPATTERN, VERSIONPATTERN). */
    @BeforeClass
    public static void settings() {
        System.setProperty("com.trw.inflowsuite.rootdir", new File("conf").getAbsolutePath());
    }

    @Test
    public void formVersionDiffersFromTheSameFormWithoutVersion() {
        assertFalse(new FormVersionKey("RR_Budget", "1.1").equals(new FormKey("RR_Budget")));
    }
}
