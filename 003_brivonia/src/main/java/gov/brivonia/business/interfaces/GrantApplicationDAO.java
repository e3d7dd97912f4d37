/*
 * Persistence contract for grant applications, keyed by application ID. It covers the submitted
 * XML with its attachment sets, the applicant's application and its deletion, the submitted and
 * zipped forms of an application, and attachment lookup. Every method signals failure with
 * AppSysProcessingException.
 */
package gov.brivonia.business.interfaces;

import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.processing.SubmittedApplication;
import gov.brivonia.server.appsys.processing.ZippedApplication;
import gov.brivonia.server.xml.XMLAttachment;

import java.util.Set;

public interface GrantApplicationDAO {

	/**
	 * Stores the application's XML bytes together with its attachment set under one application
	 * ID.
	 */
	public void insertXMLAndAttachments(String applicationID, byte[] xml, Set attachmentSet) throws AppSysProcessingException;

	public void insertApplicantsApplication(String applicationID, ApplicantsApplication applicantsApplication)  throws AppSysProcessingException;
	
	public ApplicantsApplication getApplicantsApplication(String applicationID) throws AppSysProcessingException;
	
	public void deleteApplicantsApplication(String applicationID) throws AppSysProcessingException;
	
	public void insertSubmittedApplication(SubmittedApplication submittedApplication) throws AppSysProcessingException;
	
	/**
	 * Stores only the attachment set, without XML, for the given application.
	 */
	public void insertApplicationAttachments (String applicationId, Set attachmentSet) throws AppSysProcessingException;
	
	public SubmittedApplication getSubmittedApplication(String applicationId) throws AppSysProcessingException;
	
	public Set getApplicationAttachmentSet(String applicationId) throws AppSysProcessingException;
	
	/**
	 * Unlike getApplicationAttachmentSet, this names a metadata set rather than the attachments
	 * themselves.
	 */
	public Set getApplicationAttachmentMetaDataSet(String applicationId) throws AppSysProcessingException;
	
	/**
	 * Fetches a single attachment, chosen by application ID and document name.
	 */
	public XMLAttachment getApplicationAttachment(String applicationId, String docName) throws AppSysProcessingException;
	
	public void insertZippedApplication(ZippedApplication zippedApplication) throws AppSysProcessingException;
	
	public ZippedApplication getZippedApplication(String applicationId) throws AppSysProcessingException;
	
}
