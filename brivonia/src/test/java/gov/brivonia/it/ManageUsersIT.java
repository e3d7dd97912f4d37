/*
 * Drives user and role management through the running program's pages and servlets. Each test
 * signs in with a seeded account and checks the outcome in returned HTML, an exported sheet,
 * directory group membership or delivered mail. Each test creates its own users with
 * Program.addUser under names made unique by id(), so no test depends on another's users. One
 * Browser carries one signed-in user across its later gets and submits, and a user's row is picked
 * by putting the full uid in searchForm's users_selection field.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.InitialDirContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Manage users and roles: the agency manager finds a user of the agency, changes the user's roles and
 * deactivates the user; the E-Business point of contact makes an applicant of the organization an authorized
 * organization representative (the applicant is told by mail), revokes an applicant's E-Business role and
 * deactivates an applicant; the administrator grants an applicant delegate (serial number) the Third Party
 * Submitter role, and then changes an agency user's agency roles; the last user who manages the agency cannot
 * be deactivated.
 */
public class ManageUsersIT {

    /**
     * Program.start runs once before any test of the class, so all tests share one running program
     * and its seeded accounts.
     */
    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    /**
     * Loads the sign-in page for the given user type and submits loginForm with the id and
     * password, then returns that Browser so later requests run as this user. The sign-in response
     * is not checked, so a failed sign-in only shows up in a later assertion.
     */
    private static Browser signIn(String type, String user, String password) throws Exception {
        Browser browser = new Browser();
        browser.get("login.faces?userType=" + type);
        browser.submit("loginForm", "loginForm:login", "loginForm:userId", user, "loginForm:pwd", password);
        return browser;
    }

