package gov.brivonia.server.pe.parsing;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.pe.nodes.PECellNode;
import gov.brivonia.server.pe.nodes.PEDataNode;
import gov.brivonia.server.pe.nodes.PEListNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.pe.nodes.PEPopupNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;

/**
 * This handler implements all methods as doing nothing.  Subclasses only 
 * implement the methods that they are interested in.
 */
public class DefaultPEPageItemHandler implements PEPageItemHandler {
    /**
     * Default implementation does nothing.
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEPageNode(gov.brivonia.server.pe.nodes.PEPageNode)
     */
    @Override
    public void handlePEPageNode(PEPageNode page) throws UWIException {
        // does nothing
    }

    /**
     * Default implementation does nothing.
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEDataNode(gov.brivonia.server.pe.nodes.PEDataNode)
     */
    @Override
    public void handlePEDataNode(PEDataNode data) throws UWIException {
        // does nothing
    }

    /**
     * Default implementation does nothing.
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePECellNode(gov.brivonia.server.pe.nodes.PECellNode)
     */
    @Override
    public void handlePECellNode(PECellNode cell) throws UWIException {
        // does nothing
    }

    /**
     * Default implementation does nothing.
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEListNode(gov.brivonia.server.pe.nodes.PEListNode)
     */
    @Override
    public void handlePEListNode(PEListNode list) throws UWIException {
        // does nothing
    }

    /**
     * Default implementation does nothing.
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEPopupNode(gov.brivonia.server.pe.nodes.PEPopupNode)
     */
    @Override
    public void handlePEPopupNode(PEPopupNode popup) throws UWIException {
        // does nothing
    }

    /**
     * Default implementation does nothing.
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEValuedNode(gov.brivonia.server.pe.nodes.PEValuedNode)
     */
    @Override
    public void handlePEValuedNode(PEValuedNode value) throws UWIException {
        // does nothing
    }
}
