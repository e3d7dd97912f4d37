package gov.brivonia.server.xml;

import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

/**
 * An XML Document with attachment-carrying OtherContentPayload fields.
 * Why not just implement the Document directly?  Because I don't 
 * *have* the Document -- I just have the root Element.  And AFAIK
 * the only way to Validate a Subset of an XML DOM is to put it into 
 * a separate Document...
 *
 */
public interface XMLwithAttachments {
	/**
	 * This method makes sure that different types of client apps can have a 
	 * shot at the OtherContentPayload of BER-Derived DocumentRepresentations,
	 * without needing to expose the MessageRoot POJO on the Server in the 
	 * Client codebase. 
	 *
	 * @return	a Document
	 */
	Document getDocument();

	/**
	 * This method makes sure that different types of client apps can have a 
	 * shot at the OtherContentPayload of BER-Derived DocumentRepresentations,
	 * without needing to expose the MessageRoot POJO on the Server in the 
	 * Client codebase. 
	 *
	 * @return	the root Element
	 */
	Element getRootElement();

	/**
	 * Allows client-side code to iterate through the SchemaReferences found in
	 * the current "Implied" Schema to determine exactly what should be in the 
	 * Attachments Collection instead of having faith that the one sent in is 
	 * probably fine...
	 *
	 * @return set of SchemaReferences named by type, indicating which 
	 *         QualifiedElements appear in this XMLWithAttachmentsPayload's 
	 *         XMLSchema 
	 */
	Set getAttachments();

	/**
	 * Obtains the &lt;!DOCTYPE&gt; equivalent element for an XMLAttachment, 
	 * to use in an XMLDocument destined for that OtherContentPayloadElement.
	 *
	 * @param attachment	the attachment to look up
	 * @return the Element found for the attachment
	 * @throws UnsupportedOperationException
	 * @throws XMLException
	 */
	Element findAttachment(XMLAttachment attachment)
			throws UnsupportedOperationException, XMLException;
}
