/*
 * Writes one line to a temporary file and reads it back with CSVParser.readData and with
 * LargeFileCsvParser, expecting the same four values from both.
 */
package gov.brivonia.server.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Unquoted lines of a delimited file keep one value per column: an empty field stays "" and a field with
 * spaces stays one value.
 */
public class CSVParserTest {

    /**
     * The second field is empty and the third holds a space, with no quotes anywhere.
     */
    private static final String LINE = "123456789,,Import Research,2\n";

    @Test
    public void readDataKeepsEmptyAndSpacedFieldsInTheirColumns() throws Exception {
        assertEquals(Arrays.asList(Arrays.asList("123456789", "", "Import Research", "2")),
            CSVParser.readData(file(LINE)));
    }

    @Test
    public void largeFileParserPassesEmptyAndSpacedFieldsInTheirColumns() throws Exception {
        final List<List<String>> lines = new ArrayList<List<String>>();
        // LargeFileCsvParser hands each line's values to the LineProcessor; the callback collects
        // them so they compare like readData's list.
        new LargeFileCsvParser(new LineProcessor() {
            public void processValues(String[] values) {
                lines.add(Arrays.asList(values));
            }
        }).readData(file(LINE));
        assertEquals(Arrays.asList(Arrays.asList("123456789", "", "Import Research", "2")), lines);
    }

    private static String file(String text) throws Exception {
        File f = File.createTempFile("csv", ".txt");
        f.deleteOnExit();
        // Closing the writer flushes the text before the parser opens the path.
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f.getPath();
    }
}
