/*
 * Wraps an async security event in a JMS object message and sends it through the injected
 * JmsTemplate102 to the template's default destination.
 */
package gov.brivonia.service.jms;

import gov.brivonia.security.event.AsyncEvent;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.springframework.jms.core.JmsTemplate102;
import org.springframework.jms.core.MessageCreator;

/** JMS Queue Sender
 */
public class SecurityPolicyQueueSender {

    private final static Logger logger = Logger.getLogger(SecurityPolicyQueueSender.class);

    private JmsTemplate102 jmsTemplate;

    public void setJmsTemplate(JmsTemplate102 jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    /**
     * The template must be set before this is called; send failures surface from JmsTemplate as
     * Spring's unchecked JMS exceptions, which SecurityPolicyJmsUtil catches in order to retry.
     */
    public void sendEvent(final AsyncEvent event) throws JMSException{
        logger.warn("--- Sending new AsyncEvent to queue: " + event);
        jmsTemplate.send(new MessageCreator() {
            public Message createMessage(Session session) throws JMSException {
            	ObjectMessage objMessage = session.createObjectMessage();
            	objMessage.setObject(event);
                return objMessage;
            }
        });
    }

}
