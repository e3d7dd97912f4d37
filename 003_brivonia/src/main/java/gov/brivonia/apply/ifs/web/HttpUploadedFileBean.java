package gov.brivonia.apply.ifs.web;

import java.io.File;
import java.io.Serializable;

/**
 * A file uploaded through an HTTP form and saved to a temporary file: its
 * original name, mime type, size and where it was saved.
 */
public class HttpUploadedFileBean implements Serializable {

    private String originalFileName;
    private String mimeType;
    private Long size;
    private File tempFile;

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public File getTempFile() {
        return tempFile;
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }
}
