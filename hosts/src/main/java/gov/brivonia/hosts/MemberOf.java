/*
 * Adds isMemberOf to the in-memory directory through two hooks: processSearchRequest rewrites the
 * filter before the search runs, and processSearchEntry adds the attribute to each entry returned.
 * Both look up groups in directory, which must be set before the first search reaches either hook.
 */
package gov.brivonia.hosts;

import java.util.ArrayList;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchEntry;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

/**
 * The virtual attribute isMemberOf of the directory servers the program was written for (the DNs of the
 * groups whose uniqueMember or member names the entry), which the in-memory directory lacks: returned when
 * a search asks for it by name (or "+"), and usable in search filters, where (isMemberOf=group) becomes
 * (|(entryDN=member)...) over the group's members.
 */
class MemberOf extends InMemoryOperationInterceptor {

    /**
     * Matched without regard to case, in requested attribute lists and in filters.
     */
    static final String IS_MEMBER_OF = "isMemberOf";
    private static final String[] MEMBER_ATTRIBUTES = {"uniqueMember", "member"};

    /** The directory whose groups are read (set once it is made from the configuration holding this interceptor). */
    InMemoryDirectoryServer directory;

    @Override
    public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
        Filter filter = request.getRequest().getFilter();
        Filter rewritten = rewrite(filter);
        // rewrite returns the very same object when no isMemberOf term occurs, so only a changed
        // filter replaces the request, and then on a duplicate.
        if (rewritten != filter) {
            SearchRequest copy = request.getRequest().duplicate();
            copy.setFilter(rewritten);
            request.setRequest(copy);
        }
    }

    @Override
    public void processSearchEntry(InMemoryInterceptedSearchEntry result) {
        boolean asked = false;
        for (String attribute : result.getRequest().getAttributeList()) {
            // "+" asks for all operational attributes, so it also brings isMemberOf.
            asked |= attribute.equalsIgnoreCase(IS_MEMBER_OF) || attribute.equals("+");
        }
        if (!asked) {
            return;
        }
        SearchResultEntry entry = result.getSearchEntry();
        try {
            List<String> groups = new ArrayList<>();
            for (String member : MEMBER_ATTRIBUTES) {
                // Finds, under the first base DN, each group whose member attribute equals this
                // entry's DN; "1.1" returns DNs only. A group naming the entry in both attributes
                // is listed twice.
                for (Entry group : directory.search(directory.getBaseDNs().get(0).toString(), SearchScope.SUB,
                        Filter.createEqualityFilter(member, entry.getDN()), "1.1").getSearchEntries()) {
                    groups.add(group.getDN());
                }
            }
            // Entries in no group come back without the attribute.
            if (!groups.isEmpty()) {
                Entry copy = entry.duplicate();
                copy.setAttribute(IS_MEMBER_OF, groups);
                result.setSearchEntry(copy);
            }
        } catch (LDAPException e) {
            // A failed group search is only logged; the entry is returned unchanged.
            System.out.println("LDAP isMemberOf of " + entry.getDN() + ": " + e.getMessage());
        }
    }

    /** The filter with each isMemberOf equality replaced by the group's members; the same object if none. */
    private Filter rewrite(Filter filter) throws LDAPException {
        // AND, OR and NOT are rebuilt only when a part changed, so unchanged subtrees keep their
        // identity up to processSearchRequest.
        switch (filter.getFilterType()) {
            case Filter.FILTER_TYPE_AND:
            case Filter.FILTER_TYPE_OR:
                Filter[] parts = filter.getComponents();
                Filter[] changed = new Filter[parts.length];
                boolean any = false;
                for (int i = 0; i < parts.length; i++) {
                    changed[i] = rewrite(parts[i]);
                    any |= changed[i] != parts[i];
                }
                if (!any) {
                    return filter;
                }
                return filter.getFilterType() == Filter.FILTER_TYPE_AND ? Filter.createANDFilter(changed)
                    : Filter.createORFilter(changed);
            case Filter.FILTER_TYPE_NOT:
                Filter inner = rewrite(filter.getNOTComponent());
                return inner == filter.getNOTComponent() ? filter : Filter.createNOTFilter(inner);
            case Filter.FILTER_TYPE_EQUALITY:
                if (!filter.getAttributeName().equalsIgnoreCase(IS_MEMBER_OF)) {
                    return filter;
                }
                List<Filter> members = new ArrayList<>();
                // Example: (isMemberOf=cn=staff,dc=brivonia,dc=gov) whose group lists A and B
                // becomes (|(entryDN=A)(entryDN=B)). A missing group or one with no members gives
                // an empty OR, which matches nothing.
                Entry group = directory.getEntry(filter.getAssertionValue());
                for (String member : MEMBER_ATTRIBUTES) {
                    String[] values = group == null ? null : group.getAttributeValues(member);
                    for (int i = 0; values != null && i < values.length; i++) {
                        // Empty values are skipped so they add no entryDN term.
                        if (values[i].length() > 0) {
                            members.add(Filter.createEqualityFilter("entryDN", values[i]));
                        }
                    }
                }
                return Filter.createORFilter(members);
            default:
                // Any other filter on isMemberOf, such as presence or substring, is refused with
                // UNWILLING_TO_PERFORM.
                if (filter.getAttributeName() != null && filter.getAttributeName().equalsIgnoreCase(IS_MEMBER_OF)) {
                    throw new LDAPException(ResultCode.UNWILLING_TO_PERFORM, "isMemberOf supports equality only");
                }
                return filter;
        }
    }
}
