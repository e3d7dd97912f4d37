/*
 * A JAX-WS SOAP handler that reads the message direction from the context on each message. For an
 * outgoing message it takes the outbound attachment map and builds one SAAJ AttachmentPart per
 * entry. Each part gets a Content-Disposition header carrying the DataHandler's name as filename
 * and uses the map key as its Content-ID. For an incoming message it only logs the inbound
 * attachment map. It declares no headers, lets faults continue, and its close step only logs.
 */
package gov.brivonia.apply.applicant.v1.handler;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.apache.log4j.Logger;

public class ApplicantClientSOAPHandler implements SOAPHandler<SOAPMessageContext>
{
    private static final Logger log = Logger.getLogger(ApplicantClientSOAPHandler.class.getName());
    
    public static final String CONTENT_DISPOSITION_MIME_HEADER = "Content-Disposition";
    
    @Override
    public boolean handleMessage(SOAPMessageContext smc)
    {
        SOAPMessage msg = smc.getMessage();
        
        // MESSAGE_OUTBOUND_PROPERTY is true while the message is being sent and false for a
        // received one, which picks the branch below.
        Boolean outbound = (Boolean)smc.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
        
        log.debug("outbound: " + outbound);
        if (outbound)
        {
            log.debug("outbound message -- check for attachments");
            
            // The map is keyed by the string that becomes each part's Content-ID, with the
            // DataHandler holding the content and its name.
            Map<String, DataHandler> attachmentMap = (Map<String, DataHandler>) smc.get(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS);
            
            log.debug("attachment map: " + attachmentMap);
            // A null or empty map skips the loop, so no part is built.
            if (attachmentMap != null && attachmentMap.size() > 0)
            {
                log.info("Adding attachments to soap message");
                AttachmentPart part = null;
                DataHandler attachment = null;
                
                Set<String> keys = attachmentMap.keySet();
                
                for (String key : keys)
                {
                    log.debug("Adding attachment for: " + key);
                    
                    attachment = attachmentMap.get(key);
                    
                    log.debug("attachment bytes name: " + attachment.getName());
                    // The part takes its content, and the content type the DataHandler reports,
                    // from the handler passed in.
                    part = msg.createAttachmentPart(attachment);
                    
                    // For a handler named budget.pdf the header value is: attachment;
                    // filename="budget.pdf".
                    part.setMimeHeader(CONTENT_DISPOSITION_MIME_HEADER, "attachment; filename=\"" + attachment.getName() + "\"");
                    // The map key is used unchanged as the Content-ID, so a key of att1 gives the
                    // part Content-ID att1.
                    part.setContentId(key);
                    
                    log.debug("Attachment successfully added");
                } // end for each key
            } // end if attachmentMap size > 0
        }
        else
        {
            log.debug("inbound message --- check for attachments");
            
            Map<String, Object> _inboundAttachments = (Map<String, Object>)smc.get(MessageContext.INBOUND_MESSAGE_ATTACHMENTS);
            
            log.debug("check inbound attachments: " + _inboundAttachments);
        }
        
        // Returning true in both directions lets the rest of the handler chain and the dispatch go
        // on.
        return true;
    }
    
    /**
     * An empty set means the handler claims to process no SOAP headers.
     */
    public Set<QName> getHeaders()
    {
        return new HashSet<QName>();
    }
    
    @Override
    public boolean handleFault(SOAPMessageContext msc)
    {
        // Returning true lets fault processing continue down the chain untouched.
        return true;
    }
    
    @Override
    public void close(MessageContext mc)
    {
        log.debug("perform cleanup");
        System.out.println("ApplicantSOAPHandler->perform cleanup");
    }
    
}
