// Stand-in for the InFlowSuite framework (outside code no registry serves): a contact of a submission
// (user id, e-mail address, kind such as FieldNames.PERSON, name).
package com.trw.InFlowSuite.Operational.OperationalData;

import java.io.Serializable;

public class ContactInfo implements Serializable
{
  public String id_;
  public String emailAddress_;
  public String type_;
  public String name_;

  public ContactInfo(String id, String emailAddress, String type)
  {
    this(id, emailAddress, type, null);
  }

  public ContactInfo(String id, String emailAddress, String type, String name)
  {
    id_ = id;
    emailAddress_ = emailAddress;
    type_ = type;
    name_ = name;
  }

  public String toString()
  {
    return type_ + " " + id_ + " <" + emailAddress_ + ">" + (name_ == null ? "" : " " + name_);
  }
}
