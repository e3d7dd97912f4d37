package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * <p>Title: PEDataNode</p>
 * <p>Description: PEDataNode Class defines a Data item within the XFDL Form</p>
 *
 */
public class PEDataNode extends PEItemNode {
	private static Logger _log =
		Logger.getLogger(PEDataNode.class);
  public static final String NODE_TYPE_NAME = "data"; //The type of this Node

	/**
	 * Set by getDataInputStream on first use and then reused, so later streams read the same
	 * extraction.
	 */
	private File tempFile = null;
	/**
	 * Filled by getDataBytes on first success. Later calls return this same array without
	 * extracting again.
	 */
	private byte[] dataBytes;

	/** Constructor: Takes a PureEdge FormNodeP object to wrap */
	public PEDataNode(FormNodeP node) throws UWIException {
		super(node);
	}

	/** Constructor: Takes a PureEdge Server Plus NodeInfo object and a FormNodeP to wrap */
	public PEDataNode(NodeInfo nodeInfo, FormNodeP node) {
		super(nodeInfo, node);
	}

	/**
	 * Gets this Data Node's File Name
	 *
	 * @return this Data Node's File Name String
	 * @exception UWIException If occurs while getting File Name
	 */
	public String getFileName() throws UWIException {
		return getLiteralByRef("filename");
	}

	/**
	 * Gets this Data Node's File MimeType
	 *
	 * @return this Data Node's File Name MimeType
	 * @exception UWIException If occurs while getting MimeType
	 */
	public String getMimeType() throws UWIException {
		return getLiteralByRef("mimetype");
	}

	/**
	 * Gets this Data Node's Group Name if its within a data group, else null
	 *
	 * @return this Data Node's Group Name if its within a data group, else null
	 */
	public String getDataGroup() throws UWIException {
		// Index 0 takes the first datagroup entry. A null here is what isInDataGroup treats as not
		// being in a group.
		return getLiteralByRef("datagroup[0]");
	}

	/** @return if this DataNode is within a DataGroup */
	public boolean isInDataGroup() throws UWIException {
		return getDataGroup() != null;
	}

 	/** @return if this DataNode is Image Data, ie, Doesn't have a filename or mimetype */
	public boolean isImageData() throws UWIException {
		String fName = getFileName();
		String mType = getMimeType();
		// Both values must be absent. A node with only one of filename or mimetype is not image
		// data.
		return ((fName == null) && (mType == null));
	}
	
	/**
	 * Extracts this DataNode's Data to a file at the supplied filePath
	 *
	 * @param filePath String containing File Path of location to save DataNode's data, if a directory then filename
	 * @return File to which DataNode's data was saved
	 * @exception UWIException If error occurs while loading record
	 */
	public File extractData(String filePath) throws UWIException {
    String dataPath = filePath;
    File dataFile = new File(dataPath);
   	// For a directory, the file name comes from the node itself. Any other path is used as the
   	// target file exactly as given.
   	if (dataFile.isDirectory()) {
	    if (!dataFile.exists())
	      throw new UWIException(
	    		  "Cannot Extract Data Node File as the specified directory \"" + dataPath + "\" does not exist");
	    if (!dataFile.canWrite())
	      throw new UWIException(
	    		  "Cannot Extract Data Node File as the specified directory \"" + dataPath + "\" cannot be written");
	    String fname = getFileName();
	    if ((fname == null) || ("".equals(fname))) //We don't have a filename
	      throw new UWIException("Cannot Extract Data Node File to a directory if the Data Node specifies no file name");
	    // For example, directory /tmp/out and node file name a.pdf give /tmp/out/a.pdf.
	    dataPath += File.separatorChar + fname; //Create File Name with directory path
	    dataFile = new File(dataPath);
	    // The node's own file name can contain separators or .. segments. Comparing canonical
	    // paths rejects a name like ../x instead of writing outside filePath.
	    if (!isWithinDirectory(new File(filePath), dataFile))
	      throw new UWIException(
	    		  "Cannot Extract Data Node File as the file name \"" + fname
	    		  + "\" does not resolve to a file within the directory \"" + filePath + "\"");
   	}
   	// File.canWrite is false for a path that does not exist yet, so a file not yet made inside
   	// the checked directory passes; extractData() creates its file with createTempFile.
   	if (!dataFile.canWrite() && (dataFile.exists() || dataPath.equals(filePath)))
   		throw new UWIException("Cannot Extract attachment as the specified file \"" + dataPath + "\" cannot be written");
	
	 if (_log.isDebugEnabled()){
   	  _log.debug("Extracting DataNode sid=\"" + getIdentifier() + "\" File to \"" + dataPath);
   	}
		node.extractFile(dataPath);
   if (_log.isDebugEnabled()){
   	  _log.debug("Extracting " + dataFile.length() + " byte File from DataNode sid=\""
       + getIdentifier() + "\" to \"" + dataPath);
    }
   
		return dataFile;
	}

