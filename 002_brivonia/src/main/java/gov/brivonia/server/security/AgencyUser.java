/*
 * User whose getAgency builds a fresh Agency from the profile's agency code on every call.
 */
package gov.brivonia.server.security;

public class AgencyUser extends User{
    
    public AgencyUser(String uid){
        super(uid);
    }

    public Agency getAgency(){
        return new Agency(WeblogicSecurityUtil.getUserProfile(getId()).getAgencyCode());
    }
    
}
