/*
 * Directory attribute names for a person's fields: email is "mail", password is "userPassword",
 * and seealso is lower case.
 */
package gov.brivonia.server.ldap;

public class LdapUserAttributes {
  /**
   * LDAP attribute constants.
   */
  public static final String CN = "cn";
  public static final String UID = "uid";
  public static final String SN = "sn";
  public static final String GIVENNAME = "givenName";
  public static final String EMAIL = "mail";
  public static final String TITLE = "title";
  public static final String SEEALSO = "seealso";
  public static final String TELEPHONE = "telephoneNumber";
  public static final String PASSWORD = "userPassword";
}
