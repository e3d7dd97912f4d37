package gov.brivonia.hosts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ModifyRequest;
import com.unboundid.ldap.sdk.SearchScope;

/**
 * The password policy state pwdChangedTime (UTC, yyyyMMddHHmmss'Z') that the directory servers the program was
 * written for keep on every account whose userPassword is set, which the in-memory directory lacks: stamped when
 * a GG-User entry is added with a password or its password is changed, and on the seeded accounts at start.
 */
class PasswordChangedTime extends InMemoryOperationInterceptor {

    static final String PWD_CHANGED_TIME = "pwdChangedTime";
    private static final String ACCOUNT_CLASS = "GG-User";

    /** The directory whose entries are read (set once it is made from the configuration holding this interceptor). */
    InMemoryDirectoryServer directory;

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    @Override
    public void processAddRequest(InMemoryInterceptedAddRequest request) {
        Entry entry = request.getRequest().toEntry();
        if (entry.hasAttribute("userPassword") && entry.hasObjectClass(ACCOUNT_CLASS) && !entry.hasAttribute(PWD_CHANGED_TIME)) {
            entry.setAttribute(PWD_CHANGED_TIME, now());
            AddRequest copy = request.getRequest().duplicate();
            copy.setAttributes(entry.getAttributes());
            request.setRequest(copy);
        }
    }

    @Override
    public void processModifyRequest(InMemoryInterceptedModifyRequest request) {
        boolean password = false;
        for (Modification m : request.getRequest().getModifications()) {
            password |= m.getAttributeName().equalsIgnoreCase("userPassword") && m.getModificationType() != ModificationType.DELETE;
        }
        try {
            Entry target = password ? directory.getEntry(request.getRequest().getDN()) : null;
            if (target != null && target.hasObjectClass(ACCOUNT_CLASS)) {
                List<Modification> mods = new ArrayList<>(request.getRequest().getModifications());
                mods.add(new Modification(ModificationType.REPLACE, PWD_CHANGED_TIME, now()));
                ModifyRequest copy = request.getRequest().duplicate();
                copy.setModifications(mods);
                request.setRequest(copy);
            }
        } catch (LDAPException e) {
            System.out.println("LDAP pwdChangedTime of " + request.getRequest().getDN() + ": " + e.getMessage());
        }
    }

    /** Stamps the accounts loaded without the interceptor (the seed): their passwords are set now. */
    static void stampSeed(InMemoryDirectoryServer directory) throws LDAPException {
        Filter unstamped = Filter.createANDFilter(Filter.createPresenceFilter("userPassword"),
            Filter.createEqualityFilter("objectClass", ACCOUNT_CLASS),
            Filter.createNOTFilter(Filter.createPresenceFilter(PWD_CHANGED_TIME)));
        for (Entry e : directory.search(directory.getBaseDNs().get(0).toString(), SearchScope.SUB, unstamped, "1.1")
                .getSearchEntries()) {
            directory.modify(e.getDN(), new Modification(ModificationType.REPLACE, PWD_CHANGED_TIME, now()));
        }
    }
}
