/*
 * Holds one row of a user list (id, names, email, telephone, registered and aor) as plain strings
 * exposed through getters and setters, with a labeled toString for logging. It has the same fields
 * as OrgUserInfo apart from the login id.
 */
package gov.brivonia.server.bo;

public class UserListFormBean
{
	private String userId;
	private String lastName;
	private String firstName;
	private String email;
	private String telephoneNum;
	private String registered;
	private String aor;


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
	 * Each field is wrapped as label(value) and separated by a space, for example uid(u1)
	 * lastname(x) and so on; unset fields print as null.
	 */
	public String toString()
	{
		String userForm = "";

		userForm = "uid(" + getUserId() + ") "
			      + "lastname(" + getLastName() + ") "
			      + "firstname(" + getFirstName() + ") "
			      + "email(" + getEmail() + ") "
			      + "telephone(" + getTelephoneNum() + ") "
			      + "registered(" + getRegistered() + ") "
			      + "aor(" + getAor() + ")";

		return userForm;
	}
}
