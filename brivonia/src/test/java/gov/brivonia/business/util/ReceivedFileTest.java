/*
 * Checks two file helpers in a JUnit temporary folder. Saving a stream to a named file must write
 * every byte and refuse a name that already exists. A PDF counts as complete only when its
 * end-of-file marker sits at the very end of the file.
 */
package gov.brivonia.business.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.brivonia.business.exception.GrantsBusinessException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** How a received PDF is kept (FileArchivalService) and judged complete (PDFUtil) before it is registered. */
public class ReceivedFileTest {

    /**
     * A new folder is made for each test and removed afterwards, so names such as a.pdf never
     * clash across tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void submissionIsSavedWholeAndNeverOverwritten() throws Exception {
        byte[] data = new byte[40000];
        Arrays.fill(data, (byte) 'x');
        String path = dir.getRoot().getPath();
        // The returned count must equal the length passed in, 40000 here, and the file must hold
        // exactly the same bytes.
        assertEquals(data.length, FileArchivalService.saveDataToFile(new ByteArrayInputStream(data), path, "a.pdf", data.length));
        assertArrayEquals(data, Files.readAllBytes(new File(path, "a.pdf").toPath()));
        try {
            // Saving under the same name a second time must throw instead of replacing the first
            // file.
            FileArchivalService.saveDataToFile(new ByteArrayInputStream(data), path, "a.pdf", data.length);
            fail("an existing submission file was written again");
        } catch (GrantsBusinessException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("already exists"));
        }
    }

    @Test
    public void pdfIsCompleteOnlyWithItsEndMarkerAtTheEnd() throws Exception {
        // Each size is tried once with a proper end marker and once with a truncated tail.
        for (int size : new int[] {100, 600, 5000}) {
            assertTrue(size + " bytes", PDFUtil.isCompletedPDF(pdf(size, "%%EOF\n")));
            assertFalse(size + " bytes", PDFUtil.isCompletedPDF(pdf(size, "trunc")));
        }
    }

    private File pdf(int size, String end) throws Exception {
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) ' ');
        System.arraycopy("%PDF-1.4".getBytes(), 0, bytes, 0, 8);
        // The ending fills the last bytes: for size 100 and the 6-byte marker that is positions 94
        // to 99, with spaces between it and the 8-byte header.
        System.arraycopy(end.getBytes(), 0, bytes, size - end.length(), end.length());
        File f = dir.newFile();
        Files.write(f.toPath(), bytes);
        return f;
    }
}
