package gov.brivonia.business.util.transform.rrbudget;

/**
 * Contact and title information (name(s), phone number(s), email address(es), etc.) of the person(s) who holds the
 * contacts at the organization involved.
 * 
 */
public interface OrganizationContactPersonDataType extends ContactPersonDataType {

    /**
     * These repeat the names on OrganizationDataType without a shared supertype, so copying
     * between the two goes field by field.
     */
    public String getDepartmentName();

    public void setDepartmentName(String value);

    public String getDivisionName();

    public void setDivisionName(String value);

    public String getOrganizationName();

    public void setOrganizationName(String value);

}
