package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * The {@code PEDataNode} class provides a wrapper around the 
 * {@code com.PureEdge.xfdl.FormNodeP} class, but exposes an interface more 
 * appropriate for clients to the InFlowSuite than 
 * {@code com.PureEdge.xfdl.FormNodeP} provides.
 * <p>
 * From $SCHEMA_HOME/schemas/XFDLFormDef/2004/20040206/XFDL.html
 * <i>
 * 4.5.2 The "data" element
 * </p>
 * <p>
 * Elements of type data are used to attach binary or ASCII data to a form. The data may be saved as part of the XFDL file as encoded ASCII base64 data (the default for datagroups and smaller attachment), or it may be saved and loaded as raw binary data in a supporting file provided the form is not encrypted or otherwise saved as opaque data. While the maximum size of a data file is not limited by the XFDL specification, individual implementations may enforce a maximum file size for component parts.
 *</p>
 * <p>
 * Security Considerations
 * <i>
 * Because it is important for the originator of a document to know what is being sent, data elements should never be used to add synchronized dependencies to a specification. In other words, if a form specifies some piece of data at the time the form is signed, then every possible rendering system should pass all of that data to the user for inspection. Changing the specification requires re-signing the document.
 * </i></p>
 * <p>
 * For example, suppose a form includes a large color map that does not affect the specification of the form, but which is occasionally used by a formula to look up certain colors. Attaching the color map such that the renderer must check the signature server to see if it's acceptable and information must be presented to the user is not acceptable; if the color map needs to be updated, some signature somewhere might be invalidated due to the attached data changing, and that is not acceptable. Instead, the color map should be attached as a supporting file, or in a datagroup (or preferably a datagroup specified via a URI), such that its contents only affect the rendered image (and then only in the cases where it is needed), not the acceptance of a submitted specification.
 * </p>
 * <p>
 * For this reason, the XFDL specification highly discourages persistent attachment of large data files and strongly encourages all data to be attached as virtual datagroups or at least as 
 * supporting files.
 * </p>
 * </i>
 * <p>
 * In addition to the standard PENode methods, this class wraps 
 * these methods of the underlying {@code com.PureEdge.xfdl.FormNodeP}.
 * <ul>getLiteralByRef("filename")</ul>
 * <ul>getLiteralByRef("mimetype")</ul>
 * <ul>getLiteralByRef("datagroup")</ul>
 * <ul>encloseFile</ul>
 * <ul>extractFile</ul>
 */
public class PEDataNode extends PEItemNode {
    
    /**
     * The Log4j Logger for instances of the {@code PEDataNode} class 
     * to use.
     */
    private static Logger _log = Logger.getLogger(PEDataNode.class);
    
    /**
     * Same string as PEItemNode.DATA_TYPE_NAME.
     */
    public static final String NODE_TYPE_NAME="data";
    
