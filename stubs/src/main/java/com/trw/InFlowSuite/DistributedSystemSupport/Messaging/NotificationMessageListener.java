// Stand-in for the InFlowSuite framework (outside code no registry serves): listens on the NOTIFYQUEUE queue
// and mails each MessageDocument (FieldNames.EMAILADDRESS, SUBJECT, CONTENT) from RETURNMAIL.
package com.trw.InFlowSuite.DistributedSystemSupport.Messaging;

import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.trw.InFlowSuite.Operational.OperationalData.MessageObj;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.Message;

import org.apache.log4j.Logger;

public class NotificationMessageListener extends BaseMessageListenerImpl
{
  private static final Logger _log = Logger.getLogger(NotificationMessageListener.class);

  public NotificationMessageListener() throws InFlowSuiteException
  {
    super(SystemConfiguration.getString("NOTIFYQUEUE"));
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
      if (!(obj instanceof MessageDocument))
      {
        _log.warn("Not a notice, ignored: " + message);
        return;
      }
      MessageDocument doc = (MessageDocument) obj;
      String to = doc.getValue(FieldNames.EMAILADDRESS);
      if (to == null || to.trim().length() == 0)
      {
        _log.warn("Notice \"" + doc.getValue(FieldNames.SUBJECT) + "\" has no e-mail address, not sent");
        return;
      }
      String content = doc.getValue(FieldNames.CONTENT);
      SendEmail.doSend(to, SystemConfiguration.getString("RETURNMAIL"), doc.getValue(FieldNames.SUBJECT),
                       (content == null) ? doc.getText() : content);
      _log.info("Notice \"" + doc.getValue(FieldNames.SUBJECT) + "\" mailed to " + to);
    }
    catch (Exception e)
    {
      _log.error("Cannot send a notice: " + e.getMessage(), e);
    }
  }
}
