package gov.brivonia.security.event;

import gov.brivonia.service.vo.MailServiceVO;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Audit Event is used to log auditing actions in a synchronous manner.
 * 
 *  
 */
public class AuditEvent extends BaseAsyncEvent implements SyncEvent {

    public static final long serialVersionUID = 1L;

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * This is an audit-only event. It sends no mail and returns null, while the audit list comes
     * from BaseAsyncEvent.
     */
    @Override
    public List<MailServiceVO> getMailInfoList() {
        return null;
    }
    
}
