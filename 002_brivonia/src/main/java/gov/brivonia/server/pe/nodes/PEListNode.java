package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

/**
 * The {@code PEListNode} class provides a wrapper around the
 * {@code com.PureEdge.xfdl.FormNodeP} class, but exposes an interface
 * more appropriate for clients to the InFlowSuite than 
 * {@code com.PureEdge.xfdl.FormNodeP} provides.
 * <p>
 * From $SCHEMA_HOME/schemas/XFDLFormDef/2004/20040206/XFDL.html
 * <i>
 * 4.5.13 The "list" element
 * </p>
 * <p>
 * The logical list allows the user to choose a single element from a list of possible 
 * selections. The list is "open" and will display a single value on the screen. The user
 * can select the next or the previous value by using cursor keys or "+" and "-" keys.
 * Logical lists are used in conjunction with an Option array (a list of possible values
 * for the selection array). The display field of the list is not directly editable.
 * 
 * The underlying option arrays have five elements: value, data, display, image, and image2. 
 * The value element is always the first element and the display element is the second. 
 * The remaining three elements are optional data. The data list, if present, provides the 
 * InFlowSuite readable string data for the list. The value of the selection array is always
 *  one of the values from the first element of that option array. The remaining three 
 *  elements, display, image, and image2, may be used for rendering purposes, and should be 
 *  otherwise ignored.
 * </i>
 * <p>
 * In addition to the standard PENode methods, this class wraps the following 
 * methods of the underlying
 * {@code com.PureEdge.xfdl.FormNodeP}
 * <ul>getLiteralByRef("value->value")</ul>
 * </p>
 */
public class PEListNode extends PEValuedNode {

    /**
     * Same string as PEItemNode.LIST_TYPE_NAME.
     */
    public static final String NODE_TYPE_NAME="list";
    
    /**
     * Constructs a PEListNode wrapper the specified
     * {@code com.PureEdge.xfdl.FormNodeP} 
     * @param node the non-null node to wrap.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public PEListNode(FormNodeP node) throws UWIException {
        super(node);
    }
    
    /**
     * Constructs a PEListNode wrapper around a specified 
     * {@code com.PureEdge.xfdl.FormNodeP} with the additional 
     * {@code gov.brivonia.commons.pe.nodes.NodeInfo} included in the wrapper.
     * 
     * @param nodeInfo the node information to include in the constructed wrapper.
     * @param node the node to wrap
     */
    public PEListNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }
    
    /**
     * The selected value as a literal, read through the reference "value->value" relative to this
     * list item. The option arrays hold the possible selections, and the javadoc above says the
     * selection is always one of their values. A UWIException from PureEdge propagates. Nothing is
     * cached here, so each call reads the form again.
     */
    public String getValue() throws UWIException {
        return getLiteralByRef("value->value");
    }
}
