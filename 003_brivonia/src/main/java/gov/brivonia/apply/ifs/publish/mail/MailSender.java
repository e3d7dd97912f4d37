/*
 * Sends a plain-text failure notice by SMTP to one user. The constructor reads the sender
 * credentials and mail host from system configuration and keeps the user id and text.
 * sendFailureMsg then looks up the recipient in LDAP, builds the message and sends it. The inner
 * authenticator gives the mail session the same configured credentials.
 */
package gov.brivonia.apply.ifs.publish.mail;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

public class MailSender {

	public static Logger _log = Logger.getLogger(MailSender.class);

	private String mailProtocol = "smtp"; // default protocol
	private String mailhost = null;
	private String userId = "";
	private String userName = "";
	private String password = "";
	private String messageText = "";

	/**
	 * Prepares a failure notification for the given user; the recipient address is
	 * looked up in LDAP when the message is sent.
	**/
	public MailSender(
			final String id, final String message) {
		userId = id;
		// Credentials and host are read once, here, so configuration changes reach only senders
		// built afterwards.
		userName = SystemConfiguration.getString("SYNEMAIL_USERNAME");
		password = SystemConfiguration.getString("SYNEMAIL_PASSWORD");
		mailhost = SystemConfiguration.getString("MAILHOST");
		messageText = message;
	}

	public void sendFailureMsg() {
		String to = "";
		String from = "";
		LDAP ldap = new LDAP();
		try {
			// If the LDAP lookup fails, the error is only logged and sending goes on with the
			// recipient still empty.
			to = ldap.getMail(userId);
		} catch(ProcessingException pe) {
			_log.error("MailSender ProcessingException: ", pe);
		}

		// String.valueOf turns a missing setting into the text null; a setting u with host h gives
		// the sender u@h.
		from = String.valueOf(SystemConfiguration.getString("SYNEMAIL_USERNAME")) + "@" + mailhost;
		_log.debug("to addr = " + to);
		_log.debug("From addr = " + from);
		try {
			// create some properties and get the default Session
			Properties props = System.getProperties();
			props.put("mail.smtp.auth", "true");
			Authenticator auth = new POPAuthenticator();
			props.put("mail.smtp.host", mailhost);
			_log.debug("mailhost " + mailhost);

			// getDefaultInstance returns the JVM-wide default session, which keeps the properties
			// and authenticator it was first created with.
			Session session = Session.getDefaultInstance(props, auth);

			// create a message
			MimeMessage message = new MimeMessage(session);

			message.setFrom(new InternetAddress(from));
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
			message.setSubject("Synopsis XML JavaMail");
			message.setText(messageText);

			try {
				Transport trans = session.getTransport(mailProtocol);
				_log.debug("transport connecting..");
				trans.connect(mailhost, userName, password);  // connect with the configured username and password
				try {
					_log.debug("sending Message..");
					// The static Transport.send opens its own connection from the session's
					// properties and authenticator rather than using trans; trans is still closed
					// in the finally block.
					Transport.send(message);
					_log.debug("Message sent");
				} finally {
					trans.close();
				}
			} catch (RuntimeException e) {
				if (_log.isDebugEnabled()) {
					_log.debug(e);
				}
				_log.error("RuntimeException ", e);
			}

		} catch(MessagingException me) {
			// A MessagingException from building, connecting or sending ends here and is only
			// logged, so callers get no sign of failure.
			_log.fatal("While attempting to send synopsis e-mail messages caught: MessagingException: " + me);
		}
	}

	private class POPAuthenticator extends javax.mail.Authenticator {
		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(userName, password);
		}
	}
}
