/*
 * Converts PE FormNodeP objects into PENode wrappers of the matching subclass. getPENode chooses a
 * wrapper by the node's numeric type. For type 3 it delegates to getItemNode, which reads the
 * node's NodeInfo and chooses by the item's type string. getPENodes applies getPENode to each
 * collection element in iteration order.
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Creates PENodes of the appropriate type for a given FormNodeP.
 *
 *
 */
class NodeFactory {

	/**
	 * Returns a list of PENodes that are of the appropriate type for the
	 * FormNodesP contained in the Collection.
	 *
	 * @param nodeCol
	 * @return
	 * @throws com.PureEdge.error.UWIException
	 * @throws java.lang.ClassCastException
	 */
	public static List getPENodes(Collection nodeCol) throws UWIException, ClassCastException {
		// The result has the same size and order as the input. A null element yields a null entry,
		// because getPENode returns null for it.
		List peNodeList = new ArrayList(nodeCol.size());
		FormNodeP fnp = null;
		for (Iterator nodeIter = nodeCol.iterator(); nodeIter.hasNext();) {
			// A non-FormNodeP element throws ClassCastException here, and the partly built list is
			// discarded.
			fnp = (FormNodeP) nodeIter.next();
			peNodeList.add(getPENode(fnp));
		}
		return peNodeList;
	}

	public static PENode getPENode(FormNodeP formNode) throws UWIException {
		if (formNode == null) {
			return null;
		}

		// Type 3 is the only case that inspects the node further. Each other type maps directly to
		// one wrapper class.
		switch (formNode.getNodeType()) {
			case 1:
				return new PEFormNode(formNode);
			case 2:
				return new PEPageNode(formNode);
			case 3:
				return getItemNode(formNode);
			case 4:
				return new PEOptionNode(formNode);
			case 5:
				return new PEArrayNode(formNode);
			default:
				// One unrecognized node type makes getPENodes fail for the whole collection.
				throw new UWIException("Unrecognized NodeType \"" + formNode.getNodeType() + "\"");
		}
	}

	private static PEItemNode getItemNode(FormNodeP formNode) throws UWIException {
		// NodeInfo reads the type once, so the string comparisons below use the cached value. For
		// example, "radio" yields a PEValuedNode, and "popup" yields a PEPopupNode.
		NodeInfo nodeInfo = new NodeInfo(formNode);
		if ("label".equals(nodeInfo.getType())) {
			return new PEItemNode(nodeInfo, formNode);
		} else if ("field".equals(nodeInfo.getType())) {
			return new PEValuedNode(nodeInfo, formNode);
		} else if ("cell".equals(nodeInfo.getType())) {
			return new PECellNode(nodeInfo, formNode);
		} else if ("radio".equals(nodeInfo.getType())) {
			return new PEValuedNode(nodeInfo, formNode);
		} else if ("check".equals(nodeInfo.getType())) {
			return new PEValuedNode(nodeInfo, formNode);
		} else if ("combobox".equals(nodeInfo.getType())) {
			return new PEValuedNode(nodeInfo, formNode);
		} else if ("popup".equals(nodeInfo.getType())) {
			return new PEPopupNode(nodeInfo, formNode);
		} else if ("list".equals(nodeInfo.getType())) {
			return new PEListNode(nodeInfo, formNode);
		} else if ("button".equals(nodeInfo.getType())) {
			return new PEValuedNode(nodeInfo, formNode);
		} else if ("data".equals(nodeInfo.getType())) {
			return new PEDataNode(nodeInfo, formNode);
		} else {
			// Unlisted type strings, and a null type, get the same plain PEItemNode as "label".
			return new PEItemNode(nodeInfo, formNode);
		}
	}
}
