/*
 * Stand-in for the application server's subject helper (outside code no registry serves).
 */
package weblogic.security;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

public class SubjectUtils {

    /**
     * The user name of a subject: the name of its user principal (a principal whose class name
     * ends in "UserPrincipal", as the JDK's login modules add), else of its first principal;
     * "&lt;anonymous&gt;" for a null subject or one without principals.
     */
    public static String getUsername(Subject subject) {
        if (subject == null || subject.getPrincipals().isEmpty()) {
            return "<anonymous>";
        }
        Principal first = null;
        for (Iterator it = subject.getPrincipals().iterator(); it.hasNext();) {
            Principal p = (Principal) it.next();
            if (first == null) first = p;
            if (p.getClass().getName().endsWith("UserPrincipal")) return p.getName();
        }
        return first.getName();
    }
}
