package gov.brivonia.commons.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A general 'helper' Class to read, write and query filesystem files.
 * 
 */
public class FileUtil {

    private static Logger log = Logger.getLogger(FileUtil.class.getName());

    /**
     * This method returns the file names of all files in the directory indicated by the 'path'.
     * 
     * @param path String indicating the directory from which to obtain file names.
     * @return String[] Array containing the filenames.
     * @throws IOException
     */
    public static String[] getFileNames(String path) throws IOException {
        log.info("In getFileNames method");

        if (path == null) {
            throw new IOException("Path cannot be null");
        }

        File src = new File(path);
        // File.list returns null when the path is not a directory or cannot be read, so callers
        // must handle null.
        return src.list();
    }

    /**
     * Reads in data from file into byte array and returns
     * 
     * @param file
     * @return byte[]
     * @throws IOException
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        log.info("In getBytesFromFile method");

        if (file == null) {
            log.error("File object is null -- cannot get bytes from file");
            throw new IOException("File object is null -- cannot get bytes from file");
        }

        InputStream is = null;
        byte[] bytes = null;
        try {
            is = new FileInputStream(file);

            // Get the size of the file
            long length = file.length();

            /*
             * NOTE: the limit is Integer.MAX_VALUE ( 2147483647 )
             */
            if (length > Integer.MAX_VALUE) {
                // The byte array is indexed by int, so a file longer than Integer.MAX_VALUE bytes
                // cannot be held.
                String errorMsg = "File size is too large -- larger than Integer.MAX_VALUE [" + Integer.MAX_VALUE + "].";
                log.error(errorMsg);
                throw new IOException(errorMsg);
            }

            // Create the byte array to hold the data
            bytes = new byte[(int) length];

