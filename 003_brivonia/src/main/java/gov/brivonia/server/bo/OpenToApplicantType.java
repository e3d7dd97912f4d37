/*
 * Fixed set of three applicant kinds, each with an integer code; the private constructor allows no
 * others, so == compares them.
 */
package gov.brivonia.server.bo;

public class OpenToApplicantType 
{
    public static final OpenToApplicantType INDIVIDUALS_ONLY = new OpenToApplicantType(2);  
    public static final OpenToApplicantType ORGANANIZATIONS_ONLY = new OpenToApplicantType(1); 
    public static final OpenToApplicantType INVD_AND_ORGS = new OpenToApplicantType(3); 
    
    private int openTo = 1;
    
    private OpenToApplicantType(int i)
    {
        openTo = i;
    }
    
    public int getOpenToValue()
    {
        return openTo;
    }
}
