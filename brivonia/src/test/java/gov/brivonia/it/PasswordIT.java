/*
 * Drives the password pages of the running program through Browser sessions and checks the message
 * each step shows. Program.start runs once before the tests. Each test first registers a new
 * applicant or agency user, so no test depends on an account another test or run has changed.
 * Password changes and resets go through the JSF forms, named by form id and button. A mailed
 * temporary password is read from the user's mailbox with Program.mail. Each final sign-in is
 * posted straight to the applicant or agency login servlet from a new Browser.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Password change, reset and e-mail of a new password, and the directory's password policy behind them
 * (password rules and history, failed sign-ins, lockout).
 */
public class PasswordIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void applicantChangesPasswordThenResetsItWithTheSecretAnswer() throws Exception {
        // The millisecond suffix gives a user name no earlier run has registered.
        String user = "pw" + System.currentTimeMillis();
        ApplicantRegistrationIT.register(user, "Regist3rA");
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=applicant");
        browser.submit("loginForm", "login", "userId", user, "pwd", "Regist3rA");
        browser.get("changePwd.faces");
        // The two rejected attempts leave the password at Regist3rA, so every submit in this
        // sequence still gives Regist3rA as the current password.
        String page = browser.submit("changePwdForm", "changePwd", "pwd", "Regist3rA", "newPwd", "short", "confirmPwd", "short");
        assertTrue(page, page.contains("does not meet the password rules"));
        // Reusing the current password must trip the history rule, not the format rule, because
        // Regist3rA already passed the rules at registration.
        page = browser.submit("changePwdForm", "changePwd", "pwd", "Regist3rA", "newPwd", "Regist3rA", "confirmPwd", "Regist3rA");
        assertTrue(page, page.contains("was used before"));
        page = browser.submit("changePwdForm", "changePwd", "pwd", "Regist3rA", "newPwd", "Regist3rB", "confirmPwd", "Regist3rB");
        assertTrue(page, page.contains("Your password was changed."));

        // A new Browser makes the reset run in a session with no sign-in, as a user who forgot the
        // password would.
        browser = new Browser();
        browser.get("userResetPwd.faces?cleanSession=1&userType=applicant");
        page = browser.submit("resetPwdForm", "next", "userName", user);
        assertTrue(page, page.contains("Color?"));
        page = browser.submit("resetPwdForm", "answer", "secretAnswer", "wrong");
        assertTrue(page, page.contains("Secret Answer failed"));
        // The page after the right answer is not checked; the following reset submit only succeeds
        // if the answer was accepted.
        browser.submit("resetPwdForm", "answer", "secretAnswer", "Blue");
        page = browser.submit("resetPwdForm", "reset", "password", "Regist3rC", "confirmPassword", "Regist3rC");
        assertTrue(page, page.contains("Password reset successfully"));
        // Signing in with Regist3rC proves the reset replaced Regist3rB; applicant accounts show
        // the prefix ORC- in the signed-in name.
        page = new Browser().post("ApplicantLoginServlet", "uid", user, "password", "Regist3rC");
        assertTrue(page, page.contains("Signed in as ORC-" + user));
    }

    @Test
    public void forgottenSecretAnswerMailsANewPassword() throws Exception {
        String user = "fa" + System.currentTimeMillis();
        AgencyUserRegistrationIT.register(user, "Agency3rA");
        Browser browser = new Browser();
        browser.get("userResetPwd.faces?cleanSession=1&userType=agency");
        browser.submit("resetPwdForm", "next", "userName", user);
        // forgotAnswer skips the secret question, and sendNew asks for a password by mail.
        browser.submit("resetPwdForm", "forgotAnswer");
        String page = browser.submit("resetPwdForm", "sendNew");
        assertTrue(page, page.contains("Your password is emailed to the email address on file for this account."));
        // Program.mail polls the mailbox for up to 30 seconds; the group captures the run of
        // non-space characters after the label, which is the mailed password.
        Matcher password = Pattern.compile("temporary password is: (\\S+)").matcher(Program.mail(user + "@hhs.example.org", "temporary password"));
        assertTrue(password.find());
        page = new Browser().post("AgencyLoginServlet", "ResourceID", user, "password", password.group(1));
        // Agency accounts sign in through AgencyLoginServlet with ResourceID and show the prefix
        // GG-.
        assertTrue(page, page.contains("Signed in as GG-" + user));
    }

    @Test
    public void newPasswordGoesToTheUserNameTypedLast() throws Exception {
        String other = "fo" + System.currentTimeMillis();
        // The prefixes keep the two names apart even when both are built in the same millisecond.
        String user = "fb" + System.currentTimeMillis();
        AgencyUserRegistrationIT.register(other, "Agency3rA");
        AgencyUserRegistrationIT.register(user, "Agency3rA");
        Browser browser = new Browser();
        browser.get("userResetPwd.faces?cleanSession=1&userType=agency");
        browser.submit("resetPwdForm", "next", "userName", other);
        browser.submit("resetPwdForm", "forgotAnswer");
        // The user name is changed to the second user only in the last submit; the test expects
        // the mail for the name typed last, not for the one whose answer step began the flow.
        browser.submit("resetPwdForm", "sendNew", "userName", user);
        Matcher password = Pattern.compile("temporary password is: (\\S+)").matcher(Program.mail(user + "@hhs.example.org", "temporary password"));
        assertTrue(password.find());
        String page = new Browser().post("AgencyLoginServlet", "ResourceID", user, "password", password.group(1));
        assertTrue(page, page.contains("Signed in as GG-" + user));
    }

    @Test
    public void thirdWrongPasswordLocksTheAccount() throws Exception {
        String user = "lk" + System.currentTimeMillis();
        AgencyUserRegistrationIT.register(user, "Agency3rA");
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=agency");
        String page = browser.submit("loginForm", "login", "userId", user, "pwd", "wrong1");
        // Each wrong password increments the count shown on the page; the third one locks the
        // account instead of showing a count.
        assertTrue(page, page.contains("(1 failed attempts)"));
        page = browser.submit("loginForm", "login", "userId", user, "pwd", "wrong2");
        assertTrue(page, page.contains("(2 failed attempts)"));
        page = browser.submit("loginForm", "login", "userId", user, "pwd", "wrong3");
        assertTrue(page, page.contains("The account is locked."));
        // A new session with the correct password is still refused, which shows the lock belongs
        // to the account and not to the session that failed.
        browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=agency");
        page = browser.submit("loginForm", "login", "userId", user, "pwd", "Agency3rA");
        assertTrue(page, page.contains("The account is locked."));
        assertFalse(page, page.contains("Signed in as"));
    }
}
