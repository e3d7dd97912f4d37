package gov.brivonia.apply.fileupload;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

/**
 * A DiskFileItemFactory whose items report every byte written to them to an
 * OutputStreamListener, so the progress of an upload can be followed while the
 * request is parsed. The listener is started when the factory is made.
 */
public class MonitoredDiskFileItemFactory extends DiskFileItemFactory {

    private OutputStreamListener listener = null;

    public MonitoredDiskFileItemFactory(OutputStreamListener listener) {
        super();
        this.listener = listener;
        listener.start();
    }

    public FileItem createItem(String fieldName, String contentType,
            boolean isFormField, String fileName) {
        return new MonitoredDiskFileItem(fieldName, contentType, isFormField,
                fileName, getSizeThreshold(), getRepository(), listener);
    }

    /**
     * A DiskFileItem whose output stream tells the listener of the bytes written.
     */
    private static class MonitoredDiskFileItem extends DiskFileItem {

        private static final long serialVersionUID = 1L;

        private transient OutputStreamListener listener;

        MonitoredDiskFileItem(String fieldName, String contentType, boolean isFormField,
                String fileName, int sizeThreshold, File repository,
                OutputStreamListener listener) {
            super(fieldName, contentType, isFormField, fileName, sizeThreshold, repository);
            this.listener = listener;
        }

        public OutputStream getOutputStream() throws IOException {
            final OutputStream out = super.getOutputStream();
            return new OutputStream() {
                public void write(int b) throws IOException {
                    out.write(b);
                    listener.bytesRead(1);
                }

                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    listener.bytesRead(len);
                }

                public void flush() throws IOException {
                    out.flush();
                }

                public void close() throws IOException {
                    out.close();
                }
            };
        }
    }
}
