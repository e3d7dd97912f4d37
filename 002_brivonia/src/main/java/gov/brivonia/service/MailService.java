package gov.brivonia.service;

import gov.brivonia.service.vo.MailServiceVO;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;

/** Email Service Component 
 */
public class MailService {

	private static final Logger log =
		Logger.getLogger(MailService.class.getName());
	
	/**
	 * Must be injected through setMailSender before process is called; it is never checked for
	 * null.
	 */
	private JavaMailSender mailSender;
	
	/** Processes the vo sending any notification messages that are contained 
	 *  therein.
	 * 
	 * @param info vo
	 */
	public void process(MailServiceVO info) {
		log.debug("processing mail service info: " + info);
		sendMail(info);
		// Reached only when sendMail did not throw MailException.
		log.info("successfully sent email");
	}


	/** Sends email using the spring framework mail service.
	 * Mail errors are logged and rethrown.
	 * 
	 * @param mailInfo
	 */
	private void sendMail(MailServiceVO mailInfo) {
		final String fromEmail = mailInfo.getFromEmailAddr();
		final String toEmail = mailInfo.getToEmailAddr();
		final String subject = mailInfo.getSubject();
		final String msg = mailInfo.getMsg();
		
		// A null bcc or cc list throws NullPointerException; an empty list gives an empty array,
		// so no such recipients are set.
		final String [] bcc = mailInfo.getBccList().toArray(new String[0]);
		final String [] cc = mailInfo.getCcList().toArray(new String[0]);
		
		 //ready to send the mail
		try {
			mailSender.send(new MimeMessagePreparator() {
				// Runs inside send, using the final locals captured above.
				public void prepare(MimeMessage mimeMessage) throws Exception {
					
					MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
					message.setFrom(fromEmail);
					// A null recipient is skipped, so the message may go only to cc or bcc
					// addresses.
					if(toEmail!=null){
						message.setTo(toEmail);
					}
					
					message.setBcc(bcc);
					message.setCc(cc);
					
					message.setSubject(subject);
					message.setText(msg);
				  }
				});
		} catch (MailException e) {
			log.error("MailException caught: \n" + e.getMessage());
			throw e;
		}
	}
	
	
	
	public MailService() {

	}

	public JavaMailSender getMailSender() {
		return mailSender;
	}

	public void setMailSender(JavaMailSender mailSender) {
		this.mailSender = mailSender;
	}

}
