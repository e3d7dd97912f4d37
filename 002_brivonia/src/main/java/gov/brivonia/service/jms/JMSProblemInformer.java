/*
 * Sends a single alert email when writing to the JMS queue fails: the first call to
 * getSingletonObject creates the instance, and its constructor sends mail built from the field
 * values, which are set just before the constructor body runs.
 */
package gov.brivonia.service.jms;

import gov.brivonia.business.services.MailUtil;
import gov.brivonia.commons.bizobj.SystemConfiguration;

import org.apache.log4j.Logger;

/** This class uses a singleton pattern to informs the responsible people of 
 *  the problem when the message can't be added to the queue
 */
public class JMSProblemInformer {

    private static Logger log = Logger.getLogger(JMSProblemInformer.class);
    
    String from = "support@mailhost.example";
    String to = SystemConfiguration.getValue("JMS_PROBLEM_INFORMER");
    String subject = "Failed to add event to queue on JMS Server from " +  
        System.getProperty("host_server_name");
    String body = "Message writing on JMS queue failed\n"+
        "Please cheack if " +System.getProperty("host_server_name")+ " needs " +
        "restart.";
        
    private static JMSProblemInformer ref = null;
    
    private JMSProblemInformer() {
        MailUtil mailSender = new MailUtil();
        // A failed send is caught and the alert text is logged instead.
        try{
            mailSender.sendMail(from, to, subject, body);
            log.info("message sent about jms problem" );
        }catch(Exception e){
            log.error(subject + "\n\n" + body);
        }
    }
    
    /**
     * Synchronized so two threads cannot both see null and send two alerts; later calls return the
     * cached instance and send nothing.
     */
    public static synchronized JMSProblemInformer getSingletonObject() {
        if(ref == null) {
            ref = new JMSProblemInformer();
        }
        
        return ref;
    }
    
}
