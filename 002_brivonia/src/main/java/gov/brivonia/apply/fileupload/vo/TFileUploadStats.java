/*
 * Holds the figures recorded for one upload: an identifier, the file size, the bytes read so far,
 * the begin and end times, and the upload speed, exposed through plain getters and setters. Times
 * and speed are kept as preformatted strings, so nothing here computes or checks them.
 */
package gov.brivonia.apply.fileupload.vo;

public class TFileUploadStats {

    private String  processId         = null;
    /**
     * Both byte counts start at 0 and the string fields at null until a setter is called; no
     * setter checks that bytesRead stays at or below fileSizeBytes.
     */
    private long    fileSizeBytes     = 0;
    private long    bytesRead         = 0;
    private String  beginTime         = null;
    private String  endTime           = null;
    private String  uploadSpeedKbps   = null;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public long getFileSizeBytes() {
        return fileSizeBytes;
    }

    public void setFileSizeBytes(long fileSizeBytes) {
        this.fileSizeBytes = fileSizeBytes;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUploadSpeedKbps() {
        return uploadSpeedKbps;
    }

    public void setUploadSpeedKbps(String uploadSpeedKbps) {
        this.uploadSpeedKbps = uploadSpeedKbps;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

}
