package gov.brivonia.security.handler;

import gov.brivonia.apply.ifs.audit.dao.TAuditDAO;
import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.security.event.AsyncEvent;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;
import gov.brivonia.service.MailService;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Carries out an asynchronous security event (the Spring bean "AsyncEventHandler", taken from the
 * JMS listener, or directly when the queue cannot be reached): stores the event's audit records
 * and sends its e-mails. Either list of the event may be null. A record or mail that fails is
 * logged and the others are still handled.
 */
public class AsyncEventHandler {

    private static final Logger log = Logger.getLogger(AsyncEventHandler.class.getName());

    private MailService mailService = null;
    private TAuditDAO auditDAO = null;

    public void process(AsyncEvent event) {
        log.debug("processing event: " + event);

        List<TAudit> audits = event.getAuditInfoList();
        if (audits != null) {
            for (TAudit audit : audits) {
                try {
                    getAuditDAO().addAudit(audit);
                } catch (Exception e) {
                    log.error("Could not store audit record " + audit + ": " + e.getMessage(), e);
                }
            }
        }

        List<MailServiceVO> mails = event.getMailInfoList();
        if (mails != null) {
            for (MailServiceVO mail : mails) {
                try {
                    mailService.process(mail);
                } catch (Exception e) {
                    log.error("Could not send mail " + mail + ": " + e.getMessage(), e);
                }
            }
        }
    }

    public MailService getMailService() {
        return mailService;
    }

    public void setMailService(MailService mailService) {
        this.mailService = mailService;
    }

    /**
     * The audit DAO set in the configuration, else the current system's one.
     */
    public TAuditDAO getAuditDAO() {
        if (auditDAO == null) {
            auditDAO = new HibernateDAOFactory().getTAuditDAO(false);
        }
        return auditDAO;
    }

    public void setAuditDAO(TAuditDAO auditDAO) {
        this.auditDAO = auditDAO;
    }
}