	/** @return true if file resolves to a location inside directory dir */
	private static boolean isWithinDirectory(File dir, File file) throws UWIException {
		try {
			// Appending the separator stops a sibling such as /tmp/outx from matching the prefix
			// /tmp/out.
			String dirPath = dir.getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) dirPath += File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			// getCanonicalPath can throw IOException. It is rewrapped so callers only handle
			// UWIException.
			throw new UWIException(
					"While resolving Data Node File path Caught IOException: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Extracts this DataNode's Data to a file at of an automatically generated location
	 *
	 * @return File Path to which DataNode's data was saved
	 * @exception UWIException If error occurs while writing record
	 */
	public File extractData() throws UWIException {
  	// A missing or empty TEMPDIRECTORY leaves tempDir null, and createTempFile then uses the JVM's
  	// default temporary directory.
  	String tempDirStr = SystemConfiguration.getString("TEMPDIRECTORY");
  	File tempDir = null;
  	if ((tempDirStr != null) && (!"".equals(tempDirStr))) {
    	tempDir = new File(tempDirStr);
  	}
		File tempFile;
		try {
			// The suffix has no leading dot, so generated names end in xfd rather than .xfd.
			tempFile = File.createTempFile("Temp", "xfd", tempDir);
    } catch (IOException e) {
        throw new UWIException(
            "While creating temporary file into which to extract this PEDataNode's data Caught IOException: "
            + e.getLocalizedMessage(), e);
    }

		return extractData(tempFile.getAbsolutePath());
	}
	  
	/**
	 * Gets an InputStream from which to read this DataNode's DataGroup
	 *
	 * @return InputStream from which to read this DataNode's DataGroup
   * @exception UWIException If error occurs while writing record
	 */
	public InputStream getDataInputStream() throws UWIException {
		if (tempFile == null) {
			// Extraction happens once per node. The file is kept for later streams and removed
			// only when the JVM exits.
			tempFile = extractData();
			tempFile.deleteOnExit();
		}
		try {
			// Each call opens a new stream on the same extracted file, and the caller must close
			// it.
			FileInputStream fis = new FileInputStream(tempFile);
			return fis;
		} catch (FileNotFoundException e) {
        throw new UWIException(
            "Unable to find the temporary file to which the Data was extacted: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Gets this DataNode's DataGroup as a byte array
	 *
	 * @return byte[] containing this DataNode's DataGroup as a byte array
	 * @exception UWIException If error occurs while extracting this DataNode's DataGroup
	 */
	public byte[] getDataBytes() throws UWIException {
		if (dataBytes != null) { return dataBytes; }
    try {
    	// This uses its own temporary file, not the tempFile field. It is deleted after reading
    	// because the bytes are kept in dataBytes.
    	File tempFile = extractData();
    	DataInputStream inputReader =
        new DataInputStream(new BufferedInputStream (new FileInputStream(tempFile)));
        dataBytes = new byte[inputReader.available()];
        inputReader.readFully(dataBytes);
        inputReader.close();
        tempFile.delete();
    		return dataBytes;
    } catch (IOException ioe) {
      throw new UWIException(
          "Unable to obtain Attached Data byte[] from temporary file: IOException:" + ioe, ioe);
    }
	}

	/**
	 * Takes supplied the supplied file and its mimeType and attaches it to this DataNode
	 *
	 * @param file File to attach to this DataGroup
	 * @param mimetype String containing the mimetype of the file to attach to this DataGroup
   * @param dataGroupName name of data group to which to enclose the file
	 * @exception UWIException If error occurs while enclosing the file in this DataNode as a DataGroup
	 */
  public void encloseFileInGroup(File file, String mimetype, String dataGroupName)
      throws UWIException{
		// A null group name is passed straight through, which is how encloseFile encloses without
		// a data group.
		node.encloseFile(file.getAbsolutePath(), mimetype, dataGroupName, null);
	}
  
  
  /**
   * Takes supplied the supplied file and its mimeType and attaches it to this DataNode
   *
   * @param file File to attach to this DataGroup
   * @param mimetype String containing the mimetype of the file to attach to this DataGroup
   * @exception UWIException If error occurs while enclosing the file in this DataNode as a DataGroup
   */
  public void encloseFile(File file, String mimetype)
      throws UWIException {
    encloseFileInGroup(file, mimetype, null);
  }
  
	/**
	 * Synopsis of PEDataNode:
	 * Data File=File_Name MimeType=Mime_Type DataGroup=Group_Name
	 *
	 * @return this PEDataNode's String representation
	 */
	public String toString() {
    String fn;
    String mt;
    String dg;
    try {
      fn = getFileName();
      mt = getMimeType();
      dg = getDataGroup();
      // Only the data group gets the none placeholder. A null file name or mime type prints as
      // null.
      if (dg == null) dg = "none";
    } catch (UWIException e) {
      _log.warn("While getting PEDataNode's FileName, MimeType, & DataGroup caught UWIException: "
          + e, e);
      fn = e.getClass().getName();
      mt = e.getClass().getName();
      dg = e.getClass().getName();
    }
		return super.toString() + " FileName=\"" + fn + "\" MimeType=\"" +
			mt + "\" DataGroup=\"" + dg + "\"";
	}
}
