/*
 * Sends the text of a synopsis XML file by e-mail so that it can be reprocessed. main takes one
 * file path, and processEmailXMLFile reads the file through readFile. It then passes the text to
 * SendEmail.doSend, using addresses and a subject fixed when the object is built. If the read
 * fails, readFile returns null and nothing is sent; if the send fails, the failure is only logged.
 */
package gov.brivonia.apply.ifs.publish.mail;

import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Reads synopsis xml from a file so that it can be sent by e-mail
 * for reprocessing.
 * 
 */

public class EmailSynopsisFileUtils {

    private static Logger _log = Logger.getLogger(SynopsisEmailHandler.class);

    private String retMail =
        SystemConfiguration.getString("RETURNMAIL");

    private String subject = "Reprocess Synopsis XML";

    private String userID =
        SystemConfiguration.getString("SYNEMAIL_USERNAME");

    private String mailhost =
        SystemConfiguration.getString("SYNEMAIL_HOST");

    /**
     * Fields are initialized in declaration order, so userID and mailhost have already been read
     * from SystemConfiguration here. The address is the user name, "@", then the host.
     */
    private String userEmail = userID + "@" + mailhost;


    private void processEmailXMLFile(File pFile) {
        String emailBody = readFile(pFile);
        // A null body means the file could not be read, so no e-mail goes out.
        if (emailBody == null) {
            return;
        }
        try {
            // Sends with the built address, the RETURNMAIL setting, the fixed subject and the
            // whole file text as the body.
            SendEmail.doSend(this.userEmail, this.retMail, this.subject,
                             emailBody);
        } catch (ProcessingException pe) {
            _log.error("EmailSynopsisFileUtils:send email failed : " +
                             pe);

        }
    }

    private String readFile(File pFile) {
        byte tempBytes[] = null;
        if (_log.isDebugEnabled()) {
            _log.debug("userEmail " + this.userEmail);
        }
        DataInputStream inputReader = null;
        try {
            inputReader =
                new DataInputStream(new BufferedInputStream(new BufferedInputStream(new FileInputStream(pFile))));
            // The buffer is sized from available() when the file is opened, and readFully fills
            // exactly that many bytes.
            int numBytes = inputReader.available();
            tempBytes = new byte[numBytes];
            inputReader.readFully(tempBytes);
        } catch (FileNotFoundException fnfe) {
                _log.error("EmailSynopsisFileUtils:FileNotFoundException ",
                             fnfe);
        } catch (IOException ioe) {
                _log.error("EmailSynopsisFileUtils:IOException: ", ioe);
                tempBytes = null;
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException ioe) {
                    _log.error("EmailSynopsisFileUtils:IOException: ", ioe);
                }
            }
        }
        // nothing was read if the file could not be opened
        if (tempBytes == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset.
        return (new String(tempBytes));
    }

    public static void main(String[] pArgs) {

        // Any argument count other than one sends nothing and only logs at debug level.
        if (pArgs.length == 1) {
            EmailSynopsisFileUtils esfu = new EmailSynopsisFileUtils();
            if (_log.isDebugEnabled()) {
                _log.debug("arg :" + pArgs[0]);
            }
            File f = new File(pArgs[0]);
            esfu.processEmailXMLFile(f);
        } else {
            if (_log.isDebugEnabled()) {
                _log.debug("Please enter the file name as an argument");
            }

        }
    
    }
}
