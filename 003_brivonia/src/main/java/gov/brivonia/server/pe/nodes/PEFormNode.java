package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * <p>Title: PEFormNode</p>
 * <p>Description: PEFormNode Class defines the Form item within the PureEdge XFDL Form object</p>
 *
 */
public class PEFormNode extends PENode {
	private static Logger _log =
		Logger.getLogger(PEFormNode.class);
	/**
	 * Cached by getGlobalPage on first call and never refreshed afterwards.
	 */
	private PEPageNode globalPage = null;

	/**
	 * The DefaultInstance methods pass this as the instance ID. getInstnaceString compares against
	 * it only to label log output.
	 */
	private static final String DEFAULT_INSTANCE_ID = ""; //Default Instance identifier = ""

	/** Constructor: Takes a PureEdge FormNodeP object to wrap */
	public PEFormNode(FormNodeP node) throws UWIException {
		super(node);
	}

	/**
	 * Gets this Form's Version
	 *
	 * @return this Form's Version
	 */
	public String getVersion() throws UWIException {
		// The version is read through the global page and global item, relative to this form node.
		return getLiteralByRef("global.global.version");
	}

	/**
	 * Uses the supplied reference in order to dereference an Item from this Form
	 *
	 * @param reference String with which to dereference an Item from this Form
	 * @return PENode as dereferenced using the supplied reference relative to this PEFormNode, or null if doesnt resolve
	 * @exception UWIException If an error occurs while dereferencing an Item from this Form
	 * @see dereferenceItem(String)
	 * @see dereferenceOption(String)
	 */
  public PENode dereference(String reference) throws UWIException { return dereferenceItem(reference); }

	/** @return true if an Item exists at the supplied reference relative to this Form, else false */
	public boolean doesNodeExist(String reference) throws UWIException { return dereferenceItem(reference) != null; }

	/**
	 * Uses the supplied reference in order to dereference a Page from this Form
	 *
	 * @param reference String with which to dereference a Page from this Form
	 * @return PEPageNode as dereferenced using the supplied reference relative to this PEFormNode, or null if doesnt resolve
	 * @exception UWIException If an error occurs while dereferencing a Page from this Form
	 */
	public PEPageNode dereferencePage(String reference) throws UWIException { return super.dereferencePage(reference); }

	/**
	 * Uses the supplied reference in order to dereference an Item from this Form
	 *
	 * @param reference String with which to dereference Item from this Form
	 * @return PEItemNode as dereferenced using the supplied reference relative to this PEFormNode,
	 *         or null if doesnt resolve
	 * @exception UWIException If an error occurs while dereferencing an Item from this Form
	 */
	public PEItemNode dereferenceItem(String reference) throws UWIException { return super.dereferenceItem(reference); }

	/**
	 * Uses the supplied reference in order to dereference an Option from this Form
	 *
	 * @param reference String with which to dereference an Option from this Form
	 * @return PEOptionNode as dereferenced using the supplied reference relative to this PEFormNode, or null if doesnt resolve
	 * @exception UWIException If an error occurs while dereferencing an Option from this Form
	 */
  public PEOptionNode dereferenceOption(String reference) throws UWIException { return super.dereferenceOption(reference); }

	/**
	 * Uses the supplied reference in order to dereference an Array from this Form
	 *
	 * @param reference String with which to dereference an Array from this Form
	 * @return PEArrayNode as dereferenced using the supplied reference relative to this PEFormNode, or null if doesnt resolve
	 * @exception UWIException If an error occurs while dereferencing an Array from this Form
	 */
  public PEArrayNode dereferenceArray(String reference)
    throws UWIException { return super.dereferenceArray(reference); }

	/**
	 * Gets this Form's Global Page
	 *
	 * @return this Form's Global Page
	 */
	public PEPageNode getGlobalPage() throws UWIException {
		if (globalPage == null) {
			// The first child of the form is taken as its global page. If the form has no children
			// this stays null and is looked up again on the next call.
			globalPage = (PEPageNode)(getChildren());
		}
		return globalPage;
	}

	/** Gets this Form's First Page after its Global Page
	 *
	 * @return this Form's First Page after its Global Page
	 */
  public PEPageNode getFirstPage() throws UWIException {
    // Pages follow the global page as siblings, so the next sibling is the first real page.
    return (PEPageNode) getGlobalPage().getNext();
  }
  
	/**
	 * Dereferences and returns the first Page with a sid that matches the supplied pageId within this Form.
	 *
	 * @param pageId String of Page SID to dereference
	 * @return the first Page with a sid that matches the supplied pageId within this Form, or null if none was found
	 */
	public PEPageNode getPage(String pageId) throws UWIException {
		// This uses the same flag value as dereferencePage, but checks the node type itself. A
		// non-page match therefore raises UWIException instead of ClassCastException.
		FormNodeP fnP = node.dereferenceEx(null, pageId, 0, 393216, null);
		PENode node = NodeFactory.getPENode(fnP);
		// An unresolved page ID gives null rather than an exception.
		if (node == null) return null;
		if (!(node instanceof PEPageNode))
			throw new UWIException("The supplied Page ID (" + pageId +
				") didn't return a reference to a PEPageNode, but rather a " +
				node.getClass());
		return (PEPageNode)node;
	}

	/** For Convenience, gets an Iterator for the Pages of this Form */
  public Iterator getPagesIterator() throws UWIException { return new NodeIterator(getFirstPage()); }
  
