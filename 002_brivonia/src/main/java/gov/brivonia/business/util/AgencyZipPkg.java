package gov.brivonia.business.util;

import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.commons.bizobj.ZipFileEntry;
import gov.brivonia.commons.bizobj.ZipPkg;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Subclass of ZipPkg that is used to store information about a specific
 * grant application. It has extra members/methods necessary for assisting 
 * with Agency retrieval of information/application files.
 */
public class AgencyZipPkg extends ZipPkg {

	/**
	 * logger for this class.
	 */
	private static final Logger log = Logger.getLogger(AgencyZipPkg.class.getName());

	/**
	 * grant application receipt id.
	 */
	private String receiptId;
	
	/**
	 * grant application pdf form zip entry list.
	 */
	private List<ZipFileEntry> pdfFormEntries;

	/**
	 * grant application attachment entry list.
	 */
	private List<ZipFileEntry> attachmentEntries;

	/**
	 * grant application xml file entry.
	 */
	private ZipFileEntry grantXmlEntry;

	/**
	 * Instantiates an AgencyZipPkg.
	 */
	public AgencyZipPkg(String receiptId) {
		pdfFormEntries = new ArrayList<ZipFileEntry>();
		attachmentEntries = new ArrayList<ZipFileEntry>();
		this.receiptId = receiptId;
		super.zipDir = CommonsGlobals.RECEIPT_TEMP_DIR + File.separator + receiptId;
		super.zipFilename = "AgencyApplicationDownload.zip";
	}

	/**
	 * Adds a ZipFileEntry to the attachment entries list.
	 * @param ze
	 * @return
	 */
	public boolean addAttachmentEntry(ZipFileEntry ze) {
		return attachmentEntries.add(ze);
	}

	/**
	 * Adds a ZipFileEntry to the pdf forms entries list.
	 * @param ze
	 * @return
	 */
	public boolean addPdfFormEntry(ZipFileEntry ze) {
		return pdfFormEntries.add(ze);
	}

	/**
	 * Returns the list of ZipFileEntry's for the Zip file.  This method 
	 * assembles the full list from the other lists of ZipFileEntry's.
	 * Order of the list is: grantXmlEntry, attachmentEntries, pdfFormEntries.
	 */
	public List<ZipFileEntry> getZipEntries() {
		super.zipEntries = new ArrayList<ZipFileEntry>();
		try {
			if (grantXmlEntry != null) {
				super.zipEntries.add(grantXmlEntry);
			}
			log.debug("Adding attachment entries");
			super.zipEntries.addAll(attachmentEntries);
			log.debug("Adding pdf form entries");
			super.zipEntries.addAll(pdfFormEntries);
		} catch (Exception e) {
			log.error( "Exception caught adding all zip entries: " + e.getMessage());
			return null;
		}
		log.debug("returning zip file entries: " + super.zipEntries);
		return super.zipEntries;
	}

	/**
	 * Returns a byte array that represents the "manifest" file. This 
	 * method assembles the manifest file to a String and then converts 
	 * the String to a byte array.
	 */
	public  byte[] getManifestBytes() throws Exception  {

		StringWriter manifestSW = new StringWriter();
		PrintWriter manifest = new PrintWriter(manifestSW);
		int count = 1;

		log.debug("Adding grant xml footer entry to manifest");
		manifest.println("Manifest for Grant Application # " + receiptId + "\n");

		// add the xml file
		if (grantXmlEntry != null) {
			manifest.println("\nGrant Application XML file (total 1): \n");
			manifest.println(" 1. " + grantXmlEntry.getFilenameForManifest() + ". " + "(size " + grantXmlEntry.getFileSize() + " bytes)" + "\n");
		}

		if (pdfFormEntries.size() > 0) {
			log.debug("Adding PDF form entries to manifest");
			manifest.println("\nForms Included in Zip File(total " + pdfFormEntries.size() + "):\n");
			for (ZipFileEntry ze : pdfFormEntries) {	
				manifest.println(" " + count + ". " + ze.getFilenameForManifest() + " " + "(size " + ze.getFileSize() + " bytes)" + "\n");
				count++;
			}
		}

		log.debug("Adding attachment entries to manifest");
		manifest.println("\nAttachments Included in Zip File (total " + attachmentEntries.size() + "):\n");
		count = 1;
		for (ZipFileEntry ze : attachmentEntries) {
			manifest.println(" " + count + ". " + ze.getFilenameForManifest() + " " + "(size " + ze.getFileSize() + " bytes)" + "\n");
			count++;
		}

		log.debug("manifest created successfully");
		manifest.close();
		try {
			return manifestSW.getBuffer().toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			//This won't happen.
			log.error("UTF-8 is not a supported encoding for strings: throwing UnsupportedEncodingException: " + e.getMessage());
			throw new Exception("UTF-8 is not a supported encoding for strings: throwing UnsupportedEncodingException: " + e.getMessage(),  e);
		}
	}


	/**
	 * Returns the receiptId.
	 * @return receiptId - returns the receiptId.
	 */
	public String getReceiptId() {
		return receiptId;
	}


	/**
	 * Sets the receiptId.
	 * @param receiptId 
	 */
	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}


	/**
	 * Returns the attachmentEntries.
	 * @return attachmentEntries - returns the attachmentEntries.
	 */
	public List<ZipFileEntry> getAttachmentEntries() {
		return attachmentEntries;
	}


	/**
	 * Sets the attachmentEntries.
	 * @param attachmentEntries 
	 */
	public void setAttachmentEntries(List<ZipFileEntry> attachmentEntries) {
		this.attachmentEntries = attachmentEntries;
	}


	/**
	 * Returns the pdfFormEntries.
	 * @return pdfFormEntries - returns the pdfFormEntries.
	 */
	public List<ZipFileEntry> getPdfFormEntries() {
		return pdfFormEntries;
	}


	/**
	 * Sets the pdfFormEntries.
	 * @param pdfFormEntries 
	 */
	public void setPdfFormEntries(List<ZipFileEntry> pdfFormEntries) {
		this.pdfFormEntries = pdfFormEntries;
	}


	/**
	 * Returns the grantXmlEntry.
	 * @return grantXmlEntry - returns the grantXmlEntry.
	 */
	public ZipFileEntry getGrantXmlEntry() {
		return grantXmlEntry;
	}


	/**
	 * Sets the grantXmlEntry.
	 * @param grantXmlEntry 
	 */
	public void setGrantXmlEntry(ZipFileEntry grantXmlEntry) {
		this.grantXmlEntry = grantXmlEntry;
	}
}
