/*
 * Registers applicants in several ways and checks each result page. The JSF flow first verifies a
 * DUNS and then posts the profile in a continue step and a submit step. The classic
 * AddNewUserServlet registers in one post, with the path chosen by RegisterType, and the
 * certificate page registers by serial. New accounts sign in and change their profile to show that
 * the data was stored. Unique names come from the clock, and one test adds its own CCR row so that
 * its DUNS has no applicant yet.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Applicant registration and profile: the DUNS number is checked against the CCR registration, the
 * applicant registers for it, signs in and changes the profile; the first applicant of an organization
 * also sets up its E-Business point of contact; the classic form and the certificate page register too.
 */
public class ApplicantRegistrationIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    /** Registers a new applicant of DUNS 123456789 (e-mail user@example.org). */
    static void register(String user, String password) throws Exception {
        // Defaults to the DUNS that the other tests expect, which is shown later as 1234567890000.
        register(user, password, "123456789");
    }

    /** Registers a new applicant of the DUNS (9 digits; e-mail user@example.org). */
    static void register(String user, String password, String duns) throws Exception {
        Browser browser = new Browser();
        // Verification must run first in the same Browser; its page shows the DUNS with 0000
        // appended, so 123456789 becomes 1234567890000.
        String page = browser.post("VerifyDunsServlet", "aorDuns", duns);
        assertTrue(page, page.contains(duns + "0000"));
        browser.submit("registrationForm", "continue", "userName", user, "firstName", "Rita", "mi", "Q", "lastName", "Reg",
            "jobTitle", "Officer", "tel", "555-0101", "email", user + "@example.org", "secretQuestion", "Color?",
            "secretAnswer", "blue", "password", password, "confirmPassword", password);
        page = browser.submit("registrationForm", "submit");
        assertTrue(page, page.contains("Your registration is complete."));
    }

    @Test
    public void applicantRegistersForTheDunsSignsInAndChangesProfile() throws Exception {
        // Both refusals use fresh browsers: one for a DUNS with no CCR match, and one for an
        // individual applicant with an unknown opportunity number.
        String page = new Browser().post("VerifyDunsServlet", "aorDuns", "999999999");
        assertTrue(page, page.contains("Please enter a valid DUNS."));
        page = new Browser().post("VerifyDunsServlet", "INDVappl", "Individual", "opportunityNum", "NO-SUCH-OPP");
        assertTrue(page, page.contains("Please verify that you have typed your Funding Opportunity Number correctly."));

        String user = "reg" + System.currentTimeMillis();
        register(user, "Regist3rA");
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=applicant");
        page = browser.submit("loginForm", "login", "userId", user, "pwd", "Regist3rA");
        // Applicant accounts are shown with the ORC- prefix and the organization's 13-digit DUNS.
        assertTrue(page, page.contains("Signed in as ORC-" + user));
        assertTrue(page, page.contains("1234567890000"));

        browser.get("applicantRegister.faces");
        // Only the phone number changes, and the password is sent along with it.
        page = browser.submit("registrationForm", "submit", "tel", "555-0199", "password", "Regist3rA");
        assertTrue(page, page.contains("Your profile was updated."));
        assertTrue(page, browser.get("applicantRegister.faces").contains("555-0199"));

        // the classic contact form of the dashboard (ModifyApplicantInfoServlet)
        browser = new Browser();
        // The classic form needs its own sign-in through ApplicantLoginServlet, done in a new
        // Browser.
        browser.post("ApplicantLoginServlet", "uid", user, "password", "Regist3rA");
        page = browser.post("ModifyApplicantInfoServlet", "AORfirstname", "Rita", "AORlastname", "Reg", "AORtitle", "Chief",
            "AORtelephone", "555-0198", "AORemail", user + "@example.org");
        assertTrue(page, page.contains("Dashboard</h1>"));
        // Signing in again on the JSF page reads the profile back, which proves that the classic
        // change reached the stored data.
        browser.get("login.faces?cleanSession=1&userType=applicant");
        browser.submit("loginForm", "login", "userId", user, "pwd", "Regist3rA");
        page = browser.get("applicantRegister.faces");
        assertTrue(page, page.contains("555-0198") && page.contains("Chief"));
    }

    @Test
    public void firstApplicantOfAnOrganizationRegistersAndSignsIn() throws Exception {
        // Clock millis modulo 10^9, zero-padded to 9 digits; for example a remainder of 12345678
        // gives 012345678.
        String duns = String.format("%09d", System.currentTimeMillis() % 1000000000L);
        // A CCR row for the new DUNS, with DUNS+4 of 0000 and its E-Business address, so
        // registration finds an organization that has no applicant yet.
        Program.update("INSERT INTO TCCRDATA (DUNS, DUNSPLUS, LEGALBUSNAME, ELECBUSEMAIL, MPIN, EXPIRATIONDATE)"
            + " VALUES (?, '0000', 'New Organization', ?, 'MPIN1', '2030-06-30')", duns, "poc" + duns + "@example.org");
        String user = "org" + duns;
        register(user, "Regist3rA", duns);
        // Program.mail is given the E-Business address of that row and the text expected in the
        // mail sent to it.
        Program.mail("poc" + duns + "@example.org", "temporary password");
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=applicant");
        String page = browser.submit("loginForm", "login", "userId", user, "pwd", "Regist3rA");
        assertTrue(page, page.contains("Signed in as ORC-" + user) && page.contains(duns + "0000"));
    }

    @Test
    public void classicFormAndCertificatePageRegister() throws Exception {
        String user = "cl" + System.currentTimeMillis();
        // Grantsgov registration posts the 13-digit DUNS directly, without the verification step.
        String page = new Browser().post("AddNewUserServlet", "RegisterType", "Grantsgov", "Applicant", "Organization",
            "AORhiddenDuns", "1234567890000", "AORfirstname", "Carl", "AORlastname", "Classic", "AORtitle", "Clerk",
            "AORtelephone", "555-0104", "AORemail", user + "@example.org", "AORuid", user, "AORpassword", "Class1cA");
        assertTrue(page, page.contains("Your registration as organization applicant is complete."));
        page = new Browser().post("ApplicantLoginServlet", "uid", user, "password", "Class1cA");
        assertTrue(page, page.contains("Signed in as ORC-" + user) && page.contains("1234567890000"));

        String serial = "C" + System.currentTimeMillis();
        Browser browser = new Browser();
        browser.get("certApplicantRegister.faces");
        // The same fields are posted twice; the user name and its confirmation must match, and the
        // e-mail is the serial in lower case.
        String[] fields = {"duns", "1234567890000", "userName", serial, "confirmUserName", serial, "firstName", "Cora",
            "lastName", "Cert", "email", serial.toLowerCase() + "@example.org"};
        page = browser.submit("certRegistrationForm", "register", fields);
        assertTrue(page, page.contains("You are successfully registered."));
        // The repeat is refused because the serial is already taken.
        page = browser.submit("certRegistrationForm", "register", fields);
        assertTrue(page, page.contains("UserName already Exists"));
    }

    @Test
    public void credentialRegistrationShowsTheResultPage() throws Exception {
        String user = "cr" + System.currentTimeMillis();
        String page = new Browser().post("AddNewUserServlet", "RegisterType", "Credential", "Applicant", "Organization",
            "AORfirstname", "Cred", "AORlastname", "Holder", "AORtelephone", "555-0105", "AORemail", user + "@example.org",
            "AORuid", user, "AORpassword", "Cred3ntA");
        assertTrue(page, page.contains("Your registration as organization applicant is complete."));
        // Credential registration sends no DUNS and no title, and posting the same user name a
        // second time is refused.
        page = new Browser().post("AddNewUserServlet", "RegisterType", "Credential", "Applicant", "Organization",
            "AORfirstname", "Cred", "AORlastname", "Holder", "AORtelephone", "555-0105", "AORemail", user + "@example.org",
            "AORuid", user, "AORpassword", "Cred3ntA");
        assertTrue(page, page.contains("You are already registered"));
    }

    @Test
    public void registrationWithoutRegisterTypeShowsTheErrorPage() throws Exception {
        String user = "nt" + System.currentTimeMillis();
        // Without RegisterType the servlet shows its generic error page instead of a registration
        // result.
        String page = new Browser().post("AddNewUserServlet", "Applicant", "Organization", "AORfirstname", "No",
            "AORlastname", "Type", "AORemail", user + "@example.org", "AORuid", user, "AORpassword", "NoTyp3Aa");
        assertTrue(page, page.contains("The system could not complete your request."));
    }
}
