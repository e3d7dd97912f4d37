package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import gov.brivonia.server.InFlowSuiteRuntimeException;

import org.apache.log4j.Logger;

/**
 * The {@code PENode} class provides a wrapper around the
 * {@code com.PureEdge.xfdl.FormNodeP} class, but exposes an interface
 * more appropriate for clients to the InFlowSuite than 
 * {@code com.PureEdge.xfdl.FormNodeP} provides.
 * <p>
 * Methods for retrieving dereference are provided, as well as iterator to 
 * simplify / improve functionality available over the com.PureEdge instances. 
 * <p>
 * From $SCHEMA_HOME/schemas/XFDLFormDef/2004/20040206/XFDL.html
 * <i>
 * 5-3 XFDL Node TypesThere are 5 general node types in XFDL: a form, pages, items, options, and array/argument elements.
 * </p>
 *<p>
 * Form level nodes
 * </p>
 * <i>
 * Since the interface between the form and the back-end system hosting the application should be 
 * clean and free of PureEdge-specifics, the interface to form level nodes is intentionally 
 * sub-standard and lacking in many useful features (XPath-like expressions being among the most 
 * notable). Form level nodes can be retrieved one at a time via get_sid (VPathModel). No other 
 * search capabilities are provided. The form node does not exist in the VPathModel below form.*
 * 
 * The only useful form level nodes are the special cases for instances and datagroups.
 * </i>
 *<p>
 * Page-level Nodes (Page Nodes)
 * </p>
 * <i>
 * Page nodes provide the global and per-page data for the form; they store per-form and page 
 * information with typed data values. The global scope is not a page, but is represented by a 
 * special type of node for the purposes of storing global data fields. Pages cannot be arrays.
 * 
 * Global page nodes hold information about default sub-form arguments, the global page size, and 
 * the form level control information (view, depiction, colorscheme, optionalsign). 
 * 
 * There may be any number of custom global page nodes, in order to store defaults for custom 
 * sub-form arguments and/or any other global information to be propagated to all sub-forms when 
 * the form is used as a sub-form.
 * </i>
 *<p>
 * Item-level nodes (general data widgets)
 * </p>
 * <i>
 * 
 * For a more complete list of item nodes, see section 5-4.
 * 
 * Item nodes store displayable elements and their output values. Displayable items cannot be 
 * arrays; only their options may be arrays. Non-displayable items (hidden) are a special case.
 * 
 * Items are never specified as arrays. Instead, item options may be specified as arrays of values.
 * </i>
 *<p>
 * Option-level Nodes
 * </p>
 * <i>
 * Option nodes store the value and formula information. For arrays, the arrays have a special 
 * form within the options; there is an optional data set and a mandatory value element. The value 
 * element is the first or most important element within the set. The maximum size for the value 
 * element will be representable by a 32-bit unsigned or signed value.
 * 
 * Generally, to set an array to a specific value, the value is added to the value element of the 
 * array.
 * </i>
 *<p>
 * Array/Argument Nodes
 * </p>
 * <i>
 * The array/argument node type is only used to store specific information. Generally, 
 * array/argument nodes only exist under option nodes. The only two array/argument nodes are the 
 * header and argument nodes.
 * </i> 
 */
public abstract class PENode implements Cloneable {

    /**
     * The Log4j Logger for instances of the {@code PENode} class 
     * to use.
     */
    private static Logger _log = Logger.getLogger(PENode.class);
    
    /**<b>Level</b>: Form<br>Returned for node type 1. */
    public static final String FORM_LEVEL_NODE_TYPE = "Form Level Node";

    /**<b>Level</b>: Pages<br>Returned for node type 2. */
    public static final String PAGE_LEVEL_NODE_TYPE = "Page Level Node";

    /**<b>Level</b>: Items<br>Returned for node type 3. */
    public static final String ITEM_LEVEL_NODE_TYPE = "Item Level Node";
    
