/*
 * Splits a DUNS string into a nine-character base and a four-character suffix, and builds user and
 * group names from them using prefixes read from configuration.
 */
package gov.brivonia.server.ldap;

import gov.brivonia.server.util.GgSystemConfig;

public class Duns
{
  private String _duns = null;
  private String _plus4 = null;
  private String _duns9 = null;

  private static String _default4 = "0000";
  private static String _userPrefix = GgSystemConfig.getGGUSERPREFIX();
  private static String _groupPrefix = GgSystemConfig.getDUNSROLEPREFIX();

  /**
   * Input is trimmed first. Length 9 gets the suffix "0000", length 13 splits into the first 9 and
   * last 4 characters, and null or any other length leaves both parts null.
   */
  public Duns(String duns)
  {
    _duns = duns;
    if (_duns != null)
    {
      _duns = _duns.trim();
      if (_duns.length() == 9)
      {
        _plus4 = _default4;
        _duns9 = _duns.substring( 0, 9 );
      }
      else if (_duns.length() == 13)
      {
        _plus4 = _duns.substring(9);
        _duns9 = _duns.substring(0, 9);
      }
    }
  }

  public String getOrgDuns()
  {
    return _plus4;
  }

  public String getDuns9()
  {
    return _duns9;
  }

  /**
   * e.g. "123456789" gives the user prefix followed by "1234567890000"; null when the input length
   * was not 9 or 13.
   */
  public String toUid()
  {
    if (_duns != null && _plus4 != null)
      return new StringBuffer().append(_userPrefix).append(_duns9).append(_plus4).toString();
    else
      return null;
  }

  public String toGroupName()
  {
    if (_duns != null && _plus4 != null)
      return new StringBuffer().append(_groupPrefix).append(_duns9).append(_plus4).toString();
    else
      return null;
  }
}
