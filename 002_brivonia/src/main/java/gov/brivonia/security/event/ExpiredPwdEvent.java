/*
 * Builds one message to the email of the user found by userId, with a fixed subject and plain body
 * text and no template rendering. The audit record comes from the inherited base-class fields.
 */
package gov.brivonia.security.event;

import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ExpiredPwdEvent is used to mark a user's expired password state.
 * 
 *  
 */
public class ExpiredPwdEvent extends BaseAsyncEvent implements SyncEvent {

    public static final long serialVersionUID = 1L;

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public List<MailServiceVO> getMailInfoList() {
    	List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
    	// userId must be set first; the profile only supplies the recipient address.
    	GGUser profile = LdapUtils.getGGUser(userId);
    	
    	MailServiceVO vo = new MailServiceVO(
				profile.getEmail(),
				"support@notify.example",
				"Expired pwd event msg subject",
				"Expired pwd event message");
    	infoList.add(vo);
        return infoList;
    }
}
