/*
 * Collects file names and sizes for one application's zip and renders them as a plain-text
 * manifest. Callers set the grant XML entry and add PDF and attachment entries before calling
 * getByteArray, which lists each section's entries in the order they were added and encodes the
 * text as UTF-8.
 */
package gov.brivonia.server.appsys.processing;

import gov.brivonia.business.exception.GrantsBusinessException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ZippedApplicationManifest {
	/**
	 * An entry of the manifest for a zip file
	 */
	class ManifestEntry {
		private String fileName;
		private int fileSize;
		public ManifestEntry(String fileName, int fileSize) {
			this.fileName = fileName;
			this.fileSize = fileSize;
		}
		public String getFileName() {
			return fileName;
		}
		public int getFileSize() {
			return fileSize;
		}
		
		
	}
	
	private String trackingNumber;
	/**
	 * Only one XML entry is kept; a second setGrantApplicationXML call replaces the first.
	 */
	private ManifestEntry grantApplicationXML;
	private List formPDFEntries = new ArrayList();
	private List attachmentEntries = new ArrayList();
	
	public ZippedApplicationManifest(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
	
	public void setGrantApplicationXML(String fileName, int fileSize) {
		grantApplicationXML = new ManifestEntry(fileName, fileSize);
	}
	
	public void addFormPDF(String fileName, int fileSize) {
		formPDFEntries.add(new ManifestEntry(fileName, fileSize));
	}
	
	public void addAttachment(String fileName, int fileSize) {
		attachmentEntries.add(new ManifestEntry(fileName, fileSize));
	}
	
	/**
	 * Sections appear in the order XML, forms, attachments. The XML and forms sections are left
	 * out when empty, but the attachments heading is always printed and reads total 0 when none
	 * were added. Each line gets println plus an extra newline, so entries are separated by blank
	 * lines, for example " 2. b.pdf (size 512 bytes)".
	 */
	public byte[] getByteArray() throws GrantsBusinessException {
		StringWriter manifestSW = new StringWriter();
		PrintWriter manifest = new PrintWriter(manifestSW);
		ManifestEntry me;
		manifest.println("Manifest for Grant Application # " + trackingNumber + "\n");	
		if (grantApplicationXML != null) {
			manifest.println("\nGrant Application XML file (total 1): \n");	
			manifest.println(" 1. " + grantApplicationXML.getFileName() + ". (size " + grantApplicationXML.getFileSize() + " bytes)"+ "\n");
		}	
		if (formPDFEntries.size() > 0) {
			manifest.println("\nForms Included in Zip File(total " + formPDFEntries.size() + "):\n");	
			// Entries are numbered from 1 by their list position.
			for (int i = 0; i < formPDFEntries.size(); i++) {
				me = (ManifestEntry)formPDFEntries.get(i);
				manifest.println(" " + (i+1) + ". " + me.getFileName() + " (size " + me.getFileSize() + " bytes)"+ "\n");
			}
		}
		manifest.println("\nAttachments Included in Zip File (total " + attachmentEntries.size() + "):\n");	
		for (int i = 0; i < attachmentEntries.size(); i++) {
			me = (ManifestEntry)attachmentEntries.get(i);
			manifest.println(" " + (i+1) + ". " + me.getFileName() + " (size " + me.getFileSize() + " bytes)"+ "\n");
		}	
		// Closing flushes the PrintWriter into the StringWriter before its buffer is read.
		manifest.close();		
		try {
			return manifestSW.getBuffer().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GrantsBusinessException(
                    "UTF-8 is not a supported encoding for strings: throwing "+
                    "UnsupportedEncodingException: "+e.getLocalizedMessage(), e
            );
        }
	} 
}
