/*
 * Popup item whose value is read by reference rather than by option lookup; with VALUE_OPTION_ID
 * set to "value", the reference passed on is "value->value".
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

/**
 * An XFDL Popup node.
 * 
 */
public class PEPopupNode extends PEValuedNode {

    public static final String NODE_TYPE_NAME = "popup";

    public PEPopupNode(FormNodeP node) throws UWIException {
        super(node);
    }

    public PEPopupNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }

    public String getValue() throws UWIException {
        return getLiteralByRef("value->" + VALUE_OPTION_ID);
    }

}