	/**
	 * Extracts a single instance from this Form to an XML File using the supplied filename
	 *
	 * @param instanceID String containing the ID of the instance contained within this form to extract
	 * @param outputFileName the path and filename at which to extract the instance
	 * @exception UWIException If an error occurs during the extraction process
	 */
  public void extractInstance(String instanceID, String outputFileName) throws UWIException {
  	if (_log.isDebugEnabled()){
   	  _log.debug("Extracting " + getInstnaceString(instanceID) + " to file " + outputFileName);
   	}
    node.extractInstance(instanceID, null, "",
        outputFileName, 0, null, null, null);
  	if (_log.isDebugEnabled()){
   	  _log.debug("Finished extracting " + getInstnaceString(instanceID) + " to file " + outputFileName);
   	}
  }
  
	/**
	 * Extracts a single instance from this Form to the supplied OutputStream
	 *
	 * @param instanceID String containing the ID of the instance contained within this form to extract
	 * @param os OutputStream to which to extract the instance
	 * @exception UWIException If an error occurs during the extraction process
	 */
  public void extractInstance(String instanceID, OutputStream os) throws UWIException {
  	if (_log.isDebugEnabled()){
   	  _log.debug("Extracting " + getInstnaceString(instanceID) + " to OutputStream " + os);
   	}
    node.extractInstance(instanceID, null, "",
        os, 0, null, null, null);
  	if (_log.isDebugEnabled()){
   	  _log.debug("Finished extracting " + getInstnaceString(instanceID) + " to OutputStream " + os);
   	}
  }
  
	/**
	 * Extracts a single instance from this Form to an XML Byte Array
	 *
	 * @param instanceID String containing the ID of the instance contained within this form to extract
	 * @return a byte array representing this Instance
	 * @exception UWIException If an error occurs during the extraction process
	 */
  public byte[] getInstanceData(String instanceID)	throws UWIException {
  	if (_log.isDebugEnabled()){
   	  _log.debug("Extracting " + getInstnaceString(instanceID) + " to byte[]");
   	}
  	// The whole instance is held in memory and copied again by toByteArray. The file and stream
  	// overloads avoid holding it.
  	ByteArrayOutputStream instanceBAOS = new ByteArrayOutputStream();
  	extractInstance(instanceID, instanceBAOS);
  	byte[] instanceBytes = instanceBAOS.toByteArray();
  	if (_log.isDebugEnabled()){
   	  _log.debug("Finished extracting " + getInstnaceString(instanceID) + " to " + instanceBytes.length + " byte byte[]");
   	}
  	return instanceBytes;
  }
  
  private String getInstnaceString(String instanceId) {
  	// This is used only for log text, so a null ID just prints as Instance "null".
  	if (DEFAULT_INSTANCE_ID.equals(instanceId)) return "Default Instance";
  	return "Instance \"" + instanceId + "\"";
  }
  
  /**
   * Extracts the Default Instance from this Form to an XML File using the supplied filename
   *
   * @param outputFileName the path and filename at which to extract the Default Instance
   * @exception UWIException If an error occurs during the extraction process
   */
	public void extractDefaultInstance(String outputFileName) throws UWIException {
		extractInstance(DEFAULT_INSTANCE_ID, outputFileName);
	}
	
	/**
	 * Extracts the Default Instance from this Form to the supplied OutputStream
	 *
	 * @param os OutputStream to which to extract the Default Instance
	 * @exception UWIException If an error occurs during the extraction process
	 */
  public void extractDefaultInstance(OutputStream os)
    throws UWIException {
		extractInstance(DEFAULT_INSTANCE_ID, os);
	}
  
	/**
	 * Extracts the Default Instance from this Form to an XML Byte Array
	 *
	 * @return a byte array representing Default Instance
	 * @exception UWIException If an error occurs during the extraction process
	 */
  public byte[] getDefaultInstanceData()  throws UWIException {
		return getInstanceData(DEFAULT_INSTANCE_ID);
	}
	
	/**
	 * Update's this Form
	 *
	 * @exception UWIException If an error occurs during the Update process
	 */
  public void xmlModelUpdate() throws UWIException {
  	// Only the wrapped form node is updated. Nothing cached in this wrapper, such as globalPage,
  	// is reset.
  	node.xmlModelUpdate();
	}
  
  
	/**
	 * Writes this PEFormNode to the supplied Output Stream
	 */
  public void writeForm(OutputStream os) throws UWIException {
		//Write the Form to an OutputStream
   	if (_log.isDebugEnabled()){
   	  _log.debug("Saving PEFormNode to Output Stream: " + os.getClass());
    }
    node.writeForm(os, null, 0);
   	if (_log.isDebugEnabled()){
   	  _log.debug("Finished Saving PEFormNode to Output Stream: " + os.getClass());
    }
	}

	/**
	 * Writes this PEFormNode to the file with the supplied name
	 */
  public void writeForm(String fileName)
  throws UWIException {
		//Write the Form to a file
   	if (_log.isDebugEnabled()){
   	  _log.debug("Saving PEFormNode to file: " + fileName);
    }
    node.writeForm(fileName, null, 0);
   	if (_log.isDebugEnabled()){
   	  _log.debug("Finished Saving PEFormNode to file: " + fileName);
    }
	}

	/**
	 * Finalization frees the wrapped form through destroy. Because destroy nulls node, an earlier
	 * explicit destroy makes this call do nothing further.
	 */
	protected void finalize() throws Throwable {
		_log.error("Destroying PEFormNode");
		destroy();
	}
}
