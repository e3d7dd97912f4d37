package gov.brivonia.server.xml;

/**
 * An attachment's identity is its content ID alone. File name, MIME type and data play no part in
 * equals or hashCode, so two attachments with the same ID but different bytes count as one in a
 * Set.
 */
public class XMLAttachment
{
    private String _fileName;
    private String _mimeType;
    private String _contentID;
    private byte[] _fileData;

    public XMLAttachment(String fileName, String mimeType, String contentID, byte[] fileData)
    {
        _fileName = fileName;
        _mimeType = mimeType;
        _contentID = contentID;
        // The array is stored as given, not copied, so later changes by the caller show through
        // getFileData.
        _fileData = fileData;
    }

    public byte[] getFileData()
    {
        return _fileData;
    }

    public String getContentID()
    {
        return _contentID;
    }

    /**
     * This method builds a location string, using URI convention "cid://", with the 
     * {@link #getContentID()} value appended to it.
     * @return location string build using a "cid://" prefix.
     */
    public String getFileLocation()
    {
        return "cid://" + _contentID;
    }

    public String getFileName()
    {
        return _fileName;
    }

    public String getMimeType()
    {
        return _mimeType;
    }


    /**
     * Overrides equals(Object) to check the equality strictly using the
     * {@link #getContentID()} method's return values from either this 
     * XMLAttachment or the one the Object param is referencing.
     * 
     * @param obj Object to test for equality; if not an XMLAttachment it will
     * simply return false, but if it is, it will be cast as such and the 
     * comparison made.
     * 
     * @return true only if the Object param is an instanceof XMLAttachment AND 
     * that XMLAttachment's {@link #getContentID()} method value equals that of this
     * object's same value.
     */
    public final boolean equals (Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (!( obj instanceof XMLAttachment ))
        {
            return false;
        }
        
        XMLAttachment xmlA = (XMLAttachment)obj;
        // A null content ID on the other attachment raises NullPointerException here. A null ID on
        // this one only yields false.
        return xmlA.getContentID().equals(getContentID());
    }

    /**
     * Overrides hashCode() to return the product of a prime integer and 
     * the {@link #getContentID()} method return value's hashCode().
     * 
     * @return the product of the selected prime integer and the 
     * {@link #getContentID()} method return value's hashCode().
     */
    public final int hashCode()
    {
        // This agrees with equals because both use only the content ID. For example,
        // "a".hashCode() is 97, giving 1261. Large hashes wrap around on int overflow, which is
        // harmless for hashing.
        return 13 * (getContentID().hashCode());
    }

    public String toString()
    {
        return "[Attachment href=\"" + _contentID + "\"]";
    }
}