    private static String id() {
        // Short suffix for new user ids: the nanosecond clock modulo one billion, written in base
        // 36. For example, 123456789 gives "21i3v9", and values below one billion need at most six
        // base-36 digits.
        return Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    @Test
    public void agencyManagerChangesRolesAndDeactivates() throws Exception {
        // Searches use uid.substring(3), the part after the three-character GG- prefix, while row
        // selection uses the full uid.
        String uid = "GG-it" + id();
        Program.addUser(uid, new String[] {"HHS", "AgencyUser", "ViewApplications"});
        Browser manager = signIn("agency", "agencymgr", "Manager#2008");
        manager.get("jsf/manageAgencyUser.faces?activityID=ManageAgencyUsers");
        String found = manager.submit("searchForm", "searchForm:search", "searchForm:searchBy", "uid",
            "searchForm:searchByValue", uid.substring(3));
        // The search must match exactly one user, and the row must show the address built from the
        // uid.
        assertTrue(found, found.contains("1 records found") && found.contains(uid + "@example.gov"));
        // The export of the search result must list the same address and hold no unevaluated #{
        // expression.
        String xls = AgencyReportsIT.exported(manager, "searchForm");
        assertTrue(xls, xls.contains(uid + "@example.gov") && !xls.contains("#{"));
        manager.get("jsf/manageAgencyUser.faces");

        manager.submit("searchForm", "searchForm:roles", "searchForm:users_selection", uid);
        // The save submits the full target list, Agency User and Retrieve Applications, with
        // checkValue on.
        manager.submit("reassignForm", "reassignForm:save", "reassignForm:checkValue", "on",
            "reassignForm:roles_target", "Agency User", "reassignForm:roles_target", "Retrieve Applications");
        manager.submit("searchForm", "searchForm:search", "searchForm:searchBy", "uid", "searchForm:searchByValue", uid.substring(3));
        String profile = manager.submit("searchForm", "searchForm:profile", "searchForm:users_selection", uid);
        // The profile shows group names without spaces. ViewApplications was given at creation but
        // left out of the target list, so its absence shows that the save replaces the old roles
        // instead of adding to them.
        assertTrue(profile, profile.contains("RetrieveApplications") && !profile.contains("ViewApplications"));

        manager.get("jsf/manageAgencyUser.faces");
        manager.submit("searchForm", "searchForm:search", "searchForm:searchBy", "uid", "searchForm:searchByValue", uid.substring(3));
        // Delete only opens a confirmation; the confirmForm button does the deactivation, and the
        // resulting list must show INACTIVE.
        manager.submit("searchForm", "searchForm:delete", "searchForm:users_selection", uid);
        String after = manager.submit("confirmForm", "confirmForm:delete");
        assertTrue(after, after.contains("INACTIVE"));
    }

    @Test
    public void rolesFormGrantsOnlyTheOfferedRoles() throws Exception {
        String uid = "GG-it" + id();
        Program.addUser(uid, new String[] {"HHS", "AgencyUser"});
        Browser manager = new Browser();
        // Signs in by posting straight to the servlet, so the role request below is also sent
        // without any rendered form.
        manager.post("AgencyLoginServlet", "ResourceID", "agencymgr", "password", "Manager#2008");
        // Asks for RetrieveApplications plus GrantsGovAdmin; the directory checks then require the
        // first to be granted and the second refused.
        manager.post("ReassignUserGroupsServlet", "activityID", "ManageAgencyUsers", "userID", uid,
            "CurrentGroups", "RetrieveApplications", "CurrentGroups", "GrantsGovAdmin");
        assertTrue(member("RetrieveApplications", uid));
        assertFalse(member("GrantsGovAdmin", uid));

        String aor = "ORC-it" + id();
        Program.addUser(aor, new String[] {"DUNS_1234567890000", "Applicant"}, "duns", "1234567890000");
        Browser helpdesk = new Browser();
        helpdesk.post("AgencyLoginServlet", "ResourceID", "helpdesk", "password", "Helpdesk#2008");
        // The same check from the helpdesk account on the applicant activity: AuthorizedApplicant
        // is granted and GrantsGovAdmin is not.
        helpdesk.post("ReassignUserGroupsServlet", "activityID", "ManageApplicants", "userID", aor,
            "CurrentGroups", "AuthorizedApplicant", "CurrentGroups", "GrantsGovAdmin");
        assertTrue(member("AuthorizedApplicant", aor));
        assertFalse(member("GrantsGovAdmin", aor));
    }

    /** true when the user is a member of the directory group. */
    private static boolean member(String group, String uid) throws Exception {
        // Binds to the directory as the directory manager and reads the group entry relative to
        // the provider URL's base. It then asks whether the uniqueMember values include the user's
        // full DN.
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://localhost:10389/dc=brivonia,dc=gov");
        env.put(Context.SECURITY_PRINCIPAL, "cn=Directory Manager");
        env.put(Context.SECURITY_CREDENTIALS, "brivonia");
        // If the group entry has no uniqueMember attribute, get returns null and the call throws
        // instead of returning false.
        return new InitialDirContext(env).getAttributes("cn=" + group + ",ou=Groups").get("uniqueMember")
            .contains("uid=" + uid + ",ou=People,dc=brivonia,dc=gov");
    }

    @Test
    public void lastAgencyManagerIsNotDeactivated() throws Exception {
        Browser manager = signIn("agency", "agencymgr", "Manager#2008");
        manager.get("jsf/manageAgencyUser.faces");
        manager.submit("searchForm", "searchForm:search", "searchForm:searchBy", "uid", "searchForm:searchByValue", "agencymgr");
        // The seeded manager is selected by its full uid, after a search for the part that follows
        // GG-.
        String confirm = manager.submit("searchForm", "searchForm:delete", "searchForm:users_selection", "GG-agencymgr");
        assertTrue(confirm, confirm.contains("can not be deleted"));
        // No confirmForm delete button may be rendered, so the refusal leaves nothing to confirm.
        assertFalse(confirm, confirm.contains("confirmForm:delete"));
    }

    @Test
    public void eBusinessPointOfContactManagesApplicants() throws Exception {
        String aor = "ORC-it" + id();
        String poc = "ORC-it" + id();
        String[] groups = {"DUNS_1234567890000", "Applicant"};
        Program.addUser(aor, groups, "duns", "1234567890000");
        // The point of contact gets the same groups and duns value as the applicant, plus ebizpoc
        // set to YES.
        Program.addUser(poc, groups, "duns", "1234567890000", "ebizpoc", "YES");
        Browser ebiz = signIn("ebiz", "123456789", "Ebiz#2008");
        ebiz.get("jsf/manageApplicantUser.faces");
        ebiz.submit("searchForm", "searchForm:search", "searchForm:searchBy", "all");

        ebiz.submit("searchForm", "searchForm:roles", "searchForm:users_selection", aor);
        ebiz.submit("reassignForm", "reassignForm:save", "reassignForm:roles_target", "Authorized Organization Representative");
        // The mail is looked up by the lower-cased address because the uid starts with upper-case
        // ORC-; the message must name the new role.
        assertTrue(Program.mail(aor.toLowerCase() + "@example.gov").toString().contains("Authorized Organization Representative"));

        ebiz.submit("searchForm", "searchForm:revoke", "searchForm:users_selection", poc);
        ebiz.submit("confirmForm", "confirmForm:confirm");
        ebiz.submit("searchForm", "searchForm:deactivate", "searchForm:users_selection", aor);
        // Tags become spaces and whitespace runs collapse to one space, so a table row reads as
        // its cells separated by single spaces.
        String list = ebiz.submit("confirmForm", "confirmForm:confirm").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
        // aor.substring(4) drops the four-character ORC- prefix. The applicant's row must read
        // INACTIVE, and the point of contact's row must still read ACTIVE after the revoke.
        assertTrue(list, list.contains(aor.substring(4) + " " + aor + " Test INACTIVE NO"));
        assertTrue(list, list.contains(poc.substring(4) + " " + poc + " Test ACTIVE NO"));
    }

    @Test
    public void administratorGrantsDelegateThirdPartySubmitter() throws Exception {
        // The delegate's uid is the upper-cased id() suffix with no prefix, used as-is both to
        // search and to select.
        String serial = id().toUpperCase();
        Program.addUser(serial, new String[] {"Applicant"});
        Browser admin = signIn("agency", "admin", "Admin#2008");
        admin.get("jsf/manageApplicantDelegate.faces?activityID=ManageApplicantDelegate");
        admin.submit("searchForm", "searchForm:search", "searchForm:searchBy", "uid", "searchForm:searchByValue", serial);
        String roles = admin.submit("searchForm", "searchForm:roles", "searchForm:users_selection", serial);
        // The roles page must offer Third Party Submitter as a selectable item before it is saved.
        assertTrue(roles, roles.contains("data-item-value=\"Third Party Submitter\""));
        admin.submit("reassignForm", "reassignForm:save", "reassignForm:roles_target", "Third Party Submitter");
        admin.submit("searchForm", "searchForm:search", "searchForm:searchBy", "uid", "searchForm:searchByValue", serial);
        String again = admin.submit("searchForm", "searchForm:roles", "searchForm:users_selection", serial);
        // Passes only when the first occurrence of the role text comes after the Current roles
        // heading, i.e. the role is now listed among the current ones.
        assertTrue(again, again.indexOf("Third Party Submitter") > again.indexOf("Current roles"));

        String user = "GG-it" + id();
        // A user holding GrantsGovAdmin besides AgencyUser; the admin must see the agency role
        // list, including Retrieve Applications, for this user.
        Program.addUser(user, new String[] {"GrantsGovAdmin", "AgencyUser"});
        admin.get("jsf/manageAgencyUser.faces?activityID=ManageAgencyUsers");
        admin.submit("searchForm", "searchForm:search", "searchForm:searchBy", "uid", "searchForm:searchByValue", user.substring(3));
        String agencyRoles = admin.submit("searchForm", "searchForm:roles", "searchForm:users_selection", user);
        assertTrue(agencyRoles, agencyRoles.contains("For Agencies") && agencyRoles.contains("data-item-value=\"Retrieve Applications\""));
    }
}
