package gov.brivonia.business.vo;

import java.io.InputStream;

/**
 * An attachment extracted from a submitted PDF: its name, mime type and key
 * attribute (GrantsPDFAttachmentInfo) with the stream of its content.
 */
public class GrantsPDFAttachmentVO extends GrantsPDFAttachmentInfo {
	public static final long serialVersionUID = 123456789L;

	/**
	 * Not serialized: a stream cannot be.
	 */
	private transient InputStream attachment;

	public InputStream getAttachment() {
		return attachment;
	}

	public void setAttachment(InputStream attachment) {
		this.attachment = attachment;
	}
}
