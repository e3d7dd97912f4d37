/*
 * Marks a user registration in the event flow; it builds no mail, and its audit record comes from
 * the inherited fields.
 */
package gov.brivonia.security.event;

import gov.brivonia.service.vo.MailServiceVO;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RegisterUserEvent is used to register a user via Grants.gov synchronously.
 * 
 *  
 */
public class RegisterUserEvent extends BaseAsyncEvent implements SyncEvent {

	private static final long serialVersionUID = 1L;
	
	public RegisterUserEvent() {
	}

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

	@Override
	public List<MailServiceVO> getMailInfoList() {
		// Returns null, not an empty list, to mean no messages.
		return null;
	}

}
