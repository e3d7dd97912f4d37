/*
 * Mutable holder for one person's directory attributes: identifier, common, given and surname,
 * email, title, see-also reference, telephone number and password. Every field starts null, and
 * each getter returns exactly what its setter last stored, with no checks or conversion.
 * ApplicantInfo extends it, so applicant records carry the same fields.
 */
package gov.brivonia.server.ldap;

public class IFSOrgPerson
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

  public String getPassword() {
    return _password;
  }

  public void setPassword(String password) {
    _password = password;
  }

  /**
   * Builds a multi-line listing of every field except the password, which is left out; a null
   * field prints as "null".
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("IFSOrgPerson : \n");
    buf.append(" uid = ");
    buf.append(_uid);
    buf.append("\n commonName = ");
    buf.append(_commonName);
    buf.append("\n email =");
    buf.append(_email);
    buf.append("\n surName = ");
    buf.append(_surName);
    buf.append("\n telephoneNumber = ");
    buf.append(_telephoneNumber);
    buf.append("\n title = ");
    buf.append(_title);
    buf.append("\n seeAlso = ");
    buf.append(_seeAlso);
    buf.append("\n givenName = ");   
    buf.append(_givenName);
    buf.append( "\n" );
    return buf.toString();
  }
}
