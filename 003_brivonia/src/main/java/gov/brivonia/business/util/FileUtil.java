package gov.brivonia.business.util;

import gov.brivonia.server.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * This class provides utility methods.
 */
public class FileUtil {
    /** Logger. */
    private static Logger log = Logger.getLogger(FileUtil.class);

    
    /**
     * Gets a list of file names in the specified directory.
     *
     * @param path - directory name
     *
     * @return array of names/strings; NULL if the path is not a directory
     */
    public static String[] getFileNames(String path) throws IOException {
        log.info("In getFileNames method");

        // A null path is rejected here; File.list() returns null when the path is not a directory
        // or cannot be read, and an empty array for an empty directory.
        if (path == null) {
            throw new IOException("Path cannot be null");
        }

        File src = new File(path);

        //List the directory.s contents
        return src.list();
    }

    /**
    * Returns a byte[] containing the bytes from the file represented by the File object.
    * @param file the File Object
    * @return <code>byte[]</code> of the file's contents
    * @throws IOException - if problem getting file contents
    */
    public static byte[] getBytesFromFile(File file) throws IOException {
        log.info("In getBytesFromFile method");

        if (file == null) {
            log.error("File object is null -- cannot get bytes from file");
            throw new IOException("File object is null -- cannot get bytes from file");
        }

        InputStream is = null;
        byte[] bytes = null;

        // The stream is opened before the length is read, so a missing file fails here with
        // FileNotFoundException instead of yielding a zero-length array.
        try {
            is = new FileInputStream(file);

            // Get the size of the file
            long length = file.length();

            // You cannot create an array with a size larger than Integer.MAX_VALUE
            // if you do this is an error, the file is way too big.
            if (length > Integer.MAX_VALUE) {
                // The length is cast to int for the array size below, so anything above the int
                // range has to be refused first.
                log.error("File size is too large -- larger than Integer.MAX_VALUE [" + Integer.MAX_VALUE + "].");
                throw new IOException("File size is too large -- larger than Integer.MAX_VALUE [" + Integer.MAX_VALUE + "].");
            }

            // Create the byte array to hold the data
            bytes = new byte[(int) length];

            // Read in the bytes
            int offset = 0;
            int numRead = 0;

            // A read may return fewer bytes than asked for, so it repeats until the array is full
            // or -1 signals end of stream. For example, 10 bytes read as 6 then 4 leaves offset at
            // 10. For an empty file the loop never runs and an empty array is returned.
            while (offset < bytes.length && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)) {
                offset += numRead;
            }

            // Ensure all the bytes have been read in
            if (offset < bytes.length) {
                // Reached when the file shrank between length() and reading, so the array would
                // otherwise hold trailing zeros.
                log.debug("Could not completely read file:" + file.getName());
                throw new IOException("Could not completely read file:" + file.getName());
            }
        } catch (IOException e) {
            // Only logs; the same exception still reaches the caller.
            log.debug("IOException caught:\n" + e.getMessage());
            throw e;
        } finally {
            // Close the input stream
            try {
                // is stays null when the FileInputStream constructor threw.
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // A close failure is only logged, so it cannot replace the read result or the
                // exception already in flight.
                log.debug("IOException caught closing InputStream:\n" + e.getMessage());
            }
        }

