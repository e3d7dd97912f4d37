/*
 * Builds one password-reset notice for the user named by userId and picks one of two templates by
 * whether a password was supplied. A blank password, which the no-argument constructor sets, means
 * the user reset it and gets the user template. Otherwise the system-set password is added to the
 * model and appears in the rendered message.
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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.log4j.Logger;

/**
 * ResetPwdEvent is used to reset a user's password synchronously.
 * 
 *  
 */
public class ResetPwdEvent extends BaseAsyncEvent implements SyncEvent {

	private static final transient Logger log = Logger.getLogger(ResetPwdEvent.class.getName());

	private static final long serialVersionUID = 1L;

	/** The password set by the system; blank when the user reset the password.*/
	private String	password = null;
	
	public ResetPwdEvent() {
		// Sets an empty string; empty and null both count as blank and select the user-reset
		// template.
		this("");
	}

	public ResetPwdEvent(String password) {
		this.password = password;
	}

	public String toString() {
		// Leaves the password out so string output of the event does not carry it.
		return ReflectionToStringBuilder.toStringExclude(this, new String[] { "password" });
	}

	@Override
	public List<MailServiceVO> getMailInfoList() {
		GGUser profile = LdapUtils.getGGUser(userId);
		List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("loginUrl", SecurityUtil.getLoginUrl(SecurityUtil.getSecurityUserType(profile)));
		// isBlank is true for null, empty and whitespace-only text, so "  " also takes this
		// branch.
		if (StringUtils.isBlank(password)) {
			log.debug("create email for: " + profile.getEmail());
			MailServiceVO vo = new MailServiceVO(profile.getEmail(),
					"DoNotReply@notify.example",
					"Grants.gov notification for account password change",
					VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/PasswordResetByUser.vm"));
			infoList.add(vo);
		} else {
			log.debug("create email for: " + profile.getEmail());
			// Only this branch adds the password to the model, for the system-reset template to
			// show.
			model.put("password", password);
			MailServiceVO vo = new MailServiceVO(profile.getEmail(),
					"DoNotReply@notify.example",
					"Grants.gov Password Reset",
					VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/PasswordResetBySystem.vm"));
			infoList.add(vo);
		}
		
		return infoList;
	}
}
