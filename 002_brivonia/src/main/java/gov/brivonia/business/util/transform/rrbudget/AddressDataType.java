/*
 * Getter and setter pairs, one for each part of a postal address, every value a String. The
 * interface holds no logic, and ContactPersonDataType exposes an address through getAddress and
 * setAddress.
 */
package gov.brivonia.business.util.transform.rrbudget;

/** Objects of this type hold the postal address of a person or an organization.
*
*/

public interface AddressDataType {

java.lang.String getStreet2();

void setStreet2(java.lang.String street2);

java.lang.String getZipPostalCode();

void setZipPostalCode(java.lang.String zipPostalCode);

java.lang.String getState();

void setState(java.lang.String state);

java.lang.String getCountry();

void setCountry(java.lang.String country);

java.lang.String getCity();

void setCity(java.lang.String city);

java.lang.String getStreet1();

void setStreet1(java.lang.String street1);

java.lang.String getProvince();

void setProvince(java.lang.String province);

java.lang.String getCounty();

void setCounty(java.lang.String county);

}
