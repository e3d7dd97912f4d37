package gov.brivonia.business.util.transform;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * In the schemas for ED ... the root element of the XML file is
 * "ED_FIPSEConsortiumPartnersIdentificationForm" and there is another element in the
 * xml called "ED_FIPSEConsortiumPartnersIdentificationAttachment" which contains
 * a list called "PartnersAttachment" This collection is the one that will be unmarshalled
 * so we detach the "PartnersAttachment" and reattach it to the root. This will give
 * us a list of "PartnersAttachment"s which are the files we want to unmarshall.
 *
 */
public class TransformEdFipseConsortiumPartnersIdentificationForm {
	
	/**
	 * @return True if transformation was required for this xml
	 */
    public static boolean transform(Element rootElementEdFipseConsortiumPartnersIdentificationAttachment) {
    	// Only direct children of the root with this name are visited.
    	List edFipseConsortiumPartnersIdentificationAttachments = rootElementEdFipseConsortiumPartnersIdentificationAttachment.elements("ED_FIPSEConsortiumPartnersIdentificationAttachment");
    	boolean isDirty = false; // returned 
    	for (Iterator iterator = edFipseConsortiumPartnersIdentificationAttachments.iterator(); iterator.hasNext();) {
			Element edFipseConsortiumPartnersIdentificationAttachment = (Element) iterator.next();
	    	if (edFipseConsortiumPartnersIdentificationAttachment != null) {
	    		// The wrapper itself is dropped. Only its PartnersAttachment children survive, and
	    		// they are appended to the root after any existing children.
	    		edFipseConsortiumPartnersIdentificationAttachment.detach();
	    		List partnersAttachment = edFipseConsortiumPartnersIdentificationAttachment.elements("PartnersAttachment");
	    		for (int i = 0; i < partnersAttachment.size(); i++) {
	    			Element partnerAttachmentElement = (Element) partnersAttachment.get(i);
	    			// An element can have only one parent, so it must leave the wrapper before it
	    			// can be added to the root.
	    			partnerAttachmentElement.detach();
	    			rootElementEdFipseConsortiumPartnersIdentificationAttachment.add(partnerAttachmentElement);
	    		}
	    		// Set even when the wrapper held no PartnersAttachment, because the wrapper was
	    		// still removed.
	    		isDirty = true;
	    	}
		}
    	return isDirty;
    }
}
