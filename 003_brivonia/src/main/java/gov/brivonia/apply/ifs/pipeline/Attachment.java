package gov.brivonia.apply.ifs.pipeline;

/**
 * An attachment of a PureEdge submission as carried in GgWithAttachments: its
 * content id, file name, mime type and content.
 */
public class Attachment {

    private String contentID;
    private String name;
    private String mimeType;
    private byte[] attachment;

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public byte[] getAttachment() {
        return attachment;
    }

    public void setAttachment(byte[] attachment) {
        this.attachment = attachment;
    }
}
