package gov.brivonia.server.security;

import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Common attributes of grant system users.
 */
public class User implements Serializable{
    private static Logger _log = Logger.getLogger(User.class);
	/**
	 * @uml.property  name="uid"
	 */
	private String uid;
	/**
	 * @uml.property  name="name"
	 */
	private String name;
	/**
	 * @uml.property  name="email"
	 */
	private String email;
	/**
	 * @uml.property  name="organization"
	 */
	private String organization = null;

    /**
     * The user is fetched from LDAP. The stored uid is the one LDAP returns, not the argument;
     * if LDAP does not know the uid, all fields stay null and isValid() returns false.
     * Organization stays null until setOrganization() is called.
     */
    public User(String uid){
     	GGUser user = LdapUtils.getGGUser(uid);
         if (user == null) {
             return;
         }
         this.uid = user.getUid();
         name = user.getCommonName();
         email = user.getEmail();
     }

	@Override
	public String toString() {
        // Reflection lists every field, organization included.
        return ToStringBuilder.reflectionToString(this);
	}
	
	/**
	 * @uml.property  name="uid"
	 */
	public String getId() {
		return uid;
	}

	/**
	 * @uml.property  name="email"
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @uml.property  name="name"
	 */
	public String getName() {
		return name;
	}

	/**
	 * @uml.property  name="organization"
	 */
	public String getOrganization() {
		return organization;
	}

	/**
	 * @uml.property  name="organization"
	 */
	public void setOrganization(String organization) {
		this.organization = organization;
	}

	/**
	 * @uml.property  name="organization"
	 */
	public String getAgencyCode() {
		return organization;
	}
	
	/**
	 * Tests whether the user has a non-blank uid.
	 * @return boolean
	 */
	public boolean isValid(){
		// False for a null, empty or whitespace-only uid.
		return StringUtils.isNotBlank(uid);
	}
	
	
}
