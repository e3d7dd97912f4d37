/*
 * Contract for events that give a handler key, the mail messages to send and the audit records to
 * write.
 */
package gov.brivonia.security.event;

import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.List;

/**
 * Base Asynchronous Event interface
 * 
 *  
 */
public interface AsyncEvent extends Event {
    
    public String getHandlerKey();
    public List<MailServiceVO> getMailInfoList();
    public List<TAudit> getAuditInfoList();

}
