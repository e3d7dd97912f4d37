package gov.brivonia.server.pe.parsing;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.pe.nodes.PECellNode;
import gov.brivonia.server.pe.nodes.PEListNode;
import gov.brivonia.server.pe.nodes.PEPopupNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;

import java.util.HashMap;
import java.util.Map;

/**
 * This handler fills a java.util.Map with key/value pairs.  It ignores all 
 * non-valued nodes and any node without a value.
 */
public class MapPEPageItemHandler extends DefaultPEPageItemHandler 
implements PEPageItemHandler {
    /**
     * Keys are written with put, so for duplicate identifiers the last non-null value wins. A null
     * value never removes an earlier entry.
     */
    private Map itemsMap = null;
    private String itemScope = null;

    /**
     * Default constructor.  Items will be stored in a HashMap.
     */
    public MapPEPageItemHandler() {
        this.itemsMap = new HashMap();
        this.itemScope = null;
    }
    
    /**
     * Create a new instance of the handler.  Set the Map that the items will 
     * be contained in.
     * @param map
     */
    public MapPEPageItemHandler(Map map) {
        // The given map is used as passed, not copied, so the caller sees every write. The scope
        // stays null, so keys are not prefixed.
        this.itemsMap = map;
    }
    
    /**
     * Create a new instace of the handler.  Sets the default scope for keys 
     * that will be used in the map. The constructor may be useful if you want 
     * all keys to be prepended by a specific string.  Items will be stored in
     * a HashMap.
     * @param scope Default scope to use, maybe null.
     * @see #scopeKey(String)
     */
    public MapPEPageItemHandler(String scope) {
        this.itemsMap = new HashMap();
        this.itemScope = scope;
    }
    
    /** 
     * Combines the other 2 constructors.
     * @param map Map for the items to be stored in.
     * @param scope Default scope to use, may be null.
     */
    public MapPEPageItemHandler(Map map, String scope) {
        this.itemsMap = map;
        this.itemScope = scope;
    }
    
    /**
     * Get the items map.
     */
    protected Map getItemsMap() {
        return this.itemsMap;
    }
    
    /**
     * Returns a key with the correct scope.  This quick 
     * implementation only adds the <code>itemScope</code> to the front of the 
     * <code>key</code>.
     * @param key The item identifier to put scope around.
     * @return A key with the correct scope.
     * @see #itemScope
     */
    private String scopeKey(String key) {
        // The scope is a plain prefix with no separator. Scope "p1_" and key "name" give
        // "p1_name".
        return (itemScope == null) ? key : itemScope + key;
    }
    
    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePECellNode(gov.brivonia.server.pe.nodes.PECellNode)
     */
    @Override
    public void handlePECellNode(PECellNode cellNode) throws UWIException {
        String cellValue = cellNode.getValue();
        String cellGroupName = cellNode.getGroupName();
        // Cells without a value or without a group name are skipped.
        if ( cellValue != null && cellGroupName != null ) {
            String key = scopeKey(cellGroupName);
            // The entry under the scoped group name must be a nested Map. If a valued node already
            // stored a String under the same key, this cast throws ClassCastException.
            Map cellMap = (Map)itemsMap.get(key);
            if ( cellMap == null ) {
                cellMap = new HashMap();
                itemsMap.put(key, cellMap);
            } // end if
            cellMap.put(cellNode.getIdentifier(), cellValue);
        } // end if
    } // end of method

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEListNode(gov.brivonia.server.pe.nodes.PEListNode)
     */
    @Override
    public void handlePEListNode(PEListNode listNode) throws UWIException {
        String value = listNode.getValue();
        if ( value != null ) {
            // Null values are skipped, so a missing key means no value was found.
            itemsMap.put(scopeKey(listNode.getIdentifier()), value); 
        } // end if
    }

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEPopupNode(gov.brivonia.server.pe.nodes.PEPopupNode)
     */
    @Override
    public void handlePEPopupNode(PEPopupNode popupNode) throws UWIException {
        String value = popupNode.getValue();
        if ( value != null ) {
            itemsMap.put(scopeKey(popupNode.getIdentifier()), value); 
        } // end if
    }

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEValuedNode(gov.brivonia.server.pe.nodes.PEValuedNode)
     */
    @Override
    public void handlePEValuedNode(PEValuedNode valuedNode) throws UWIException {
        String value = valuedNode.getValue();
        if ( value != null ) {
            itemsMap.put(scopeKey(valuedNode.getIdentifier()), value);
        } // end if
    } // end of method

} // end of class
