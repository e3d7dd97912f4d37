package gov.brivonia.server.pe.parsing;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.pe.nodes.PECellNode;
import gov.brivonia.server.pe.nodes.PEDataNode;
import gov.brivonia.server.pe.nodes.PEItemNode;
import gov.brivonia.server.pe.nodes.PEListNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.pe.nodes.PEPopupNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * PEPageParser is responsible for event-driven parsing of the Collection of
 * PE items on a page.  This should handel the intricicies of parsing a page,
 * the caller is only interested in the items.
 *
 */
public class PEPageParser
{
    
    private static Logger _log = Logger.getLogger(PEPageParser.class);
    
    private PEPageItemHandler itemHandler = null;
    
    /**
     * Create a PEPageParser with the target PEPageItemHandler.
     */
    public PEPageParser(PEPageItemHandler itemHandler)
    {
        // A null handler fails with NullPointerException on the first parse.
        this.itemHandler = itemHandler;
    } // end of constructor
    
    /**
     * Parses the PENode tree and fire events to the PEPageItemHandler.
     * @param page The PEPageNode to parse.
     * @throws UWIException PE Framework throws exception when it cannot do 
     *                      something.  We get nodes and options from PE which 
     *                      may throw a UWIException.
     */
    public void parse(PEPageNode page) throws UWIException {
        // The page event fires before any item event, so handlers can set up per-page state first.
        // The global item is never passed on.
        itemHandler.handlePEPageNode(page);

        Iterator items = page.getItemsIterator();
        while (items.hasNext()) {
            Object item = items.next();
            passItem(item);
        }
    }

    /**
     * Pass the item to the item handler.
     * @param item PENode to pass.
     */
    private void passItem(Object item) throws UWIException
    {
        // Test order matters. PEPopupNode extends PEValuedNode, and PEValuedNode extends
        // PEItemNode, so testing a supertype first would send popups to handlePEValuedNode and
        // valued items to the fallback branch.
        if ( item instanceof PEDataNode ) {
            itemHandler.handlePEDataNode( (PEDataNode)item );
        } else if ( item instanceof PECellNode ) {
            itemHandler.handlePECellNode( (PECellNode)item );
        } else if ( item instanceof PEListNode ) {
            itemHandler.handlePEListNode( (PEListNode)item );
        } else if ( item instanceof PEPopupNode ) {
            itemHandler.handlePEPopupNode( (PEPopupNode)item );
        } else if ( item instanceof PEValuedNode ) {
            itemHandler.handlePEValuedNode( (PEValuedNode)item );
        } else if ( item instanceof PEItemNode ) {
            // The listed types carry no value and are dropped quietly. Any other plain item type
            // is logged as an error, but parsing goes on.
            PEItemNode node = (PEItemNode)item;
            // valueless item types are skipped silently
            if ( ! ("help".equals(node.getNodeInfo().getType())
                    || "label".equals(node.getNodeInfo().getType()) 
                    || "spacer".equals(node.getNodeInfo().getType())
                    || "line".equals(node.getNodeInfo().getType())
                    || "toolbar".equals(node.getNodeInfo().getType())
                    || "box".equals(node.getNodeInfo().getType()) 
                    ) ) {
                _log.error("Unrecognized PEItemNode on Page: \"" + 
                        item + "\"");
            } // end if
        } else {
            // Non-item objects are logged, not thrown, so one odd child does not stop the page.
            _log.error("Unrecognized Type on Page: \"" + 
                    item + "\"");
        } // end if
    } // end of method
        
} // end of class
