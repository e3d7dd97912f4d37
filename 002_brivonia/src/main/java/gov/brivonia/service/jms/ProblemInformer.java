package gov.brivonia.service.jms;

import gov.brivonia.business.services.MailUtil;
import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.util.HashMap;

import org.apache.log4j.Logger;

/** ProblemInformer is a utility class which is responsible to alert the 
 * responsible users in case of a problem
 * It uses eventId to keep multiple alerts from being sent out for the same
 * event.
 */
public class ProblemInformer {
    private final static Logger log = 
                              Logger.getLogger(ProblemInformer.class);
    
    private final static MailUtil mailSender = new MailUtil();
    private final static String from = "support@mailhost.example";
    /**
     * Read once, when the class is loaded.
     */
    private final static String to = 
                  SystemConfiguration.getValue("JMS_PROBLEM_INFORMER");
    
    /**
     * Holds every eventId already alerted. Entries are never removed, so the map grows with each
     * distinct id.
     */
    private static HashMap<String,String> eventToInformMap = 
                              new HashMap<String, String>(20);
        
    private ProblemInformer() {}
    
    /**
     * 
     * @param eventId: identifies the event; only the first alert per id is sent
     * @param msg: text of the alert
     */
    public static void informEvent(String eventId, String msg) {
        // A null eventId is accepted, since HashMap allows a null key.
        boolean first;
        synchronized(eventToInformMap) {
            first = !eventToInformMap.containsKey(eventId);
            // Recorded before the mail is tried, so a failed alert is never retried for that id.
            if(first) {
                eventToInformMap.put(eventId, msg);
            }
        }
        if(first) {
            //inform user using email
            try{
                mailSender.sendMail(from, to, 
                "The Application has been experienced a problem that require attention.",
                msg);
                log.info("Email Sent To: " + to + "\n Error:" + msg);
            }catch (Exception e) {
                log.error("ProblemInformer.sendMail Exception: " + e.getMessage() + 
                    "\n eventId:" + eventId +"\nMsg: " + msg);
            }
        }
    }
    
}
