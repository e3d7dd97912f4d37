package gov.brivonia.business.vo;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * One file of a submission as listed on the submission files page: a form, the
 * XML of a multi-project application, or an attachment (type "FORM", "XML",
 * "ATTACHMENT"), with an optional detail (the mime type) and its size.
 */
public class SubmissionDetailVO implements Serializable {

    private String processID;
    private String fileType;
    private String name;
    private String detail;
    private long fileSizeBytes;

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getFileSizeBytes() {
        return fileSizeBytes;
    }

    public void setFileSizeBytes(long fileSizeBytes) {
        this.fileSizeBytes = fileSizeBytes;
    }

    /**
     * @return true when there is a detail to show (not blank).
     */
    public boolean hasDetail() {
        return StringUtils.isNotBlank(detail);
    }
}
