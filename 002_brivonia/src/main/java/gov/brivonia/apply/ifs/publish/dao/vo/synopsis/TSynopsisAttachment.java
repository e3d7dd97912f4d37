/*
 * Serializable holder of one attachment's columns, read and written only through getters and
 * setters with no logic between them. The class does not decide whether the file fields or linkUrl
 * apply. attType is stored as given, and setting one side never clears the other.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;
import java.util.Date;

/**
 * An attachment of a synopsis (a row of the synopsis attachment table): a file
 * (fileLob) or a link (linkUrl), with its revision number.
 */
public class TSynopsisAttachment implements Serializable {

    private Long synAttId;
    /**
     * Because of the underscore, the bean property name is opportunity_id, as the accessor names
     * show.
     */
    private Long opportunity_id;
    private String attType;
    private String mimeType;
    private String linkUrl;
    private String fileName;
    private String fileDesc;
    /**
     * The file content is held whole in memory. The getter and setter pass the same array
     * reference, so writing into the returned array changes this object's content as well.
     */
    private byte[] fileLob;
    /**
     * Stored separately from fileLob rather than derived from it. It can differ from
     * fileLob.length unless the caller sets both together, and it stays null when only the array
     * is set.
     */
    private Long fileLobSize;
    private Date createDate;
    /**
     * Null until set; no method here increments it when the attachment changes.
     */
    private Long attRevisionNumber;

    public Long getSynAttId() {
        return synAttId;
    }

    public void setSynAttId(Long synAttId) {
        this.synAttId = synAttId;
    }

    public Long getOpportunity_id() {
        return opportunity_id;
    }

    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }

    public String getAttType() {
        return attType;
    }

    public void setAttType(String attType) {
        this.attType = attType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public byte[] getFileLob() {
        return fileLob;
    }

    public void setFileLob(byte[] fileLob) {
        this.fileLob = fileLob;
    }

    public Long getFileLobSize() {
        return fileLobSize;
    }

    public void setFileLobSize(Long fileLobSize) {
        this.fileLobSize = fileLobSize;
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
}
