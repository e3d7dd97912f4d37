/*
 * Handles each delivered registration value object by asking it to send its own email.
 */
package gov.brivonia.service.jms;

import gov.brivonia.business.vo.NewAgencyUserRegistrationVO;
import gov.brivonia.service.MailService;

import org.apache.log4j.Logger;

/**
 * Consumes messages from the JMS queue.
 */
public class EmailNotificationMessageListener {
  private static final Logger log = Logger.getLogger(EmailNotificationMessageListener.class.getName());

    private MailService mailService = null;
    
    public void receive(NewAgencyUserRegistrationVO vo){
        // Any exception from sendMail is logged and swallowed, so receive returns normally and the
        // caller never sees the failure.
        try {
            vo.sendMail();
        } catch (Exception e) {
           log.error("---- Failed to send NewAgencyUserRegistration email ", e);

        }
        

    }


    public MailService getMailService() {
        return mailService;
    }

    public void setMailService(MailService mailService) {
        this.mailService = mailService;
    }

}
