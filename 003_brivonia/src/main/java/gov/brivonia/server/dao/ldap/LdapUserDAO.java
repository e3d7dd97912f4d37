package gov.brivonia.server.dao.ldap;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.ccr.LdapDuns;
import gov.brivonia.server.dao.DataAccessException;
import gov.brivonia.server.dao.UserDAO;
import gov.brivonia.server.ldap.ApplicantInfo;
import gov.brivonia.server.util.LdapUtils;

import javax.naming.NamingException;

public class LdapUserDAO
    implements UserDAO
{
    /**
     * A NamingException from the directory lookup is wrapped in a DataAccessException.
     */
    public ApplicantInfo[] getUsersInfoForDuns(Duns duns) throws DataAccessException {
        LdapDuns group = new LdapDuns(duns);
        try
        {
            // A new helper is created on every call, so nothing is shared between lookups.
            LdapUtils ldapUtils = new LdapUtils();
            return ldapUtils.getUsersInfoForDuns(group.getDuns());
        }
        catch (NamingException e)
        {
            throw new DataAccessException("Error during users for DUNS lookup ", e);
        }
    }

    /**
     * The users of the DUNS for the organization report, with their registration level.
     */
    public ApplicantInfo[] getUsersInfoForDunsReport(Duns duns) throws DataAccessException {
        return getUsersInfoForDunsReport(duns, null);
    }

    /**
     * As getUsersInfoForDunsReport(Duns), keeping only the users that match the LDAP filter
     * (a complete filter such as "(mail=*x)"; null keeps all).
     */
    public ApplicantInfo[] getUsersInfoForDunsReport(Duns duns, String ldapFilter) throws DataAccessException {
        try
        {
            return new LdapUtils().getUsersForDunsReport(duns.getDuns(), ldapFilter);
        }
        catch (GrantsBusinessException e)
        {
            throw new DataAccessException("Error during users for DUNS report lookup ", e);
        }
    }
}
