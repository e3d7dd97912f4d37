package gov.brivonia.server.security;

import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;

import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Object model for the User object.  
 * 
 *
 */
public class User implements Serializable
{
    private static Logger _log = Logger.getLogger(User.class);
    private String uid;
    private String name;
    private String email;
    /**
     * Only setOrganization fills this, so it stays null until that is called.
     */
    private String organization = null;

    /**
     * Constructor. <code>uid</code> specifies the unique User ID for 
     * this User (ex: johndoe, jdoe, etc).
     * 
     * @param     uid 
     *            String corresponding to the unique User ID for this User 
     *            (ex: johndoe, jdoe, etc).
     */
    public User(String uid)
    {
        // The id is resolved through LDAP, but the name and email below are looked up with the uid
        // as passed in, not the resolved one.
        this.uid = LdapUtils.getUserUIDFromLDAP(uid);
        this.name = com.trw.InFlowSuite.Operational.BusinessClasses.User.getCommonName(uid);
        // A failed email lookup is only logged, and the user is still built with a null email.
        try
        {
            this.email = com.trw.InFlowSuite.Operational.BusinessClasses.User.getFirstEmail(uid);
        }
        catch (ProcessingException e)
        {
            _log.warn("Caught ProcessingException: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Convenience method. Returns a reflective toString of all this classes attributes/properties.
     */
    public String toString()
    {
        // Covers every field, so a null email or organization shows up in the output.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns the unique User ID for this User.  
     *  
     * @return    String corresponding to the unique User ID for this User.
     */
    public String getId()
    {
        return this.uid;
    }

    /**
     * Returns the E-mail address for this User.  
     *  
     * @return    String corresponding to the E-mail address for this User.
     */
    public String getEmail()
    {
        return this.email;
    }

    /**
     * Returns the name for this User.  
     *  
     * @return    String corresponding to the name for this User.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the contact info for this User.  
     *  
     * @return    ContactInfo corresponding to the contact info for this User.
     */
    public ContactInfo getContactInfo()
    {
        // A new ContactInfo of type PERSON is built on every call from the current fields.
        return new ContactInfo(this.uid, this.email, FieldNames.PERSON, this.name);
    }

    /**
     * Returns the organization assoc'ed with this user.
     * 
     * @return the organization assoc'ed with this user.
     */
    public String getOrganization()
    {
        return this.organization;
    }
    
    /**
     * Sets the organization assoc'ed with this user.
     * 
     * @param organization The organization assoc'ed with this user.
     */
    public void setOrganization(String organization)
    {
        this.organization = organization;
    }
    
    /**
     * Returns the agencyCode.
     * 
     * @return the organization assoc'ed with this user
     */
    public String getAgencyCode()
    {
        // The agency code is the organization field itself, so it is null until setOrganization is
        // called.
        return this.organization;
    }

    /**
     * returns true if userId properly instantiated
     * 
     * @return true if the user ID is not blank
     */
    public boolean isValid()
    {
        // False when the resolved uid is null, empty or only whitespace.
        return StringUtils.isNotBlank(this.uid);
    }
}
