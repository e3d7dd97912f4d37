package gov.brivonia.security.event;

import gov.brivonia.service.vo.MailServiceVO;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * LoginAttemptEvent records a login attempt for auditing; it sends no mail.
 * 
 *  
 */
public class LoginAttemptEvent extends BaseAsyncEvent implements SyncEvent {

    public static final long serialVersionUID = 1L;

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns null, not an empty list, so callers must check before iterating.
     */
    @Override
    public List<MailServiceVO> getMailInfoList() {
        return null;
    }
        
}
