/*
 * Delivers a security-policy event through the queue sender bean, retrying up to a configured
 * count, and once retries are exhausted runs the event's handler in the calling thread and
 * triggers the one-time queue-problem alert. addToQueue reads the limit and starts the recursion
 * at zero.
 */
package gov.brivonia.service.jms;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.security.event.AsyncEvent;
import gov.brivonia.security.handler.AsyncEventHandler;

import org.apache.log4j.Logger;

/** This class serves as a wrapper which adds an event to a queue if a queue is
 * available and processes the event directly if a queue is unavailable.
 */
public class SecurityPolicyJmsUtil {
    
	private static final Logger log = 
       Logger.getLogger(SecurityPolicyJmsUtil.class.getName());
	
    private SecurityPolicyJmsUtil() {}
    
    public static boolean addToQueue(AsyncEvent event) {
        
        int tries = 0;
        int maxRetryCount = Integer.parseInt(SystemConfiguration.getValue("RETRY_COUNT_SECURITYPOLICYQUEUE"));
        
        return addToQueueWithRetry(tries, maxRetryCount, event);
    }
    
    private static boolean addToQueueWithRetry(int retry, int maxRetryCount, 
           AsyncEvent event) {
        boolean added = false;
        try{
            // The sender bean is looked up inside the try, so a failed lookup is retried like a
            // failed send.
            SecurityPolicyQueueSender jmsSender = 
                  (SecurityPolicyQueueSender)SpringServiceLocator.get("securityPolicyJmsSender");
            log.debug("JmsQueueSender: " + jmsSender );
            log.info("send event to queue: " + event);
            added = true;
            jmsSender.sendEvent(event);
            log.debug("event sent successfully to queue: " + event);
            added = true;
        }catch(Exception e) {
            log.error("Exception caught adding to queue: " + e.getMessage());
            e.printStackTrace();
            log.error("Retry count: " + retry);
            // With a limit of 3, attempts run at retry 0 to 3, four in all, before the direct
            // fallback.
            if(retry < maxRetryCount) {
                retry++;
                return addToQueueWithRetry(retry, maxRetryCount, event);  
            }else{
                log.debug("send event to eventHandler: " + event);
                // retries exhausted: process the event directly
                AsyncEventHandler handler = 
                    (AsyncEventHandler)SpringServiceLocator.get(event.getHandlerKey());
                // An exception from the handler is not caught and propagates through every
                // recursion level to the caller of addToQueue.
                handler.process(event);
                
                //notify developers that something is wrong with queue
                JMSProblemInformer.getSingletonObject();
                
                return true;
            }
        }
        
        // Reached only after a successful send, so the method returns true whenever it returns
        // normally.
        log.debug("Added to queue: " + added);
        return added;
    }

}
