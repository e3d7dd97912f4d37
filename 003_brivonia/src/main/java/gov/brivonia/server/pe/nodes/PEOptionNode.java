package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * An XFDL Option node.
 * 
 */
public class PEOptionNode extends PENode {

    public PEOptionNode(FormNodeP node) throws UWIException {
        super(node);
    }

    public PEOptionNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);

    }

    /**
     * Return the id attribute for the node.
     * @return {@link NodeInfo#getIdentifier() The id attribute of the node.}
     */
    public String getIdentifier() {
        return getNodeInfo().getIdentifier();
    }

    /**
     * @return {@link NodeInfo#getLiteral() The value of the literal property of the option node.}
     */
    public String getLiteral() {
        return getNodeInfo().getLiteral();
    }
    /**
     * @return {@link NodeInfo#getFormula() The value of the Formula property of the option node.}
     */
    public String getFormula() {
        return getNodeInfo().getFormula();
    }

    /**
     * References below an option resolve only as array nodes; item and option lookups are not
     * tried here.
     */
    public PENode dereference(String reference) throws UWIException {
        return dereferenceArray(reference);
    }

    /**
     * True only when the reference resolves to an array node. Any other node at that path counts
     * as absent.
     */
    public boolean doesNodeExist(String reference) throws UWIException {
        return (dereferenceArray(reference) != null);
    }

    public PEArrayNode dereferenceArray(String reference) throws UWIException {
        return super.dereferenceArray(reference);
    }

    /**
     * Iteration starts at getChildren() itself, with no leading node skipped.
     */
    public Iterator getArrayIterator() throws UWIException {
        return new NodeIterator(getChildren());
    }
    
    /**
     * A null identifier, literal or formula prints as "null", since StringBuffer.append accepts
     * null.
     */
    public String toString() {
        return new StringBuffer()
                .append("Option ")
                .append("id=\"")
                .append(getIdentifier())
                .append("\"")
                .append(" literal=\"")
                .append(getLiteral())
                .append("\"")
                .append(" Formula=\"")
                .append(getFormula())
                .append("\"")
                .toString();
    }

}
