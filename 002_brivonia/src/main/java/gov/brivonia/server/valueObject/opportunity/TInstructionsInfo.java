package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.util.Date;

/**
 * The instructions document of an opportunity package, without the document itself: the
 * package (competition) id it belongs to, its file extension and mime type, and when it was last
 * stored.
 */
public class TInstructionsInfo implements Serializable {
	private Long opportunityID;
	private String extension;
	private String mimetype;
	private Date lastUpdate;

	public Long getOpportunityID() {
		return opportunityID;
	}

	public void setOpportunityID(Long opportunityID) {
		this.opportunityID = opportunityID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
