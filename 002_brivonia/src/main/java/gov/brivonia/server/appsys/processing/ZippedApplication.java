/*
 * Builds an agency zip package for one received grant application, or holds zip bytes that already
 * exist. The first constructor takes the application value object and a preference, then createZip
 * gathers the agency grant XML, the generated form PDFs and the attachment files into an
 * AgencyZipPkg and has ZipUtil write it to disk. The second constructor only stores a tracking
 * number, a preference and bytes and leaves grantAppVO null, so the methods that read grantAppVO
 * need the first constructor. The remaining methods satisfy ReceivedGrantApplication, some of them
 * by returning null.
 */
package gov.brivonia.server.appsys.processing;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.util.AgencyZipPkg;
import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.util.XMLToPDFUtility;
import gov.brivonia.business.vo.AttachmentDetails;
import gov.brivonia.business.vo.GrantApplicationVO;
import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.commons.bizobj.ZipFileEntry;
import gov.brivonia.commons.util.ZipUtil;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.xml.header.GrantApplicationHeader;
import gov.brivonia.webservice.bizobj.SubmissionXml;
import gov.brivonia.webservice.valueobject.TFile;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom_b9.Element;

public class ZippedApplication implements ReceivedGrantApplication {
  private static final transient Logger log = Logger.getLogger(
		 ZippedApplication.class.getName()
	 );

	/**
	 * Decides whether the grant XML and the form PDFs go into the zip; attachments are added
	 * whatever it says.
	 */
	private ZippedApplicationPreference zipPreference;
	private GrantApplicationVO grantAppVO;
	private String trackingNumber;
	/**
	 * Set only by the byte-array constructor; createZip writes to disk and leaves this null, so
	 * getData returns null for an object built by the first constructor.
	 */
	private byte[] zipData;

	/**
	 * Creates a zip file from the agency grant application XML
	 */
	public ZippedApplication(GrantApplicationVO grantAppVO, ZippedApplicationPreference zipPreference) throws AppSysProcessingException {
		this.zipPreference = zipPreference;
		this.grantAppVO = grantAppVO;
		// The receipt id serves as the tracking number for the log context, the AgencyZipPkg and
		// the source directory path.
		this.trackingNumber = grantAppVO.getReceiptId();
		// The zip is built during construction, so a failure here means no object is returned.
		createZip();
	}

	/**
	 * Just holds already created zip data bits
	 */
	public ZippedApplication(String trackingNumber, String preferenceString, byte[] zipData) {
		this.trackingNumber = trackingNumber;
		this.zipPreference = new ZippedApplicationPreference(preferenceString);
		this.zipData = zipData;
	}


