/*
 * Integration tests call the authentication service through its LoginImpl client against the
 * started program and check the pipe-separated answers: VALID with today's date and the full name,
 * or INVALID with an error code.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import gov.brivonia.webservice.auth.LoginImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** The authentication service AuthWS through its client LoginImpl (INTERNAL_APPLY_WS_URL). */
public class AuthWSIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void validatesAnAuthorizedApplicantWithItsNameAndRefusesAWrongPassword() throws Exception {
        LoginImpl client = new LoginImpl();
        // Today's date in the yyyy-MM-dd form the VALID answer carries.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String valid = client.validateUser("applicant", "Applicant#2008");
        assertTrue(valid, valid.equals("VALID|" + today + "|Paula Applicant"));

        String refused = client.validateUser("applicant", "wrong");
        // A wrong password gives invalidLoginAttempt, while an empty one gives invalidUsernamePwd.
        assertTrue(refused, refused.startsWith("INVALID|ERROR|invalidLoginAttempt|"));
        // the right password clears the failure the directory counted
        assertTrue(client.validateUser("applicant", "Applicant#2008").startsWith("VALID|"));

        assertTrue(client.validateUser("applicant", "").startsWith("INVALID|ERROR|invalidUsernamePwd|"));
        String agencyUser = client.validateUser("agencyuser", "Agency#2008");
        // An agency user is refused by this applicant service, whatever error code follows.
        assertTrue(agencyUser, agencyUser.startsWith("INVALID|ERROR|"));
    }

    @Test
    public void namesAnApplicantWhoseDirectoryEntrySpellsItsAttributeNamesInOtherCase() throws Exception {
        // nanoTime keeps the uid unique; the entry is added with the ORC- prefix, while the
        // service is called with the bare uid.
        String uid = "ws" + System.nanoTime();
        // Attribute names in other case, such as SN, must still yield given name then surname.
        Program.addUser("ORC-" + uid, new String[] {"Applicant", "AuthorizedApplicant"}, "givenname", "Ann", "SN", "Lee",
            "securityquestion", "What is the name of this system?", "securityanswer", "brivonia");
        String valid = new LoginImpl().validateUser(uid, "Test#2008");
        assertTrue(valid, valid.endsWith("|Ann Lee"));
    }
}
