/*
 * Fixed set of registration levels with a private constructor, so only AOR, REGISTERED and UNKNOWN
 * exist and can be compared with ==; toString returns the label.
 */
package gov.brivonia.server.ldap;

public class ApplicantRegistrationLevel {
  private ApplicantRegistrationLevel(String level) {

    this.level = level;
  }

  public String toString() {

    return level;
  }

  private String level;
  public static final ApplicantRegistrationLevel AOR = new ApplicantRegistrationLevel("AOR");
  public static final ApplicantRegistrationLevel REGISTERED = new ApplicantRegistrationLevel("Registered");
  public static final ApplicantRegistrationLevel UNKNOWN = new ApplicantRegistrationLevel("Unknown");
}
