/*
 * Stores and loads grant applications as FileBean rows, using the tracking number as the process
 * id and telling row kinds apart by nature and id. An application's XML is written as one row
 * whose nature marks it as the applicant or the submitted copy. Each attachment gets its own row
 * with the attachment nature, keyed by its content id. Loading reverses this: it fetches the XML
 * bytes, parses them, then adds the attachment set found under the same tracking number. A zipped
 * download is a separate row under a fixed id. Each write saves the row first and then its LOB,
 * and any failed step throws AppSysProcessingException, while most failed reads log a warning and
 * return null.
 */
package gov.brivonia.server.dao.appsys.TableRowBeans;

import gov.brivonia.server.TableBeans.FileBean;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.processing.SubmittedApplication;
import gov.brivonia.server.appsys.processing.ZippedApplication;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.dao.appsys.GrantApplicationDAO;
import gov.brivonia.server.xml.BasicXMLWithAttachments;
import gov.brivonia.server.xml.XMLAttachment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;

public class GrantApplicationFileBeanDAO
	implements GrantApplicationDAO
{
	private static Logger _log = Logger.getLogger(GrantApplicationFileBeanDAO.class);

	// Hardcoded Values held in TFILE:
	// ApplicantGrantApp GrantApplication Xml:
	public static String GRANT_APPLICATIONXML_ID = "GrantApplication.xml";
	public static String SUB_GRANT_APPLICATIONXML_NATURE = "grant application xml";
	public static String APPL_GRANT_APPLICATIONXML_NATURE = "applicants grant application xml"; // has to be different from the submitted one
	public static String GRANT_APPLICATIONXML_MIMETYPE = "application/xml";
	//for download purpose:
	public static String GRANT_APPLICATIONXML_NAME = "GrantApplication.xml";
	// Attachments:
	public static String ATTACHMENT_NATURE = "attachment";
	// Zipped Application:
	public static String AGENCYZIP_ID = "AgencyApplicationDownload.zip";
	public static String AGENCYZIP_MIMETYPE = "application/zip";
	//for download purpose:
	public static String AGENCYZIP_NAME = "AgencyApplicationDownload.zip";

	//
	// Private method for storing GrantApplication XML:
	//
	private void storeGrantApplicationXML( String trackingNumber, boolean submittedGA, byte[] gaXMLbytes )  // false --> ApplicantGrantApp
		throws AppSysProcessingException
	{
		if ( _log.isDebugEnabled() )
			_log.debug("Saving "+trackingNumber+" XML Data");

		// trackingnumber --> processid
		FileBean fb = new FileBean();
		// The tracking number goes into the process id, which is the first key of every query in
		// this class, so all rows of one application share it.
		fb.setProcessid(trackingNumber);

		if ( submittedGA )
			fb.setNature(SUB_GRANT_APPLICATIONXML_NATURE);
		else
			fb.setNature(APPL_GRANT_APPLICATIONXML_NATURE);

		fb.setId(GRANT_APPLICATIONXML_ID);
		fb.setMimetype(GRANT_APPLICATIONXML_MIMETYPE);
		fb.setName(GRANT_APPLICATIONXML_NAME);
		fb.setFilelob( gaXMLbytes );

		// The row is saved before updateLOB writes the bytes set by setFilelob. Both report
		// failure as false, and each false is turned into an AppSysProcessingException.
		if ( ! fb.save() )
			throw new AppSysProcessingException("Failed to Save GrantApplication XML to database!");
		if ( ! fb.updateLOB() )
			throw new AppSysProcessingException("Failed to Update GrantApplication XML's LOB");
		if ( _log.isDebugEnabled() )
			_log.debug("Saved "+trackingNumber+" XML Data with TFile fileid="+fb.getFileid());
	}


	//
	// Private method for storing GrantApplication Attachments:
	//
	private void storeGrantApplicationAttachment( String trackingNumber, XMLAttachment att )
		throws AppSysProcessingException
	{
		if ( _log.isDebugEnabled() )
			_log.debug("Saving "+trackingNumber+" Attachment "+att);

		FileBean fb = xmlAttachmentToFileBean(trackingNumber,att);

		if ( ! fb.save() )
			throw new AppSysProcessingException("Failed to Save Attachment "+att+" to database!");

		if ( ! fb.updateLOB() )
			throw new AppSysProcessingException("Failed to Update Attachment LOB "+att+"!");

		if ( _log.isDebugEnabled() )
			_log.debug("Saved "+trackingNumber+" Attachment "+att+" with TFile fileid="+fb.getFileid());
	}

	//
	// Private method for converting XMLAttachments to corresponding FileBeans with Nature set to "attachment"
	//
	private FileBean xmlAttachmentToFileBean(String trackingNumber, XMLAttachment att)
	{
		FileBean fileBean = new FileBean();
		fileBean.setProcessid(trackingNumber);
		// The content id becomes the row id, which getApplicationAttachment later matches against
		// its contentId argument.
		fileBean.setId(att.getContentID());
		fileBean.setName(att.getFileName());
		fileBean.setNature(ATTACHMENT_NATURE);
		fileBean.setMimetype(att.getMimeType());
		fileBean.setFilelob(att.getFileData());

		return fileBean;
	}


	//
	// Private method for getting GrantApplication XML:
	//
	private byte[] getGrantApplicationXMLBytes( String trackingNumber, boolean submittedGA ) // false --> ApplicantGrantApp
	{
		// A null from any of the checks below makes getGrantApplicationXML, and then the public
		// getters, return null. To callers, a missing row, a failed LOB read and an empty LOB all
		// look the same.
		FileBean fb = getGrantApplicationXMLFileBean( trackingNumber,submittedGA ) ;
		if ( fb == null )
		{
			_log.warn("Failed to retrieve GrantApplication XML from TFILE");
			return null;
		}

		// The bytes are read with getFilelob only after retrieveLOB has succeeded on the row found
		// by the lookup.
		if ( ! fb.retrieveLOB() )
		{
			_log.warn("Failed to retrieve GrantApplication XML LOB from TFILE");
			return null;
		}

		byte[] xmlData = fb.getFilelob();
		if ( xmlData == null || xmlData.length == 0 )
		{
			_log.warn("GrantApplication XML LOB retrieved from TFILE was empty");
			return null;
		}

		return xmlData;
	}

	//
	// Private method for getting GrantApplication XML FileBean not including LOB:
	//
	private FileBean getGrantApplicationXMLFileBean( String trackingNumber, boolean submittedGA ) // false --> ApplicantGrantApp
	{
		// Both XML rows of a tracking number carry GRANT_APPLICATIONXML_ID, so the nature alone
		// selects the applicant copy or the submitted copy.
		String nature = submittedGA ? SUB_GRANT_APPLICATIONXML_NATURE : APPL_GRANT_APPLICATIONXML_NATURE;
		FileBean fb = FileBean.queryForPidNatureId(trackingNumber, nature, null);
		return fb;
	}

	//
	// Private method for retrieving GrantApplication XML:
	//
	private BasicXMLWithAttachments getGrantApplicationXML(String trackingNumber, boolean submittedGA ) // false --> ApplicantGrantApp
		throws AppSysProcessingException
	{
		byte[] gaXMLbytes = getGrantApplicationXMLBytes(trackingNumber,submittedGA);
		if ( gaXMLbytes == null )
			return null;

		try
		{
			// Parse failures of either kind are wrapped with the tracking number, so a corrupt
			// stored XML throws rather than returning null.
			return new BasicXMLWithAttachments(new ByteArrayInputStream(gaXMLbytes));
		}
		catch (JDOMException e ) {
			throw new AppSysProcessingException(" While constructing XML Document from stored GrantApplication XML for "+trackingNumber+" Caught JDOMException: "+e.getLocalizedMessage(),e);
		}
		catch (IOException e ) {
			throw new AppSysProcessingException(" While constructing XML Document from stored GrantApplication XML for "+trackingNumber+" Caught IOException: "+e.getLocalizedMessage(),e);
		}
	}


	//
	// Private method for retrieving GrantApplication Attachments:
	//
	private Set getGrantApplicationAttachmentSet( String trackingNumber, boolean getData)
		throws AppSysProcessingException
	{
		// All attachment rows for the tracking number are fetched. The getData flag then decides,
		// in fileBeanToXMLAttachment, whether each LOB is loaded; with false the beans are
		// converted as returned, without retrieveLOB.
		List fileBeans = FileBean.queryByPidNatureId(trackingNumber, ATTACHMENT_NATURE, null);
		if ( fileBeans == null )
		{
			_log.warn("Failed to retrieve Attachment List for "+trackingNumber+" from TFILE");
			return null;
		}

		// The set is sized to the list, for example 3 rows give an initial capacity of 3.
		Set attSet = new HashSet(fileBeans.size());
		Iterator fileBeanIterator = fileBeans.iterator();
		while ( fileBeanIterator.hasNext() )
			attSet.add( fileBeanToXMLAttachment((FileBean)fileBeanIterator.next(), getData) );

		return attSet;
	}

	//
	// Check if an Attachment has already been stored for the tracking number:
	//
	private boolean alreadyStoredAttachments(String trackingNumber)
	{
		// Use the queryByPidNatureId with "id" left as null so we get any attachments that have that tracking number:
		List fileBeans = FileBean.queryByPidNatureId(trackingNumber, ATTACHMENT_NATURE, null);

		// A null result counts the same as an empty list, so insertApplicationAttachments goes on
		// to write the attachments.
		return ( fileBeans != null && (fileBeans.size() > 0) );
	}

	//
	// Private method for retrieving GrantApplication Attachment:
	//
	private XMLAttachment fileBeanToXMLAttachment( FileBean fileBean, boolean getData )
		throws AppSysProcessingException
	{
		// If caller requested Metadata with data for XMLAttachment then we need to retrieve the file lob
		if ( getData && fileBean.getFilelob() == null )
		{
			// sync with the database first if the bean is not known to be stored there
			if ( ! fileBean.isInDB() && ! fileBean.sync() )
				throw new AppSysProcessingException("Failed to sync fileBean before requesting File LOB");

			// The LOB is fetched only when data was asked for and the bean holds none. A failed
			// retrieve, or a null LOB after it, throws instead of returning an attachment without
			// data.
			if ( ! fileBean.retrieveLOB() )
				throw new AppSysProcessingException("Failed to retrieve fileBean's File LOB");
			if ( fileBean.getFilelob() == null )
				throw new AppSysProcessingException("Retrieved File LOB for fileBean is null");
		}

		// On the metadata path the last argument is whatever getFilelob holds for the queried
		// bean, which may be null.
		XMLAttachment att = new XMLAttachment(fileBean.getName(),fileBean.getMimetype(),fileBean.getId(),fileBean.getFilelob());
		return att;
	}


	//
	// GrantApplicationDAO implementation:
	//
	public void insertApplicantsApplication( String trackingNumber, ApplicantsApplication applGrantApp )
		throws AppSysProcessingException
	{
		// The XML is stored before the attachments, so if storing it throws, no attachment is
		// written for this call.
		storeGrantApplicationXML(trackingNumber, false, applGrantApp.outputToByteArray());
		insertApplicationAttachments(trackingNumber,applGrantApp.getAttachments());
	}

	public ApplicantsApplication getApplicantsApplication( String trackingNumber )
		throws AppSysProcessingException
	{
		try
		{
			BasicXMLWithAttachments gaBasicXML = getGrantApplicationXML(trackingNumber,false);
			if ( gaBasicXML == null )
				return null;
			// Attachments are found by tracking number alone. The applicant and submitted
			// applications under the same number therefore receive the same attachment rows.
			gaBasicXML.addAllAttachments(getApplicationAttachmentSet(trackingNumber));
			return new ApplicantsApplication(gaBasicXML);
		}
		catch ( AppSysXMLException e ) {
			throw new AppSysProcessingException("Unable to create SubmittedApplication from XMLwithAttachments Object retrieved from DB due to AppSysXMLException: "+e.getLocalizedMessage(), e);
		}
	}

	public void deleteApplicantsApplication( String trackingNumber )
		throws AppSysProcessingException
	{
		// deletes only the main application xml; any attachments are left in place
		FileBean fb = getGrantApplicationXMLFileBean( trackingNumber,false );
		if ( fb == null )
			throw new AppSysProcessingException("Unable to delete "+trackingNumber+" ApplicantsApplication XML: could not find the object in question");
		if ( ! fb.delete() )
			throw new AppSysProcessingException("Failed to delete "+trackingNumber+" ApplicantsApplication XML FileBean "+fb);
	}

	public void insertSubmittedApplication( SubmittedApplication subGrantApp )
		throws AppSysProcessingException
	{
		// Unlike the applicant insert, the tracking number is taken from the submitted application
		// itself rather than passed in.
		storeGrantApplicationXML(subGrantApp.getTrackingNumber(), true, subGrantApp.outputToByteArray());
		insertApplicationAttachments(subGrantApp.getTrackingNumber(),subGrantApp.getAttachments());
	}

	public SubmittedApplication getSubmittedApplication( String trackingNumber )
		throws AppSysProcessingException
	{
		try
		{
			BasicXMLWithAttachments gaBasicXML = getGrantApplicationXML(trackingNumber,true);
			if ( gaBasicXML == null )
				return null;
			gaBasicXML.addAllAttachments(getApplicationAttachmentSet(trackingNumber));
			return new SubmittedApplication(gaBasicXML);
		}
		catch ( AppSysXMLException e ) {
			throw new AppSysProcessingException("Unable to create SubmittedApplication from XMLwithAttachments Object retrieved from DB due to AppSysXMLException: "+e.getLocalizedMessage(), e);
		}
	}

	public void insertApplicationAttachments(String trackingNumber, Set attachments)
		throws AppSysProcessingException
		{
			// The check is all or nothing: if any attachment row exists for the tracking number,
			// none of the given attachments is written. So when the applicant and submitted
			// applications are both inserted under one number, the second insert relies on the
			// first one's attachments, and an attachment present only in the second set is not
			// stored.
			if ( alreadyStoredAttachments(trackingNumber) )
			{
				if ( _log.isDebugEnabled() )
					_log.debug(trackingNumber+" Attachments have already been stored");
				return;
			}

			Iterator attachmentIterator = attachments.iterator();
			while ( attachmentIterator.hasNext() )
			{
				XMLAttachment att = (XMLAttachment)attachmentIterator.next();
				storeGrantApplicationAttachment(trackingNumber,att);
			}
		}

	public Set getApplicationAttachmentSet(String trackingNumber)
		throws AppSysProcessingException
	{
		return getGrantApplicationAttachmentSet(trackingNumber, true);
	}

	public Set getApplicationAttachmentMetaDataSet(String trackingNumber)
		throws AppSysProcessingException
	{
		return getGrantApplicationAttachmentSet(trackingNumber, false);
	}

	public XMLAttachment getApplicationAttachment(String trackingNumber, String contentId)
		throws AppSysProcessingException
	{
		// Unlike the set queries, this one names the content id and so picks a single row. A miss
		// returns null instead of throwing.
		FileBean attBean = FileBean.queryForPidNatureId(trackingNumber, ATTACHMENT_NATURE, contentId);
		if ( attBean == null )
		{
			_log.warn("Failed to retrieve Attachment "+contentId+" for "+trackingNumber+" from TFILE");
			return null;
		}

		// A single attachment is always returned with its file data, so getData is true.
		return fileBeanToXMLAttachment(attBean, true);
	}


	//
	// Implementation for ZippedApplication:
	//
	public void insertZippedApplication( ZippedApplication zippedApp )
		throws AppSysProcessingException
	{
		FileBean fb = new FileBean();
		fb.setProcessid(zippedApp.getTrackingNumber());
		// The nature holds the zip preference string rather than a fixed value;
		// getZippedApplication hands it back to the ZippedApplication constructor.
		fb.setNature(zippedApp.getZipPreference().getPreferenceString());
		fb.setId(AGENCYZIP_ID);
		fb.setMimetype(AGENCYZIP_MIMETYPE);
		fb.setName(AGENCYZIP_NAME);
		if ( ! fb.save() )
			throw new AppSysProcessingException("Failed to Save Agency Zip to database!");
		// the zip data is only set once the row has been saved, then written as the LOB
		fb.setFilelob( zippedApp.getData() );
		if ( ! fb.updateLOB() )
			throw new AppSysProcessingException("Failed to Update Agency Zip's LOB");
	}

	public ZippedApplication getZippedApplication( String trackingNumber )
		throws AppSysProcessingException
	{
		// The nature is passed as null because it varies with the preference stored at insert
		// time. The fixed AGENCYZIP_ID identifies the zip row for the tracking number.
		FileBean fb = FileBean.queryForPidNatureId(trackingNumber, null, AGENCYZIP_ID);
		if ( fb == null )
		{
			_log.warn("Failed to retrieve ZippedApplication from TFILE. Returning Null");
			return null;
		}

		if ( ! fb.retrieveLOB() )
		{
			_log.warn("Failed to retrieve ZippedApplication Data LOB from TFILE. Returning Null");
			return null;
		}

		byte[] zipData = fb.getFilelob();
		// As with the XML, a missing row, a failed LOB read and an empty LOB all return null after
		// a warning, rather than throwing.
		if ( zipData == null || zipData.length == 0 )
		{
			_log.warn("ZippedApplication Data LOB retrieved from TFILE was empty. Returning Null");
			return null;
		}

		ZippedApplication zipApp = new ZippedApplication( trackingNumber, fb.getNature(), fb.getFilelob() );
		_log.debug("Successfully Retrieved "+zipApp);
		return zipApp;
	}



}
