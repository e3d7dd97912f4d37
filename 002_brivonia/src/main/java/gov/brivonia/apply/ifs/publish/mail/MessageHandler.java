package gov.brivonia.apply.ifs.publish.mail;

import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * A Callback for someone to act on messages from a MailChecker
 * 
 */
public interface MessageHandler {
	
	/**
	 * handles an individual message
	 * @param message a mail message
	 * @throws MessagingException
	 */
	public void handleMessage(Message message) throws MessagingException;

}
