package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.appsys.systypes.Attachments10;
import gov.brivonia.server.appsys.uri.OpportunityNamespaceURI;
import gov.brivonia.server.appsys.xml.header.GrantApplicationHeader;

import java.util.List;

import org.jdom.Namespace;

/**
 * Interface for the XML Grant Application.
 * 
 * 
 */
public interface GrantApplication extends OpportunityKeyed {
	/**
	 * The root element name and namespace are checked when an application is reconstituted from
	 * XML.
	 */
	public static final String ROOT_ELEMENT_NAME = "GrantApplication";
	public static final Namespace ROOT_ELEMENT_NAMESPACE =
		OpportunityNamespaceURI.getOpportunityNamespaceURI().getNamespace();
	public static final Namespace ATTACHMENT_NS = 
		Attachments10.getInstance().getNamespaceURI().getNamespace();
	/**
	 * This is the standard XML Schema instance namespace. schemaLocation is written into it.
	 */
	public static final Namespace SCHEMA_INSTANCE_NS = 
		Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

	/**
	 * Get the Header.
	 * 
	 * @return the header
	 */
	GrantApplicationHeader getHeader();

	/**
	 * Get the Submitted Form Version Key List.
	 * 
	 * @return the submittedFormVersionKeyList
	 */
	List getSubmittedFormVersionKeyList() throws AppSysProcessingException;

	/**
	 * Get the Submitted Forms of this Application.
	 * 
	 * @return the Submitted Forms of this Application.
	 */
	SubmittedForms getSubmittedForms() throws AppSysProcessingException;

	/**
	 * Get the Opportunity Key for the XML Opportunity from which this Grant Application is for.
	 * 
	 * @return the opportunity key
	 */
	OpportunityKey getOpportunityKey() throws AppSysProcessingRuntimeException;
}
