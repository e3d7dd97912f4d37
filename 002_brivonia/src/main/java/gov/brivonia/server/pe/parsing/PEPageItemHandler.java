package gov.brivonia.server.pe.parsing;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.pe.nodes.PECellNode;
import gov.brivonia.server.pe.nodes.PEDataNode;
import gov.brivonia.server.pe.nodes.PEListNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.pe.nodes.PEPopupNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;

/**
 * Provides a event-driven API for working the items on a page. 
 * Main goal is to abstract the details of iterating over a page and 
 * caputeing Map key/value pairs.
 */
public interface PEPageItemHandler
{
    /**
     * PEPage node encountered.  
     */
    public void handlePEPageNode(PEPageNode page) throws UWIException;
    
    /**
     * PEData node encountered.
     */
    public void handlePEDataNode(PEDataNode data) throws UWIException;
    
    /**
     * PECell node encountered.
     */
    public void handlePECellNode(PECellNode cell) throws UWIException;
    
    /**
     * PEList node encountered.
     */
    public void handlePEListNode(PEListNode list) throws UWIException;
    
    /**
     * PEPopup node encountered.
     */
    public void handlePEPopupNode(PEPopupNode popup) throws UWIException;
    
    /**
     * PEValuedNode encountered.
     */
    public void handlePEValuedNode(PEValuedNode value) throws UWIException;
}