        return bytes;
    }

    /**
     * Read in the contents of the file represented by the fully qualified path name.
     * Return them in an array of bytes.
     *
     * @param path - the *.fully qualified* path name
     * @return <code>byte[]</code> of the file's contents
     * @throws IOException - if problem getting file contents
     */
    public static byte[] readFile(String path) throws IOException {
        // Unlike getBytesFromFile, a null or empty path gives null instead of an IOException.
        if (StringUtils.isNullOrEmpty(path)) {
            log.error("Cannot create File instance -- 'path' is null or empty");
            return null;
        }

        // This is a *canonical* path name
        File file = new File(path);

        return getBytesFromFile(file);
    }
    /**
     * Reads in the contents of the file with the given name in the given directory.
     * Return them in an array of bytes; null if either argument is null or empty.
     * @param dir The directory portion of the path.
     * @param filename The name of the file
     * @return <code>byte[]</code> of the file's contents
     * @throws IOException throw if the file could not be read.
     */
	public static byte[] readFile(String dir, String filename) throws IOException {
		// Either part null or empty gives null, not an exception.
		if (StringUtils.isNullOrEmpty(dir) || StringUtils.isNullOrEmpty(filename)) {
			log.error("Cannot create File instance -- 'path' is null or empty");
			return null;
		}

		// This is a *canonical* path name
		File file = new File(dir, filename);
		return getBytesFromFile(file);
	}
    
    /**
     * This utility method writes a byte[] to a file represented by the path name
     * passed in the str.
     *
     * @param outBytes - contents of file
     * @param sRealPath - the *.fully qualified* path name
     * @throws IOException - if problem writing file contents
     */
    public static void bytesToDisk(byte[] outBytes, String sRealPath)
        throws IOException {
        log.info("In bytesToDisk method");

        if (outBytes == null) {
            throw new IOException("Byte array cannot be null");
        }

        if ((sRealPath == null) || "".equals(sRealPath)) {
            throw new IOException("path cannot be null or blank");
        }

        // Creates the file or truncates an existing one, then writes the whole array in one call.
        FileOutputStream oNewFile = new FileOutputStream(sRealPath);
        try {
            oNewFile.write(outBytes);
        } finally {
            oNewFile.close();
        }
    }

    /**
	 * This utility method writes a byte[] to a File Object represented by the File
	 * passed in.
	 *
	 * @param outBytes - contents of file
	 * @param sRealPath - the target File
	 * @throws IOException - if problem writing file contents
	 */
	public static void bytesToDisk(byte[] outBytes, File sRealPath) throws IOException {
		log.info("In bytesToDisk method");
		if (outBytes == null) {
			throw new IOException(" Byte array cannot be null ");
		}
		if (sRealPath == null) {
			throw new IOException(" File path cannot be null ");
		}
		// Same create-or-truncate behaviour as the String overload.
		FileOutputStream oNewFile = new FileOutputStream(sRealPath);
		try {
			oNewFile.write(outBytes);
		} finally {
			oNewFile.close();
		}
	}
	
    /**
	 * This utility method reads a file, represented by the path name
	 * passed in the string, and returns the contents of that file as a string
	 *
	 * @param filePath - the *.fully qualified* path name
	 * @throws IOException - if problem getting file contents
	 */
	public static String readFileAsString(String filePath) throws IOException {
		log.info("In readFileAsString method");
		if ((filePath == null) || "".equals(filePath)) {
			throw new IOException("path cannot be null or blank");
		}
    	
		StringBuffer fileData = new StringBuffer(1000);
		// FileReader decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		try {
		char[] buf = new char[1024];
		int numRead=0; 
		while((numRead=reader.read(buf)) != -1){
			// Only the first numRead chars are valid; the last read usually fills the buffer
			// partly.
			String readData = String.valueOf(buf, 0,  numRead);
    		fileData.append(readData);
			buf = new char[1024];
		}
		} finally {
			reader.close();
		}
		return fileData.toString();
	}
	
	/**
	 * This utility method reads a Input Stream and returns the byte[] array 
	 * 
	 *
	 * @param in - the InputStream to iterate
	 * @throws IOException - if problem getting the input stream
	 */
	public static byte[] getByteArrayFromInputStream(InputStream in) throws IOException {
		log.info("Get Byte[] array from InputStream");
		if (in == null) {
			throw new IOException("Input Stream is null -- cannot get byte[] from InputStream");
		}
		// Reads in chunks of up to 4096 bytes; an empty stream gives an empty array.
		byte[] bytes = new byte[4096];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for(	int numCharRead = in.read(bytes); 
				numCharRead != -1; 
				numCharRead = in.read(bytes) ) 
		{
			baos.write(bytes, 0, numCharRead);
		}
		try {	
			if (baos != null){
				baos.close();
			}
		}catch (Exception e) {}
		// The caller's stream is closed here, so it cannot be read again after this call.
		try {	
			if (in != null){
				in.close();
			}
		}catch (Exception e) {}

		// toByteArray still works after close, because closing a ByteArrayOutputStream has no
		// effect.
		return baos.toByteArray();
		
	}
        
    /**
     * This utility method returns the contents of byte array as a
     * ByteArrayInputStream 
     *
     * @param array - contents of file
     * @throws IOException - if the array is null
     */
    public static InputStream getInputStreamFromByteArray(byte[] array)
        throws IOException {
          ByteArrayInputStream bf = null;
        if (array == null) {
            throw new IOException(" Byte array cannot be null ");
        }
        
        // ByteArrayInputStream reads the given array without copying it, so later changes to the
        // array show up in the stream.
        bf = new ByteArrayInputStream(array); 
        return bf;
    }
        
	/**
	 * This utility method returns replaces all the back slashes with forward slashes 
	 * 
	 * @param string - String to change
	 */
	public static String replaceBackSlashWithForwardSlash(String string) {
		log.info("In replaceBackSlashWithForwardSlash method");

		// replaceAll takes a regex, and "\\\\" in source is the regex \\, which matches one
		// backslash. For example, a\b\c becomes a/b/c. A null string throws NullPointerException.
		return string.replaceAll("\\\\", "/");
	}

	/**
	 * Check to see if the directory exists and can be written too
	 * 
	 * @param receiptTempDir
	 * @throws IOException - if the directory does not exist or cannot be written to
	 */
	public static void checkDirectory(String receiptTempDir) throws IOException {
		// Only existence and writability are checked. A null name throws NullPointerException.
		File tempDir = new File(receiptTempDir);

		if (!tempDir.exists()) {
			throw new IOException("Temporary Directory for storing sumissions at \"" + receiptTempDir + "\" does not exist.");
		}

		if (!tempDir.canWrite()) {
			throw new IOException("Temporary Directory for storing sumissions at \"" + receiptTempDir + "\" can not be written to.");
		}
	}	
}
