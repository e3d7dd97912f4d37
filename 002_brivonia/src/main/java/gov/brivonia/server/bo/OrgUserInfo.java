/*
 * Holds one user's identity and contact fields as plain strings behind getters and setters, and
 * renders them as a labeled one-line string for logging. The login id is derived: while userId is
 * set, getLoginId computes it from userId and the configured prefix, and the stored loginId is
 * returned only when userId is null.
 */
package gov.brivonia.server.bo;

import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.util.GgSystemConfig;

public class OrgUserInfo
  {
    private String userId;
	private String lastName;
	private String firstName;
	private String email;
	private String telephoneNum;
	private String registered;
	private String aor;
	private String loginId;


	public String getUserId()
	  {
	    return userId;
	  }

	public void setUserId(String pUserId)
	  {
	    this.userId = pUserId;
	  }


	public String getLastName()
	  {
	    return lastName;
	  }
	public void setLastName(String pLastName)
	{
	  this.lastName = pLastName;
	}

	public String getFirstName()
	  {
	    return firstName;
	  }
	public void setFirstName(String pFirstName)
	{
	  this.firstName = pFirstName;
	}

	public String getEmail()
	  {
	    return email;
	  }
	public void setEmail(String pEmail)
	{
	  this.email = pEmail;
	}

	public String getTelephoneNum()
	  {
	    return telephoneNum;
	  }
	public void setTelephoneNum(String pTelephoneNum)
	{
	  this.telephoneNum = pTelephoneNum;
	}


	public String getRegistered()
	  {
	    return registered;
	  }
	public void setRegistered(String pRegistered)
	{
	  this.registered = pRegistered;
	}

	public String getAor()
	  {
	    return aor;
	  }
	public void setAor(String pAor)
	{
	  this.aor = pAor;
	}

	/**
	 * Wraps each field as label(value) separated by spaces; unset fields print as null, and the
	 * login id is left out.
	 */
	public String toString()
	{
		String orgUserInfo = "";

		orgUserInfo = "uid(" + getUserId() + ") "
			      + "lastname(" + getLastName() + ") "
			      + "firstname(" + getFirstName() + ") "
			      + "email(" + getEmail() + ") "
			      + "telephone(" + getTelephoneNum() + ") "
			      + "registered(" + getRegistered() + ") "
			      + "aor(" + getAor() + ")";

		return orgUserInfo;
	}
	/**
	 * With a non-null userId, setLoginId has no effect on the result, which comes from
	 * Helper.replaceFirst applied to userId, GgSystemConfig.getORCUSERPREFIX() and an empty
	 * string.
	 */
	public String getLoginId() {
		if (userId != null)
		return Helper.replaceFirst(getUserId(), GgSystemConfig.getORCUSERPREFIX(), "");
		else
			return loginId;

	}
	public void setLoginId(String pLoginId) {
		loginId = pLoginId;
	}
}
