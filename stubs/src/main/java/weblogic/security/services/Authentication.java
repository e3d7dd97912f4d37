/*
 * Stand-in for the application server's authentication service (outside code no registry
 * serves). It hands on to JAAS: the realm name is the name of a login configuration entry (for
 * example "myrealm" using the JDK's com.sun.security.auth.module.LdapLoginModule against the
 * project's LDAP server), and the callback handler supplies the user name and password.
 */
package weblogic.security.services;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class Authentication {

    /**
     * Logs in through the JAAS configuration entry named realm; returns the authenticated subject.
     * An empty password is refused, as the server's authentication providers do (a directory takes
     * a bind with a name and no password as an anonymous one).
     */
    public static Subject login(String realm, CallbackHandler handler) throws LoginException {
        PasswordCallback password = new PasswordCallback("password", false);
        try {
            handler.handle(new Callback[] {new NameCallback("username"), password});
        } catch (Exception e) {
            throw new LoginException(e.toString());
        }
        if (password.getPassword() == null || password.getPassword().length == 0) {
            throw new FailedLoginException("Invalid Credentials");
        }
        LoginContext lc = new LoginContext(realm, handler);
        lc.login();
        return lc.getSubject();
    }
}
