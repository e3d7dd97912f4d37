/*
 * Builds one password-change notice for the user named by userId. The profile is read through
 * LdapUtils, its user type picks the login link, and the rendered template goes to the profile's
 * email. userId must be set before getMailInfoList runs; the audit record comes from the base
 * class.
 */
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

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * ChangePwdEvent is used to mark a user's password change synchronously.
 * 
 *  
 */
public class ChangePwdEvent extends BaseAsyncEvent implements SyncEvent {

	private static final transient Logger log = Logger.getLogger(ChangePwdEvent.class.getName());

	private static final long serialVersionUID = 1L;

	public ChangePwdEvent() {
	}
	
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public List<MailServiceVO> getMailInfoList() {
		// The profile is read again on every call and supplies both the recipient and the user
		// type for the link.
		GGUser profile = LdapUtils.getGGUser(userId);
		List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("loginUrl", SecurityUtil.getLoginUrl(SecurityUtil.getSecurityUserType(profile)));
		log.debug("create email for: " + profile.getEmail());
		MailServiceVO vo = new MailServiceVO(profile.getEmail(),
				"DoNotReply@notify.example",
				"Grants.gov notification for account password change",
				VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/PasswordChange.vm"));
		infoList.add(vo);
		return infoList;
	}

}