    /**<b>Level</b>: Options<br>Returned for node type 4. */
    public static final String OPTION_LEVEL_NODE_TYPE = "Option Level Node";
    
    /**<b>Level</b>: Arrays and Arguments<br>Returned for node type 5. */
    public static final String ARRGUMENT_LEVEL_NODE_TYPE = "Array/Argument Level Node";
    
    /**
     * Both are set by the constructors and cleared together by destroy(). After destroy() any
     * method that reaches node or nodeInfo fails with NullPointerException.
     */
    protected NodeInfo nodeInfo;
    protected FormNodeP node;
    
    /**
     * Constructs a PENode wrapping the specified 
     * {@code com.PureEdge.xfdl.FormNodeP}.  
     * 
     * @param node the node to wrap.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     */
    public PENode(FormNodeP node) throws UWIException {
        // NodeInfo is built from the node during construction, so a UWIException there aborts
        // creating the wrapper.
        this.nodeInfo = new NodeInfo(node);
        this.node = node;
    }

    /**
     * Constructs a PENode wrapping the specified 
     * {@code com.PureEdge.xfdl.FormNodeP} with a constant 
     * {@code NodeInfo} instance to return values from.
     * <p>
     * This allow storing of field values that would normally be obtained by
     * accessing the node without actually have the node on hand.
     * 
     * @param nodeInfo the node information to return values from.
     * @param node the node to wrap.
     */
    public PENode(NodeInfo nodeInfo, FormNodeP node) {
        // No PureEdge call is made here, so this constructor cannot throw UWIException. Values
        // served through getNodeInfo() come from the supplied instance.
        this.nodeInfo = nodeInfo;
        this.node = node;        
    }
    
    /**
     * Return a String ( one of the 
     * {@value #FORM_LEVEL_NODE_TYPE}, 
     * {@value #PAGE_LEVEL_NODE_TYPE},
     * {@value #ITEM_LEVEL_NODE_TYPE},
     * {@value #OPTION_LEVEL_NODE_TYPE},
     * or the
     * {@value #ARRGUMENT_LEVEL_NODE_TYPE} constants
     * ) corresponding to the type of node this {@code PENode} wraps.
     * <p>
     * Uses {@code com.PureEdge.xfdl.FormNodeP.getNodeType()}
     * 
     * @return a String denoting the type of node this {@code FormNodeP} wraps.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge,
     *   or the node type is not recognized.
     * 
     */
    public String getNodeLevel() throws UWIException {
        int nodeType = node.getNodeType();
        // PureEdge node types 1 to 5 map to the five level constants; any other number is reported
        // as a UWIException.
        switch(nodeType) {
            case 1:
                return PENode.FORM_LEVEL_NODE_TYPE;
            case 2:
                return PENode.PAGE_LEVEL_NODE_TYPE;
            case 3:
                return PENode.ITEM_LEVEL_NODE_TYPE;
            case 4:
                return PENode.OPTION_LEVEL_NODE_TYPE;
            case 5:
                return PENode.ARRGUMENT_LEVEL_NODE_TYPE;
            default:
                throw new UWIException("Unrecognized Node Type number returned: \""+nodeType+"\".");
        }
    }
    
    /**
     * Retrieve the node selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned.
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an node.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public abstract PENode dereference(String reference) 
    throws UWIException;
    
    /**
     * Return true if the reference doesn't indicate null, See {@code PENode.dereference}.
     * 
     * @param reference refenrece to the object to determine if it exists.
     *
     * @return true if the reference doesn't indicate null.
     */
    public abstract boolean doesNodeExist(String reference)
    throws UWIException;
    
