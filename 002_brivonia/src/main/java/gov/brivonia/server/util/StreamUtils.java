package gov.brivonia.server.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class StreamUtils {

	private static Logger _log = Logger.getLogger(StreamUtils.class);
	
	/**
	 * Shared by all callers. Each call to writeInputToOutputStream allocates its own array of this
	 * size when it starts.
	 */
	private static int _bufferSize = 32000; 	// default is 32k
	
	/**
	 * Gets the buffer size
	 * 
	 * @return the buffer size in bytes
	 */
	public static int getBufferSize() {
		return _bufferSize;
	}
	
	/**
	 * Sets the buffer size for writing a stream
	 * 
	 * @param size the size of the buffer in bytes
	 */
	public static void setBufferSize( int size ) {
		_bufferSize = size;
	}
	
	/**
	 * Writes a <code>InputStream</code> to a <code>OutputStream</code>,
	 * closing both streams afterwards
	 * 
	 * @param is the stream to read from
	 * @param os the stream to write to
	 * @return the number of bytes written
	 */
	public static int writeInputToOutputStream(InputStream is, OutputStream os) throws IOException {
		
		BufferedInputStream bIs = new BufferedInputStream(is);
		BufferedOutputStream bOs = new BufferedOutputStream(os);
		int numBytesRead = 0;
		int totalBytesWritten = 0;
		byte[] bytesRead = new byte[_bufferSize];
		
		try {
			while (numBytesRead != -1) {
				
				// A read may return fewer bytes than the buffer holds, so only numBytesRead bytes
				// are written.
				numBytesRead = bIs.read(bytesRead, 0, bytesRead.length);
				if (numBytesRead != -1) {
					bOs.write(bytesRead, 0, numBytesRead);
					totalBytesWritten += numBytesRead;
				}
			}
			
			bOs.flush();
			return totalBytesWritten;
			
		} finally {
			// Closing the buffered wrappers also closes is and os. The last buffered bytes are
			// flushed before returning, so a flush error reaches the caller. Close errors are only logged, so they never replace the
			// return value or an exception from the copy.
			closeInputStream(bIs);
			closeOutputStream(bOs);
		}
		
		
	}
	
	/**
	 * Tries to close an input stream, and eats any IOExceptions
	 * 
	 * @param is The InputStream to close
	 */
	public static void closeInputStream( InputStream is ) {
		
		if ( is == null ) {
			return;
		}
		
		try {
			is.close();
		} catch ( IOException e ) {
			_log.warn( "Caught IOException while trying to close an Input Stream: " + e.getLocalizedMessage()
						+ ". Eating the exception.", e );
		}
		
	}
	
	/**
	 * Tries to close an output stream, and eats any IOExceptions
	 * 
	 * @param os The OutputStream to close
	 */
	public static void closeOutputStream( OutputStream os ) {
		
		if ( os == null ) {
			return;
		}
		
		try {
			os.close();
		} catch ( IOException e ) {
			_log.warn( "Caught IOException while trying to close an Output Stream: " + e.getLocalizedMessage() 
						+ ". Eating the exception.", e );
		}
		
	}
	
}
