// Stand-in for the InFlowSuite framework (outside code no registry serves): names of request parameters,
// session attributes, notification fields and contact kinds (the values of the 002 half's own FieldNames).
package com.trw.InFlowSuite.Operational.BusinessClasses;

public class FieldNames
{
  /** Session attribute holding the signed-in user id. */
  public static final String SESSION_USERID = "UserID";
  /** Session attribute holding the signed-in user's e-mail address. */
  public static final String SESSION_EMAIL = "UserEMAIL";

  /** Request parameters of a submission post. */
  public static final String PE_SUBMISSION_NAME = "SUBMISSION_NAME";
  public static final String PE_SUBMISSION_TYPE = "SUBMISSION_TYPE";

  /** Form fields naming the recipient of a submission. */
  public static final String RECIPIENT_NAME = "RECIPIENT_NAME";
  public static final String RECIPIENT_EMAIL = "RECIPIENT_EMAIL";

  /** Keys of the message data of a notification (MessageDocument). */
  public static final String SUBJECT = "SUBJECT";
  public static final String CONTENT = "CONTENT";
  public static final String EMAILADDRESS = "EMAILADDRESS";

  /** Contact kind: the person who submitted (ContactInfo). */
  public static final String PERSON = "SUBMITTER";
}
