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
 * The {@link PEPageParser PEPageParser} will take a {@link gov.brivonia.server.pe.nodes.PEPageNode PePageNode}
 * and pass it to the given {@link PEPageItemHandler PePageItemHandler}.
 * <p>
 * Once the page has been parsed,
 * any information in the page node will have been stored somewhere by the item hander.
 * How and where the data is stored depends on the implementation of the item handler.
 * See {@link PEPageItemHandler} and its implemenations for more information.
 *
 */
public class PEPageParser {

    private static Logger _log = Logger.getLogger(PEPageParser.class);

    private PEPageItemHandler itemHandler = null;

    /**
     * Construct the PEPageParser with the PEPageItemHandler to pass items to.
     * 
     * @param itemHandler
     */
    public PEPageParser(PEPageItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    /**
     * Parse the provided page node with the specified
     * {@link PEPageItemHandler PEPageItemHandler}.
     * 
     * @param page
     *              The {@link gov.brivonia.server.pe.nodes.PEPageNode PePageNode} to parse.
     * @throws UWIException
     *              If there is an error from PureEdge parsing the nodes.
     */
    public void parse(PEPageNode page) throws UWIException {

        // The page itself goes to the handler before any of its items.
        itemHandler.handlePEPageNode(page);
        
        // iterator over the items
        Iterator items = page.getItemsIterator();
        // Items arrive in page order, starting after the global item, which is never passed to the
        // handler.
        while(items.hasNext()) {
            Object item = items.next();
            passItem(item);
        }
        
    }

    /**
     * Order matters. PEPopupNode extends PEValuedNode, which extends PEItemNode. Moving a parent
     * check above a subclass check would route popups, or all valued nodes, to the wrong handler.
     */
    private void passItem(Object item) throws UWIException {
        if (item instanceof PEDataNode) {
            itemHandler.handlePEDataNode((PEDataNode)item);
        } else if (item instanceof PECellNode) {
            itemHandler.handlePECellNode((PECellNode)item);
        } else if (item instanceof PEListNode) {
            itemHandler.handlePEListNode((PEListNode)item);
        } else if (item instanceof PEPopupNode) {
            itemHandler.handlePEPopupNode((PEPopupNode)item);
        } else if (item instanceof PEValuedNode) {
            itemHandler.handlePEValuedNode((PEValuedNode)item);
        } else if (item instanceof PEItemNode) {
            PEItemNode node = (PEItemNode)item;
            // Layout-only item types are skipped silently. Any other unhandled item type is logged
            // as an error, and parsing carries on.
            if ("help".equals(node.getNodeInfo().getType()) ||
                "label".equals(node.getNodeInfo().getType()) ||
                "spacer".equals(node.getNodeInfo().getType()) ||
                "line".equals(node.getNodeInfo().getType()) ||
                "toolbar".equals(node.getNodeInfo().getType()) ||
                "box".equals(node.getNodeInfo().getType())
                ) {
                // these are all runtime only extras , not sumitable for parsing into data
                // We ignore these
            } else {
                _log.error("Unrecognized PEItemNode on Page: \"" + item + "\"");
            }
        } else {
            // Nodes that are not items are logged and skipped rather than aborting the parse.
            _log.error("Unrecognized Type on Page: \"" + item + "\"");            
        }
    }

}