    /**
     * Constructs a PEDataNode wrapper the specified
     * {@code com.PureEdge.xfdl.FormNodeP} 
     * @param node the non-null node to wrap.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public PEDataNode(FormNodeP node) throws UWIException {
        super(node);
    }
    
    /**
     * Constructs a PEDataNode wrapper around a specified 
     * {@code com.PureEdge.xfdl.FormNodeP} with the additional 
     * {@code gov.brivonia.commons.pe.nodes.NodeInfo} included in the wrapper.
     * 
     * @param nodeInfo the node information to include in the constructed wrapper.
     * @param node the node to wrap
     */
    public PEDataNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }    
        
    /**
     * @return the name associated with this attachment
     * 
     *  @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public String getFileName() throws UWIException {
        return getLiteralByRef("filename");
    }

    /**
     * @return the MIME type associated with this attachment.
     * 
     *  @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public String getMimeType() throws UWIException {
        return getLiteralByRef("mimetype");
    }

    /**
     * @return the group associated with this data node.
     * 
     *  @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public String getDataGroup() throws UWIException {        
        // Reads only element 0 of the datagroup option; any further groups listed there are not
        // reported.
        return getLiteralByRef("datagroup[0]");
    } 
    
    /**
     * 
     * Return true if this data node has a datagroup.
     * 
     * @return true if this data node has a datagroup.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     */
    public boolean isInDataGroup() throws UWIException {
        // Only null means no group; an empty string still counts as being in a group.
        return getDataGroup()!=null;
    }
    
    /**
     * 
     * Return true if this data node has Image Data. In other words, neither the
     * filename nor mimetype will be set.
     * 
     * @return true if the data node is Image Data.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     */
    public boolean isImageData() throws UWIException {
        String fName = getFileName();
        String mType = getMimeType();
        
        // Empty strings are not treated as missing, so a node whose filename is "" is not image
        // data.
        return fName==null && mType==null;
    }
    
    /**
     * Extract the data to a file whose name is specified by the path argument.
     * If the path specifies a directory, then use the filename attribute from 
     * this data element.
     * 
     * @param path the path to the file, which may be a directory.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     * @return the file written.
     */ 
    public File extractData(String path) throws UWIException {
        String dataPath = path;
        File dataFile = new File(dataPath);
        // For a directory the node's filename option is appended to it, for example "/tmp/out" and
        // "a.pdf" give "/tmp/out/a.pdf" on Unix.
        if(dataFile.isDirectory()) {
            if(!dataFile.exists()) {
                throw new UWIException(
                        "Cannot Extract Data Node File as the specified " +
                        "directory \""+dataPath+"\" does not exist");                
            } else if(!dataFile.canWrite()) {
                throw new UWIException(
                        "Cannot Extract Data Node File as the specified " +
                        "directory \""+dataPath+"\" cannot be written");                                
            }
            String fname = this.getFileName();
            // Without a name the target would be the directory itself, so an empty or null
            // filename is rejected.
            if(fname==null || "".equals(fname)) {
                throw new UWIException(
                        "Cannot Extract Data Node File to a directory if " +
                        "the Data Node specifies no file name"); 
            }                       
            File dataDir = dataFile;
            dataPath = dataPath+File.separatorChar+fname;
            dataFile = new File(dataPath);
            boolean withinDir;
            try {
                // The joined path is canonicalized and must stay under the directory, so a
                // filename like "../x" that resolves elsewhere is refused before anything is
                // written.
                withinDir = isWithinDirectory(dataDir, dataFile);
            } catch(IOException e) {
                throw new UWIException(
                        "While resolving the Data Node File path \""+dataPath+
                        "\" Caught IOException: "+e.getLocalizedMessage(), e);
            }
            if(!withinDir) {
                throw new UWIException(
                        "Cannot Extract Data Node File as the file name \""+
                        fname+"\" does not resolve to a file within the " +
                        "directory \""+dataDir.getPath()+"\"");
            }
        }
        // For a plain file path the file must already exist, because File.canWrite returns false
        // for a missing file. extractData() meets this by creating the temp file first.
        if(!dataFile.canWrite() && (dataFile.exists() || dataPath.equals(path))) {
            throw new UWIException(
                    "Cannot Extract attachment as the specified file " +
                    "\""+dataPath+"\" cannot be written");            
        }
        if(_log.isDebugEnabled()) {
            _log.debug("Extracting DataNode sid=\""+getIdentifier()+
                    "\" File to \""+dataPath);
        }
        // dataFile.length() in the following log line is read after this write, so it reports the
        // extracted size.
        node.extractFile(dataPath);
        if(_log.isDebugEnabled()) {
            _log.debug("Extracting "+dataFile.length()+" byte File from " +
                    "DataNode sid=\""+getIdentifier()+"\" to \""+dataPath);
        }
        return dataFile;               
    }
    
    /**
     * Extract the data to a new temporary file, placed in the configured
     * TEMPDIRECTORY or else the system temporary directory.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     * @return the file written.
     */ 
    public File extractData() throws UWIException {        
        // An unset or empty TEMPDIRECTORY leaves tempDir null, which makes createTempFile use the
        // java.io.tmpdir directory.
        String tempDirStr = SystemConfiguration.getString("TEMPDIRECTORY");
        File tempDir = null;
        if(tempDirStr!=null && !"".equals(tempDirStr)) {
            tempDir = new File(tempDirStr);
        }
        File tempFile;
        try {
            // The suffix has no leading dot, so names look like "Temp123456xfd". Creating the file
            // here also makes it exist for the canWrite check in extractData(String).
            tempFile = File.createTempFile("Temp","xfd", tempDir);
        } catch(IOException e) {
            throw new UWIException(
                    "While creating temporary file into which to extract " +
                    "this PEDataNode's data Caught IOException: "+ 
                    e.getLocalizedMessage(), e);
        }
        // The temp file is not a directory, so the filename option is not consulted and the data
        // goes straight into it.
        return extractData(tempFile.getAbsolutePath());               
    }

    private static boolean isWithinDirectory(File dir, File file) 
    throws IOException {
        // The trailing separator keeps a sibling with a shared prefix out: "/data/out/" does not
        // prefix "/data/output/a.pdf", though "/data/out" would.
        String dirPath = dir.getCanonicalPath();
        if(!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Set by the first getDataInputStream call and reused afterwards; it is removed only when the
     * JVM exits.
     */
    private File tempFile = null;
    
    /**
     * Filled by the first successful getDataBytes call; later calls return this same array without
     * extracting again.
     */
    private byte[] dataBytes;
    
    /**
     * Obtain a {@code java.io.InputStream} allowing the calling context to 
     * read in Data Bytes to be attached to some InFlowSuite Object. The data
     * is extracted once to a temporary file that is deleted when the JVM exits.
     * 
     * @return a stream over the extracted data.
     * 
     *  @throws UWIException if an error occurs communicating with PureEdge
     */ 
    public InputStream getDataInputStream() throws UWIException {
        // Extraction happens once per wrapper, so later streams read the data as it was at the
        // first call.
        if(tempFile==null) {
            tempFile = extractData();
            tempFile.deleteOnExit();
        }
        try {
            // A new stream is opened on every call; the caller owns it and must close it.
            FileInputStream fis = new FileInputStream(tempFile);
            return fis;
        } catch(FileNotFoundException e) {
            throw new UWIException(
                    "Unable to find the temporary file to which the Data was" +
                    " extacted: "+e.getLocalizedMessage(),e);
        }
    }
    
    /**
     * Obtain a {@code byte[]} of this attached data.
     * .
     * @return a {@code byte[]} of this attached data.
     * .
     *  @throws UWIException if an error occurs communicating with PureEdge
     */ 
    public byte[] getDataBytes() throws UWIException {
        // The same array instance is handed to every caller, so changing its contents changes what
        // later callers see.
        if(dataBytes!=null) {
            return dataBytes;
        }
        try {
            //extract the data into a new temporary file.
            File tempFile = extractData();
            DataInputStream inputReader = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(tempFile)));
            
            int len = inputReader.available();
            dataBytes = new byte[len];
            
            inputReader.readFully(dataBytes);
            
            //Close then delete the temp file.
            inputReader.close();
            tempFile.delete();

            return dataBytes;
        } catch(IOException ioe) {
            throw new UWIException(
                    "Unable to obtain Attached Data byte[] from temporary " +
                    "file: IOException:"+ioe, ioe);
        }
    }
    
    /**
     * 
     * Attach a file to the data node with a MIME type.
     * 
     * @param file
     *            the file to be attached to the PEDataNode.
     * @param mimetype
     *            the mime-type of the file.
     * @param dataGroup
     *            the group to which the data node will belong.
     *
     * @throws UWIException if an error occurs communicating with PureEdge.
     */    
    public void encloseFileInGroup(File file, String mimetype, 
            String dataGroup) throws UWIException {
        // The absolute path is passed, so a relative File resolves against the JVM working
        // directory. A null dataGroup is passed through as is.
        node.encloseFile(file.getAbsolutePath(), mimetype, dataGroup, null);
    }
    
    /**
     * 
     * Attach a file to the data node with a MIME type.
     * 
     * @param file
     *            the file to be attached to the PEDataNode.
     * @param mimetype
     *            the mime-type of the file.
     *
     * @throws UWIException if an error occurs communicating with PureEdge.
     */    
    public void encloseFile(File file, String mimetype) throws UWIException {
        // Encloses the file without naming a datagroup.
        encloseFileInGroup(file, mimetype, null);
    }    
    
    public String toString() {
        String fn;
        String mt;
        String dg;
        try {
            fn = getFileName();
            mt = getMimeType();
            dg = getDataGroup();
            // A missing datagroup prints as "none", while a missing filename or mimetype prints as
            // "null".
            if(dg==null) {
                dg="none";
            }
        } catch(UWIException e) {
            _log.warn("While getting PEDataNode's FileName, MimeType, & DataGroup caught UWIException: "+e, e);
            // toString must not throw, so on failure all three values print as the exception's
            // class name.
            fn = e.getClass().getName();
            mt = e.getClass().getName();
            dg = e.getClass().getName();
        }
        return super.toString()+" FileName=\""+fn+"\" MimeType=\""+mt+"\" DataGroup=\""+dg+"\"";
    }
}
