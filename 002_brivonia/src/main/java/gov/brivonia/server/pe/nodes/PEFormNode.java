package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The {@code PEFormNode} class provides a wrapper around the
 * {@code com.PureEdge.xfdl.FormNodeP} class, but exposes an interface
 * more appropriate for clients to the InFlowSuite than 
 * {@code com.PureEdge.xfdl.FormNodeP} provides.
 * <p>
 * From $SCHEMA_HOME/schemas/XFDLFormDef/2004/20040206/XFDL.html
 * <i>
 * 4.2.1 form level nodes
 * </i><p>
 * <i>
 * Since the interface between the form and the back-end hosting 
 * application should be clean and free of PureEdge-specifics, the 
 * interface to form level nodes is intentionally sub-standard and
 * lacking in many useful features (XPath-like expressions being 
 * among the most notable).  Form level nodes can be retrieved one 
 * at a time via get_sid.  No other search capabilities are provided.
 * </i>. 
 * <p> 
 * Because of this, the form node does not exist in the VPathModel below
 * the form.* level.
 * <p>
 * In addition to the standard PENode methods, this class wraps the following 
 * methods of the underlying
 * {@code com.PureEdge.xfdl.FormNodeP}
 * <ul>extractInstance</ul>
 * <ul>xmlModelUpdate</ul>
 * <ul>writeForm</ul>
 */
public class PEFormNode extends PENode {
    
    /**
     * The Log4j Logger for instances of the {@code PEFormNode} class 
     * to use.
     */
    private static Logger _log = Logger.getLogger(PEFormNode.class);

    /**
     * Filled by the first getGlobalPage call that finds a child; later calls reuse this wrapper.
     */
    private PEPageNode globalPage=null;
    
    /**
     * Constructs a PEFormNode wrapper around the specified
     * {@code com.PureEdge.xfdl.FormNodeP} 
     * @param node the non-null node to wrap.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public PEFormNode(FormNodeP node) throws UWIException {
        super(node);
    }

    /**
     * @return the form version stored in the global page's version option.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     */
    public String getVersion() throws UWIException {
        // Read from the form as a page.item.option reference through the global page.
        return getLiteralByRef("global.global.version");
    }

   /**
    * Retrieve the corresponding node. Items nodes are "reached" through the 
    * {@code Global} {@code PENode} which is a child of the {@code Form}
    * {@code PENOde}; Option nodes are reached through dereferencing the 
    * corresponding Item. This method should be used only when the reference is 
    * completely under the current node; if the reference does not complete an
    * EXACT form reference, a warning will be generated and null will be 
    * returned. Valid references can only include full references to nodes that
    * can only be reached via other nodes (eg Items, Options, Arrays) or partial
    * references to nodes that can be reached via the Form (eg Pages)
    * 
    * @param reference the reference locating the desired node. It is a reference relative to the form.
    * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
    */
    public PENode dereference(String reference) throws UWIException {
        // From the form only item references are resolved; pages go through dereferencePage and
        // deeper nodes through the other dereference methods.
        return dereferenceItem(reference);        
    }
    
    public boolean doesNodeExist(String reference) throws UWIException {
        // True only when dereferenceItem yields a node; a UWIException propagates rather than
        // producing false.
        return dereferenceItem(reference)!=null;
    }

    /**
     * Retrieve the Page node selected by the specified reference. This method
     * should be used only when the reference is completely under the current
     * node; if the reference does not complete an
     * EXACT page reference, a warning will be generated and null will be 
     * returned.  Valid page references can only have a single token denoting a 
     * page.  
     *
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an item.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public PEPageNode dereferencePage(String reference) throws UWIException {
        // Made public here; the reference may name only a page.
        return super.dereferencePage(reference);
    }    
    
    /**
     * Retrieve the item selected by the specified reference. This method
     * should be used only when the reference is completely under the current
     * node; if the reference does not complete an
     * EXACT form references, a warning will be generated and null will be 
     * returned.  Valid item references can have up to two tokens denoting a page 
     * and an item.  A page specified in a reference that includes more than two 
     * tokens, will result in a null reference because the reference will fail
     * to match all no nodes, violating "the reference does not complete an EXACT form reference" 
     * condition, thus null will be returned.
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an item.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public PEItemNode dereferenceItem(String reference) throws UWIException {
        // Made public here. A resolved node that NodeFactory wraps as another type makes the cast
        // in PENode throw ClassCastException.
        return super.dereferenceItem(reference);
    }    
    
    /**
     * Retrieve the option selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned. Valid option references can be (up to) three tokens denoting 
     * a page, an item, and an option.  A page specified in a reference that
     * includes more than three tokens, will result in a null reference 
     * because the reference will fail
     * to match all no nodes, violating "the reference does not complete an EXACT form reference" 
     * condition, thus null will be returned.
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an option.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public PEOptionNode dereferenceOption(String reference) throws UWIException {
        return super.dereferenceOption(reference);        
    }    

    /**
     * Retrieve the array selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned. Valid array references can be (up to) four tokens denoting 
     * a page, an item, an option, and an array node.  A page specified in a 
     * reference that includes more than four tokens, will result in a null 
     * reference because the reference will fail
     * to match all no nodes, violating "the reference does not complete an EXACT form reference" 
     * condition, thus null will be returned.
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an array.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public PEArrayNode dereferenceArray(String reference) throws UWIException {
        return super.dereferenceArray(reference);
    }    
    

    /**
     * 
     * Return a {@code PEPageNode} representing the global page for this form.
     * 
     * @return a {@code PEPageNode} representing the global page for this form.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */        
    public PEPageNode getGlobalPage() throws UWIException {
        if(globalPage==null) {
            // The global page is taken to be the form's first child. If NodeFactory wraps that
            // child as another type the cast throws ClassCastException, and with no child null is
            // cached, so the lookup repeats next call.
            globalPage = (PEPageNode) getChildren();
        }
        return globalPage;
    }
    
