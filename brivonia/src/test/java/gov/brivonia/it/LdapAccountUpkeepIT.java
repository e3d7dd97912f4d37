/*
 * Runs the directory-upkeep command-line utilities against the LDAP server that Program starts,
 * then checks the directory they leave behind. Test accounts are written straight through JNDI by
 * add(), with sign-in and password-change stamps backdated by time(). The results are read back
 * with attribute() and member(). Every helper opens its own admin-bound context through ctx(). The
 * base-36 millisecond ID keeps each run's entries distinct from earlier runs.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.brivonia.business.util.CleanInactiveUsers;
import gov.brivonia.business.util.InactiveUserNotification;
import gov.brivonia.business.util.PasswordExpirationMailSender;
import gov.brivonia.business.util.RemoveLdapUserUtility;
import gov.brivonia.server.util.LdapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * LDAP account upkeep: CleanInactiveUsers deactivates accounts unused for the given days through the web
 * application (roles taken away), InactiveUserNotification and PasswordExpirationMailSender mail the weekly
 * warnings, RemoveLdapUserUtility removes an account with its memberships.
 */
public class LdapAccountUpkeepIT {

    private static final String LDAP = "ldap://localhost:10389/dc=brivonia,dc=gov";
    /**
     * Milliseconds per day as a long, so days * DAY cannot overflow int: 800 days is
     * 69,120,000,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String ID = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void inactiveAccountsAreDeactivatedAndRemoved() throws Exception {
        // Three cases against the 365-day threshold: a GG- account idle for 800 days, one idle for
        // 10 days, and an ORC- account idle for 800 days that has no DUNS.
        String old = "GG-old" + ID, recent = "GG-new" + ID, noDuns = "ORC-nod" + ID;
        add(old, null, 800, "ManageSynopsis", "AgencyUser");
        add(recent, null, 10);
        add(noDuns, null, 800);
        for (String uid : new String[] {old, recent, noDuns}) {
            // The utility is run once per uid, with the LDAP URL and the day limit as its other
            // arguments.
            CleanInactiveUsers.main(new String[] {LDAP, uid, "365"});
        }
        assertEquals("false", attribute(old, "active"));
        // Deactivation removes the ManageSynopsis membership but must keep AgencyUser.
        assertFalse(member("ManageSynopsis", old));
        assertTrue(member("AgencyUser", old));
        assertEquals("true", attribute(recent, "active"));
        // The ORC- account without a DUNS stays active even though it is far past the limit.
        assertEquals("true", attribute(noDuns, "active"));

        RemoveLdapUserUtility.main("SystemData/SystemConfiguration.xml", old);
        // After removal the entry lookup throws NameNotFoundException, which attribute() turns
        // into null.
        assertEquals(null, attribute(old, "uid"));
        assertFalse(member("AgencyUser", old));
    }

    @Test
    public void usersAreWarnedOfDeactivationAndPasswordExpiry() throws Exception {
        String week2 = "ORC-wk" + ID, expiring = "ORC-px" + ID;
        // Last signed in 355 days ago, which must draw the mail saying "warning 2 of 4".
        add(week2, "1234567890000", 365 - 10);
        add(expiring, "1234567890000", 2);
        // Only the password-change stamp is moved to 80 days ago; the last sign-in stays at 2
        // days.
        ctx().modifyAttributes("uid=" + expiring + ",ou=People", DirContext.REPLACE_ATTRIBUTE,
            new BasicAttributes("pwdChangedTime", time(80)));
        InactiveUserNotification.main(new String[] {"-days:0", "-ldap:" + LDAP, "-test:false"});
        assertTrue(Program.mail(week2 + "@example.org", "warning").contains("warning 2 of 4"));
        // The mail sender takes a configuration file, the LDAP URL and two day counts; the
        // expected mail names 10 days to expiry.
        PasswordExpirationMailSender.main(new String[] {"SystemData/PasswordExpirationMail.conf", LDAP, "7", "14"});
        assertTrue(Program.mail(expiring + "@example.org", "will expire").contains("in 10 days"));
    }

    @Test
    public void aUsersPostalCodeIsReadAsPostalCodeNotAsCountry() throws Exception {
        String uid = "ORC-pc" + ID;
        add(uid, "1234567890000", 1);
        ctx().modifyAttributes("uid=" + uid + ",ou=People", DirContext.ADD_ATTRIBUTE, new BasicAttributes("postalCode", "20001"));
        String user = LdapUtils.getGGUser(uid).toString();
        // Checks the toString of the user that LdapUtils builds: the added postal code must land
        // in postalCode, and country must stay null.
        assertTrue(user, user.contains("postalCode=20001, country=null"));
    }

    /** An account last signed in (and given its password) the given days ago, with the given DUNS and roles. */
    private static void add(String uid, String duns, int days, String... groups) throws Exception {
        // true makes attribute names case-insensitive.
        BasicAttributes a = new BasicAttributes(true);
        Attribute oc = new BasicAttribute("objectClass");
        for (String c : new String[] {"top", "person", "organizationalPerson", "inetOrgPerson", "GG-User"}) {
            oc.add(c);
        }
        a.put(oc);
        a.put("cn", uid);
        a.put("sn", uid);
        a.put("mail", uid + "@example.org");
        a.put("userPassword", "Upkeep#2008");
        a.put("active", "true");
        if (duns != null) {
            a.put("duns", duns);
        }
        DirContext ctx = ctx();
        // createSubcontext returns a context for the new entry; it is not needed, so it is closed
        // at once.
        ctx.createSubcontext("uid=" + uid + ",ou=People", a).close();
        // REPLACE sets the value whether or not the server already stamped pwdChangedTime when the
        // entry was created with a password.
        ctx.modifyAttributes("uid=" + uid + ",ou=People", DirContext.REPLACE_ATTRIBUTE,
            new BasicAttributes("pwdChangedTime", time(days)));
        ctx.modifyAttributes("uid=" + uid + ",ou=People", DirContext.ADD_ATTRIBUTE,
            new BasicAttributes("pwdLastAuthTime", time(days)));
        for (String g : groups) {
            // uniqueMember holds full DNs including the base suffix, while entry names here are
            // relative to the base in the LDAP URL.
            ctx.modifyAttributes("cn=" + g + ",ou=Groups", DirContext.ADD_ATTRIBUTE,
                new BasicAttributes("uniqueMember", "uid=" + uid + ",ou=People,dc=brivonia,dc=gov"));
        }
        ctx.close();
    }

    private static String time(int daysAgo) {
        // LDAP generalized time in UTC, so the stamp is read the same way whatever the JVM's
        // default time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() - daysAgo * DAY));
    }

    private static String attribute(String uid, String name) throws Exception {
        try {
            Attribute a = ctx().getAttributes("uid=" + uid + ",ou=People", new String[] {name}).get(name);
            // Returns the first value only; a missing attribute gives null.
            return a == null ? null : (String) a.get();
        } catch (NameNotFoundException e) {
            return null;
        }
    }

    private static boolean member(String group, String uid) throws Exception {
        return ctx().getAttributes("cn=" + group + ",ou=Groups").get("uniqueMember")
            .contains("uid=" + uid + ",ou=People,dc=brivonia,dc=gov");
    }

    private static DirContext ctx() throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        // Uses the JDK's built-in LDAP provider, bound as the directory manager, with a new
        // connection on every call.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, LDAP);
        env.put(Context.SECURITY_PRINCIPAL, "cn=Directory Manager");
        env.put(Context.SECURITY_CREDENTIALS, "brivonia");
        return new InitialDirContext(env);
    }
}
