package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Date;

public class SynopsisAttachment implements Serializable {
    
    /**
     * The constructor never sets this, so it stays null until setId is called.
     */
    private Long id;
    private Long OpportunityId;
    private Long AttRevisionNumber;
    private String Type;
    private String MimeType;
    private String LinkUrl;
    private String FileName;
    private String Description;
    /**
     * Stored independently of Data. Nothing here keeps it equal to Data.length.
     */
    private Long DataSize;
    /**
     * The array is stored and returned by reference, so changes made through either side are
     * shared.
     */
    private byte[] Data;
    private Date CreateDate;
    
    public SynopsisAttachment(Long OpportunityId,
                    Long AttRevisionNumber,
                    String Type,
                    String MimeType,
                    String LinkUrl,
                    String FileName,
                    String Description,
                    Long DataSize,
                    byte[] Data,
                    Date CreateDate) {
        this.OpportunityId = OpportunityId;
        this.AttRevisionNumber = AttRevisionNumber;
        this.Type = Type;
        this.MimeType = MimeType;
        this.LinkUrl = LinkUrl;
        this.FileName = FileName;
        this.Description = Description;
        this.DataSize = DataSize;
        this.Data = Data;
        this.CreateDate = CreateDate;
    }
    
    public SynopsisAttachment() {
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the opportunityId
     */
    public Long getOpportunityId() {
        return OpportunityId;
    }

    /**
     * @param opportunityId the opportunityId to set
     */
    public void setOpportunityId(Long opportunityId) {
        this.OpportunityId = opportunityId;
    }

    /**
     * @return the attRevisionNumber
     */
    public Long getAttRevisionNumber() {
        return AttRevisionNumber;
    }

    /**
     * @param attRevisionNumber the attRevisionNumber to set
     */
    public void setAttRevisionNumber(Long attRevisionNumber) {
        this.AttRevisionNumber = attRevisionNumber;
    }

    /**
     * @return the type
     */
    public String getType() {
        return Type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.Type = type;
    }

    /**
     * @return the mimeType
     */
    public String getMimeType() {
        return MimeType;
    }

    /**
     * @param mimeType the mimeType to set
     */
    public void setMimeType(String mimeType) {
        this.MimeType = mimeType;
    }

    /**
     * @return the linkUrl
     */
    public String getLinkUrl() {
        return LinkUrl;
    }

    /**
     * @param linkUrl the linkUrl to set
     */
    public void setLinkUrl(String linkUrl) {
        this.LinkUrl = linkUrl;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        // Normalizes on every read, while the stored name stays unchanged. For example, "
        // grant_form.pdf " reads as "grant-form.pdf". Null is returned as null.
        return  FileName != null ? FileName.trim().replace('_','-') : FileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.Description = description;
    }
    /**
     * @return the dataSize
     */
    public Long getDataSize() {
        return DataSize;
    }

    /**
     * @param dataSize the dataSize to set
     */
    public void setDataSize(Long dataSize) {
        this.DataSize = dataSize;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override public int hashCode() {
        // Uses the normalized name, so it stays consistent with equals. Throws
        // NullPointerException when the file name is null.
        return getFileName().hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override public boolean equals(Object object) {
        // Two attachments are equal when their normalized names match. "a_b.pdf" and "a-b.pdf "
        // are equal, so a Set keeps only one of them. Passing a non-SynopsisAttachment throws
        // ClassCastException, and passing null throws NullPointerException.
        return getFileName().equals(((SynopsisAttachment)object).getFileName());
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return Data;
    }

    /**
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.Data = data;
    }

    /**
     * @return the createDate
     */
    public Date getCreateDate() {
        return CreateDate;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(Date createDate) {
        this.CreateDate = createDate;
    }

    public String toString() {
        // Prints the normalized file name and never the Data bytes. Null parts print as "null".
        return getDescription() + ":" + getMimeType() + ":" + getFileName();
    }
}
