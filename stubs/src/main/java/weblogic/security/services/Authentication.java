/*
 * Stand-in for the application server's authentication service (outside code no registry
 * serves). It hands on to JAAS: the realm name is the name of a login configuration entry (for
 * example "myrealm" using the JDK's com.sun.security.auth.module.LdapLoginModule against the
 * project's LDAP server), and the callback handler supplies the user name and password.
 */
package weblogic.security.services;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class Authentication {

    /** Logs in through the JAAS configuration entry named realm; returns the authenticated subject. */
    public static Subject login(String realm, CallbackHandler handler) throws LoginException {
        LoginContext lc = new LoginContext(realm, handler);
        lc.login();
        return lc.getSubject();
    }
}
