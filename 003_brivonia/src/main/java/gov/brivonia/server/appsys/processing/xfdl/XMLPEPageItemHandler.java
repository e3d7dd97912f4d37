/*
 * Builds a page's XML from its field values as the page parser reports each item. handlePEPageNode
 * must be called first, since it creates the page element that every other handler appends to.
 * List, popup and plain valued fields each become one child element, named by the field identifier
 * with the value as text. Cells are gathered under one element per group.
 */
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

import org.jdom.Element;

class XMLPEPageItemHandler extends DefaultPEPageItemHandler implements PEPageItemHandler
{
	private Element pageRoot = null;

	public Element getRootElement()
	{
		return pageRoot;
	}

	private void addXMLEntry(String name, String value)
	{
		Element entry = new Element(name);
		entry.setText(value);
		pageRoot.addContent(entry);
	}

	//not thread safe
	private Map cellGroupsMap = new HashMap();

	public void handlePEPageNode(PEPageNode pageNode) throws UWIException
	{
		pageRoot = new Element(pageNode.getIdentifier());
	}

	/**
	 * Cells sharing a group name land in one group element, which is created and appended to the
	 * page at that group's first cell. For example, cells A then B in group g give a g element
	 * holding A and B in that order. Cells that lack a group or a value are skipped.
	 */
	public void handlePECellNode(PECellNode cellNode) throws UWIException
	{
		String group = cellNode.getGroupName();
		String cellValue = cellNode.getValue();
		if (group == null || cellValue == null)
		{
			return; // we can't do much with this
		}
		Element groupEle = (Element) cellGroupsMap.get(group);
		if (groupEle == null)
		{
			groupEle = new Element(group);
			pageRoot.addContent(groupEle);
			cellGroupsMap.put(group,groupEle);
		}

		Element cellEle = new Element(cellNode.getIdentifier());
		cellEle.setText(cellValue);

		groupEle.addContent(cellEle);

		return;
	}

	public void handlePEListNode(PEListNode listNode) throws UWIException
	{
		// A field with a null value adds no element; the same rule holds for popup and valued
		// fields below.
		String value = listNode.getValue();
		if (value != null)
			addXMLEntry(listNode.getIdentifier(), value);
	}

	public void handlePEPopupNode(PEPopupNode popupNode) throws UWIException
	{
		String value = popupNode.getValue();
		if (value != null)
			addXMLEntry(popupNode.getIdentifier(), value);
	}

	public void handlePEValuedNode(PEValuedNode valuedNode) throws UWIException
	{
		String value = valuedNode.getValue();
		if (value != null)
			addXMLEntry(valuedNode.getIdentifier(), value);
	}
}
