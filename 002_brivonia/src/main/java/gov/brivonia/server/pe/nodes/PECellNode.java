package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import org.apache.log4j.Logger;

/**
 * The {@code PECellNode} class provides a wrapper around the
 * {@code com.PureEdge.xfdl.FormNodeP} class, but exposes an interface
 * more appropriate for clients to the InFlowSuite than 
 * {@code com.PureEdge.xfdl.FormNodeP} provides.
 * <p>
 * From $SCHEMA_HOME/schemas/XFDLFormDef/2004/20040206/XFDL.html
 * <i>
 * 4.5.11 The cell element
 * <p>
 * The cell element defines a single element of a cell-group. An item of type 
 * "cell" has no scope, but it inherits the border and font properties from 
 * the group.
 * <p>
 * A value is assigned to a cell directly, using the name="..." attribute, or 
 * by using a formula to deduce the value from any related fields and/or 
 * globals. ...
 * </i>
 * <p>
 * In addition to the standard PENode methods, this class wraps the following 
 * methods of the underlying
 * {@code com.PureEdge.xfdl.FormNodeP}
 * <ul>getLiteralByRef("group")</ul>
 */
public class PECellNode extends PEValuedNode {
    
    /**
     * The Log4j Logger for instances of the {@code PECellNode} class 
     * to use.
     */
    private static Logger _log = Logger.getLogger(PECellNode.class);
    
    /**
     * Same string as PEItemNode.CELL_TYPE_NAME.
     */
    public static final String NODE_TYPE_NAME="cell";
    
    /**
     * Constructs a PECellNode wrapper the specified
     * {@code com.PureEdge.xfdl.FormNodeP} 
     * @param node the non-null node to wrap.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public PECellNode(FormNodeP node) throws UWIException {
        super(node);
    }
    
    /**
     * Constructs a PECellNode wrapper around a specified 
     * {@code com.PureEdge.xfdl.FormNodeP} with the additional 
     * {@code gov.brivonia.commons.pe.nodes.NodeInfo} included in the wrapper.
     * 
     * @param nodeInfo the node information to include in the constructed wrapper.
     * @param node the node to wrap
     */
    public PECellNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }    
    
    public static final String GROUP_TAG = "group";
    /**
     * Resolved relative to this cell through getLiteralByRef, so the result is whatever the cell's
     * group option holds.
     */
    public String getGroupName() throws UWIException {
        return getLiteralByRef(GROUP_TAG);
    }
    
    public String toString() {
        String group;
        try {
            // toString must not throw, so a failed lookup is logged and the exception's class name
            // is printed in place of the group.
            group = getGroupName();
        } catch(UWIException e) {
            _log.warn("While getting PECellNode's Group caught UWIException: "+e, e);
            group = e.getClass().getName();
        }
        return super.toString()+" group=\""+group+"\"";
    }
}
