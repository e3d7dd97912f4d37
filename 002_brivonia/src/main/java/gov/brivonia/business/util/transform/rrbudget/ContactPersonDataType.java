/*
 * Getter and setter pairs for a contact person: String email, fax, title and phone values, plus a
 * nested AddressDataType for the address and a HumanNameDataType for the name.
 */
package gov.brivonia.business.util.transform.rrbudget;

/**
 * This object contains information about the contact person.
 */
public interface ContactPersonDataType {

    java.lang.String getEmail();

    void setEmail(java.lang.String email);

    java.lang.String getFax();

    void setFax(java.lang.String fax);

    AddressDataType getAddress();

    void setAddress(AddressDataType address);

    java.lang.String getTitle();

    void setTitle(java.lang.String title);

    HumanNameDataType getName();

    void setName(HumanNameDataType name);

    java.lang.String getPhone();

    void setPhone(java.lang.String phone);

}
