package gov.brivonia.server.xml;

/**
 * An XMLAttachment that also carries the hash of its data, computed with the
 * default hashing algorithm of DataHash when it is made.
 */
public class HashedXMLAttachment extends XMLAttachment {
	private DataHash _dataHash;

	/**
	 * Construct the attachment and hash its data.
	 *
	 * @throws XMLException if the hashing algorithm is not available
	 */
	public HashedXMLAttachment(String fileName, String mimeType,
			String contentID, byte[] fileData) throws XMLException {
		super(fileName, mimeType, contentID, fileData);
		this._dataHash = DataHash.calculateDataHash(fileData);
	}

	/**
	 * Returns the hash of this attachment's data.
	 */
	public DataHash getDataHash () {
		return this._dataHash;
	}
}
