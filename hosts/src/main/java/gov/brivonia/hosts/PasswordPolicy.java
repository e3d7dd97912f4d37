/*
 * The password policy of the directory server the program was made for, on the in-memory directory
 * (the program reads its traces and messages: LoginUtil, GGUser, LdapUtils.updateUser/addUser):
 *  - a refused bind adds a pwdFailureTime value to the entry and is answered "Invalid Credentials";
 *    the maxFailures-th one in a row locks the account (pwdAccountLockedTime), whose binds are then
 *    answered "Account locked"; a bind that succeeds clears the failures;
 *  - a new userPassword (add or modify) sets pwdChangedTime and clears the failures and the lock; for
 *    the accounts that sign in with a password (uid GG-... and ORC-...; the E-Authentication entries
 *    <csid>-<uid> keep their e-mailed token as password) it must have at least 8 characters with an
 *    upper-case letter, a lower-case letter and a digit ("invalid password syntax") and must not be
 *    one of the last 3 passwords of the entry ("password in history"); an add of an entry that exists
 *    is left to the directory, which refuses it as that server does (entryAlreadyExists);
 *  - a bind with a name and no password (an unauthenticated bind, RFC 4513 5.1.2) is taken as an
 *    anonymous one, as that server does unless told to require a password (webservice.auth.User
 *    reads a person's name so; the sign-in checks refuse an empty password themselves).
 */
package gov.brivonia.hosts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindResult;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.BindResult;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ModifyRequest;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SimpleBindRequest;

class PasswordPolicy extends InMemoryOperationInterceptor {

    private static final String PASSWORD = "userPassword";
    private static final int HISTORY = 3;

    private final int maxFailures;
    private final Map<DN, LinkedList<String>> history = new HashMap<>();
    private InMemoryDirectoryServer directory;

    PasswordPolicy(int maxFailures) {
        this.maxFailures = maxFailures;
    }

    void setDirectory(InMemoryDirectoryServer directory) {
        this.directory = directory;
    }

