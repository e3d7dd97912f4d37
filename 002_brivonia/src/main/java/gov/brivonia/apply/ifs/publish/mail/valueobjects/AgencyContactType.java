/*
 * Accessors for an agency contact: its text value plus an email descriptor and address.
 * ObjectFactory binds it to AgencyContactTypeImpl, and AgencyContact adds Element.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects;

/**
 * object interface that describes a AgencyContactType element 
 */
public interface AgencyContactType {


    public String getValue();
    public void setValue(String value);
    public void setAgencyEmailDescriptor( String agencyEmailDescriptor );
    
    public String getAgencyEmailDescriptor();

    public void setAgencyEmailAddress( String agencyEmailAddressDescriptor );
    
    public String getAgencyEmailAddress();


}
