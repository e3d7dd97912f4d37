package gov.brivonia.apply.ifs.publish.mail;

import gov.brivonia.commons.bizobj.SystemConfiguration;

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
 * <p>Description: This program checks for e-mail and retrieves them. It saves them
 * in a temporary directory and passes each message to a MessageHandler.</p>
 */


public class MailChecker {
	/**
	 * Holds the name of the file most recently built. All instances share it, and the error log in
	 * the message loop reads it.
	 */
	public static Logger _log = Logger.getLogger(MailChecker.class);
	public static String fileName = "";
	private static String synopsisEmailFolder = null;
	private static final AtomicLong fileCounter = new AtomicLong();
	private String mailProtocol = "pop3";
	private String mailhost = null;
	private String username = null;
	private String password = null;
	
	private MessageHandler messageHandler;
	
    /**
     * Hands the stored username and password to the mail session whenever it asks for credentials
     * during connect.
     */
    private class POPAuthenticator extends javax.mail.Authenticator
    {
	  public PasswordAuthentication getPasswordAuthentication()
	  {
	      return new PasswordAuthentication(username, password);
	  }
	}

	public MailChecker(String mailhost, String username,String password, MessageHandler messageHandler ) {
			
		this("pop3", mailhost, username,password, messageHandler);
	}

	/**
	 * 
	 * @param mailProtocol - may be null
	 * @param mailhost
	 * @param username
	 * @param password
	 * @param messageHandler
	 */
	public MailChecker(String mailProtocol, String mailhost, String username, String password,
			MessageHandler messageHandler) {
		
		_log.info( "protocol=" +mailProtocol  + ", mailhost=" +mailhost+ 
				", username=" + username );
		
		this.mailhost = mailhost;
		this.messageHandler = messageHandler;
						
		this.password= password;
		this.username = username;
	}
	

	/**
	 * Fetches the unread INBOX messages and saves each body to a file in SYNEMAILTEMP. Each
	 * message is then passed to the handler and marked for deletion. Failures inside the mailbox
	 * session are logged rather than thrown.
	 */
	public void checkForSynopses() {

		Properties props = new Properties();
		props.put("mail.store.protocol", "pop3");
		props.put("mail.pop3.host",mailhost);
		props.put("mail.pop3.auth", "false");
		
        Authenticator auth = new MailChecker.POPAuthenticator();
        Session session = Session.getInstance(props, auth);   

		Store store=null;
		Folder folder = null;
		
		try{
			store = session.getStore(mailProtocol);
			
			_log.info("Connecting to mailhost: "+ mailhost+ ", username: " +
					username);
			
			// No credentials are passed here; the session obtains them from POPAuthenticator.
			store.connect();
			
			_log.info("Connected to mailhost: "+ mailhost+ ", username: " +
			        username);

			
			folder = store.getFolder("INBOX");
			// READ_WRITE is needed so the DELETED flags set below are removed when the folder
			// closes.
			folder.open(Folder.READ_WRITE);
			int nummsg = folder.getMessageCount();
            int unreadnummsg = folder.getUnreadMessageCount();
            // Message numbers start at 1, and the unread messages are taken to be the last ones.
            // With 10 messages and 3 unread, messages 8 to 10 are fetched.
            int oldmsg = nummsg - unreadnummsg;
            folder.getNewMessageCount();
								
			
			//get only oldmsg+1 to nummsg (unread)messages
			Message[] messages = folder.getMessages(oldmsg+1, nummsg);
            _log.debug("There are "+ messages.length +" message(s)" +
            		" to process.");
            
			// Each message is handled on its own; a failure is logged and the loop moves on to the
			// next one.
			for (int i = 0, n = messages.length; i < n; i++){
				 try	{
					// Get the sender of the e-mail 
					Address[] address = messages[i].getFrom();
					// Only the first From address is used, and parsing keeps just the address
					// part. A message with no From header ends in the catch below.
					InternetAddress inetAddress = new InternetAddress(address[0].toString());
					//Get the address of the from account
                    String fromAddr = inetAddress.getAddress();
					
					// Get current date and time
					Date now = new Date();
					
					// Use the e-mail from Address and then date and the extension to make a file name
				
					fileName = getTempSynopsisEmailFileName(fromAddr, now, "synopsis");

					_log.debug( "Saving to e-mail to " + fileName);
					
					// Get the content of the e-mail
					Object content = messages[i].getContent();
					String xmlString = "";
					// Check for string (i.e. no file attached in message)
					if ("java.lang.String".equals(content.getClass().getName())) {
						xmlString = (String) content;
					// Check for attachments
					} else if ("javax.mail.internet.MimeMultipart".equals(content.getClass().getName())) { 
						// Get the content into a MimeMultipart
						MimeMultipart mp = (MimeMultipart) content;
						// Put it into the body part
						BodyPart part = mp.getBodyPart(0);
						// Put it into a String
						xmlString = part.getContent().toString();
					}
					// Write the content to a file
					writeSynopsisToFile(xmlString, fileName);
					//Call the message handler
					messageHandler.handleMessage(messages[i]);
				 } catch ( Exception f ) {
						_log.error("Unable to process Message "+i + " of "+
								messages.length +" file:" + fileName+ " due to Exception: ", f);	
				} finally {
					// Every fetched message is flagged, whether or not processing succeeded. The
					// flag takes effect when the folder is closed with expunge.
					messages[i].setFlag(Flags.Flag.DELETED, true);
			 	}
			}
	   } catch (Exception e ) {
		   _log.error("While attempting to retrieve synopsis e-mail messages",e );
	   } finally {
		   // close(true) expunges the flagged messages. Errors from either close are swallowed so
		   // the store still gets closed.
		   if ( folder != null ) { try { folder.close(true); } catch ( Exception ig) {}  }
		   if ( store != null ) { try { store.close(); } catch (Exception ig) { } }
	   }
	}
	
