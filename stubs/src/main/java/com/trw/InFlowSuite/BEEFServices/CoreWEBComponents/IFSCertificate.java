// Stand-in for the InFlowSuite framework (outside code no registry serves): a client X.509 certificate with
// its subject and issuer names split into attribute -> value.
package com.trw.InFlowSuite.BEEFServices.CoreWEBComponents;

import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

public class IFSCertificate
{
  private static final Logger _log = Logger.getLogger(IFSCertificate.class);

  private final X509Certificate certificate_;

  public IFSCertificate(X509Certificate certificate)
  {
    certificate_ = certificate;
  }

  /**
   * The attributes of the subject name (CN, OU, O, C ...; the first value of each), plus
   * ISSUER (issuer name), SERIALNUMBER, NOTBEFORE and NOTAFTER.
   */
  public Hashtable getCertInfo()
  {
    Hashtable info = new Hashtable();
    try
    {
      LdapName subject = new LdapName(certificate_.getSubjectX500Principal().getName());
      for (Iterator i = subject.getRdns().iterator(); i.hasNext();)
      {
        Rdn rdn = (Rdn) i.next();
        String type = rdn.getType().toUpperCase();
        if (!info.containsKey(type))
        {
          info.put(type, String.valueOf(rdn.getValue()));
        }
      }
    }
    catch (InvalidNameException e)
    {
      _log.error("Unreadable certificate subject: " + e.getMessage(), e);
    }
    info.put("ISSUER", certificate_.getIssuerX500Principal().getName());
    info.put("SERIALNUMBER", certificate_.getSerialNumber().toString());
    info.put("NOTBEFORE", String.valueOf(certificate_.getNotBefore()));
    info.put("NOTAFTER", String.valueOf(certificate_.getNotAfter()));
    return info;
  }
}
