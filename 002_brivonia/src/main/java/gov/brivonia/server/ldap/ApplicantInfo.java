package gov.brivonia.server.ldap;

/**
 * ApplicantInfo used to store information of Applicants such as the
 * registration level.
 *  
 */
public class ApplicantInfo extends GGOrgPerson 
{

    /**
     * Starts as UNKNOWN, so the getter returns null only after null is passed to the setter.
     */
    private ApplicantRegistrationLevel registrationLevel = ApplicantRegistrationLevel.UNKNOWN;

    /** "ACTIVE" or "INACTIVE", as listed on the manage applicants pages. */
    private String status;

    /** The ebizpoc attribute: whether the applicant acts as E-Business Point of Contact. */
    private String eBizPoc;
    
    public ApplicantInfo()
    {
    }

    public ApplicantRegistrationLevel getRegistrationLevel()
    {
        return registrationLevel;
    }
    
    public void setRegistrationLevel(ApplicantRegistrationLevel level)
    {
        registrationLevel = level;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String geteBizPoc()
    {
        return eBizPoc;
    }

    public void seteBizPoc(String eBizPoc)
    {
        this.eBizPoc = eBizPoc;
    }
}
