/*
 * Builds the notification emails sent when a user account is reactivated, chosen by the user type
 * on the profile fetched for the stored user id. Type 2 users get a notice, plus a second message
 * to the address registered for their duns entry, blind-copied to the AOR emails. Type 3 users get
 * a notice, plus a message blind-copied to their agency's super users when any exist. Any other
 * type returns an empty list.
 */
package gov.brivonia.security.event;

import gov.brivonia.business.user.UserManager;
import gov.brivonia.commons.bizobj.SystemConfiguration;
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

public class ActivateUserEvent extends BaseAsyncEvent implements SyncEvent {
	private static final transient Logger log = Logger.getLogger(ActivateUserEvent.class.getName());

    public static final long serialVersionUID = 1L;
	
	/**
	 * Stores the id in the inherited userId field, which getMailInfoList uses for the profile
	 * lookup.
	 */
	public ActivateUserEvent(String userid) {
		this.userId = userid;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	
	/**
	 * @see gov.brivonia.security.event.SyncEvent#getMailInfoList()
	 */
	@Override
	public List<MailServiceVO> getMailInfoList() {
		List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
		GGUser profile = LdapUtils.getGGUser(userId);
		log.debug("About to create email for user type :" + profile.getUserType());
		// The numeric types follow SecurityUtil.getSecurityUserType: 2 is applicant and 3 is
		// agency.
		if (profile.getUserType() == 2) {
			log.debug("Creating AOR mail Message");
			// Each message gets its own new model map, so entries meant for one template never
			// carry into the next.
			Map<String, Object> model = new HashMap<String, Object>();
			model.put("loginUrl",SecurityUtil.getLoginUrl("applicant"));
			
			MailServiceVO vo = new MailServiceVO(profile.getEmail(), 
					"DoNotReply@notify.example",
					"Grants.gov Account Re-activated",
					VelocityUtil.getEmailBody(model,"gov/brivonia/server/mail/template/InformReactivateAORUser.vm"));
            infoList.add(vo);
			log.debug("Creating EBIZ Users  mail Message ");
			// The BCC list is derived from the profile and is attached only to the second message;
			// the user's own notice has none.
			List <String> bccList = UserManager.getAllAOREmails(profile);
			model = new HashMap<String, Object>();
			model.put("loginUrl",SecurityUtil.getLoginUrl("ebiz"));
			model.put("firstname", profile.getGivenName());
			model.put("lastName", profile.getSurName());
			model.put("applicantTitle", profile.getTitle());
			model.put("applicantEmail", profile.getEmail());
			model.put("applicantPhone", profile.getTelephoneNumber());
			model.put("duns", profile.getDuns());
			// The directory entry is looked up as "GG-" plus the duns value. If the lookup throws,
			// dunsEmail stays null and the message is still built.
			String duns = profile.getDuns();
			duns = "GG-" + duns;
			String dunsEmail = null;
			try {
				dunsEmail = LdapUtils.getInfo(duns,"mail");
			} catch (Exception ex) {
				log.debug("Got exception :" + ex.getMessage());
			}				
			vo = new MailServiceVO(dunsEmail, 
					"DoNotReply@notify.example",
					"Grants.gov Account Re-activated",
					VelocityUtil.getEmailBody(model,"gov/brivonia/server/mail/template/InformReactivateEbizUser.vm"));
			vo.setBccList(bccList);
            infoList.add(vo);
			
		} else if (profile.getUserType() == 3) {
			log.debug("Creating Grantor  mail Message ");
			Map<String, Object> model = new HashMap<String, Object>();
			model.put("loginUrl",SecurityUtil.getLoginUrl("agency"));
			// pdfUrl here and palink below are built from the same WEBURL setting.
			model.put("pdfUrl",SystemConfiguration.getString("WEBURL") + "assets/GrantsgovAgencyContactList.pdf");
			MailServiceVO vo = new MailServiceVO(profile.getEmail(), 
					"DoNotReply@notify.example",
					"Grants.gov Account Re-activated",
					VelocityUtil.getEmailBody(model,"gov/brivonia/server/mail/template/InformReactivatedAppUser.vm"));
            infoList.add(vo);
            String orgCode = profile.getAgencyCode();
			log.debug("Creating Grantor super  Users  mail Message ");
			String palink = SystemConfiguration.getString("WEBURL") + "assets/GrantsgovAgencyContactList.pdf";
			model = new HashMap<String, Object>();
			model.put("loginUrl",SecurityUtil.getLoginUrl("agency"));			
			model.put("firstname", profile.getGivenName());
			model.put("lastName", profile.getSurName());
			model.put("applicantTitle", profile.getTitle());
			model.put("applicantEmail", profile.getEmail());
			model.put("applicantPhone", profile.getTelephoneNumber());
			model.put("agencyCode", orgCode);
			model.put("palink", palink);
			// The super-user message has no direct recipient and reaches people only through its
			// BCC list, so it is skipped when the list is empty.
			List<String> superUserEmails = UserManager.getAgencySuperUserEmails(orgCode);
			if (superUserEmails.size() > 0) {
				vo = new MailServiceVO(null, 
						"DoNotReply@notify.example", 
						"Grants.gov Account Re-activated",
						VelocityUtil.getEmailBody(model,"gov/brivonia/server/mail/template/InformReactivateGranterSuperUser.vm")); 
				vo.setBccList(superUserEmails);
				infoList.add(vo);
			}
		}
		return infoList;
	}
	
}
