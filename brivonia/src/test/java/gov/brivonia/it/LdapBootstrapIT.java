/*
 * Checks LDAPLoader and LDAPLoaderRemote against the LDAP server that Program starts. One test
 * deletes a role group and runs the loader again with its log captured. Two tests write extra User
 * elements into CustomerUsers.xml, run both loader classes through Program.tool, and read the
 * created entries back through JNDI. Each test that edits the file first reads its original bytes
 * and writes them back in a finally block, so later tests and runs see the file unchanged.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import gov.brivonia.server.LDAPLoader;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * LDAP bootstrap: LDAPLoader creates the role groups of CustomerRoles.xml and the users of CustomerUsers.xml
 * that the directory lacks, and leaves those it has, run after run.
 */
public class LdapBootstrapIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void missingRoleGroupIsCreatedAgain() throws Exception {
        DirContext ctx = ctx();
        // a role group no seeded user is a member of
        ctx.destroySubcontext("cn=ThirdPartySubmitter,ou=Groups");
        LDAPLoader.main(new String[0]);
        assertEquals("ThirdPartySubmitter", ctx.getAttributes("cn=ThirdPartySubmitter,ou=Groups").get("cn").get());
        // An already-present seeded user must come through the rerun unchanged.
        assertEquals("Henry Desk", ctx.getAttributes("uid=GG-helpdesk,ou=People").get("cn").get());
        ctx.close();
        // run again, it goes through all the users
        StringWriter log = new StringWriter();
        // Captures the loader's log at DEBUG during the second run; the appender is removed in
        // finally so that later runs do not write into this test's buffer.
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getLogger(LDAPLoader.class).addAppender(appender);
        Logger.getLogger(LDAPLoader.class).setLevel(Level.DEBUG);
        try {
            LDAPLoader.main(new String[0]);
        } finally {
            Logger.getLogger(LDAPLoader.class).removeAppender(appender);
        }
        // Any line containing "EXCEPTION" during the rerun over existing users fails the test, and
        // the captured log is shown.
        assertFalse(log.toString(), log.toString().contains("EXCEPTION"));
    }

    @Test
    public void eachLoaderRunAgainAddsTheUserTheSettingsGained() throws Exception {
        // The settings file is found under the brivonia.root system property, which defaults to
        // "..".
        File settings = new File(System.getProperty("brivonia.root", ".."), "brivonia/conf/SystemData/CustomerUsers.xml");
        byte[] kept = Files.readAllBytes(settings.toPath());
        String users = "";
        // One counter supplies all four user IDs across both loaders, so each one is new to the
        // directory.
        long stamp = System.currentTimeMillis() % 100000000L;
        DirContext ctx = ctx();
        try {
            for (String loader : new String[] {"gov.brivonia.server.LDAPLoader", "gov.brivonia.server.LDAPLoaderRemote"}) {
                // the second run goes over the user the first one added (its password in the history) to the new one
                for (String uid : new String[] {"GG-boot" + stamp++, "GG-boot" + stamp++}) {
                    users += "<User name=\"" + uid + "\"><FirstName>Boot</FirstName><LastName>" + uid + "</LastName><UID>" + uid
                        + "</UID><Mail>" + uid + "@example.gov</Mail><Password>Boot#2008</Password><Role>AgencyUser</Role></User>";
                    // Each write starts from the original bytes and puts the accumulated users
                    // just before "</Users>".
                    Files.write(settings.toPath(), new String(kept, "UTF-8").replace("</Users>", users + "</Users>").getBytes("UTF-8"));
                    Program.tool("", loader);
                    assertEquals(loader, "Boot " + uid, ctx.getAttributes("uid=" + uid + ",ou=People").get("cn").get());
                }
            }
        } finally {
            Files.write(settings.toPath(), kept);
            ctx.close();
        }
    }

    /** A user whom the settings give no mail gets none, not the mail of the user loaded before it. */
    @Test
    public void aUserWithoutMailDoesNotGetTheMailOfTheUserBefore() throws Exception {
        File settings = new File(System.getProperty("brivonia.root", ".."), "brivonia/conf/SystemData/CustomerUsers.xml");
        byte[] kept = Files.readAllBytes(settings.toPath());
        long stamp = System.currentTimeMillis() % 100000000L;
        DirContext ctx = ctx();
        try {
            for (String loader : new String[] {"gov.brivonia.server.LDAPLoader", "gov.brivonia.server.LDAPLoaderRemote"}) {
                String withMail = "GG-mail" + stamp++, without = "GG-mail" + stamp++;
                // Two users loaded in one run, the second without a Mail element, so a value left
                // over from the first would show on it.
                String users = "<User name=\"" + withMail + "\"><FirstName>Mail</FirstName><LastName>" + withMail + "</LastName><UID>" + withMail
                    + "</UID><Mail>" + withMail + "@example.gov</Mail><Password>Boot#2008</Password><Role>AgencyUser</Role></User>"
                    + "<User name=\"" + without + "\"><FirstName>Mail</FirstName><LastName>" + without + "</LastName><UID>" + without
                    + "</UID><Password>Boot#2008</Password><Role>AgencyUser</Role></User>";
                Files.write(settings.toPath(), new String(kept, "UTF-8").replace("</Users>", users + "</Users>").getBytes("UTF-8"));
                Program.tool("", loader);
                assertEquals(loader, withMail + "@example.gov", ctx.getAttributes("uid=" + withMail + ",ou=People").get("mail").get());
                // With no Mail in the settings, the entry must have no mail attribute at all.
                assertNull(loader, ctx.getAttributes("uid=" + without + ",ou=People").get("mail"));
            }
        } finally {
            Files.write(settings.toPath(), kept);
            ctx.close();
        }
    }

    private static DirContext ctx() throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://localhost:10389/dc=brivonia,dc=gov");
        env.put(Context.SECURITY_PRINCIPAL, "cn=Directory Manager");
        env.put(Context.SECURITY_CREDENTIALS, "brivonia");
        return new InitialDirContext(env);
    }
}