    /**
     * 
     * Return a {@code PEPageNode} representing the first page, which is the
     * next page from the global page.
     * 
     * @return a {@code PEPageNode} representing the first page.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public PEPageNode getFirstPage() throws UWIException {
        // Pages follow the global page as its siblings. A form holding only the global page gives
        // null here, and getPagesIterator then yields nothing.
        return (PEPageNode) getGlobalPage().getNext();
    }
    
    /**
     * 
     * Return a {@code PEPageNode} representing the page associated with the
     * specified page id or null if it does not exist!!!
     * 
     * @param pageId the page id.
     * 
     * @return a {@code PEPageNode} representing the page associated with the
     *   specified page id or null if it does not exist!!!
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */ 
    public PEPageNode getPage(String pageId) throws UWIException {
        // Uses the same flag value as PENode.dereferencePage. Unlike that method, a non-page
        // result is reported as a UWIException rather than a ClassCastException.
        FormNodeP fnP =this.node.dereferenceEx(null, pageId, 0, 
                393216, null);
        PENode node = NodeFactory.getPENode(fnP);
        if(node==null) {
            // A reference that matches nothing yields null rather than an exception.
            return null;
        } else if(node instanceof PEPageNode){
            return (PEPageNode)node;
        } else {
            throw new UWIException(
                "The supplied Page ID ("+pageId+") didn't return a reference" +
                " to a PEPageNode, but rather a "+node.getClass());
        }        
    }
        
    /**
     * 
     * Return an Iterator over the page nodes of this form, starting with the
     * first page after the global page.
     * 
     * @return the Iterator.
     *
     * @throws UWIException if an error occurs communicating with PureEdge.
     */
    public Iterator getPagesIterator() throws UWIException {
        return new NodeIterator(getFirstPage());
    }    
    
    /**
     * 
     * Extract an instance to a file.  Calls
     * {@code FormNodeP.extractInstance(String instanceID, String sourceURI,
     * String referenceURI, String instanceURI, int flags, String additionalEncryptionData, String pid, String spid)}
     * with the following parameters:
     * <ul><code>String instanceID = the passed instance id</code></ul>
     * <ul><code>String sourceURI = null</code></ul>
     * <ul><code>String referenceURI = ""</code></ul>
     * <ul><code>String instanceURI = the passed fileName</code></ul>
     * <ul><code>int flags = 0</code></ul>
     * <ul><code>String additionalEncryptionData = null</code></ul>
     * <ul><code>String pid = null</code></ul>
     * <ul><code>String spid = null</code></ul>
     * 
     * @param instanceID the id of the instance
     * @param outputFileName the fully qualified path name for the output file.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public void extractInstance(String instanceID, String outputFileName) 
    throws UWIException {
        if(_log.isDebugEnabled()) {
            _log.debug("Extracting "+getInstnaceString(instanceID)+" to file "+
                    outputFileName);
        }
         
        // The null, "" and zero arguments are those listed in the Javadoc above; the OutputStream
        // variant passes the same ones.
        node.extractInstance(instanceID, null, "", outputFileName, 0, null, null, null);
             
        if(_log.isDebugEnabled()) {
            _log.debug("Finished extracting "+getInstnaceString(instanceID)+
                    " to file "+outputFileName);
        }
    }    

    /**
     * 
     * Extract an instance directly to an OutputStream, with the same
     * parameters as the file variant.
     * 
     * @param instanceID the id of the instance
     * 
     * @param os the OutputStream to receive the instance.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     */
    public void extractInstance(String instanceID, OutputStream os) 
    throws UWIException {
        if(_log.isDebugEnabled()) {
            _log.debug("Extracting "+getInstnaceString(instanceID)+" to " +
                    "OutputStream " +os);
        }
        // Same arguments as the file variant; only the destination differs.
        node.extractInstance(instanceID, null, "", os, 0, null, null, null);
        if(_log.isDebugEnabled()) {
            _log.debug("Finished extracting "+getInstnaceString(instanceID)+
                    " to OutputStream " +os);
        }
    }    
    
