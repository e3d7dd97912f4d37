package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * Wraps a page node. The page's first child is its global item, not a real item, so item walks
 * start at the node after it.
 */
public class PEPageNode extends PETypedNode {
    /**
     * The PE Node type that this represents.
     */ 
    public static final String NODE_TYPE_NAME = "page";

    /**
     * Constructor.
     */
    public PEPageNode(FormNodeP node) throws UWIException {
        super(node);
    }

    public PEPageNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }
    
    /**
     * Dereferences the <code>reference</code> as an item on this page.
     * 
     * @param reference A PE path identifier node.
     * @return the node, <code>null</code> otherwise
     * @throws UWIException when there is a problem processing the dereferencing
     *          errors.
     *
     * @see #doesNodeExist(String)
     */
    @Override
    public PENode dereference(String reference) throws UWIException {
        // On a page a reference only resolves to an item. Options and arrays need
        // dereferenceOption or dereferenceArray.
        return dereferenceItem(reference);
    }

    /**
     * Answers if this reference exists on this page.
     * 
     * @param reference PE Path to a Node
     * @return <code>true</code> if exists a node at the reference
     * @throws UWIException 
     */
    @Override
    public boolean doesNodeExist(String reference) throws UWIException {
        // Only items count as existing here. A UWIException from the lookup is passed on, not
        // turned into false.
        return (dereferenceItem(reference) != null);
    }
    
    /**
     * Dereferences an item on this page.
     * 
     * @param reference PE path to this item
     * @return The PEItemNode with that id.
     * @see #dereference(String)
     */
    @Override
    public PEItemNode dereferenceItem(String reference) throws UWIException {
        return super.dereferenceItem(reference);
    }
    
    /**
     * Dereferences an option on this page.
     * 
     * @param reference PE path to this option
     * @return The PEOptionNode with that id.
     * @see #dereference(String)
     */
    @Override
    public PEOptionNode dereferenceOption(String reference) throws UWIException {
        return super.dereferenceOption(reference);
    }
    
    /**
     * Dereferences an array on this page.
     * 
     * @param reference PE path to this array
     * @return The PEArrayNode with that id.
     * @see #dereference(String)
     */
    @Override
    public PEArrayNode dereferenceArray(String reference) throws UWIException {
        return super.dereferenceArray(reference);
    }
    
    /**
     * Return the global item of this page.  Use getNext or 
     *  getItemsIterator to get the actually items on this page.
     * @see #getItemsIterator()
     */
    public PEItemNode getGlobalItem() throws UWIException {
        // The cast assumes the page's first child is an item node. Anything else fails with
        // ClassCastException.
        return (PEItemNode)getChildren();
    }

    /**
     * Return the first PEItemNode on this page, the one after the global item.
     */
    public PEItemNode getFirstItem() throws UWIException {
        return (PEItemNode)getGlobalItem().getNext();
    }
    
    /**
     * Request an Iterator that can be used to iterate over this page's PENode 
     * children.
     * 
     * @return Iterator through this pages PENode children.
     * @throws UWIException  
     */
    public Iterator getItemsIterator() throws UWIException {
        // Starting after the global item means iterators, and so PEPageParser, never see the
        // global item.
        return new NodeIterator(getFirstItem());
    }
    
    /**
     * Create a cell on this page.  You are responsible for setting the value
     * for this new cell; which can be done by using the returned PECellNode.
     * 
     * @param cellIdentifier The identifier of the new cell.
     * @param cellGroup The name of the group that the cell will be 
     *                  associated with.
     * @return The cell that was just created.
     * @throws UWIException when there are problems adding the cell.
     */
    public PECellNode createCell(String cellIdentifier, String cellGroup) throws UWIException {
        FormNodeP theCell = node.createCell(cellIdentifier, cellGroup);
        // The cast assumes NodeFactory wraps a newly created cell as a PECellNode.
        return (PECellNode)NodeFactory.getPENode(theCell);
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Page id=\"" + getIdentifier() + "\"";
    }
}