            /*
             * Read in the bytes chunking it up by no more than the bytes array's free space.
             */
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked for, so the loop continues until the array is
            // full or read returns -1. The offset test comes first, so an empty file never calls
            // read.
            while ((offset < bytes.length) && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)) {
                offset += numRead;
            }

            // End of stream came before file.length bytes, for example because the file shrank
            // after its length was taken.
            if (offset < bytes.length) {
                String errMsg = "Could not completely read file:" + file.getName();
                log.debug(errMsg);
                throw new IOException(errMsg);
            }

        } catch (IOException e) {
            log.debug("IOException caught:\n" + e.getMessage());
            // The exception is rethrown after logging, and the finally block still closes the
            // stream.
            throw e;
        } finally {
            // Close the input stream
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // A failed close is only logged. The bytes already read are still returned.
                log.debug("IOException caught closing InputStream:\n" + e.getMessage());
            }
        }

        return bytes;
    }

    /**
     * Opens file indicated by path and reads in all file data into a byte array.
     * 
     * @param path
     * @return byte[]
     * @throws IOException
     */
    public static byte[] readFile(String path) throws IOException {

        if (StringUtils.isBlank(path)) {
            log.error("Cannot create File instance -- 'path' is null or empty");
            // A blank path returns null rather than throwing, unlike getBytesFromFile with a null
            // File.
            return null;
        }

        File file = new File(path);
        return getBytesFromFile(file);
    }

    /**
     * Opens file indicated by dir and filename and reads in all file data into a byte array.
     * 
     * @param dir
     * @param filename
     * @return byte[]
     * @throws IOException
     */
    public static byte[] readFile(String dir, String filename) throws IOException {

        if (!StringUtils.isBlank(dir) && !StringUtils.isBlank(filename)) {

            // new File(dir, filename) joins the two parts with the platform separator.
            File file = new File(dir, filename);            
            return getBytesFromFile(file);
        } else {
            log.error("Cannot create File instance -- 'path' is null or empty");
            return null;
        }
   
    }
    /**
     * Writes the data in the byte array to the file indicated by sRealPath. NOTE: If the sRealPath file already exists, then it will be overwritten.
     * 
     * @param outBytes byte[] to write to file
     * @param sRealPath String indicating file location
     * @throws IOException
     */
    public static void bytesToDisk(byte[] outBytes, String sRealPath) throws IOException {
        log.info("In bytesToDisk method");
        // check for no empty byte array
        if (outBytes == null) {
            throw new IOException("Byte array cannot be null");
        }
        // Only null and "" are rejected. A path of only whitespace reaches FileOutputStream.
        if (sRealPath == null || "".equals(sRealPath)) {
            throw new IOException("path cannot be null or blank");
        }

        // FileOutputStream truncates an existing file before writing.
        FileOutputStream oNewFile = new FileOutputStream(sRealPath);
        try {
            oNewFile.write(outBytes);
        } finally {
            oNewFile.close();
        }
    }

    /**
     * Write a byte array to file on disk.
     * 
     * @param outBytes Byte array of data to write to file.
     * @param sRealPath File object to indicate where to write file.
     * @throws IOException
     */
    public static void bytesToDisk(byte[] outBytes, File sRealPath) throws IOException {
        log.info("In bytesToDisk method");
        // check for no empty byte array & invalid file path
        if (outBytes == null) {
            throw new IOException(" Byte array cannot be null ");
        }

        if (sRealPath == null) {
            throw new IOException(" File path cannot be null ");
        }

        FileOutputStream oNewFile = new FileOutputStream(sRealPath);
        try {
            oNewFile.write(outBytes);
        } finally {
            oNewFile.close();
        }
    }

    private static final int BUF_SIZE = 1024;

    /**
     * Reads a file and returns a string with all the ASCII data.
     * 
     * @param filePath String indicating location of file to read.
     * @return String containing data from file.
     * @throws IOException
     */
    public static String readFileAsString(String filePath) throws IOException {
        log.info("In readFileAsString method");
        if (StringUtils.isBlank(filePath)) {
            throw new IOException("File path cannot be null or blank");
        }

        StringBuffer fileData = new StringBuffer(1000);
        // FileReader decodes with the platform default charset, so the text depends on where this
        // runs.
        BufferedReader reader = new BufferedReader(new FileReader(filePath));

        try {
            char[] buf = new char[BUF_SIZE];
            int numRead = 0;
            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
                buf = new char[BUF_SIZE];
            }
        } finally {
            reader.close();
        }

        return fileData.toString();
    }

    /**
     * Reads in an InputStream data and returns byte array.
     * 
     * @param in
     * @return byte[]
     * @throws IOException
     */
    public static byte[] getBytes(InputStream in) throws IOException {

        log.info("Get byte[] from InputStream");

        // Check for empty
        if (in == null) {
            throw new IOException("Input Stream is null -- cannot get byte[] from InputStream");
        }

        // The stream is read in 4096-byte chunks until read returns -1.
        byte[] bytes = new byte[4096];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        for (int numCharRead = in.read(bytes); numCharRead != -1;) {
            baos.write(bytes, 0, numCharRead);

            numCharRead = in.read(bytes);
        }
        try {
            if (baos != null) {
                // Closing a ByteArrayOutputStream has no effect, and toByteArray still works
                // afterwards.
                baos.close();
            }
        } catch (Exception e) {
        }
        try {
            if (in != null) {
                // This method closes the caller's stream after reading it to the end.
                in.close();
            }
        } catch (Exception e) {
        }
        return baos.toByteArray();
    }

    /**
     * Replaces all occurrences of back slashes ('\') with forward slashes ('/').
     * 
     * @param string String which to perform the string re-writing operation.
     * @return String after the replace operation.
     */
    public static String replaceBackSlashWithForwardSlash(String string) {
        log.info("In replaceBackSlashWithForwardSlash method");

        // Java requires \\ for a backslash
        // Unfortunately regular expressions treat the backslash
        // as a special character in the replace all and so to be
        // a proper literal character the value must be \\\\
        return string.replaceAll("\\\\", "/");
    }

    /**
     * Verifies directory exists and can be written to. If not an exception is thrown.
     * 
     * @param receiptTempDir
     * @throws IOException
     */
    public static void checkDirectory(String receiptTempDir) throws IOException {

        // Check that directory exists
        File tempDir = new File(receiptTempDir);

        if (!tempDir.exists()) {
            throw new IOException("Temporary Directory for storing sumissions at \"" + receiptTempDir + "\" does not exist.");
        }

        // Check that we can actually write to it.
        if (!tempDir.canWrite()) {
            throw new IOException("Temporary Directory for storing sumissions at \"" + receiptTempDir + "\" can not be written to.");
        }
    }

    /**
     * Deletes a directory and all files in that dir.
     * 
     * @param dir File object of directory to delete
     * @return boolean indicating success of operation.
     */
    public static boolean deleteDir(File dir) {
        // The directory is emptied first because File.delete fails on a non-empty directory. Only
        // the result of this final delete is returned, and failures on the files inside are
        // ignored.
        removeAllFiles(dir);
        return dir.delete();
    }

    /**
     * Deletes all files in the directory specified. NOTE: the directory will not be deleted.
     * 
     * @param dir File directory from which to delete all files (but the directory itself).
     */
    public static void removeAllFiles(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; (files != null) && (i < files.length); i++) {
            if (files[i].isDirectory()) {
                // Recursing first empties the subdirectory, so its own delete below can succeed.
                removeAllFiles(files[i]);
            }
            files[i].delete();
        }
    }

    /**
     * Forms a path name by checking the trailing char of the parent String and adding path separator if necessary.
     * 
     * @param parent String indicating the 'parent' directories of the 'child' file.
     * @param child String indicating the file name (final piece of the path).
     * @return String representing the parent and child as a directory (file) path.
     */
    public static String formPath(String parent, String child) {
        // Adds a separator only when parent lacks a trailing one. For example, "data" with "x.xml"
        // gives "data/x.xml" on Unix.
        if (parent.endsWith(File.separator)) {
            return parent + child;
        } else {
            return parent + File.separator + child;
        }
    }

    /**
     * This method first calls findFilesWithExt() to find all matching files. If there is more than 1 file then only the first of the list is returned.
     * 
     * @param searchDir : directory where to look for the file.
     * @param ext : extension of the file. Do not pass any wildcard. Ex: "xml", "pdf", "txt".
     * @return first matching file found.
     * @throws FileNotFoundException if the file does not exist.
     */
    public static File findFileWithExt(final File searchDir, final String ext) throws FileNotFoundException {
        // findFilesWithExt throws when nothing matches, so index 0 always exists. listFiles
        // guarantees no order, so "first" is not sorted.
        return findFilesWithExt(searchDir, ext)[0];
    }

    /**
     * This method returns the file from a directory with the associated extension.
     * 
     * @param searchDir : directory where to look for the file.
     * @param ext : extension of the file. Do not pass any wildcard. Ex: "xml", "pdf", "txt".
     * @return File[] array containing matching files.
     * @throws FileNotFoundException if the file does not exist.
     */
    public static File[] findFilesWithExt(final File searchDir, final String ext) throws FileNotFoundException {
        File[] files = searchDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // ext is matched as a plain suffix with no dot, so "xml" also matches a name
                // ending "fooxml".
                return (searchDir.equals(dir) && name.endsWith(ext));
            }
        });
        // listFiles returns null when searchDir is not a readable directory, and that case also
        // becomes FileNotFoundException.
        if (files == null || files.length <= 0)
            throw new FileNotFoundException("Could not find file ending with " + ext);
        return files;
    }

    /**
     * Takes a directory and will return all the files contained directly in the directory (not subdirectories) that have a given file extension but are not the value of 'exclusionExt'.
     * 
     * @param searchDir : directory where to look for files.
     * @param ext : extension of files contained in directory. Do not pass any wildcard. Ex: "xml", "pdf", "txt".
     * @param exclusionExt : extension that will NOT be passed returned
     * @return File[] array containing matching files.
     * @throws FileNotFoundException if the file does not exist.
     */
    public static File[] findFilesWithExt(final File searchDir, final String ext, final String exclusionExt) throws FileNotFoundException {
        File[] files = searchDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The exclusion is also a suffix test. With ext "xml" and exclusionExt
                // "signed.xml", the name "a.signed.xml" is left out.
                return (searchDir.equals(dir) && name.endsWith(ext) && !name.endsWith(exclusionExt));
            }
        });
        if (files == null || files.length <= 0)
            throw new FileNotFoundException("Could not find file ending with " + ext);
        return files;
    }

    /**
     * Reads a file into a string and returns the string.
     * 
     * @param path String path indicating the location of file to read.
     * @return String Contents of the file.
     */
    public static String readFileIntoString(String path) throws FileNotFoundException, IOException {
        BufferedReader in = null;
        StringBuffer result = new StringBuffer();
        int charsRead = 0;
        char[] buf = new char[BUF_SIZE];
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(path)));

            // The loop stops when read returns -1 at end of stream.
            while ((charsRead = in.read(buf, 0, BUF_SIZE)) > 0) {
                result.append(buf, 0, charsRead);
            }

            return result.toString();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                // A failed close is printed, not thrown, and the contents are still returned.
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites outFilePath with what is read from input. Only the output stream is closed in
     * this method.
     */
    public static void readToFile(String outFilePath, InputStream input) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(outFilePath);

            IOUtil.pipe(out, input);

        } finally {
            try {
                // out is closed here whether or not pipe throws.
                if (out != null)
                    out.close();
            } catch (IOException e) {

            }
        }

    }

    /**
     * Writes a string to the location specified.
     * 
     * @param filename location to write file to.
     * @param content String to write to the file.
     * @throws IOException
     */
    public static void writeToFile(String filename, String content) throws IOException {
        // String.getBytes() encodes with the platform default charset.
        ByteArrayInputStream input = new ByteArrayInputStream(content.getBytes());
        readToFile(filename, input);
    }

    public static void writeToFile(String filename, InputStream in) throws IOException {
        if (StringUtils.isBlank(filename)) {
            log.error("Output filename is blank");
            throw new IOException("Output filename is blank");
        }

        log.debug("Create output stream for filename=" + filename);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filename));

        log.debug("Send to IOUtil to write to file");
        IOUtil.pipe(out, in);
        log.debug("Successfully written to file");
    }

    /**
     * Copy from file to file.
     * 
     * @param from String indicating path of original file.
     * @param to String indicating location to copy file to.
     * @throws IOException
     */
    public static final void copy(String from, String to) throws IOException {
        copy(new File(from), new File(to));
    }

    /**
     * Copies 'from' file to 'to' location.
     * 
     * @param from File indicating path of original file.
     * @param to File indicating location to copy file to.
     * @throws IOException
     */
    public static final void copy(File from, File to) throws IOException {
        IOUtil.pipe(new BufferedOutputStream(new FileOutputStream(to)), new BufferedInputStream(new FileInputStream(from)));
    }

    /**
     * Moves a file from one location to another. This is done by copying it and then deleting the original.
     * 
     * @param from String containing the path to move file from
     * @param to String containing the path to move file to
     * @throws IOException
     */
    public static final void move(String from, String to) throws IOException {
        // The copy must finish before the delete. If copy throws, the original is kept. The result
        // of delete is ignored, so a failed delete leaves both files.
        copy(from, to);
        new File(from).delete();
    }

    /**
     * Moves a file from one location to another. This is done by copying it and then deleting the original.
     * 
     * @param from File to move
     * @param to File to move the file to
     * @throws IOException
     */
    public static final void move(File from, File to) throws IOException {
        copy(from, to);
        from.delete();
    }

    /**
     * Save a set of properties to file system. The file will first need to be created by the invoking method in order to create the desired directory structure prior to calling this method.
     * 
     * @param props The set of properties to save to file system.
     * @param filePath The full path of the file to save
     * @param propertyListDesc Text that indicates a title for the set of properties saved to file system. A random one will be generated if this value is null or blank.
     * @return true if the properties were successfully saved to file system.
     * @throws Exception
     */
    public static boolean saveProperties(Properties props, String filePath, String propertyListDesc) throws Exception {
        log.info("Save properties to file system");

        if ((props == null) || (props.isEmpty())) {
            throw new Exception("Properties is empty -- cannot save properties");
        }

        if (StringUtils.isBlank(filePath)) {
            throw new Exception("Properties file path is blank -- cannot save properties");
        }

        if (StringUtils.isBlank(propertyListDesc)) {
            // The random number only fills the comment header written by store.
            propertyListDesc = "PROPERTIES_" + String.valueOf(RandomUtil.getRandomInt());
        }

        File propsFile = new File(filePath);

        try {
            FileOutputStream fos = new FileOutputStream(propsFile);
            // Properties.store writes the description and a timestamp as comment lines, then the
            // entries in ISO 8859-1 with escapes.
            try {
                props.store(fos, propertyListDesc);
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException fnfe) {
            log.error("Caught FileNotFoundException while attempting to create a FileOutputStream" + filePath);
            throw new Exception("Caught FileNotFoundException while attempting to create a FileOutputStream to  \"" + filePath
                    + ". This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.", fnfe);
        } catch (IOException ioe) {
            log.error("Caught IOException while attempting to write submission metadata properties for " + filePath + "\".");
            throw new Exception("Caught IOException while attempting to write submission metadata properties for " + filePath + "\".", ioe);
        }

        log.debug("Properties successfully saved");

        return true;
    }


    public static String addEndingFileSeparator(String directoryPath) {
        if (!directoryPath.endsWith(File.separator)) {
            // The += reassigns only the local parameter. For example, "data" becomes "data/" on
            // Unix.
            return directoryPath += File.separator;
        } else {
            return directoryPath;
        }
    }

}
