// Stand-in for the InFlowSuite framework (outside code no registry serves): what a computed field is worked
// out from when a document is stored: the submission, the document being stored and its owner.
package com.trw.InFlowSuite.DataManagement.XMLToDBStorage;

import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.trw.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;

public class XMLToDBStorageData
{
  private final Submission submission_;
  private final EFileDocument efileDoc_;

  public XMLToDBStorageData(Submission submission, EFileDocument efileDoc)
  {
    submission_ = submission;
    efileDoc_ = efileDoc;
  }

  public Submission getSubmission()
  {
    return submission_;
  }

  public EFileDocument getEfileDoc()
  {
    return efileDoc_;
  }

  /** The user id of the submission's first contact (its submitter); null when it has none. */
  public String getOwner()
  {
    if (submission_ == null || submission_.getContacts().isEmpty())
    {
      return null;
    }
    return ((ContactInfo) submission_.getContacts().getFirst()).id_;
  }
}
