package gov.brivonia.apply.fileupload;

/**
 * Listener notified about the progress of an upload stream.
 */
public interface OutputStreamListener {

    /**
     * Begins the upload operation.
     */
    public void start();

    /**
     * Interface for when bytes have been read.
     * 
     * @param bytesRead One or more bytes has been read.
     */
    public void bytesRead(int bytesRead);

    /**
     * Interface for when an error occurs in the upload.
     * 
     * @param message the error message to present to the user.
     */
    public void error(String message);

    /**
     * Interface for when the operation has completed.
     */
    public void done();
}
