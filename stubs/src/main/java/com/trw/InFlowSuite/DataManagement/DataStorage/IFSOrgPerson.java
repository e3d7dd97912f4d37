// Stand-in for the InFlowSuite framework (outside code no registry serves): the directory attributes of a
// person entry (uid, givenName, sn, seeAlso).
package com.trw.InFlowSuite.DataManagement.DataStorage;

public class IFSOrgPerson
{
  private String uid_ = null;
  private String givenName_ = null;
  private String surName_ = null;
  private String seeAlso_ = null;

  public String getUid()
  {
    return uid_;
  }

  public void setUid(String uid)
  {
    uid_ = uid;
  }

  public String getGivenName()
  {
    return givenName_;
  }

  public void setGivenName(String givenName)
  {
    givenName_ = givenName;
  }

  public String getSurName()
  {
    return surName_;
  }

  public void setSurName(String surName)
  {
    surName_ = surName;
  }

  public String getSeeAlso()
  {
    return seeAlso_;
  }

  public void setSeeAlso(String seeAlso)
  {
    seeAlso_ = seeAlso;
  }
}
