/*
 * Adds an applicant registration level to the person record; it starts as UNKNOWN, and the setter
 * stores whatever it is given.
 */
package gov.brivonia.server.ldap;

public class ApplicantInfo extends IFSOrgPerson {
  private ApplicantRegistrationLevel registrationLevel;

  public ApplicantInfo() {

    registrationLevel = ApplicantRegistrationLevel.UNKNOWN;
  }

  public ApplicantRegistrationLevel getRegistrationLevel() {

    return registrationLevel;
  }

  public void setRegistrationLevel(ApplicantRegistrationLevel level) {

    registrationLevel = level;
  }
}