    /**
     * Retrieve the item selected by the specified reference. Items nodes are 
     * "reached" through the 
     * {@code Global} {@code PENode} which is a child of the {@code Form}
     * PENOde.  This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned.
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an item.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    PEItemNode dereferenceItem(String reference) throws UWIException {
        // The flag value goes to dereferenceEx unchanged. A null result passes through the cast as
        // null, while a node wrapped as another type throws ClassCastException.
        FormNodeP fnP =this.node.dereferenceEx(null, reference, 0, 
                131072, null);
        return (PEItemNode) NodeFactory.getPENode(fnP);        
    }
    
    /**
     * Retrieve the option selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned.  Valid option references can have up to two tokens denoting 
     * a option and an array.  
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an option.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */      
    PEOptionNode dereferenceOption(String reference) throws UWIException {
        // Same pattern as dereferenceItem with a different flag value; a non-option wrapper makes
        // the cast throw ClassCastException.
        FormNodeP fnP = this.node.dereferenceEx(null, reference, 0, 
                65536, null);
        return (PEOptionNode) NodeFactory.getPENode(fnP);        
    }    

    /**
     * Retrieve the array selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned.  Valid option references can have up to three tokens denoting 
     * a array, an option, and an item.  
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an array.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */      
    PEArrayNode dereferenceArray(String reference) throws UWIException {
        // Same pattern with its own flag value; a non-array wrapper makes the cast throw
        // ClassCastException.
        FormNodeP fnP = this.node.dereferenceEx(null, reference, 0, 
                589824, null);
        return (PEArrayNode) NodeFactory.getPENode(fnP);        
    }    
        
    /**
     * Retrieve the Page node selected by the specified reference. This method
     * should be used only when the reference is completely under the current
     * node; if the reference does not complete an
     * EXACT page reference, a warning will be generated and null will be 
     * returned.  Valid page references can only have a single token denoting a 
     * page. To get the Global Page, use {@code PEFormNode.getGlobalPage()}
     *
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to a page.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    PEPageNode dereferencePage(String reference) throws UWIException {
        // Same pattern with the flag value also used by PEFormNode.getPage; a non-page wrapper
        // makes the cast throw ClassCastException.
        FormNodeP fnP = this.node.dereferenceEx(null, reference, 0, 
                393216, null);
        return (PEPageNode) NodeFactory.getPENode(fnP);
    }
    
    /**
     * Retrieve a literal XML attribute value selected by the specified 
     * reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT XML attribute reference, a warning will be generated and null 
     * will be returned.  Valid XML attribute references can have up to three 
     * tokens denoting a array, an option, and an item, or a six token name 
     * in verbose form.
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an XML attribute.
     * @return the literal value, or null if no node was located.
     * 
     *  @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */      
    public String getLiteralByRef(String reference) throws UWIException {
        // The reference is resolved relative to this node, and the optional arguments are passed
        // as null and zero.
        return this.node.getLiteralByRefEx(null, reference, 0, null, null);
    }
    
    /**
     * Set the literal value for the XML attribute selected by the specified 
     * reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT XML attribute reference, a warning will be generated and the 
     * function will fail.  Valid XML attribute references can have up to three 
     * tokens denoting a array, an option, and an item, or a six token name 
     * in verbose form.
     * 
     * @param reference the reference pointing to the desired XML attribute. It is a xpath like expression resolving to an XML attribute.
     * @param literalValue the literal value for the desired XML attribute.
     * 
     *  @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */      
    public void setLiteralByRef(String reference, String literalValue) 
    throws UWIException {
        // The reference is resolved relative to this node; literalValue is passed last, after the
        // same null and zero arguments used for reading.
        this.node.setLiteralByRefEx(null, reference, 0, null, null, literalValue);
    }
    
    
    /**
     * 
     * Set the literal value for a node's value. This will call
     * {@code PENode.setLiteralByRef} by appending ".value" as the reference. 
     * 
     * @param nodeReference The reference of the node whose value to set.
     * @param value the literal string value to set for the node.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     * 
     */        
    public void setNodeValueByRef(String nodeReference, String value) 
    throws UWIException {
        // For example "PAGE1.FIELD1" becomes "PAGE1.FIELD1.value". A reference that already ends
        // in ".value" gets the suffix a second time.
        setLiteralByRef(nodeReference+".value", value);
    }
    
