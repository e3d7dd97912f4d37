package gov.brivonia.server.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.pe.nodes.PECellNode;
import gov.brivonia.server.pe.nodes.PEListNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.pe.nodes.PEPopupNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;
import gov.brivonia.server.pe.parsing.DefaultPEPageItemHandler;
import gov.brivonia.server.pe.parsing.PEPageItemHandler;

import java.util.HashMap;
import java.util.Map;

import org.jdom_b9.Element;

/**
 * This implementation builds a JDOM element of name page SID and adds children as defined in the 
 * PE node handlers. Cells with non-null group name are added and grouped to a subchildren named 
 * after the group name.
 */
class XMLPEPageItemHandler
extends DefaultPEPageItemHandler
implements PEPageItemHandler {

    /** root of the XML data representing the form */
    private Element pageRoot = null;

    /** get root of the XML data representing the form */
    public Element getRootElement() { return this.pageRoot; }

    /** adds an XML element of given name whose text is value */
    private void addXMLEntry(String name, String value) {
        // Appends straight to the page root, so list, popup and valued entries sit beside the
        // group elements, not inside them.
        Element entry = new Element(name);
        entry.setText(value);
        this.pageRoot.addContent(entry);
    }

    /** map of cell group names to corresponding Elements */
    private Map cellGroupsMap = new HashMap();

    /** creates an XML element named after the page's SID */
    public void handlePEPageNode(PEPageNode pageNode) throws UWIException {

        // Must run before any other handler, since they all add to pageRoot, which stays null
        // until this call replaces it.
        this.pageRoot = new Element(pageNode.getIdentifier());
    }

    /** If cell has a group name, try to find an element named groupName under the page element. If not 
     * found, create one. Then add cell Element under the group element. Cells without a group name
     * are ignored. */
    public void handlePECellNode(PECellNode cellNode) throws UWIException {

        String group = cellNode.getGroupName();
        String cellValue = cellNode.getValue();

        // A cell missing either its group name or its value is dropped. A group element is
        // therefore only created once a valued cell of that group arrives.
        if( group != null && cellValue != null ) {

            // The first cell of a group creates the group element under the page root, and later
            // cells reuse it. For example, three cells in group "G" give one G element with three
            // children, in arrival order.
            Element groupEle = (Element)this.cellGroupsMap.get(group);
            if( groupEle == null ) {
                groupEle = new Element(group);
                this.pageRoot.addContent(groupEle);
                this.cellGroupsMap.put(group, groupEle);
            }

            // The cell identifier is used as the element name, so JDOM rejects an identifier that
            // is not a legal XML name.
            Element cellEle = new Element(cellNode.getIdentifier());
            cellEle.setText(cellValue);

            groupEle.addContent(cellEle);
        }
        // ignore orphan cells that do not have group names
    }

    /** adds a JDOM element named after the identifier with the string value of the list node.  */
    public void handlePEListNode(PEListNode listNode) throws UWIException {

        String value = listNode.getValue();
        // A null value adds nothing, but an empty string still adds an empty element.
        if( value != null ) this.addXMLEntry(listNode.getIdentifier(), value);
    }

    /** adds a JDOM element named after the identifier with the string value of the Popup node. */
    public void handlePEPopupNode(PEPopupNode popupNode) throws UWIException {

        String value = popupNode.getValue();
        if( value != null ) this.addXMLEntry(popupNode.getIdentifier(), value);
    }

    /** adds a JDOM element named after the identifier with the string value of the node. */
    public void handlePEValuedNode(PEValuedNode valuedNode) throws UWIException {

        String value = valuedNode.getValue();
        if( value != null) this.addXMLEntry(valuedNode.getIdentifier(), value);
    }
}
