package gov.brivonia.apply.ifs.publish.mail;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Polls the INBOX once per call, writes each fetched message's text to a file under the
 * SYNEMAILTEMP folder, passes the message to the handler, then deletes it from the server.
 */
public class MailChecker {

	public static Logger _log = Logger.getLogger(MailChecker.class);
	public static String fileName = "";
	private static String synopsisEmailFolder = null;
	private static final AtomicLong fileCounter = new AtomicLong();

	private String mailProtocol = "pop3"; // default protocol
	private String mailhost = null;
	private String username = null;
	private String password = null;
	private MessageHandler messageHandler;

	public MailChecker(
			final String mailhost,
			final String username,
			final String password,
			final MessageHandler handler) {
		this("pop3", mailhost, username, password, handler);
	}

	public MailChecker(
			final String mailProtocol,
			final String mailhost,
			final String username,
			final String password,
			final MessageHandler handler) {
		_log.info("protocol="+mailProtocol+", mailhost="+mailhost+", username="+username);

		// the protocol argument is only logged; the store always uses the default protocol
		this.mailhost = mailhost;
		this.messageHandler = handler;
		this.password = password;
		this.username = username;
	}

	public void checkForSynopses() {

		// create properties field
		Properties props = new Properties();
		props.put("mail.store.protocol", "pop3");
		props.put("mail.pop3.host", mailhost);

		props.put("mail.pop3.auth", "false");//set true if authenticated session

		// create a session object
		Authenticator auth = new POPAuthenticator();
		Session session = Session.getInstance(props, auth);
		Store store = null;
		Folder folder = null;

		try {
			// create the POP3 store object and connect to the pop store
			store = session.getStore(mailProtocol);

			_log.info("Connecting to mailhost: "+mailhost+", username: "+username);

			// With no arguments, connect() takes the host from mail.pop3.host and asks
			// POPAuthenticator for the username and password.
			store.connect();

			_log.info("Connected to mailhost: "+mailhost+", username: "+username);

			folder = store.getFolder("INBOX");
			folder.open(Folder.READ_WRITE);

			// for the keep messages count
			int messagesCount = folder.getMessageCount();
			int unreadMessages = folder.getUnreadMessageCount();
			// The fetch range is 1-based and inclusive: 10 messages with 3 unread gives 7 old, so
			// messages 8 to 10 are fetched. With none unread the range is empty.
			int oldMessages = messagesCount - unreadMessages;
			folder.getNewMessageCount();

			// number of the messages you want to download
			Message[] messages = folder.getMessages(oldMessages + 1, messagesCount);

			_log.debug("There are "+messages.length+" message(s) to process.");

			int count = messages.length;
			for(int i = 0; i < count; i++) {
				// get the sender's address of every message
				try {
					Address[] address = messages[i].getFrom();
					// A message with no From address throws here; the inner catch logs it and the
					// finally still marks it deleted.
					InternetAddress inetAddr = new InternetAddress(address[0].toString());
					String fromAddr = inetAddr.getAddress();

					// Generate a Filename based on the Current Datetime and Send Address
					Date dateAndTime = new Date();
					fileName = getTempSynopsisEmailFileName(fromAddr , dateAndTime, "synopsis");
					_log.debug("Saving to e-mail to " + fileName);
					Object object = messages[i].getContent();
					String xmlString = "";
					// handle plain text and multipart message content
					if("java.lang.String".equals(object.getClass().getName())) {
						xmlString = (String) object;
					} else if ("javax.mail.internet.MimeMultipart".equals(object.getClass().getName())) {
						MimeMultipart mp = (MimeMultipart) object;
						BodyPart bp = mp.getBodyPart(0);
						xmlString = bp.getContent().toString();
					}

					// write the content to a file
					writeSynopsisToFile(xmlString, fileName);

					messageHandler.handleMessage(messages[i]);
				} catch (Exception e) {
					_log.error("Unable to process Message " + i + " of " + messages.length + " file:" + fileName + " due to Exception: ", e);
				} finally {
					// Every fetched message is flagged deleted whether or not it was handled. The
					// flag takes effect when the folder closes with expunge.
					messages[i].setFlag(Flags.Flag.DELETED, true);
				}
			}
		} catch (Exception e) {
			_log.error("While attempting to retrieve synopsis e-mail messages", e);
		} finally {
			if(folder != null) {
				try {
					// Passing true expunges the flagged messages. Close errors are ignored so the
					// store is still closed.
					folder.close(true);
				} catch(Exception e2) {
					// ignored
				}
			}
			if(store != null) {
				try {
					store.close();
				} catch(Exception e2) {
					// ignored
				}
			}
		}
	}

	/** Return a Filename for Synopsis Email Storage and Processing
	 *  @param name Sender address used in File name
	 *  @param dateAndTime Date and Time used in File name
	 *  @param fileExtension File Extension
	 */
	private static String getTempSynopsisEmailFileName(
			final String name,
			final Date dateAndTime,
			final String fileExtension) throws IOException {

		SimpleDateFormat dateFormat = null;
		String mydate = null;
		Date currDate = dateAndTime;
		if (currDate == null) {
			currDate = new java.util.Date();
		}
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		mydate = dateFormat.format(currDate);
		// keep the sender address from leaving the temporary folder
		String safeName = name == null ? null : name.replace('/', '_').replace('\\', '_');
		String fname = safeName + mydate + "_" + fileCounter.incrementAndGet();
		//Determine Upload Folder
		synopsisEmailFolder = SystemConfiguration.getString("SYNEMAILTEMP");

		//Create Folder if Possible
		File uploadDir = new File(synopsisEmailFolder);
		if (!uploadDir.exists()) {
			if (!uploadDir.mkdirs()) {
				_log.fatal("Failed to create Temporary Directory for storing Synopsis Email XML: " + synopsisEmailFolder);
				throw new IOException("Failed to create Temporary Directory for storing Synopsis Email XML: " + synopsisEmailFolder);
			}
		}
		// The name is appended directly to the folder, so SYNEMAILTEMP must end with a path
		// separator.
		return synopsisEmailFolder + fname + "." + fileExtension;
	}

	public void writeSynopsisToFile(String xmlString, final String fileName) throws IOException {
		FileOutputStream fos = new FileOutputStream(fileName);
		if (xmlString == null) {
			xmlString = "";
		}
		// getBytes() encodes with the platform default charset.
		fos.write(xmlString.getBytes());
		fos.close();
	}

	private class POPAuthenticator extends javax.mail.Authenticator {
		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(username, password);
		}
	}

}
