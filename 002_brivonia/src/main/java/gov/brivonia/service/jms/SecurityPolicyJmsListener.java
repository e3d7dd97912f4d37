package gov.brivonia.service.jms;

import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.security.event.AsyncEvent;
import gov.brivonia.security.handler.AsyncEventHandler;

import org.apache.log4j.Logger;

/**
 * Consumes messages from the JMS queue.
 */
public class SecurityPolicyJmsListener {
	
	 private static final Logger log = 
	  Logger.getLogger(SecurityPolicyJmsListener.class.getName());

    public void receive(AsyncEvent event) {
      log.debug("Event: " + event);
      try{
        log.debug("Get AsyncEventHandler for key: " + event.getHandlerKey());
        // The handler is looked up by the event's key for each message. Lookup or processing
        // failures are logged and rethrown to the listener container.
        AsyncEventHandler handler = 
                (AsyncEventHandler)SpringServiceLocator.get(event.getHandlerKey());
        log.debug("handler: " + handler);
        handler.process(event);
      }catch(Exception e) {
      	log.error("Exeption caught processing event: " + e.getMessage(), e);
      	throw new RuntimeException("Failed to process event: " + event, e);
      }
    }

}
