package gov.brivonia.business.services.jms;

import gov.brivonia.service.jms.NotificationMsgQueueSender;

/** JMS Queue Sender of the acceptance and rejection services: the notification
 * queue sender (sendAccetpance, sendRejection) under the name these services
 * use. Its messages are received by NotificationMessageListener.
 */
public class JmsQueueSender extends NotificationMsgQueueSender {
}
