// Stand-in for the InFlowSuite framework (outside code no registry serves): a received submission (receipt
// id, type, name, documents, contacts, recipients, notice data, time, errors), sent over JMS between the steps.
package com.trw.InFlowSuite.Operational.OperationalData;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;

public class Submission extends MessageObj
{
  protected ReceiptID receiptID_;
  protected String submissionType_;
  protected String name_;
  protected DefinitionDocument definition_ = null;
  /** All documents; the definition document first, at top level. */
  protected LinkedList documents_ = new LinkedList();
  protected LinkedList contacts_ = new LinkedList();
  protected LinkedList recipients_ = new LinkedList();
  protected LinkedList errors_ = new LinkedList();
  protected NotificationData notificationData_ = null;
  protected Date timeStamp_ = new Date();

  public Submission(ReceiptID receiptID, String submissionType, String name) throws ProcessingException
  {
    receiptID_ = receiptID;
    submissionType_ = submissionType;
    name_ = name;
  }

  public Submission(ReceiptID receiptID, String submissionType, String name, DefinitionDocument definition)
  {
    receiptID_ = receiptID;
    submissionType_ = submissionType;
    name_ = name;
    if (definition != null)
    {
      addDocumentDefinition(definition);
    }
  }

  /** A submission whose definition document is the XFDL form in the file. */
  public Submission(ReceiptID receiptID, String submissionType, String name, String filePath)
      throws ProcessingException
  {
    this(receiptID, submissionType, name, new XFDStructuredDocument(new File(filePath)));
  }

  public ReceiptID getReceiptID()
  {
    return receiptID_;
  }

  /** The id of the workflow process of the submission: its receipt id. */
  public String getProcessID()
  {
    return String.valueOf(receiptID_);
  }

  public SubmissionType getSubmissionType()
  {
    return new SubmissionType(submissionType_);
  }

  public String getName()
  {
    return name_;
  }

  /** Makes the document the definition document (the first top-level document). */
  public void addDocumentDefinition(DefinitionDocument definition)
  {
    if (definition_ != null)
    {
      documents_.remove(definition_);
    }
    definition_ = definition;
    documents_.addFirst(definition);
  }

  public DefinitionDocument getDocumentDefinition()
  {
    return definition_;
  }

  /** All documents of the submission. */
  public LinkedList getDocuments()
  {
    return documents_;
  }

  /** The top-level documents (the definition document first). */
  public EFileDocument[] getAttachments()
  {
    return getAttachmentsOf("");
  }

  /** The documents attached to the named document ("" = top level). */
  public EFileDocument[] getAttachmentsOf(String parentName)
  {
    String parent = (parentName == null) ? "" : parentName;
    LinkedList found = new LinkedList();
    for (Iterator it = documents_.iterator(); it.hasNext();)
    {
      EFileDocument doc = (EFileDocument) it.next();
      if (parent.equals(doc.getParent()))
      {
        found.add(doc);
      }
    }
    return (EFileDocument[]) found.toArray(new EFileDocument[found.size()]);
  }

  public void addContact(ContactInfo contact)
  {
    contacts_.add(contact);
  }

  public LinkedList getContacts()
  {
    return contacts_;
  }

  public void addRecipient(RecipientInfo recipient)
  {
    recipients_.add(recipient);
  }

  public LinkedList getRecipients()
  {
    return recipients_;
  }

  public void addError(ProcessingError error)
  {
    errors_.add(error);
  }

  public LinkedList getErrors()
  {
    return errors_;
  }

  /** The highest level of the errors found, or null when there is none. */
  public ErrorLevel getErrorLevel()
  {
    ErrorLevel level = null;
    for (Iterator it = errors_.iterator(); it.hasNext();)
    {
      ErrorLevel l = ((ProcessingError) it.next()).getErrorLevel();
      if (l != null && (level == null || l.getSeverity() > level.getSeverity()))
      {
        level = l;
      }
    }
    return level;
  }

  public NotificationData getNotificationData()
  {
    return notificationData_;
  }

  public void setNotificationData(NotificationData notificationData)
  {
    notificationData_ = notificationData;
  }

  public Date getTimeStamp()
  {
    return timeStamp_;
  }

  public void setTimeStamp(Date timeStamp)
  {
    timeStamp_ = timeStamp;
  }

  public String toString()
  {
    return "Submission " + receiptID_ + " (" + submissionType_ + ", " + name_ + ")";
  }
}