	//method to create the file name to create
	private static String getTempSynopsisEmailFileName(String name, Date timestamp, String fileExtension)
        throws IOException {
        SimpleDateFormat formatter = null;
        String timestampString = null;
        if (null == timestamp)
        	timestamp = new Date();
        formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        timestampString = formatter.format(timestamp);

        String fileName = name + timestampString + "_" + fileCounter.incrementAndGet();
        // If the output folder for the synopsis e-mails doesn't
        // exist, create it.
        synopsisEmailFolder = SystemConfiguration.getString("SYNEMAILTEMP");
        File tempDir = new File(synopsisEmailFolder);
        // A missing folder is created. If that fails, the error is logged as fatal and thrown as
        // IOException, which ends processing of the current message only.
        if (false == tempDir.exists()) {
            if (false == tempDir.mkdirs()) { 
                _log.fatal("Failed to create Temporary Directory for storing Synopsis Email XML: " +
                		synopsisEmailFolder); 
                throw new IOException("Failed to create Temporary Directory for storing Synopsis Email XML: " +
            		synopsisEmailFolder);
            }
        }
       
        String path = synopsisEmailFolder + fileName +"." +  fileExtension;
        // The file must land in the same directory as a name without any
        // directory parts would.
        File expectedDir = new File(synopsisEmailFolder + timestampString).getCanonicalFile().getParentFile();
        File target = new File(path).getCanonicalFile();
        if (expectedDir == null || !expectedDir.equals(target.getParentFile())) {
            throw new IOException("Synopsis Email file name does not resolve inside " +
            		synopsisEmailFolder + ": " + fileName);
        }
        return path;
    }
	
	/**
	 * Writes the synopsis to a file
	 * @param synopsisXML
	 * @param fileName
	 * @throws IOException
	 */
	public void writeSynopsisToFile( String synopsisXML,String fileName )
			throws IOException {
		// open the streams and write the synopsis
		FileOutputStream fos = new FileOutputStream(fileName);
		// A null body is written as an empty file.
		if ( synopsisXML == null ) { synopsisXML="";}
		
		// String.getBytes uses the platform default charset.
		fos.write(synopsisXML.getBytes());
		fos.close();
	}
				
	
}
