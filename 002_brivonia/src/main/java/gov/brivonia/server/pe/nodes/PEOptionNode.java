package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * The {@code PEOptionNode} class provides a wrapper around the
 * {@code com.PureEdge.xfdl.FormNodeP} class, but exposes an interface
 * more appropriate for clients to the InFlowSuite than 
 * {@code com.PureEdge.xfdl.FormNodeP} provides.
 * <p>
 * From $SCHEMA_HOME/schemas/XFDLFormDef/2004/20040206/XFDL.html
 * <i>
 * 5-3.3 Option level (and related) Nodes
 * </p>
 * <p>
 * Option nodes store the value and formula information. For arrays, the arrays have a 
 * special form within the options; there is an optional data set and a mandatory value 
 * element. The value element is the "value" element within the array.
 * .
 * </p>
 * <p>
 * In addition to the standard PENode methods, this class wraps the following 
 * methods of the underlying
 * {@code com.PureEdge.xfdl.FormNodeP}
 * <ul>getLiteral</ul>
 * <ul>getFormula</ul>
 * </p>
 */
public class PEOptionNode extends PENode {
    
    /**
     * Constructs a PEOptionNode wrapper the specified
     * {@code com.PureEdge.xfdl.FormNodeP} 
     * @param node the non-null node to wrap.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public PEOptionNode(FormNodeP node) throws UWIException {
        super(node);
    }
    
    /**
     * Constructs a PEOptionNode wrapper around a specified 
     * {@code com.PureEdge.xfdl.FormNodeP} with the additional 
     * {@code gov.brivonia.commons.pe.nodes.NodeInfo} included in the wrapper.
     * 
     * @param nodeInfo the node information to include in the constructed wrapper.
     * @param node the node to wrap
     */
    public PEOptionNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }    
            
    public String getIdentifier() {
        // Read from this wrapper's NodeInfo, not from the node, so it reflects the NodeInfo given
        // at construction.
        return getNodeInfo().getIdentifier();
    }
    
    public String getLiteral() {
        // Read from NodeInfo like the identifier; this fails after destroy(), which clears
        // nodeInfo.
        return getNodeInfo().getLiteral();
    }
    
    public String getFormula() {
        // Read from NodeInfo like the literal; a null formula is returned as null.
        return getNodeInfo().getFormula();        
    }
           
    /**
     * Retrieve the array selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned. Valid option references can have up to one token denoting 
     * an array.  
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an array.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */    
    public PENode dereference(String reference) throws UWIException {
        // From an option only array references are resolved; the reference goes to
        // dereferenceArray unchanged.
        return dereferenceArray(reference);
    }    
    
    
    public boolean doesNodeExist(String reference) throws UWIException {
        // True only when dereferenceArray yields a node; a UWIException propagates rather than
        // producing false.
        return dereferenceArray(reference)!=null;
    }
    
    /**
     * Retrieve the array selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned. Valid option references can have up to one token denoting 
     * an array.  
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an array.
     * @return the node, or null if no node was located.
     * 
     *   @throws UWIException if an error occurs communicating with PureEdge
     */    
    public PEArrayNode dereferenceArray(String reference) throws UWIException {
        // Made public here. A resolved node that NodeFactory wraps as another type makes the cast
        // in PENode throw ClassCastException.
        return super.dereferenceArray(reference);
    }    
    
    /**
     * 
     * Return an Iterator over the 0 or more option arrays under this option
     * node.
     * 
     * @return the Iterator.
     *
     * @throws UWIException if an error occurs communicating with PureEdge.
     */    
    public Iterator getArrayIterator() throws UWIException {
        // Starts at the first child array; an option with no arrays gives an empty iterator.
        return new NodeIterator(getChildren());
    }    
    
    public String toString() {
        // All three values come from NodeInfo, so this does not call PureEdge and cannot throw
        // UWIException.
        return "Option id=\""+getIdentifier()+"\" literal=\""+getLiteral()+"\" Formula=\""+getFormula()+"\"";
    }
}
