// Stand-in for the InFlowSuite framework (outside code no registry serves): listens on the ACCEPTANCEQUEUE
// queue for the submissions the receipt step passes on. A received submission has its document's values stored
// (XMLToDBStorage) and is checked by the submission construction, submission validation and form validation
// rules; one without fatal errors is stored as a work item (DBSystemStorage), gets the accepted status with a
// notice to its contacts, and its id goes to WORKFLOWQUEUE. A rejected submission (or one the rules reject) gets
// the rejected status, its errors in TERROR_LOG and a notice to its contacts.
package com.trw.InFlowSuite.DistributedSystemSupport.Messaging;

import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.DataManagement.DataStorage.DBSystemStorage;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorage;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.trw.InFlowSuite.Operational.OperationalData.MessageObj;
import com.trw.InFlowSuite.Operational.OperationalData.RejectedSubmission;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.RuleClasses.FormValidationRuleSet;
import com.trw.InFlowSuite.Operational.RuleClasses.SubmissionConstructionRuleSet;
import com.trw.InFlowSuite.Operational.RuleClasses.SubmissionValidationRuleSet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

import javax.jms.Message;

import org.apache.log4j.Logger;

public class AcceptanceQueueMessageListener extends BaseMessageListenerImpl
{
  private static final Logger _log = Logger.getLogger(AcceptanceQueueMessageListener.class);

  private final SubmissionStatusManager statusManager_ = new SubmissionStatusManager();
  private final JMSProducer notifier_;
  private final JMSProducer workflow_;

  public AcceptanceQueueMessageListener() throws InFlowSuiteException, ProcessingException
  {
    super(SystemConfiguration.getString("ACCEPTANCEQUEUE"));
    notifier_ = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
    workflow_ = new JMSProducer(SystemConfiguration.getString("WORKFLOWQUEUE"));
    connect();
  }

  protected Logger getLogger()
  {
    return _log;
  }

  public void onMessage(Message message)
  {
    try
    {
      MessageObj obj = getMessageObj(message);
      if (obj instanceof RejectedSubmission)
      {
        reject((Submission) obj);
      }
      else if (obj instanceof Submission)
      {
        Submission submission = (Submission) obj;
        new XMLToDBStorage().store(submission);
        new SubmissionConstructionRuleSet().checkSubmission(submission);
        new SubmissionValidationRuleSet().checkSubmission(submission);
        new FormValidationRuleSet().checkSubmission(submission);
        ErrorLevel level = submission.getErrorLevel();
        if (level != null && level.getSeverity() >= ErrorLevel.FATAL.getSeverity())
        {
          reject(submission);
          return;
        }
        new DBSystemStorage().storeSubmission(submission);
        statusManager_.processStatus(submission, SubmissionStatusManager.INT_STATUS_ACCEPTED, notifier_);
        workflow_.send(new MessageDocument("workflow", submission.getReceiptID().toString(), new HashMap()));
        _log.info("Accepted " + submission.getReceiptID());
      }
      else
      {
        _log.warn("Not a submission, ignored: " + message);
      }
    }
    catch (Exception e)
    {
      _log.error("Cannot process an accepted submission: " + e.getMessage(), e);
    }
  }

  private void reject(Submission rejected)
  {
    logErrors(rejected);
    statusManager_.processStatus(rejected, SubmissionStatusManager.INT_STATUS_REJECTED, notifier_);
    _log.info("Rejected " + rejected.getReceiptID() + ": " + rejected.getErrors());
  }

  /** One TERROR_LOG row (TRACKING_NUM, ERROR_MESSAGE, CREATED_DATE) per error of the submission. */
  private static void logErrors(Submission rejected)
  {
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    try
    {
      ps = jdbc.prepareStatement("INSERT INTO TERROR_LOG (TRACKING_NUM, ERROR_MESSAGE, CREATED_DATE) VALUES (?, ?, ?)");
      for (Iterator i = rejected.getErrors().iterator(); i.hasNext();)
      {
        ProcessingError error = (ProcessingError) i.next();
        String text = error.getExtraInfo();
        ps.setString(1, rejected.getReceiptID().toString());
        ps.setString(2, (text == null || text.length() == 0) ? error.getErrorTypeString() : text);
        ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
        ps.executeUpdate();
      }
    }
    catch (SQLException e)
    {
      _log.error("Cannot log the errors of " + rejected.getReceiptID() + ": " + e.getMessage(), e);
    }
    finally
    {
      if (ps != null)
      {
        try
        {
          jdbc.closeAll(ps.getConnection(), ps, null);
        }
        catch (SQLException e)
        {
          _log.warn("Cannot close: " + e.getMessage());
        }
      }
    }
  }
}