    /**
     * 
     * Add a namespace to this node.
     * 
     * @param prefix the namespace prefix.
     * 
     * @param uri the namespace URI.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public void addNamespace(String prefix, String uri) throws UWIException {
        // FormNodeP.addNamespace takes the URI first, the reverse of this method's parameter
        // order.
        this.node.addNamespace(uri, prefix);
    }
	
    /**
     * Duplicate the wrapped node tree and return a new {@code PENode}
     * wrapping the copy.
     * 
     * @return the wrapper of the duplicated node.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */
    public PENode duplicate() throws UWIException
    {
        FormNodeP fnp = this.node.duplicate(null, 4, null);
        // NodeFactory chooses the wrapper class for the copy, so the returned type follows the
        // copied node rather than this wrapper's class.
        return NodeFactory.getPENode(fnp);
    }    
    
    /**
     * 
     * Call the destroy() method of the contained FormNodeP, setting this
     * PENode's additional NodeInfo and FormNodePointer to null. An exception
     * thrown while destroying the node is logged and rethrown, and the fields are kept.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public void destroy() throws UWIException {
        // A second call returns here, so destroy() may run both explicitly and from
        // PEFormNode.finalize().
        if(node==null) {
            return;
        }
        try {
            node.destroy();
        } catch(UWIException e) {
            // The failure is logged and rethrown. The fields are kept, so the node is still
            // reachable.
            _log.warn("Caught UWIException while Destroying this node",e);
            throw e;
        }
        node = null;
        nodeInfo = null;
    }

    /**
     * Obtain the {@code PENode} which is the parent of this node.
     * 
     * @return the parent node
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */
    public PENode getParent() throws UWIException {
        return NodeFactory.getPENode(node.getParent());
    }

    /**
     * Obtain the first child node of this node.
     * 
     * @return the first child or null if none exist
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */
    public PENode getChildren() throws UWIException {
        // Only the first child is returned; the rest are reached through getNext(), as
        // NodeIterator and PEFormNodePrinter do.
        return NodeFactory.getPENode(node.getChildren());
    }
    
    /**
     * Obtain the next (sibling) node of this node.
     * 
     * @return the next sibling or null if none exist.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */
    public PENode getNext() throws UWIException {
        return NodeFactory.getPENode(node.getNext());
    }
    
    /**
     * Obtain the previous (sibling) node of this node.
     * 
     * @return the previous sibling or null if none exist.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */
    public PENode getPrevious() throws UWIException {
        return NodeFactory.getPENode(node.getPrevious());
    }
        
    /**
     * 
     * Return the {@code NodeInfo} instance containing the node information for 
     * this node.
     * 
     * @return the {@code NodeInfo} instance containing the node information for 
     * this node.
     */
    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }  
    
    /**
     * Overrides protected clone method and just calls {@code duplicate}.
     * 
     * @see gov.brivonia.server.pe.nodes.PENode#duplicate()
     * @see java.lang.Object#clone()
     */
    protected Object clone() throws CloneNotSupportedException {
        try {
            // clone() may only declare CloneNotSupportedException, so a UWIException is wrapped in
            // the unchecked InFlowSuiteRuntimeException.
            return duplicate();
        } catch (UWIException e) {
            String message = "Unable to duplicate current node due to UWIException: " + e.getLocalizedMessage();
            throw new InFlowSuiteRuntimeException(message, e);
        }
    }

    /**
     * Returns true iff the com.PureEdge object.equals this node's underlyign FormNode
     */
    public boolean equals(Object obj) {
        if(obj==null) {
            return false;
        } 
        if(obj instanceof PENode) {
            return node.equals(((PENode) obj).node);
        }
        return node.equals(obj);
    }

    /**
     * Returns the hash code of the {@code com.PureEdge.xfdl.FormNode} this wrapper holds.
     */
    public int hashCode() {
        // Delegates to the wrapped node, so it fails after destroy() has set node to null.
        return node.hashCode();
    }
}
