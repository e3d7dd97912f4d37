package gov.brivonia.security.event;

import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.mail.template.VelocityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * ManageProfileEvent is used to cause a change to a user's profile synchronously.
 * 
 *  
 */
public class ManageProfileEvent extends BaseAsyncEvent implements SyncEvent {

	private static final transient Logger log = Logger.getLogger(ManageProfileEvent.class.getName());

	private static final long serialVersionUID = 1L;
	
	private String		previousEmail		= null;		//!< the users previous email address
	private String		email				= null;		//!< the users current email address
	
	public ManageProfileEvent() {
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Produces one or two mails with the same subject and body. The first goes to email, or to the
	 * address on file when email is blank.
	 */
	@Override
	public List<MailServiceVO> getMailInfoList() {
		GGUser profile = LdapUtils.getGGUser(userId);
		List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
		Map<String, Object> model = new HashMap<String, Object>();
		// userId must be set, because the profile lookup supplies both the login link type and the
		// fallback address.
		model.put("loginUrl", SecurityUtil.getLoginUrl(SecurityUtil.getSecurityUserType(profile)));
		log.info("current profile email: " +  profile.getEmail());
		MailServiceVO vo = null;
		String subject = "Grants.gov account profile has been updated";
		
		//the primary email goes to the current email, or to the profile email if none was set
		if (StringUtils.isNotBlank(email)) {
			log.info("create email for current email: " + email);
			vo = new MailServiceVO(
						email,
						"DoNotReply@notify.example",
						subject,
						VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/ProfileUpdate.vm"));
			infoList.add(vo);
		} else {
			log.info("email value is blank --- using email address from profile");
			log.info("create email for current profile email: " + profile.getEmail());
			vo = new MailServiceVO(
						profile.getEmail(),
						"DoNotReply@notify.example",
						subject,
						VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/ProfileUpdate.vm"));
			infoList.add(vo);
		}
		
		//if the previous email is not blank we send a message to user there as well.
		if(StringUtils.isNotBlank(previousEmail)){
			log.info("create email for previous email: " + previousEmail);
			// This is not compared with the first recipient. If previousEmail equals the current
			// address, that address gets two mails.
			vo = new MailServiceVO(
					previousEmail,
					"DoNotReply@notify.example",
					subject,
					VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/ProfileUpdate.vm"));
			infoList.add(vo);
		}
		
		return infoList;
	}
	
	/**
	 * Returns the email address the user had prior to the profile change.
	 * 
	 * return String Specifies the previous email address set by the user prior to this event.
	 */
	public String getPreviousEmail(){
		return previousEmail;
	}
	
	/**
	 * Sets the email address the user had prior to the profile change.
	 * 
	 * param String previousEmail The previous email address set by the user prior to this event.
	 */
	public void setPreviousEmail(String previousEmail){
		this.previousEmail = previousEmail;
	}
	
	/**
	 * Returns the current email address of the user.
	 * 
	 * return String Specifies the current (i.e. most recent) email address set by the user.
	 */
	public String getEmail(){
		return email;
	}
	
	/**
	 * Sets the current email address of the user.
	 * 
	 * param String email The current email address set by the user.
	 */
	public void setEmail(String email){
		this.email = email;
	}
}
