/*
 * Holds one user's row for an organisation report: user ID, first and last name, email, telephone,
 * registered value and aor value, all as Strings with plain getters and setters.
 */
package gov.brivonia.server.bo;

public class OrgReportFormBean
{
    private String userId;
    private String lastName;
    private String firstName;
    private String email;
    private String telephoneNum;
    /**
     * Kept as a String; the class places no format on its value.
     */
    private String registered;
    private String aor;

    public String getUserId()
    {
        return userId;
    }
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    public String getLastName()
    {
        return lastName;
    }
    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }
    public String getFirstName()
    {
        return firstName;
    }
    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }
    public String getEmail()
    {
        return email;
    }
    public void setEmail(String email)
    {
        this.email = email;
    }
    public String getTelephoneNum()
    {
        return telephoneNum;
    }
    public void setTelephoneNum(String telephoneNum)
    {
        this.telephoneNum = telephoneNum;
    }
    public String getRegistered()
    {
        return registered;
    }
    public void setRegistered(String registered)
    {
        this.registered = registered;
    }
    public String getAor()
    {
        return aor;
    }
    public void setAor(String aor)
    {
        this.aor = aor;
    }

    public String toString()
    {
        // Builds one line of label(value) pairs, each followed by a space except the last; a null
        // field shows as "null", for example "uid(u1) lastname(null) ...".
        return "uid(" + getUserId() + ") " +
                "lastname(" + getLastName() + ") " +
                "firstname(" + getFirstName() + ") " +
                "email(" + getEmail() + ") " +
                "telephone(" + getTelephoneNum() + ") " +
                "telephone(" + getRegistered() + ") " +
                "registration(" + getAor() + ")";
    }
}
