/*
 * Tests of synopses received by mail. Before the tests run, three synopsis XMLs are mailed over
 * SMTP on localhost: a new one, a change to it, and one with a wrong password. The tests then wait
 * for the timed mailbox read, and check the replies with Program.mail and the database with
 * Program.await. All three mails carry the same NUMBER, so the change acts on the opportunity the
 * first mail creates, and the mails are sent in that order for this reason.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Synopses received by mail: an agency user mails a FundingOppSynopsis (or FundingOppModSynopsis) XML to the synopsis
 * mailbox; SynopsisMailTimerTask reads the mailbox every minute and SynopsisEmailHandler adds (or changes) the
 * opportunity and its synopsis and answers the sender.
 */
public class SynopsisMailIT {

    private static final String SENDER = "synopsis-jbg@localhost";
    /**
     * Fixed once when the class loads and shared by the mails and every query.
     */
    private static final String NUMBER = "MAIL-" + System.currentTimeMillis();

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
        send("New", synopsis("FundingOppSynopsis", "Manager#2008", "Mailed synopsis"));
        send("Change", synopsis("FundingOppModSynopsis", "Manager#2008", "Mailed synopsis, changed"));
        send("Wrong password", synopsis("FundingOppSynopsis", "wrong", "Never added"));
    }

    @Test
    public void synopsisIsAddedThenChanged() throws Exception {
        mailboxRead();
        // The reply quotes the XML back with the password masked.
        assertTrue(Program.mail(SENDER, "RE: New - Successfully Processed").contains("<Password>*****</Password>"));
        Program.mail(SENDER, "RE: Change - Successfully Processed");
        // The first mail already creates the row with the original title, so the pattern
        // ".*changed" waits until the change mail has been applied.
        assertEquals("Mailed synopsis, changed", Program.await(10, ".*changed", "SELECT OPPTITLE FROM TOPPORTUNITY WHERE OPPNUMBER = ?", NUMBER));
        // The XML names no agency, only UserID agencymgr, so the owning agency has to come from
        // that user.
        assertEquals("HHS", Program.await(5, ".*", "SELECT OWNINGAGENCY FROM TOPPORTUNITY WHERE OPPNUMBER = ?", NUMBER));
        assertEquals("A synopsis received by mail.", Program.await(5, ".*", "SELECT s.SYN_DESC FROM TSYNOPSIS s JOIN TOPPORTUNITY o"
            + " ON o.OPPORTUNITY_ID = s.OPPORTUNITY_ID WHERE o.OPPNUMBER = ?", NUMBER));
        boolean published = false; // the synopsis page of the search appliance, posted today
        // Every page in the directory is read, and "|=" keeps any single match; listFiles gives
        // null if the directory is missing.
        for (File page : new File(System.getProperty("com.trw.inflowsuite.rootdir"), "search/synopses").listFiles()) {
            published |= new String(Files.readAllBytes(page.toPath()), "UTF-8").contains(NUMBER);
        }
        assertTrue(published);
    }

    @Test
    public void wrongPasswordIsRejected() throws Exception {
        mailboxRead();
        assertTrue(Program.mail(SENDER, "RE: Wrong password - Rejected").contains("Your username/password is invalid."));
    }

    /** Waits for the mailbox check that took the three mails (the new synopsis is in the database then). */
    private static void mailboxRead() throws Exception {
        // ".+" accepts any non-empty title, so the wait ends as soon as the first mail's
        // opportunity exists.
        Program.await(150, ".+", "SELECT OPPTITLE FROM TOPPORTUNITY WHERE OPPNUMBER = ?", NUMBER);
    }

    /** The synopsis XML of the agency manager (UserID agencymgr), posted today, due in two months. */
    private static String synopsis(String root, String password, String title) {
        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
        Calendar day = Calendar.getInstance();
        String today = date.format(day.getTime());
        // The due date is two months out; the Calendar is advanced one more month below, so the
        // archive date is three months out.
        day.add(Calendar.MONTH, 2);
        String due = date.format(day.getTime());
        day.add(Calendar.MONTH, 1);
        // The root element decides whether this is a new synopsis or a change. The title and
        // password are put into the XML as given, without escaping, so callers pass text with no
        // "<" or "&".
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + "><PostDate>" + today + "</PostDate><UserID>agencymgr</UserID>"
            + "<Password>" + password + "</Password><FundingInstrumentType>G</FundingInstrumentType>"
            + "<FundingActivityCategory>ED</FundingActivityCategory><ExpectedNumberOfAwards>3</ExpectedNumberOfAwards>"
            + "<AwardCeiling>100000</AwardCeiling><AwardFloor>1000</AwardFloor><FundingOppTitle>" + title + "</FundingOppTitle>"
            + "<FundingOppNumber>" + NUMBER + "</FundingOppNumber><ApplicationsDueDate>" + due + "</ApplicationsDueDate>"
            + "<ArchiveDate>" + date.format(day.getTime()) + "</ArchiveDate>"
            + "<FundingOppDescription>A synopsis received by mail.</FundingOppDescription><CFDANumber>00.000</CFDANumber>"
            + "<EligibilityCategory>00</EligibilityCategory><CostSharingOrMatchingRequirement>No</CostSharingOrMatchingRequirement>"
            + "<ObtainFundingOppText FundingOppURL=\"http://localhost/opportunity\">Full announcement</ObtainFundingOppText>"
            + "<AgencyContact AgencyEmailAddress=\"contact@hhs.brivonia.gov\">Program office</AgencyContact></" + root + ">";
    }

    /** Mails the text to the synopsis mailbox (SYNEMAIL_USERNAME at MAILHOST) over SMTP. */
    private static void send(String subject, String text) throws Exception {
        Properties smtp = new Properties();
        // Only the host is set, so the default SMTP port is used.
        smtp.put("mail.smtp.host", "localhost");
        MimeMessage message = new MimeMessage(Session.getInstance(smtp));
        message.setFrom(new InternetAddress(SENDER));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress("synopsis@localhost"));
        message.setSubject(subject);
        message.setText(text);
        Transport.send(message);
    }
}
