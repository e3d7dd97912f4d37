/*
 * Signs users in through the E-Auth sign-in form and checks registration, token activation,
 * account migration and an attempt to change another user. Each sign-in goes through eauth, which
 * returns a Browser holding the signed-in session. A new one is made whenever a test needs a fresh
 * session. Activation tokens are taken with a regular expression from the mail that Program.mail
 * returns for the user's address.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * E-Authentication log-in of agency users behind the E-Auth sign-in (stand-in filter): a new user
 * registers with the credential and gets an activation token by e-mail, which links the credential and
 * signs the user in; an existing agency account is moved to a credential and activated the same way.
 */
public class EAuthLoginIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    /** A browser signed in at the E-Auth stand-in with credential service id csid as user uid. */
    private static Browser eauth(String path, String uid, String csid) throws Exception {
        // The first get loads the sign-in form. The post then sends the uid, the credential
        // service id, a subject name built from both and an empty provider field.
        Browser browser = new Browser();
        browser.get(path);
        browser.post(path, "eauth_uid", uid, "eauth_csid", csid, "eauth_subjectName", uid + " at " + csid, "eauth_csp", "");
        return browser;
    }

    @Test
    public void newUserRegistersAndSignsInWithTheMailedToken() throws Exception {
        String uid = "eu" + System.currentTimeMillis();
        Browser browser = eauth("VerifyActivationToken", uid, "CSP1");
        String page = browser.post("NewAgencyUserServlet", "activitySubType", "Create", "uid", uid, "enrollCode", "HHS",
            "firstname", "Eve", "lastname", "User", "title", "Analyst", "telephone", "555-0103", "email", uid + "@hhs.example.org");
        assertTrue(page, page.contains("Your registration is complete."));
        // \w+ captures the token as the letters, digits and underscores after the phrase, and find
        // must succeed before group is read.
        Matcher token = Pattern.compile("activation token is (\\w+)").matcher(Program.mail(uid + "@hhs.example.org", "activation token"));
        assertTrue(token.find());

        // A fresh session signed in with the same uid and credential service, as a returning user
        // would sign in.
        browser = eauth("VerifyActivationToken", uid, "CSP1");
        page = browser.post("VerifyActivationTokenServlet", "token", "wrong");
        assertTrue(page, page.contains("Please verify that you have typed your token correctly."));
        page = browser.post("VerifyActivationTokenServlet", "token", token.group(1));
        assertTrue(page, page.contains("<h1>Dashboard</h1>") && page.contains("Signed in as " + uid + " (agency HHS)"));
    }

    @Test
    public void agencyUserMovesTheAccountToTheCredential() throws Exception {
        String user = "mv" + System.currentTimeMillis();
        AgencyUserRegistrationIT.register(user, "Agency3rA");
        // The credential's uid is the account name with an e in front, under a different
        // credential service than the new-user test uses.
        Browser browser = eauth("VerifyAgencyUserProfile", "e" + user, "CSP3");
        String page = browser.post("VerifyAgencyUserProfileServlet", "resourceID", user, "password", "Agency3rA");
        assertTrue(page, page.contains("Signed in as e" + user + " (agency HHS)"));
        Matcher token = Pattern.compile("activation token is (\\w+)").matcher(Program.mail(user + "@hhs.example.org", "activation token"));
        assertTrue(token.find());
        page = eauth("VerifyActivationToken", "e" + user, "CSP3").post("VerifyActivationTokenServlet", "token", token.group(1));
        assertTrue(page, page.contains("<h1>Dashboard</h1>"));
        // The old user name and password are tried on a new browser, and the assertion expects the
        // agency login page back.
        page = new Browser().post("AgencyLoginServlet", "ResourceID", user, "password", "Agency3rA");
        assertTrue(page, page.contains("AgencyLoginServlet"));
    }

    @Test
    public void signedInUserCannotModifyAnotherUser() throws Exception {
        // The GG- prefix is dropped with substring(3) for the sign-in below, which takes the name
        // without it.
        String other = "GG-mo" + System.currentTimeMillis();
        Program.addUser(other, new String[] {"HHS", "AgencyUser"});
        String uid = "em" + System.currentTimeMillis();
        eauth("VerifyActivationToken", uid, "CSP1").post("NewAgencyUserServlet", "activitySubType", "Modify", "uid", other,
            "firstname", "Eve", "lastname", "User", "title", "Analyst", "telephone", "555-0106", "email", uid + "@hhs.example.org");
        Browser browser = new Browser();
        browser.post("AgencyLoginServlet", "ResourceID", other.substring(3), "password", "Test#2008");
        String page = browser.get("jsp/AgencyUserRegistration.jsp?activitySubType=Modify");
        // The other user's stored address is still shown and the signed-in user's address is
        // absent, so the Modify request changed nothing.
        assertTrue(page, page.contains(other + "@example.gov") && !page.contains(uid + "@hhs.example.org"));
    }

    @Test
    public void tokenPageOpenedWithoutATokenAsksForIt() throws Exception {
        Browser browser = eauth("VerifyActivationToken", "nt" + System.currentTimeMillis(), "CSP1");
        // A get carries no token parameter and is expected to be answered the same way as a wrong
        // token.
        String page = browser.get("VerifyActivationTokenServlet");
        assertTrue(page, page.contains("Please verify that you have typed your token correctly."));
    }
}