    @Override
    public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
        SimpleBindRequest bind = request.getRequest();
        if (bind.getPassword().getValueLength() == 0) {
            request.setRequest(new SimpleBindRequest("", "", bind.getControls()));
            return;
        }
        Entry entry = entry(bind.getBindDN());
        if (entry != null && entry.hasAttribute("pwdAccountLockedTime")) {
            throw new LDAPException(ResultCode.INVALID_CREDENTIALS, "Account locked");
        }
    }

    @Override
    public void processSimpleBindResult(InMemoryInterceptedSimpleBindResult result) {
        Entry entry = entry(result.getRequest().getBindDN());
        BindResult bind = result.getResult();
        if (entry == null) {
            return;
        }
        try {
            if (bind.getResultCode() == ResultCode.SUCCESS) {
                if (entry.hasAttribute("pwdFailureTime")) {
                    directory.modify(entry.getDN(), new Modification(ModificationType.REPLACE, "pwdFailureTime"));
                }
            } else if (bind.getResultCode() == ResultCode.INVALID_CREDENTIALS) {
                String now = now(true);
                List<Modification> mods = new ArrayList<>();
                mods.add(new Modification(ModificationType.ADD, "pwdFailureTime", now));
                String[] failures = entry.getAttributeValues("pwdFailureTime");
                if ((failures == null ? 0 : failures.length) + 1 >= maxFailures) {
                    mods.add(new Modification(ModificationType.REPLACE, "pwdAccountLockedTime", now));
                }
                directory.modify(entry.getDN(), mods);
                result.setResult(new BindResult(bind.getMessageID(), ResultCode.INVALID_CREDENTIALS,
                    "Invalid Credentials", null, null, null));
            }
        } catch (LDAPException e) {
            System.out.println("Password policy: cannot update " + entry.getDN() + ": " + e.getMessage());
        }
    }

    @Override
    public void processAddRequest(InMemoryInterceptedAddRequest request) throws LDAPException {
        Attribute password = request.getRequest().getAttribute(PASSWORD);
        if (password == null || password.getValue() == null || entry(request.getRequest().getDN()) != null) {
            return; // an entry that exists: the directory answers entryAlreadyExists (68)
        }
        check(new DN(request.getRequest().getDN()), password.getValue(), null);
        AddRequest add = request.getRequest().duplicate();
        add.addAttribute("pwdChangedTime", now(false));
        request.setRequest(add);
    }

    @Override
    public void processAddResult(InMemoryInterceptedAddResult result) {
        Attribute password = result.getRequest().getAttribute(PASSWORD);
        if (result.getResult().getResultCode() == ResultCode.SUCCESS && password != null && password.getValue() != null) {
            record(result.getRequest().getDN(), password.getValue());
        }
    }

    @Override
    public void processModifyRequest(InMemoryInterceptedModifyRequest request) throws LDAPException {
        String password = password(request.getRequest().getModifications());
        if (password == null) {
            return;
        }
        DN dn = new DN(request.getRequest().getDN());
        check(dn, password, entry(dn.toString()));
        List<Modification> mods = new ArrayList<>(request.getRequest().getModifications());
        mods.add(new Modification(ModificationType.REPLACE, "pwdChangedTime", now(false)));
        mods.add(new Modification(ModificationType.REPLACE, "pwdFailureTime"));
        mods.add(new Modification(ModificationType.REPLACE, "pwdAccountLockedTime"));
        request.setRequest(new ModifyRequest(dn, mods, request.getRequest().getControls()));
    }

    @Override
    public void processModifyResult(InMemoryInterceptedModifyResult result) {
        String password = password(result.getRequest().getModifications());
        if (result.getResult().getResultCode() == ResultCode.SUCCESS && password != null) {
            record(result.getRequest().getDN(), password);
        }
    }

    /** The new userPassword of the modifications, or null. */
    private static String password(List<Modification> modifications) {
        String password = null;
        for (Modification mod : modifications) {
            if (mod.getAttributeName().equalsIgnoreCase(PASSWORD) && mod.getModificationType() != ModificationType.DELETE
                    && mod.getValues().length > 0) {
                password = mod.getValues()[0];
            }
        }
        return password;
    }

    /** Refuses a password of the wrong form or one of the last ones of the entry. */
    private synchronized void check(DN dn, String password, Entry entry) throws LDAPException {
        String uid = dn.getRDN().getAttributeValues()[0];
        if (!uid.startsWith("GG-") && !uid.startsWith("ORC-")) {
            return;
        }
        if (password.length() < 8 || !password.matches(".*[A-Z].*") || !password.matches(".*[a-z].*")
                || !password.matches(".*[0-9].*")) {
            throw new LDAPException(ResultCode.CONSTRAINT_VIOLATION, "invalid password syntax");
        }
        LinkedList<String> last = history.computeIfAbsent(dn, k -> new LinkedList<>());
        if (last.isEmpty() && entry != null && entry.getAttributeValue(PASSWORD) != null) {
            last.add(entry.getAttributeValue(PASSWORD));
        }
        if (last.contains(password)) {
            throw new LDAPException(ResultCode.CONSTRAINT_VIOLATION, "password in history");
        }
    }

    /** Records the password of an add or modify the directory made (the entries check keeps a history of). */
    private synchronized void record(String dn, String password) {
        try {
            LinkedList<String> last = history.get(new DN(dn));
            if (last != null) {
                last.addFirst(password);
                while (last.size() > HISTORY) {
                    last.removeLast();
                }
            }
        } catch (LDAPException e) {
            System.out.println("Password policy: cannot record the password of " + dn + ": " + e.getMessage());
        }
    }

    private Entry entry(String dn) {
        try {
            return dn == null || dn.isEmpty() || directory == null ? null : directory.getEntry(dn, "*", "+");
        } catch (LDAPException e) {
            return null;
        }
    }

    /** Generalized time (UTC); with milliseconds where one entry keeps several values. */
    private static String now(boolean millis) {
        SimpleDateFormat format = new SimpleDateFormat(millis ? "yyyyMMddHHmmss.SSS'Z'" : "yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
