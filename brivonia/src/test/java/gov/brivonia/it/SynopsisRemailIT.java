/*
 * Writes a small synopsis XML to a temporary file, runs EmailSynopsisFileUtils.main on its path,
 * then opens the synopsis mailbox over POP3 on localhost. It looks there for a message with the
 * subject "Reprocess Synopsis XML" whose content holds the same text. Matching messages are
 * flagged as deleted, and close(true) expunges them, so they are removed from the mailbox.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import gov.brivonia.apply.ifs.publish.mail.EmailSynopsisFileUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Re-mail of a synopsis XML file: EmailSynopsisFileUtils sends the file's text to the synopsis mailbox
 * (SYNEMAIL_USERNAME@SYNEMAIL_HOST), from which the synopsis mail reader takes synopses.
 */
public class SynopsisRemailIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void synopsisFileIsMailedToTheSynopsisMailbox() throws Exception {
        // The clock value makes the text unique, so mail from earlier runs cannot match it.
        String text = "<FundingOppSynopsis><OppNumber>REMAIL-" + System.currentTimeMillis() + "</OppNumber></FundingOppSynopsis>";
        File file = File.createTempFile("synopsis", ".xml");
        file.deleteOnExit();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        EmailSynopsisFileUtils.main(new String[] {file.getPath()});

        Store store = Session.getInstance(new Properties()).getStore("pop3");
        store.connect("localhost", "synopsis", "synopsis"); // SYNEMAIL_USERNAME, as the mail reader signs in
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_WRITE);
        boolean found = false;
        for (Message m : inbox.getMessages()) {
            // String.valueOf turns the content into text even when it is null or not a String.
            if ("Reprocess Synopsis XML".equals(m.getSubject()) && String.valueOf(m.getContent()).contains(text)) {
                found = true;
                m.setFlag(Flags.Flag.DELETED, true);
            }
        }
        // Passing true expunges the flagged messages as the folder closes.
        inbox.close(true);
        store.close();
        assertTrue(found);
    }
}
