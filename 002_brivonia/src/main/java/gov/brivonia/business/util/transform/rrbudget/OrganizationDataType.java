/*
 * Declares a getter and setter pair for each organization property: department, division and
 * organization names, DUNSID and EIN as plain strings, and a nested AddressDataType; the interface
 * declares no order between calls.
 */
package gov.brivonia.business.util.transform.rrbudget;

/**
 * This component contains those data about an organization involve in this activity
 * 
 */
public interface OrganizationDataType {

    public String getDepartmentName();

    public void setDepartmentName(String value);

    public String getDUNSID();

    public void setDUNSID(String value);

    public String getDivisionName();

    public void setDivisionName(String value);

    public String getEIN();

    public void setEIN(String value);

    public AddressDataType getAddress();

    public void setAddress(AddressDataType value);

    public String getOrganizationName();

    public void setOrganizationName(String value);

}
