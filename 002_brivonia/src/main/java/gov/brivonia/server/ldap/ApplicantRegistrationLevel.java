/*
 * Fixed set of applicant registration levels: the private constructor means only AOR, REGISTERED
 * and UNKNOWN exist, so they compare by identity, and toString gives each level's label.
 */
package gov.brivonia.server.ldap;

/**
 * Applicant Registration Level.
 */
public class ApplicantRegistrationLevel 
{
    private String level;
    
    private ApplicantRegistrationLevel( String level)
    {
        this.level = level;
    }

    public String toString()
    {
        return this.level;
    }
    
    public static final ApplicantRegistrationLevel AOR = new ApplicantRegistrationLevel( "AOR");
    public static final ApplicantRegistrationLevel REGISTERED = new ApplicantRegistrationLevel( "Registered" );
    public static final ApplicantRegistrationLevel UNKNOWN = new ApplicantRegistrationLevel( "Unknown" );
}
