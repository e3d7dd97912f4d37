package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * The {@code PEArrayNode} class provides a wrapper around the
 * {@code com.PureEdge.xfdl.FormNodeP} class, but exposes an interface
 * more appropriate for clients to the InFlowSuite than 
 * {@code com.PureEdge.xfdl.FormNodeP} provides.
 * <p>
 * <i>
 * From $SCHEMA_HOME/schemas/XFDLFormDef/2004/20040206/XFDL.html
 * </i>
 * <p>
 * <i>
 * 5-3 XFDL Node TypesThere are 5 general node types in XFDL:  form, page, item, option, and array/argument.
 * </p>
 * <p>
 * <i>
 * The array/argument node type is only used to store specific information. Generally, array/argument nodes only exist under option nodes. The only two array/argument nodes are the header and argument nodes.
 * </i> 
 * </p>
 * 
 * In addition to the standard PENode methods, this class wraps the following 
 * methods of the underlying
 * {@code com.PureEdge.xfdl.FormNodeP}
 * <ul>getLiteral</ul>
 * <ul>getFormula</ul>
 */
public class PEArrayNode extends PENode {
    
    /**
     * Constructs a PEArrayNode wrapper the specified
     * {@code com.PureEdge.xfdl.FormNodeP} 
     * @param node the non-null node to wrap.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public PEArrayNode(FormNodeP node) throws UWIException {
        super(node);
    }
    
    /**
     * Constructs a PEArrayNode wrapper around a specified 
     * {@code com.PureEdge.xfdl.FormNodeP} with the additional 
     * {@code gov.brivonia.commons.pe.nodes.NodeInfo} included in the wrapper.
     * 
     * @param nodeInfo the node information to include in the constructed wrapper.
     * @param node the node to wrap
     */
    public PEArrayNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }    
    
    /**
     * @return this array node's raw value. This is the value that the
     *   node had when it was loaded from the form.
     *
     */
    public String getLiteral() {
        // Read from this wrapper's NodeInfo rather than from the node, so with the two-argument
        // constructor the value is whatever that NodeInfo holds. This fails after destroy(), which
        // clears nodeInfo.
        return getNodeInfo().getLiteral();
    }
    
    /**
     * @return the formula associated with this element.
     */
    public String getFormula() {
        return getNodeInfo().getFormula();        
    }

    /**
     * 
     * Return an Iterator over the 0 or more child nodes under this array
     * node.
     * 
     * @return the Iterator.
     *
     * @throws UWIException if an error occurs communicating with PureEdge.
     */    
    public Iterator getArrayIterator() throws UWIException {
        // Starts at the first child and walks its siblings; with no children the iterator is empty
        // from the start.
        return new NodeIterator(getChildren());
    }
    
    /**
     * Retrieve the array selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * array node; if the reference does not complete an
     * array reference EXACTLY, a warning will be generated and null will be 
     * returned. Valid array references can only have a single token denoting 
     * an array.
     * 
     * @param reference the reference locating the desired array. It is a xpath
     *   like expression resolving to an array.
     *   
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     * @return the node, or null if no node was located.
     */    
    public PENode dereference(String reference) throws UWIException {
        // From an array node only array references are resolved; the reference goes to
        // dereferenceArray unchanged.
        return dereferenceArray(reference);
    }    
           
    public boolean doesNodeExist(String reference) throws UWIException {
        // True only when dereferenceArray yields a node; a UWIException from PureEdge propagates
        // rather than producing false.
        return dereferenceArray(reference)!=null;
    }    
    

    /**
     * Made public here. If NodeFactory wraps the resolved node as anything other than PEArrayNode,
     * the cast in PENode throws ClassCastException.
     */
    public PEArrayNode dereferenceArray(String reference) throws UWIException {
        return super.dereferenceArray(reference);
    }

    public String toString() {
        // A null literal or formula prints as "null".
        return "Array literal=\""+getLiteral()+"\" Formula=\""+getFormula()+"\"";
    }

}
