// Stand-in for the InFlowSuite framework (outside code no registry serves): sends a plain-text e-mail over
// JavaMail (SMTP host = SystemConfiguration key MAILHOST, port = MAILPORT, default 25).
package com.trw.InFlowSuite.EFilingServices.Notification;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class SendEmail
{
  private static final Logger _log = Logger.getLogger(SendEmail.class);

  /** Sends the text to the recipients (comma separated addresses). */
  public static void doSend(String to, String from, String subject, String text) throws ProcessingException
  {
    send(to, from, subject, text, null, null);
  }

  /** Sends the text to the recipients, with copies to cc and blind copies to bcc (each may be null or empty). */
  public static void doSend(String to, String from, String subject, String text, String cc, String bcc)
      throws InFlowSuiteException
  {
    try
    {
      send(to, from, subject, text, cc, bcc);
    }
    catch (ProcessingException e)
    {
      throw new InFlowSuiteException(e.getMessage(), e);
    }
  }

  private static void send(String to, String from, String subject, String text, String cc, String bcc)
      throws ProcessingException
  {
    String host = SystemConfiguration.getString("MAILHOST");
    if (host.length() == 0)
    {
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, "No MAILHOST configured");
    }
    if (to == null || to.trim().length() == 0)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "No recipient for mail \"" + subject + "\"");
    }
    Properties props = new Properties();
    props.put("mail.smtp.host", host);
    String port = SystemConfiguration.getString("MAILPORT");
    if (port.length() > 0)
    {
      props.put("mail.smtp.port", port);
    }
    try
    {
      MimeMessage message = new MimeMessage(Session.getInstance(props));
      if (from != null && from.trim().length() > 0)
      {
        message.setFrom(new InternetAddress(from.trim()));
      }
      message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
      if (cc != null && cc.trim().length() > 0)
      {
        message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
      }
      if (bcc != null && bcc.trim().length() > 0)
      {
        message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
      }
      message.setSubject(subject);
      message.setText(text == null ? "" : text);
      message.setSentDate(new Date());
      Transport.send(message);
      _log.debug("Mail \"" + subject + "\" sent to " + to);
    }
    catch (MessagingException e)
    {
      _log.error("Cannot send mail \"" + subject + "\" to " + to, e);
      ProcessingException pe = new ProcessingException(ErrorType.UNDEFINED,
          "Cannot send mail to " + to + ": " + e.getMessage());
      pe.initCause(e);
      throw pe;
    }
  }
}
