/*
 * Puts email value objects on a JMS queue as object messages, retrying a failed send up to a
 * configured count and then falling back to sending the mail synchronously. The three public send
 * methods only log and delegate to sendNotification, which reads the retry limit and starts the
 * recursive retry at zero. After the last failed attempt the mail goes out directly and a one-time
 * queue-problem alert is triggered.
 */
package gov.brivonia.service.jms;

import gov.brivonia.business.accept.AcceptanceVO;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.reject.RejectionVO;
import gov.brivonia.business.services.EmailVO;
import gov.brivonia.business.vo.NewAgencyUserRegistrationVO;
import gov.brivonia.commons.bizobj.SystemConfiguration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.springframework.jms.core.JmsTemplate102;
import org.springframework.jms.core.MessageCreator;

/** JMS Queue Sender
 */
public class NotificationMsgQueueSender {

    private final static Logger logger = Logger.getLogger(NotificationMsgQueueSender.class);

    private JmsTemplate102 jmsTemplate;

    public void setJmsTemplate(JmsTemplate102 jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public void sendNotification(final EmailVO vo) {
        
        int tries = 0;
        // Reuses the security-policy retry setting; a missing or non-numeric value makes parseInt
        // throw before any send is tried.
        int maxRetryCount = Integer.parseInt(SystemConfiguration.getValue("RETRY_COUNT_SECURITYPOLICYQUEUE"));
      
        sendaNotificationWithRetry(tries, maxRetryCount, vo);
    }
    
    void sendaNotificationWithRetry(int retry, int maxRetryCount, final EmailVO vo) {
        logger.info("--- Sending Notification to queue for vo "+ vo.getClass().getName());

        try {
            jmsTemplate.send(new MessageCreator() {
                public Message createMessage(Session session) throws JMSException {
                    ObjectMessage objMessage = session.createObjectMessage();
                    objMessage.setObject(vo);
                    return objMessage;
                }
            });

        } catch (Exception e) {
            logger.error("Exception caught adding to queue: " + e.getMessage());
            e.printStackTrace();
            logger.error("Retry count: " + retry);
            // Each failure recurses with retry plus one and no delay, so a limit of 2 gives three
            // send attempts (retry 0, 1, 2) before the fallback.
            if(retry < maxRetryCount){
                retry++;
                sendaNotificationWithRetry(retry, maxRetryCount, vo);     
            }else {
                logger.debug("Using vo for syncronous processing for vo: "
                        + vo.getClass().getName());
                try{
                    // Only GrantsBusinessException is caught here; the alert that follows is
                    // triggered even if this fallback mail fails, and it sends mail only on the
                    // first call in the JVM.
                    vo.sendMail();
                }catch(GrantsBusinessException ex) {
                    logger.error("Failed to send email for vo: " +
                            vo.getClass().getName());
                }
               
                //notify developers that something is wrong with queue
                JMSProblemInformer.getSingletonObject();
            }
        }
    }

    public void sendRejection(RejectionVO vo) {
        logger.warn("--- Sending rejectionvo to queue " + vo.getTrackingNum());
        sendNotification(vo);
    }

    public void sendAccetpance(AcceptanceVO vo) {
        logger.info("--- Sending Acceptance to queue: "+ vo );
        sendNotification(vo);
    }
    
    public void sendNewAgencyRegistration(NewAgencyUserRegistrationVO vo) {
        logger.warn("--- Sending new agency registration to queue ");
        sendNotification(vo);
    }

}
