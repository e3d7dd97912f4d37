package gov.brivonia.apply.ifs.publish.web.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One synopsis attachment as shown on the attachment pages, with the opportunity
 * it belongs to.
 */
public class SynopsisAttFormBean implements Serializable {

    private Long opportunityId;
    private String oppNumber;
    private String oppTitle;
    private Long attachmentId;
    private String description;
    private String docType;
    private String mimeType;
    private String originalFileName;
    private String fileName;
    private Long size;
    private Date createDate;
    private Long attRevisionNumber;
    private boolean flag2006;

    public Long getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(Long opportunityId) {
        this.opportunityId = opportunityId;
    }

    public String getOppNumber() {
        return oppNumber;
    }

    public void setOppNumber(String oppNumber) {
        this.oppNumber = oppNumber;
    }

    public String getOppTitle() {
        return oppTitle;
    }

    public void setOppTitle(String oppTitle) {
        this.oppTitle = oppTitle;
    }

    public Long getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(Long attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Long getAttRevisionNumber() {
        return attRevisionNumber;
    }

    public void setAttRevisionNumber(Long attRevisionNumber) {
        this.attRevisionNumber = attRevisionNumber;
    }

    public boolean isFlag2006() {
        return flag2006;
    }

    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }
}
