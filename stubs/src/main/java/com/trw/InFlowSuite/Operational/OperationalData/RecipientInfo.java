// Stand-in for the InFlowSuite framework (outside code no registry serves): the addressee of a submission
// (name and e-mail address).
package com.trw.InFlowSuite.Operational.OperationalData;

import java.io.Serializable;

public class RecipientInfo implements Serializable
{
  public String name_;
  public String emailAddress_;

  public RecipientInfo(String name, String emailAddress)
  {
    name_ = name;
    emailAddress_ = emailAddress;
  }

  public String toString()
  {
    return name_ + " <" + emailAddress_ + ">";
  }
}
