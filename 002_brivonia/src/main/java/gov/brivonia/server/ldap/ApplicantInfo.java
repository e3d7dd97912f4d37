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
}
