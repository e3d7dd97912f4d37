package gov.brivonia.server.valueObject.submission;

import java.io.Serializable;

/**
 * An attachment row of a submission (TATTACHMENTS) as read through Hibernate: its key and the XML
 * it holds (XMLOBJ), e.g. the Message_Log.xml of a rejected submission.
 */
public class TAttachments implements Serializable {
	private TAttachmentsPK attachmentsPK;
	private byte[] xmlObj;

	public TAttachmentsPK getAttachmentsPK() {
		return attachmentsPK;
	}

	public void setAttachmentsPK(TAttachmentsPK attachmentsPK) {
		this.attachmentsPK = attachmentsPK;
	}

	public byte[] getXmlObj() {
		return xmlObj;
	}

	public void setXmlObj(byte[] xmlObj) {
		this.xmlObj = xmlObj;
	}
}
