// Stand-in for the InFlowSuite framework (outside code no registry serves): records the status of a
// submission in TSTATUS (row made on first use, with the DUNS of its owner's organisation) and TSTATUSHIST,
// through the status rules of its submission type (StatusManagerRuleSet), and mails a notice (with the
// submission's errors) to its contacts over a notification queue.
package com.trw.InFlowSuite.BEEFServices.ReceiptServices;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.trw.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.RuleClasses.IStatusRule;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;
import com.trw.InFlowSuite.Operational.RuleClasses.StatusManagerRuleSet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SubmissionStatusManager
{
  private static final Logger _log = Logger.getLogger(SubmissionStatusManager.class);

  /** Internal statuses of the receipt and acceptance steps. */
  public static final String INT_STATUS_RECEIVING = "Receiving";
  public static final String INT_STATUS_RECEIVED = "Received";
  public static final String INT_STATUS_ACCEPTED = "Accepted";
  public static final String INT_STATUS_REJECTED = "Rejected with Errors";

  /** TIMESTAMP / UPDATE_TIME format of TSTATUS. */
  private static final String TIME_FORMAT = "yyyyMMddHHmmss";

  private final StatusManagerRuleSet rules_ = new StatusManagerRuleSet();

  /**
   * Sets the submission's status. The rules of its submission type (or the general ones) for this
   * internal status write the shown status; without such a rule the status is written as it is.
   * With a notifier, each contact with an e-mail address gets a notice of the new status.
   */
  public void processStatus(Submission submission, String status, JMSProducer notifier)
  {
    String id = submission.getReceiptID().toString();
    String now = new SimpleDateFormat(TIME_FORMAT).format(new Date());
    ContactInfo contact = firstContact(submission);
    JDBC jdbc = JDBC.getInstance();
    try
    {
      if (!rowExists(jdbc, id))
      {
        HashMap row = new HashMap();
        row.put("PROCESSID", id);
        row.put("TIMESTAMP", new SimpleDateFormat(TIME_FORMAT).format(submission.getTimeStamp()));
        row.put("UPDATE_TIME", now);
        row.put("NAME", (contact != null && contact.name_ != null) ? contact.name_ : submission.getName());
        row.put("SUBTYPE", submission.getSubmissionType().getString());
        row.put("STATUS", status);
        row.put("OWNER", (contact == null) ? null : contact.id_);
        row.put("CONTACT", (contact == null) ? null : contact.emailAddress_);
        row.put("ORG_DUNS", (contact == null) ? null : orgDuns(contact.id_));
        jdbc.insert("TSTATUS", row);
      }
      if (!applyRules(submission.getSubmissionType().getString(), id, now, status))
      {
        HashMap values = new HashMap();
        values.put("STATUS", status);
        values.put("UPDATE_TIME", now);
        jdbc.update("TSTATUS", values, "PROCESSID = '" + JDBC.escapeApostrophes(id) + "'");
      }
      HashMap hist = new HashMap();
      hist.put("PROCESSID", id);
      hist.put("TIMESTAMP", now);
      hist.put("STATUS", status);
      hist.put("CONTACT", (contact == null) ? null : contact.emailAddress_);
      hist.put("UPDATED_AT", Long.toString(System.currentTimeMillis()));
      jdbc.insert("TSTATUSHIST", hist);
      _log.info(id + ": status " + status);
    }
    catch (SQLException e)
    {
      _log.error("Cannot set the status of " + id + " to " + status + ": " + e.getMessage(), e);
    }
    if (notifier != null)
    {
      notify(submission, id, status, notifier);
    }
  }

  private static boolean rowExists(JDBC jdbc, String id) throws SQLException
  {
    PreparedStatement ps = jdbc.prepareStatement("SELECT PROCESSID FROM TSTATUS WHERE PROCESSID = ?");
    ResultSet rs = null;
    try
    {
      ps.setString(1, id);
      rs = ps.executeQuery();
      return rs.next();
    }
    finally
    {
      jdbc.closeAll(ps.getConnection(), ps, rs);
    }
  }

  /** The DUNS of the user's organisation, its directory entry's duns attribute (as LdapUtils.getDuns reads it); null if none. */
  private static String orgDuns(String uid)
  {
    try
    {
      String duns = (uid == null) ? "" : new LDAP().getInfo(uid, "duns");
      return (duns == null || duns.length() == 0) ? null : duns;
    }
    catch (ProcessingException e)
    {
      return null;
    }
  }

  /** Runs the matching rules; false when there are none. */
  private boolean applyRules(String type, String id, String now, String status)
  {
    Vector rules = (Vector) rules_.hm.get(type);
    if (rules == null)
    {
      rules = (Vector) rules_.hm.get("");
    }
    boolean applied = false;
    for (int i = 0; rules != null && i < rules.size(); i++)
    {
      IStatusRule rule = (IStatusRule) rules.get(i);
      if (status.equals(rule.getInternalStatus()))
      {
        rule.statusUpdate(id, now, status);
        applied = true;
      }
    }
    return applied;
  }

  private static ContactInfo firstContact(Submission submission)
  {
    Iterator i = submission.getContacts().iterator();
    return i.hasNext() ? (ContactInfo) i.next() : null;
  }

  /** Sends one notice per contact e-mail address: the status, the submission's errors and its notice data. */
  private static void notify(Submission submission, String id, String status, JMSProducer notifier)
  {
    StringBuffer content = new StringBuffer();
    content.append("Submission ").append(id).append(" (").append(submission.getName()).append(")\n");
    content.append("Status: ").append(status).append('\n');
    for (Iterator e = submission.getErrors().iterator(); e.hasNext();)
    {
      ProcessingError error = (ProcessingError) e.next();
      String text = error.getExtraInfo();
      content.append((text == null || text.trim().length() == 0) ? error.getErrorTypeString() : text.trim()).append('\n');
    }
    NotificationData data = submission.getNotificationData();
    String[] keys = (data == null) ? new String[0] : data.getKeys();
    for (int k = 0; k < keys.length; k++)
    {
      content.append(keys[k]).append(": ").append(data.getValue(keys[k])).append('\n');
    }
    for (Iterator i = submission.getContacts().iterator(); i.hasNext();)
    {
      ContactInfo contact = (ContactInfo) i.next();
      if (contact.emailAddress_ == null || contact.emailAddress_.length() == 0)
      {
        continue;
      }
      HashMap message = new HashMap();
      message.put(FieldNames.EMAILADDRESS, contact.emailAddress_);
      message.put(FieldNames.SUBJECT, "Submission " + id + ": " + status);
      message.put(FieldNames.CONTENT, content.toString());
      try
      {
        notifier.send(new MessageDocument("notification", "", message));
      }
      catch (Exception e)
      {
        _log.error("Cannot send the status notice of " + id + " to " + contact.emailAddress_, e);
      }
    }
  }
}
