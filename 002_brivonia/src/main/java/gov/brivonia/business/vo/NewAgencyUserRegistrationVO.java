package gov.brivonia.business.vo;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.EmailVO;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 * Fields start as empty strings and an empty manager set rather than null.
 */
public class NewAgencyUserRegistrationVO  implements EmailVO {
	private static final Logger log = Logger.getLogger(NewAgencyUserRegistrationVO.class.getName());
 
	private static final long serialVersionUID = 1L;
	
	private String subject = new String();
	private String body = new String();
	private String enrollCode = new String();
	private String retEmail = new String();
	private HashSet<String> managers = new HashSet<String>();
	
	/**
	 * default constructor
	 */
	public NewAgencyUserRegistrationVO(){}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}
	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}
	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}
	/**
	 * @return the enrollCode
	 */
	public String getEnrollCode() {
		return enrollCode;
	}
	/**
	 * @param enrollCode the enrollCode to set
	 */
	public void setEnrollCode(String enrollCode) {
		this.enrollCode = enrollCode;
	}
	/**
	 * @return the retEmail
	 */
	public String getRetEmail() {
		return retEmail;
	}
	/**
	 * @param retEmail the retEmail to set
	 */
	public void setRetEmail(String retEmail) {
		this.retEmail = retEmail;
	}
	
	/**
	 * @return the managers
	 */
	public HashSet<String> getManagers() {
		return managers;
	}

	/**
	 * @param managers the managers to set
	 */
	public void setManagers(HashSet<String> managers) {
		this.managers = managers;
	}
	
	/**
	 * Sends the same subject and body to each member of the enrollCode group who is also in
	 * managers, one message per member; members not in managers get nothing.
	 */
	@Override
	 public void sendMail() throws GrantsBusinessException {
		String[] members = null;
		HashSet<String> managers = getManagers();
		//message details
		String subject = getSubject();
		String msg = getBody();
		String fromEmailAddr = getRetEmail();
		String enrollCode = getEnrollCode();
		
		//mail details set from above
		MailServiceVO mailInfo = null;
				
		// Exceptions from the group lookup or the loop stop the remaining sends and are printed,
		// not passed to the caller.
		try {
			//using ldapUtils get group members for the group
			members = LdapUtils.getGroupMembers(enrollCode);
			int i = 0;
			//loop thru list of members
			while (i < members.length){
				//if member is in managers, grab their email address and send email
				if(managers.contains(members[i])) {
					String toEmailAddr = LdapUtils.getInfo(members[i], "mail");
					// Only an empty address skips the member; any other value is sent to.
					if(!"".equals(toEmailAddr)) {
						log.debug("Sending new registration email to " + toEmailAddr);
						// Each send has its own try, so a failure for one address is logged and
						// the loop moves on to the next member.
						try {
							mailInfo = new MailServiceVO(toEmailAddr, fromEmailAddr, subject, msg);
							MailUtil mailUtil = new MailUtil();
							mailUtil.sendMail(mailInfo);
						} catch (Exception e) {
							String errorMsg = "Error ecountered while sending email to user ";
							errorMsg += " with email address of " + toEmailAddr;
							log.error(errorMsg, e);	
						}
						// Logged after the try, so this appears even when the send failed.
						log.info("Sending Email Notification for Agency User:" + toEmailAddr);
					}
				}
				i++;
			} //end loop
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
