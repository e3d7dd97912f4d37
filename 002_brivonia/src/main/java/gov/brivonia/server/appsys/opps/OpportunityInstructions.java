/*
 * Holds the metadata of one instructions document: its id, the id of the opportunity it belongs
 * to, its file extension and its MIME type. Each field has a plain getter and setter, with no
 * checks.
 */
package gov.brivonia.server.appsys.opps;

/**
 * Base class for opp instructions. The subclass OpportunityInstructionsData
 * adds the document body to this.
 * @see gov.brivonia.server.appsys.opps.OpportunityInstructionsData
 */
public class OpportunityInstructions {
    /**
     * Starts at -42, so getId returns that value until setId is called.
     */
    private long _id = (long) -42;
    private long _opportunityId;
    private String _extension;
    private String _mimeType;

    public String getExtension() {
        return _extension;
    }

    public void setExtension(String extension) {
        _extension = extension;
    }

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        _id = id;
    }

    public String getMimeType() {
        return _mimeType;
    }

    public void setMimeType(String mimeType) {
        _mimeType = mimeType;
    }

    public long getOpportunityId() {
        return _opportunityId;
    }

    public void setOpportunityId(long opportunityId) {
        _opportunityId = opportunityId;
    }
}
