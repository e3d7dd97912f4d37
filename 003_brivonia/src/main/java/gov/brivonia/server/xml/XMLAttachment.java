package gov.brivonia.server.xml;

import gov.brivonia.webservice.valueobject.TFile;

/**
 * This class contains an XML Attachment.  A source may want to
 * attach certain pieces of documents to data model via href,
 * however href attaches points to either the file location
 * represented by the href, or the ID element within the same
 * file.
 * <br />
 * This object does not exist in the DataModel, but rather exists
 * on the same level as the DataModel.
 * <br />
 * It is the TFile (nature attachment, id = content ID) that a GrantApplicationVO holds.
 */
public class XMLAttachment extends TFile {
	private String _fileName;
	private String _mimeType;
	private String _contentID;
	private byte[] _fileData;
	/**
	 * Construct an XMLAttachment object from the given resource.
	 */
	public XMLAttachment(String fileName, String mimeType,
			String contentID, byte[] fileData) {
		super(null, contentID, fileName, NATURE_ATTACHMENT, mimeType);
		setFileBytes(fileData);
		this._fileName = fileName;
		this._mimeType = mimeType;
		this._contentID = contentID;
		// The byte[] is stored as given, and getFileData() returns the same array.
		this._fileData = fileData;
	}
	/**
	 * Returns the byte[] representing the data for 
	 * this objects attachment.
	 * <br />
	 * Change the content of this byte[] can change
	 * the XMLAttachment.  This is provided to improve
	 * efficiency, although mutable data can be copied
	 * easily through use of methods in java.lang.System,
	 */
	public byte[] getFileData () {
		return this._fileData;
	}
	/**
	 * Returns the vague content ID as used to
	 * represent this object within an XML document 
	 */ 
	public String getContentID () {
		return this._contentID;
	}
	/**
	 * Returns the location of this XMLAttachment as it
	 * would be found within an XMLDataModel.
	 */ 
	public String getFileLocation () {
		return "cid://" + this._contentID;
	}
	/**
	 * Returns the fileName for this attachment
	 */
	public String getFileName () {
		return this._fileName;
	}
	/**
	 * Returns the mimeType for this attachment
	 */
	public String getMimeType () {
		return this._mimeType;
	}
	
	/**
	 * Returns false if obj is a null, not an instance or descendant.
	 * of this class, or if obj's contentId is not identical to 
	 * this objects contentID.
	 */
	public final boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof XMLAttachment)) return false;
		XMLAttachment xmlA = (XMLAttachment) obj;
		// Only contentID counts. File name, MIME type and data are ignored, so a Set keeps just
		// the first attachment per contentID. A null contentID on obj throws NullPointerException.
		// Being final, subclasses cannot change this.
		return (xmlA.getContentID().equals(this.getContentID()));
	}
	/**
	 * Returns the hash code as the contentID's hash code * 13.
	 */
	public final int hashCode() {
		// Built from contentID alone to agree with equals(). A null contentID throws
		// NullPointerException.
		return 13 * this.getContentID().hashCode();
	}
	public String toString () {
		return "[Attachment href=\"" + this._contentID + "\"]";
	}
	
}
