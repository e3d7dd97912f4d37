/*
 * Wraps a page node of a form and narrows lookups on a page to the items it holds. Name lookups
 * and existence checks both go through the inherited item lookup. The page's first child is taken
 * as its global item, and item iteration starts at the sibling after it, so the global item is
 * passed over. New cells are created on the wrapped node and then wrapped again through
 * NodeFactory.
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * An XFDL Page node.
 * 
 */
public class PEPageNode extends PETypedNode {

    /**
     * Type name for page nodes, alongside the type names the other node classes declare.
     */
    public static final String NODE_TYPE_NAME = "page";
    
    public PEPageNode(FormNodeP node) throws UWIException {
        super(node);
    }

    public PEPageNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);

    }

    /**
     * A reference on a page is always resolved as an item, so this returns the same node as
     * dereferenceItem, or null when nothing matches.
     */
    public PENode dereference(String reference) throws UWIException {
        return dereferenceItem(reference);
    }

    public boolean doesNodeExist(String reference) throws UWIException {
        return (dereferenceItem(reference) != null);
    }

    public PEItemNode dereferenceItem(String reference) throws UWIException {
        return super.dereferenceItem(reference);
    }
    
    public PEOptionNode dereferenceOption(String reference) throws UWIException {
        return super.dereferenceOption(reference);
    }

    public PEArrayNode dereferenceArray(String reference) throws UWIException {
        return super.dereferenceArray(reference);
    }

    /**
     * The first child of the page is cast straight to an item and treated as the global item.
     */
    public PEItemNode getGlobalItem() throws UWIException {
        return (PEItemNode) getChildren();
    }
    
    /**
     * The first real item is the node after the global item, and the item iterator starts here.
     */
    public PEItemNode getFirstItem() throws UWIException {
        return (PEItemNode) getGlobalItem().getNext();
    }

    public Iterator getItemsIterator() throws UWIException {
        return new NodeIterator(getFirstItem());
    }
    
    /**
     * The cell is created on the wrapped node and then wrapped by NodeFactory; the cast assumes
     * the factory maps a new cell to PECellNode.
     */
    public PECellNode createCell(String cellIdentifier, String cellGroup) throws UWIException {
        FormNodeP theCell = node.createCell(cellIdentifier, cellGroup);
        return (PECellNode)NodeFactory.getPENode(theCell);
    }
    
    public String toString() {
        return new StringBuffer()
                .append("Page ")
                .append("id=\"")
                .append(getIdentifier())
                .append("\"")
                .toString();
    }

}
