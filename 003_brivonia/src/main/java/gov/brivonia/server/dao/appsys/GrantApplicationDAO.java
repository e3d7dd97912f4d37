package gov.brivonia.server.dao.appsys;

import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.processing.SubmittedApplication;
import gov.brivonia.server.appsys.processing.ZippedApplication;
import gov.brivonia.server.xml.XMLAttachment;

import java.util.Set;

/**
 * Storage contract for grant applications, keyed throughout by tracking number. Two copies of the
 * application XML can exist under one tracking number: the applicant's copy and the submitted
 * copy. Attachments, by contrast, are stored once per tracking number and returned with either
 * copy. insertApplicantsApplication takes the tracking number as an argument, while
 * insertSubmittedApplication and insertZippedApplication read it from the object passed in. The
 * attachment sets are raw Sets whose elements are XMLAttachment. getApplicationAttachment returns
 * null when no attachment matches the tracking number and content id. Every method declares the
 * checked AppSysProcessingException, so callers must handle storage failures at each call.
 */
public interface GrantApplicationDAO
{

	/**
	 * Stores the Applicant's complete application. This must contain
	 *   a DOM representation of the application being stored, including
	 *   any and all attachments included with the application. The
	 *   attachments should be stored in the Application in case they later
	 *   need to be re-submitted with the application submitted to the
	 *   Grant Agency.
	 *
	 * @param trackingNumber the tracking number to store the application under
	 * @param applicantsApplication the Applicant's application to store,
	 *   including attachments
	 */
	public void insertApplicantsApplication(String trackingNumber, ApplicantsApplication applicantsApplication)
		throws AppSysProcessingException;

	/**
	 * Retrieves the Application returned by the Tracking Number specified.
	 * This includes and XML representation and all of the attachments to
	 * the Application
	 *
	 * @param trackingNumber the tracking number of the Application to retrieve
	 * @return ApplicantsApplication for the Tracking And Validation Number
	 *   specified
	 */
	public ApplicantsApplication getApplicantsApplication(String trackingNumber)
		throws AppSysProcessingException;

	/**
	 * Deletes the Applicant's application identified by the specified tracking number.
	 *
	 * @param trackingNumber the tracking number of the Applicant Application to delete
	 */
	public void deleteApplicantsApplication(String trackingNumber)
		throws AppSysProcessingException;

	/**
	 * Stores a single application. This must contain a DOM representation
	 *   of the application being stored, including any and all attachments
	 *   included with the submission. The attachments should be stored in
	 *   the submission in case we later need to re-serve them in response
	 *   to a tracking number and validation key request.
	 *
	 * @param subGrantApp the application to store, including attachments
	 */
	public void insertSubmittedApplication( SubmittedApplication subGrantApp )
		throws AppSysProcessingException;

	/**
	 * Retrieves the application returned by the Tracking Number specified.
	 * This includes and XML representation and all of the attachments
	 * associated with the application.
	 *
	 * @param trackingNumber the tracking number of the Application to retrieve
	 * @return SubmittedApplication for the Tracking And Validation Number
	 *   specified
	 */
	public SubmittedApplication getSubmittedApplication(String trackingNumber)
		throws AppSysProcessingException;

	/**
	 * Stores the set of attachments in the application specified.
	 *
	 * @param trackingNumber tracking number of the application this set belongs
	 *   to.
	 * @param attachmentSet set of XMLAttachments to insert in the application.
	 */
	public void insertApplicationAttachments(String trackingNumber, Set attachmentSet)
		throws AppSysProcessingException;


	/**
	 * Retrieves the complete set of all Attachments to the application with
	 * the given tracking number identified.
	 *
	 * @param trackingNumber used to locate the application attachments with.
	 *   which to associate attachments.
	 * @return a Set containing zero or more XMLAttachments.
	 * @throws AppSysProcessingException on exceptional conditions.
	 **/
	public Set getApplicationAttachmentSet(String trackingNumber)
		throws AppSysProcessingException;

	/**
	 * Retrieves a set of XMLAttachment objects created
	 * with Meta Data only (i.e. no file data).
	 *
	 * @param trackingNumber used to locate the Application Attachments with
	 *   which to associate the returned Meta-Data Attachment
	 * @return a Set containing zero or more XMLAttachments.
	 * @throws AppSysProcessingException on exceptional conditions.
	 **/
	public Set getApplicationAttachmentMetaDataSet(String trackingNumber)
		throws AppSysProcessingException;

	/**
	 * Retrieves a single XMLAttachment object with
	 * its file data (the Attachment must already exist in the system along with
	 * the tracking number specified, or the method returns null).
	 *
	 * @param trackingNumber used to locate the Application Attachments with
	 *   which to associate the returned Meta-Data Attachment.
	 * @param contentId used to locate the attachment meta data.
	 * @return an Attachment with its file data set
	 * @throws AppSysProcessingException on exceptional conditions.
	 **/
	public XMLAttachment getApplicationAttachment(String trackingNumber, String contentId)
		throws AppSysProcessingException;

	/**
	 * Stores a complete application download.  This must contain a straight shot zipfile of the
	 *   XML and attachments.
	 *
	 * @param zippedApplication the zipped application to store
	 */
	public void insertZippedApplication( ZippedApplication zippedApplication )
		throws AppSysProcessingException;

	/**
	 * Retrieves the zipped application download for the Tracking Number specified.
	 *
	 * @param trackingNumber the tracking number of the Application to retrieve
	 * @return ZippedApplication for the Tracking And Validation Number
	 *   specified
	 */
	public ZippedApplication getZippedApplication(String trackingNumber)
		throws AppSysProcessingException;

}