    /**
     * 
     * Return a {@code byte[]} of the instance data. This calls 
     * {@code extractInstance} with a ByteArrayOutputStream, and then returns
     * the byte[] obtained from the ByteArrayOutputStream.
     * 
     * @param instanceID the id of the instance
     * 
     * @return a {@code byte[]} of the instance data.
     */ 
    public byte[] getInstanceData(String instanceID) throws UWIException {
        if(_log.isDebugEnabled()) {
            _log.debug("Extracting "+getInstnaceString(instanceID)+" to byte[]");
        }
        // The whole instance is held in memory, so memory use grows with the instance size.
        ByteArrayOutputStream instanceBAOS  = new ByteArrayOutputStream();
        this.extractInstance(instanceID, instanceBAOS);
        byte[] instanceBytes = instanceBAOS.toByteArray();
        if(_log.isDebugEnabled()) {
            _log.debug("Finished extracting "+getInstnaceString(instanceID)
                    +" to "+instanceBytes.length+" byte byte[]");
        }
        return instanceBytes;
    }
    
    private String getInstnaceString(String instanceId) {
        if(PEFormNode.DEFAULT_INSTANCE_ID==instanceId) {
            return "Default Instance";
        } else {
            return "Instance \""+instanceId+"\"";
        }
    }
    
    /**
     * Passed as instanceID by extractDefaultInstance and getDefaultInstanceData.
     */
    private static final String DEFAULT_INSTANCE_ID = "";
    
    /**
     * 
     * Extract the default instance to a file.
     * 
     * @param outputFileName the fully qualified path name for the output file.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public void extractDefaultInstance(String outputFileName) 
    throws UWIException {
        extractInstance(PEFormNode.DEFAULT_INSTANCE_ID, outputFileName);
    }    

    /**
     * 
     * Extract the default instance of the XFDL form represented by this
     * {@code PEFormNode} to the specified OutputStream.
     *
     * @param os the OutputStream to receive the instance.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public void extractDefaultInstance(OutputStream os) 
    throws UWIException {
        extractInstance(PEFormNode.DEFAULT_INSTANCE_ID, os);
    }    

    /**
     * 
     * Return a {@code byte[]} that is the default instance of this form.
     * 
     * @return a {@code byte[]} that is the default instance of this form.
     */ 
    public byte[] getDefaultInstanceData() throws UWIException {
        return getInstanceData(PEFormNode.DEFAULT_INSTANCE_ID);
    }
    
    
    /**
     * 
     * Update the formula values according to their the dependencies and 
     * compiled schema in the XFDL form represented by this {@code PEFormNode}
     *
     * @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public void xmlModelUpdate() throws UWIException {
        // Runs on the whole form, not only on the subtree of this wrapper.
        node.xmlModelUpdate();
    }
    
    /**
     * 
     *  Save the XFDL form represented by this {@code PEFormNode}
     * to the specified OutputStream.
     *
     * @param os the OutputStream to receive the form.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public void writeForm(OutputStream os) throws UWIException {
        if(_log.isDebugEnabled()) {
            // Only the stream's class is logged, not its contents.
            _log.debug("Saving PEFormNode to Output Stream: "+os.getClass());
        }
        // The null and zero arguments are the same for both writeForm variants.
        node.writeForm(os, null, 0);
        if(_log.isDebugEnabled()) {
            _log.debug("Finished Saving PEFormNode to Output Stream: "+os.getClass());
        }
    }
    
    /**
     * 
     *  Save the XFDL form represented by this {@code PEFormNode}
     * to the specified file name.
     *
     * @param fileName the name of the file to receive the form.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     *  
     */
    public void writeForm(String fileName) throws UWIException {
        if(_log.isDebugEnabled()) {
            _log.debug("Saving PEFormNode to file: "+fileName);
        }
        node.writeForm(fileName, null, 0);
        if(_log.isDebugEnabled()) {
            _log.debug("Finished Saving PEFormNode to file: "+fileName);
        }
    }

    /**
     * 
     * Ensures that after garbage collection that the PENode being garbage
     * collected will have its contained node destroyed.  A {@code PENode} is
     * assumed to always wrap a {@code FormNodeP} that must be destroyed in order
     * to not leak memory.
     * 
     * @see com.PureEdge.xfdl.FormNode#destroy()
     */
    protected void finalize() throws Throwable {
        // Runs only if and when the collector finalizes this wrapper, so release is not timely;
        // call destroy() when done. A prior destroy() makes this call return early, since node is
        // already null.
        _log.error("Destroying PEFormNode");
        destroy();
    }
}
