package gov.brivonia.server.pe.parsing;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.pe.nodes.PECellNode;
import gov.brivonia.server.pe.nodes.PEListNode;
import gov.brivonia.server.pe.nodes.PEPopupNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The MapPEPageItemHandler adds easy to use values from the {@link gov.brivonia.server.pe.nodes.PENode PE Node Hierarchy}, that it handles, to an internal Map.
 * This Map is accessable through the {@link #getItemsMap() getItemsMap} method.
 * 
 *
 */
public class MapPEPageItemHandler extends DefaultPEPageItemHandler implements PEPageItemHandler {

    /**
     * Keys are item identifiers, or cell group names for cells, prefixed by itemScope when it is
     * set. Values are Strings, or a nested Map per cell group.
     */
    private Map itemsMap = null;
    private String itemScope = null;

    /**
     * Construct the MapPEPageItemHandler with an empty Map.
     * 
     *
     */
    public MapPEPageItemHandler() {
        itemsMap = new HashMap(); 
        itemScope = null;
    }

    /**
     * Construct the MapPEPageItemHandler with the provided Map.
     * All mappings from PE Item Name to Value will be stored in this Map.
     * 
     * @param itemsMap  a Map where all items from (@link gov.brivonia.server.pe.nodes.PENode Nodes) will be stored once parsed.
     */
    public MapPEPageItemHandler(Map itemsMap) {
        // itemScope stays null here, so keys are stored unprefixed. Entries go straight into the
        // caller's map.
        this.itemsMap = itemsMap; 
    }

    /**
     * Construct the MapPEPageItemHandler with an empty Map,
     * and the sepcified itemScope prefix.
     * All mappings from PE Item Name to Value will be stored in this Map
     * with the itemScope prefixed to the item name.  
     * 
     * @param itemScope  the prefix added to every item name used as a key.
     */
    public MapPEPageItemHandler(String itemScope){
        this.itemsMap = new HashMap();
        this.itemScope = itemScope; 
    }
    
    /**
     * Construct the MapPEPageItemHandler with the provided Map,
     * and the sepcified itemScope prefix.
     * All mappings from PE Item Name to Value will be stored in this Map.
     * All item names will have the itemScope prefix to the item name.   
     * 
     * @param itemsMap  a Map where all items from (@link gov.brivonia.server.pe.nodes.PENode Nodes) will be stored once parsed.
     * @param itemScope  the prefix added to every item name used as a key.
     */
    public MapPEPageItemHandler(Map itemsMap, String itemScope) {
        this.itemsMap = itemsMap; 
        this.itemScope = itemScope;
    }

    /**
     * @return Reference to the Map the PE node values will be stored in.
     */
    protected Map getItemsMap() {
        return itemsMap;
    }
    

    /**
     * Plain concatenation with no separator: scope "a." and item "name" give "a.name". A null
     * scope leaves the key unchanged.
     */
    private String scopeKey(String itemKey) {
        if (itemScope == null) {
            return itemKey;
        }
        
        return new StringBuffer(itemScope)
                .append(itemKey)
                .toString();
    }
    
    /**
     * Place the value and name of the provided PECellNode in the internal Map.
     * (values not provided if null)
     * See {@link PEPageItemHandler#handlePECellNode(PECellNode)}
     */    
    public void handlePECellNode(PECellNode cellNode) throws UWIException {
        // Cells with a null value or null group name are skipped. All cells of one group share a
        // single nested Map.
        String cellValue = cellNode.getValue();
        String cellGroupName = cellNode.getGroupName();
        if (cellValue == null || cellGroupName == null) {
            return;
        }
        String key = scopeKey(cellGroupName);
        
        // An existing entry under this key is cast to Map. A String stored earlier under the same
        // scoped key raises ClassCastException.
        Map cellMap = (Map)itemsMap.get(key);
        if (cellMap == null) {
            cellMap = new HashMap();
            itemsMap.put(key, cellMap);
        }
        cellMap.put(cellNode.getIdentifier(), cellValue);
    }

    /**
     * Place the value and name of the provided PEListNode in the internal Map.
     * See {@link PEPageItemHandler#handlePEListNode(PEListNode)}
     */    
    public void handlePEListNode(PEListNode listNode) throws UWIException {
        String value = listNode.getValue();
        // Null values are skipped, so an empty item gets no key rather than a null mapping.
        if (value == null) {
            return;
        }
        // A later item with the same scoped identifier replaces the earlier value.
        itemsMap.put(scopeKey(listNode.getIdentifier()), value);
    }

    /**
     * Place the value and name of the provided PEPopupNode in the internal Map.
     * See {@link PEPageItemHandler#handlePEPopupNode(PEPopupNode)}
     */
    public void handlePEPopupNode(PEPopupNode popupNode) throws UWIException {
        String value = popupNode.getValue();
        if (value == null) {
            return;
        }
        itemsMap.put(scopeKey(popupNode.getIdentifier()), value);
    }

    /**
     * Place the value and name of the provided PEValuedNode in the internal Map.
     * See {@link PEPageItemHandler#handlePEValuedNode(PEValuedNode)}
     */
    public void handlePEValuedNode(PEValuedNode valuedNode) throws UWIException {
        String value = valuedNode.getValue();
        if (value == null) {
            return;
        }
        itemsMap.put(scopeKey(valuedNode.getIdentifier()), value);
    }
}
