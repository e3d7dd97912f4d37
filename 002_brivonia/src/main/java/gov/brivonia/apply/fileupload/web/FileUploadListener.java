package gov.brivonia.apply.fileupload.web;

import gov.brivonia.apply.fileupload.OutputStreamListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Follows the upload of an application package: counts the bytes read into its
 * FileUploadStats, which the upload servlet keeps in the session for the AJAX
 * status servlet to show.
 */
public class FileUploadListener implements OutputStreamListener {

    /**
     * States of an upload. The upload servlet sets DONE (or ERROR) when the uploaded
     * file has been processed, not when its bytes are all read.
     */
    public enum FileUploadStatus {
        START, READING, DONE, ERROR
    }

    /**
     * Progress and outcome of one upload.
     */
    public static class FileUploadStats implements Serializable {

        private static final long serialVersionUID = 1L;

        private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

        private long totalSize = 0;
        private long bytesRead = 0;
        private long startTime = System.currentTimeMillis();
        private long endTime = 0;
        private FileUploadStatus currentStatus = FileUploadStatus.START;
        private String message = null;

        public FileUploadStats() {
        }

        public FileUploadStats(long totalSize) {
            this.totalSize = totalSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public long getBytesRead() {
            return bytesRead;
        }

        public void incrementBytesRead(int byteCount) {
            bytesRead += byteCount;
        }

        public FileUploadStatus getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(FileUploadStatus currentStatus) {
            this.currentStatus = currentStatus;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Time from the start to the end of the upload, or to now while it goes on.
         */
        public long getElapsedTimeInMilliseconds() {
            return (endTime > 0 ? endTime : System.currentTimeMillis()) - startTime;
        }

        /**
         * Time the bytes not read yet will take at the speed so far (0 before any
         * byte is read).
         */
        public long getEstimatedMillisecondsLeft() {
            if (bytesRead <= 0 || totalSize <= bytesRead) {
                return 0;
            }
            return (long) ((double) getElapsedTimeInMilliseconds() * (totalSize - bytesRead) / bytesRead);
        }

        /**
         * Share of the total read so far, from 0 to 1 (0 when the total is unknown).
         */
        public double getPercentComplete() {
            if (totalSize <= 0) {
                return 0;
            }
            return Math.min(1.0, (double) bytesRead / totalSize);
        }

        /**
         * Average speed so far in kilobits per second, for example "512.00".
         */
        public String getFormattedKbps() {
            long elapsed = getElapsedTimeInMilliseconds();
            double kbps = elapsed > 0 ? (bytesRead * 8.0 / 1000.0) / (elapsed / 1000.0) : 0;
            return new DecimalFormat("0.00").format(kbps);
        }

        public String getFormattedMBRead() {
            return new DecimalFormat("0.00").format(bytesRead / (1024.0 * 1024.0));
        }

        public String getFormattedTotalSizeMB() {
            return new DecimalFormat("0.00").format(totalSize / (1024.0 * 1024.0));
        }

        public String getFormattedStartTime() {
            return new SimpleDateFormat(TIME_FORMAT).format(new Date(startTime));
        }

        /**
         * @return the end time, or null while the upload has not ended.
         */
        public String getFormattedEndTime() {
            return endTime > 0 ? new SimpleDateFormat(TIME_FORMAT).format(new Date(endTime)) : null;
        }
    }

    private FileUploadStats fileUploadStats;

    /**
     * @param totalSize the length of the request (-1 when unknown).
     */
    public FileUploadListener(long totalSize) {
        fileUploadStats = new FileUploadStats(totalSize);
    }

    public FileUploadStats getFileUploadStats() {
        return fileUploadStats;
    }

    public void start() {
        fileUploadStats.setCurrentStatus(FileUploadStatus.START);
    }

    public void bytesRead(int bytesRead) {
        fileUploadStats.incrementBytesRead(bytesRead);
        fileUploadStats.setCurrentStatus(FileUploadStatus.READING);
    }

    public void error(String message) {
        fileUploadStats.setCurrentStatus(FileUploadStatus.ERROR);
        fileUploadStats.setMessage(message);
    }

    public void done() {
        fileUploadStats.setEndTime(System.currentTimeMillis());
    }
}
