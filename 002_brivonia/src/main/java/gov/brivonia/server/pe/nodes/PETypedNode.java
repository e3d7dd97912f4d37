package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

/**
 * Provides access and some enforcement of structure to a typed node in a XFDL 
 * document.
 */
public abstract class PETypedNode extends PENode {
    /**
     * Constructor.
     */
    public PETypedNode(FormNodeP node) throws UWIException  {
        super(node);
    }

    public PETypedNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
	}
    
    /**
     * Get the identifier for this node.
     * 
     * @return the node's identifier.
     */
    public String getIdentifier() {
        // Identifier and type are read from NodeInfo, not from the form node, so neither method
        // declares UWIException.
        return getNodeInfo().getIdentifier();
    }
    
    /**
     * Get the type for this node.
     * 
     * @return the node's type.
     */
    public String getType() {
        return getNodeInfo().getType();
    }
}