	/**
	 * This method assembles the agency zip package and writes the zip file to disk
	 */
	private void createZip() throws AppSysProcessingException {
		// Tags every log line of this build with the tracking number; the finally block pops it on
		// every exit path, including exceptions.
		NDC.push(trackingNumber);
		try {           
            log.info ("Creating Agency Zip: " + trackingNumber + " -- " + zipPreference );
			ZipFileEntry zipEntry = null;
			AgencyZipPkg zipPkg = new AgencyZipPkg (trackingNumber);
            log.debug ("agency zip pkg: " + zipPkg);

            // Every entry reads its files from this per-application directory, for example
            // RECEIPT_TEMP_DIR/ABC123 for tracking number ABC123.
            String fileDir = CommonsGlobals.RECEIPT_TEMP_DIR + File.separator + trackingNumber;
            log.debug ("source file dir: " + fileDir);
			/* agency zip pkg may include grant xml, pdfs, and/or attachments */

			/* 1. may need to zip xml */
            log.debug ("check if agency grant XML has been created");
			// The grant XML is required even when the preference leaves it out, because the PDF
			// step and the fallback attachment step can read the same bytes.
			if (!grantAppVO.hasAgencyGrantXml()) {
                String message = "Agency grant XML has not been created";
                log.error (message);
                throw new AppSysProcessingException (message);
			}
			if (zipPreference.isIncludingXML()) {
                /* need to zip xml */
				zipEntry = new ZipFileEntry("GrantApplication.xml", fileDir);
                log.debug ("load xml bytes");
				zipEntry.setFileBytes(grantAppVO.getAgencyGrantXml().getFileBytes());
				log.debug ("Adding grant xml zip entry: " + zipEntry);
				zipPkg.setGrantXmlEntry (zipEntry);
			}

			/* 2. may need to zip form PDFs (not for multi-project applications);
             * the PDFs are generated from the application data
             */
            boolean isMultiProject = grantAppVO.getTformdata().getStatus() != null
                && grantAppVO.getTformdata().getStatus().isMultiProject();
            log.debug ("is multi=project: " + isMultiProject);
            log.debug ("zip preference: " + zipPreference.isIncludingPDF());
			// A null status makes isMultiProject false, so a missing status is only rejected by
			// the check below, and only when PDFs are wanted.
			if (!isMultiProject && zipPreference.isIncludingPDF()) {
                log.debug ("NOT multi-project AND agency wants PDFs");
				
                XMLToPDFUtility xmlToPdfUtility = new XMLToPDFUtility ();
                Map<String, byte[]> pdfMap = null;
                Status status = grantAppVO.getTformdata().getStatus();
                if (status == null) {
                	throw new AppSysProcessingException("Unable to obtain TStatus");
                }
                // S2S and FIF applications get PDFs generated from the agency grant XML bytes; any
                // other application gets them from the opportunity key.
                if (status.getIsS2s().equalsIgnoreCase("Y")) {
                    pdfMap = xmlToPdfUtility.createAndWritePDFFromXML (
                                 trackingNumber, grantAppVO.getAgencyGrantXml().getFileBytes(), grantAppVO);
                } else if (status.getIsFif().equalsIgnoreCase("Y")) {
                    pdfMap = xmlToPdfUtility.createAndWritePDFFromXML (
                        trackingNumber, grantAppVO.getAgencyGrantXml().getFileBytes(), grantAppVO);
                } else {
                    pdfMap = xmlToPdfUtility.createAndWritePDFFromXML(trackingNumber, grantAppVO.getOppKey());
                }

				/* create zip entry for each pdf */
				try {
					// Each map key becomes the PDF's file name in the zip and its value the file
					// bytes; a null or empty map adds no PDFs. Any exception here is rethrown as
					// AppSysProcessingException with its message appended to the text.
					if (pdfMap != null && !pdfMap.isEmpty()) {
						Set<String> keys = pdfMap.keySet();
						byte[] formBytes = null;
						for (String formName : keys) {
							formBytes = pdfMap.get(formName);
							zipEntry = new ZipFileEntry(formName, fileDir);
							zipEntry.setFileBytes(formBytes);
							log.debug ("Adding pdf form zip entry: " + zipEntry);	
							zipPkg.addPdfFormEntry(zipEntry);
						}
					}	
				} catch (Exception e) {
                    throw new AppSysProcessingException ("Unable to create zip" + e.getMessage());
                }
			}
			
			/* 3. may need to zip attachments for this application. */
			if (grantAppVO.hasAttachments()) {

				// Set when the submission XML cannot report its attachment count; attachment names
				// then come from the grant XML instead.
				boolean fallback =  false;
				GrantApplicationXmlUtility xmlUtility = null;
				String prefix = null;
				String suffix = null;
				String formName = null;
				String manifestName = null;
				String attFilenameWithXpathPrefix = null;
				int index = 0;
				SubmissionXml agencySubXml = grantAppVO.getAgencySubXml();

				/* fall back to reading the grant XML when the submission XML is unusable */
				try	{		
					// Called only as a probe: any exception, including one from a null
					// agencySubXml, switches to the fallback.
					agencySubXml.getAttachmentCount();
				} catch (Exception e) {
					fallback = true;
				}

				if(fallback)
				{
					xmlUtility = new GrantApplicationXmlUtility(grantAppVO.getAgencyGrantXml().getFileBytes());
					if (xmlUtility == null) {
						log.error("Unable to fallback and create zip, xmlUtility is null");
						throw new AppSysProcessingException("Unable to fallback and create zip, xmlutility is null");
					}

				}

				
				AttachmentDetails attInfo = null;
				String zipEntryFilename = null;

				// For each attachment, the zip entry name and the manifest line are resolved by
				// content id. An attachment whose name cannot be resolved is logged and skipped,
				// while any other exception aborts the whole zip.
				for (TFile attachment : grantAppVO.getAttachments()) {
					try {				
                        log.debug ("tfile: " + attachment);
						if(fallback)
						{
							// Both the prefix and the file name come from the grant XML for this
							// content id; if either is empty, the attachment is skipped.
							prefix = xmlUtility.getAttachmentNamePrefixByCid(attachment.getId());
							suffix = xmlUtility.getAttachmentFileNameByCid(attachment.getId());
							log.info("attachment name [" + attachment.getName() + "] -- prefix [" + prefix + "] -- suffix [" + suffix + "]");
							if (StringUtils.isEmpty(prefix)) {
									log.error(" Unable to obtain prefix from xml for receipt id:" + trackingNumber + " and content id :" + attachment.getId());
								continue; 
						 }
							if (StringUtils.isEmpty(suffix)) {
									log.error(" Unable to obtain file name from xml for receipt id:" + trackingNumber + " and content id :" + attachment.getId());
								continue;
							}
							// For prefix ABC-Narrative_ and suffix plan.pdf, the entry name is
							// ABC-Narrative_plan.pdf.
							attFilenameWithXpathPrefix = prefix + suffix;

							// formName is the text before the first hyphen, ABC in the example
							// above; a prefix with no hyphen leaves formName null, which string
							// concatenation prints as null in the manifest line.
							index = prefix.indexOf("-");
							if (index != -1)
								formName = prefix.substring(0, index);
							else
								formName = null;
				
							// The manifest text is the form name, the entry name and the MIME
							// type, separated by runs of spaces.
							manifestName = formName + "  " + attFilenameWithXpathPrefix + "   " + attachment.getMimetype(); 
							zipEntryFilename = attFilenameWithXpathPrefix;

						}else
						{
                            log.debug ("get attachment info for cid: " + attachment.getId());
							// In the normal path the submission XML supplies the parent form name
							// and the full file name; if no details exist for the content id, the
							// attachment is skipped.
							attInfo = agencySubXml.getAttachmentDetailsByCID (attachment.getId());
                            if (attInfo == null) {
                                log.info ("Unable to find attachment info for cid/processid: " + attachment.getId() + "/" + trackingNumber);
                                continue;
                            }
							manifestName = attInfo.getParentFormName() + "  " + attInfo.getFullFileName() + "  " + attachment.getMimetype();
							zipEntryFilename = attInfo.getFullFileName();
						}
						log.debug("manifest name: " + manifestName);
					}catch (Exception e) {
						log.error("Exception caught: " + e.getMessage());
						throw new AppSysProcessingException(e.getMessage());
					}
                    log.debug ("Adding Attachment (" + attachment + ") with zip entry filename: " + zipEntryFilename);

					// The source file is the attachment's stored name inside fileDir, while the
					// name inside the zip is zipEntryFilename. Unlike the XML and PDF entries, no
					// bytes are set here and setCalculateFileSize is turned on.
					zipEntry = new ZipFileEntry(attachment.getName(), fileDir);
					zipEntry.setZipEntryFilename(zipEntryFilename);
					zipEntry.setCalculateFileSize(true);
					zipEntry.setManifestFilename(manifestName);
					log.debug ("Adding attachment zip entry: " + zipEntry);	
					zipPkg.addAttachmentEntry(zipEntry);
				}
			
			}
			
			/* now create the zip */
			log.info ("Create ZIP for zip pkg: " + zipPkg);
			// A false result from writing the package is turned into AppSysProcessingException.
			boolean zipCreated = ZipUtil.createZipToDisk(zipPkg, true);

			if (!zipCreated) {
				throw new AppSysProcessingException("Could not create zip successfully");
			} else {
                log.info ("Completed processing GrantApplication XML to Agency Zip: " + trackingNumber + " " + zipPreference );
			}
			
		} catch (GrantsBusinessException e) {
			// Business failures from the package or its utilities are rewrapped, carrying over
			// only the message.
			log.error("GrantsBusinessException caught: " + e.getMessage());
			throw new AppSysProcessingException(e.getMessage());
		} finally {
		 NDC.pop();
		}
		
	}

