package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

/**
 * Provides access and some enforcement of structure to an item of type popup.
 */
public class PEPopupNode extends PEValuedNode {
    
    /**
     * The PE Node type that this represents.
     */ 
    public static final String NODE_TYPE_NAME = "popup";

    /**
     * Constructor.
     */
    public PEPopupNode(FormNodeP node) throws UWIException {
        super(node);
    }

    public PEPopupNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }
    
    /**
     * The literal value of the selected item, read through "value->value".
     * 
     * @return The literal value of the popup
     */
    @Override
    public String getValue() throws UWIException {
        // A popup's value is reached through the reference "value->value", not read straight from
        // the "value" option as PEValuedNode does.
        return getLiteralByRef("value->value");
    }
}
