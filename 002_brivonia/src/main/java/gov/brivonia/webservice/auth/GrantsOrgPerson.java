/*
 * Mutable holder for a person's directory attributes, each a String that stays null until its
 * setter runs. AuthImpl.getUserInfo reads only the given name and surname from the instance that
 * User.getIFSOrgPerson returns.
 */
package gov.brivonia.webservice.auth;

import org.apache.commons.lang.builder.ToStringBuilder;

public class GrantsOrgPerson
 {
  private String _uid = null;
  private String _commonName = null;
  private String _surName = null;
  private String _givenName = null;
  private String _email = null;
  private String _title = null;
  private String _seeAlso = null;
  private String _telephoneNumber = null;
  private String _password = null;

  /**
   * ToStringBuilder's default style prints the class name and identity hash, then name=value pairs
   * in brackets, with <null> for unset fields.
   */
  public String toString() 
  {
    // Lists every field except _password.
    return new ToStringBuilder(this)
        .append("_uid", _uid)
        .append("_commonName", _commonName)
        .append("_surName", _surName)
        .append("_givenName", _givenName)
        .append("_email", _email)
        .append("_title", _title)
        .append("_seeAlso", _seeAlso)
        .append("_telephoneNumber", _telephoneNumber)
        .toString();
  }

  /**
   * Accessors store and return values exactly as given, with no trimming or null checks.
   */
  public String getUid()
  {
    return _uid;
  }

  public void setUid(String uid)
  {
    _uid = uid;
  }

  public String getCommonName()
  {
    return _commonName;
  }

  public void setCommonName(String cn)
  {
    _commonName = cn;
  }

  public String getSurName()
  {
    return _surName;
  }

  public void setSurName(String sn)
  {
    _surName = sn;
  }

  public String getGivenName()
  {
    return _givenName;
  }

  public void setGivenName(String givenName)
  {
    _givenName = givenName;
  }

  public String getEmail()
  {
    return _email;
  }

  public void setEmail(String email)
  {
    _email = email;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  public String getSeeAlso()
  {
    return _seeAlso;
  }

  public void setSeeAlso(String seeAlso)
  {
    _seeAlso = seeAlso;
  }

  public String getTelephoneNumber()
  {
    return _telephoneNumber;
  }

  public void setTelephoneNumber(String telephoneNumber)
  {
    _telephoneNumber = telephoneNumber;
  }

  /**
   * The password is returned exactly as stored, with no masking.
   */
  public String getPassword()
  {
    return _password;
  }

  public void setPassword(String password)
  {
    _password = password;
  }

 }