	/**
	 * Builds an element's path by prepending names. Each call inserts the element name at the
	 * front; unless the element is the root, has no parent, or its parent is endElement, the call
	 * then inserts the divider and recurses on the parent. For c inside b inside root a with
	 * divider /, the path becomes a/b/c with no endElement and b/c with endElement a.
	 */
	private void buildPathToRoot(Element ele, StringBuffer path, String divider, Element endElement) {
		if (ele != null) {
			path.insert(0, ele.getName());
			if (!ele.isRootElement() && ele.getParent() != null && (endElement == null || (endElement != null && !endElement.equals(ele.getParent())))) {
				path.insert(0, divider);
				buildPathToRoot(ele.getParent(), path, divider, endElement);
			}
		}
	}

	/**
	 * Returns the desired ZipPreference for this zipFile
	 */
	public ZippedApplicationPreference getZipPreference() {
		return zipPreference;
	}

	/**
	 * Returns the zip file as a byte array
	 */
	public byte[] getData() {
		return zipData;
	}

	/**
	 * ZippedApplication implements the ReceivedGrantApplication
	 * interface. It does not make sense to implement the following
	 * methods but the interface requires them.
	 */
	@Override
	public GrantApplicationHeader getHeader() {
		// No header is built for a zipped application, so callers get null.
		return null;
	}

	/**
	 * Returns the submitted form version keys of the grant application
	 */
	@Override
	public List<FormVersionKey> getSubmittedFormVersionKeyList()
			throws AppSysProcessingException {
		// Reads the keys from grantAppVO, which only the first constructor sets.
		return grantAppVO.getSubmittedFormVersionKeys();
	}

	/**
	 * Always returns null
	 */
	@Override
	public SubmittedForms getSubmittedForms()
			throws AppSysProcessingException {
		return null;
	}

	/**
	 * This returns the OpportunityKey for this Zip file, which is
	 * then the opportunity key for the grant
	 */
	@Override
	public OpportunityKey getOpportunityKey()
			throws AppSysProcessingRuntimeException {
		return grantAppVO.getOppKey();
	}

	/**
	 * Returns the trackingNumber that represents this grant Application
	 */
	@Override
	public String getTrackingNumber() {
		return trackingNumber;
	}

	@Override
	public String toString() {
		// The tracking number followed by the preference's description, for example "ABC123 Zip
		// with XML, PDF, & Attachments".
		return trackingNumber + " " + zipPreference;
	}

	
}
