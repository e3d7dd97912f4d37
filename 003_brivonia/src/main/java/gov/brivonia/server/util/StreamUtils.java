package gov.brivonia.server.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Class containing utility methods for use with Streams.
 * For now, contains method for writing Streams to Streams.
 * 
 *
 */
public class StreamUtils {
	private static Logger _log = Logger.getLogger(StreamUtils.class);
	/**
	 * Shared by all callers and threads; a change applies to every later copy.
	 */
	private static int _bufferSize = 32000;
	
	/**
	 * The size of the buffer that is used when writing from an InputStream to
	 * an OutputStream.
	 * 
	 * @return The size of the buffer that is used when writing from an
	 *         InputStream to an OutputStream.
	 */
	public static int getBufferSize() {
		return _bufferSize;
	}

	/**
	 * Sets the size of the buffer that is used when writing from an InputStream
	 * to an OutputStream.
	 * 
	 * @param bufferSize The buffer that is used when writing from an
	 *            InputStream to an OutputStream.
	 */
	public static void setBufferSize(int bufferSize) {
		_bufferSize = bufferSize;
	}

	/**
	 * Convenience method. Writes the information inside an InputStream 
	 * (<code>is</code>) to an OutputStream (<code>os</code>).
	 *
	 * Will CLOSE BOTH STREAMS.
	 * 
	 * @param is The InputStream to draw bytes from.
	 * @param os The OutputStream to write bytes to.
	 * @return The number of bytes that were written from the InputStream to 
	 *         the OutputStream.
	 * @throws IOException
	 */
	public static int writeInputToOutputStream(InputStream is, OutputStream os) throws IOException {
		BufferedInputStream bIs = new BufferedInputStream(is);
		BufferedOutputStream bOs = new BufferedOutputStream(os);
		int numBytesRead = 0;
		int totalBytesWritten = 0;
		// The size is read once per call, so changing it mid-copy has no effect. It must be
		// positive; a negative size throws NegativeArraySizeException.
		byte[] bytesRead = new byte[_bufferSize];
        
        try
        {
        	// read returns -1 only at end of stream, and partial reads are written as they arrive.
        	while (numBytesRead != -1) {
        		numBytesRead = bIs.read(bytesRead, 0, bytesRead.length);
        		if (numBytesRead != -1)
        			{
        			bOs.write(bytesRead, 0, numBytesRead);
        			
        			totalBytesWritten += numBytesRead;
        		}
        	}
        	
        	return totalBytesWritten;
        }
        finally
        {
            // This runs even if the copy throws. Closing bOs flushes its last buffered bytes to
            // os. Both caller streams end up closed.
            closeInputStream(bIs);
            closeOutputStream(bOs);
        }
	}
    
    public static void closeInputStream(InputStream is)
    {
        // Accepts null so that callers can close streams that were never opened. Close errors are
        // logged and not rethrown.
        if (is == null) return;
        
        try
        {
            is.close();
        }
        catch (IOException e)
        {
            _log.warn("Caught IOException while trying to close an Input Stream: " + e.getLocalizedMessage() + ". Eating the exception.", e);
        }
    }
    
    public static void closeOutputStream(OutputStream os)
    {
        if (os == null) return;
        
        try
        {
            os.close();
        }
        catch (IOException e)
        {
            _log.warn("Caught IOException while trying to close an Output Stream: " + e.getLocalizedMessage() + ". Eating the exception.", e);
        }
    }
    
}
