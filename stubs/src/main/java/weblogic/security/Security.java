/*
 * Stand-in for the application server's security API (outside code no registry serves):
 * the subject of the caller is the JAAS subject of the current access control context.
 */
package weblogic.security;

import java.security.AccessController;

import javax.security.auth.Subject;

public class Security {

    /** The subject the current code runs as (Subject.doAs), or an empty subject for an anonymous caller. */
    public static Subject getCurrentSubject() {
        Subject s = Subject.getSubject(AccessController.getContext());
        return s != null ? s : new Subject();
    }
}
