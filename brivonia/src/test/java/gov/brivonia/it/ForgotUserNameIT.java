/*
 * Requests forgotten user names through the agency and applicant forms and checks both the answer
 * page and the mail that was sent.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Forgot user name: an agency user (e-mail and agency enrollment code) and an applicant (e-mail and
 * DUNS number) get their user name by e-mail.
 */
public class ForgotUserNameIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyUserAndApplicantGetTheirUserNameByMail() throws Exception {
        Browser browser = new Browser();
        // cleanSession=1 is passed on the first load of each form, and each form gets its own
        // Browser.
        browser.get("agencyForgetUserName.faces?cleanSession=1");
        // An unknown enrollment code with a known e-mail address is rejected before the matching
        // pair is tried.
        String page = browser.submit("agencyUserNameForm", "send", "email", "agencyuser@hhs.brivonia.gov", "enrollCode", "NOSUCH");
        assertTrue(page, page.contains("Invalid Agency Code, Email combination."));
        page = browser.submit("agencyUserNameForm", "send", "email", "agencyuser@hhs.brivonia.gov", "enrollCode", "HHS");
        assertTrue(page, page.contains("An email was sent to your mailbox."));
        assertTrue(Program.mail("agencyuser@hhs.brivonia.gov", "Your user name is: agencyuser").length() > 0);

        browser = new Browser();
        browser.get("applicantForgetUserName.faces?cleanSession=1");
        // Besides the e-mail address, the applicant form takes a user type and a DUNS number.
        page = browser.submit("applicantUserNameForm", "send", "userType", "aor", "duns", "123456789", "email", "applicant@example.org");
        assertTrue(page, page.contains("An e-mail with your user name was sent."));
        assertTrue(Program.mail("applicant@example.org", "Your user name is: applicant").length() > 0);
    }
}
