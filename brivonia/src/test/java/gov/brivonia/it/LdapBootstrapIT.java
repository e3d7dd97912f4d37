package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gov.brivonia.server.LDAPLoader;

import java.io.StringWriter;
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
        assertEquals("Henry Desk", ctx.getAttributes("uid=GG-helpdesk,ou=People").get("cn").get());
        ctx.close();
        // run again, it goes through all the users
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getLogger(LDAPLoader.class).addAppender(appender);
        Logger.getLogger(LDAPLoader.class).setLevel(Level.DEBUG);
        try {
            LDAPLoader.main(new String[0]);
        } finally {
            Logger.getLogger(LDAPLoader.class).removeAppender(appender);
        }
        assertFalse(log.toString(), log.toString().contains("EXCEPTION"));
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
