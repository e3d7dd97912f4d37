/*
 * Turns raw PureEdge FormNodeP nodes into the matching PENode wrapper objects. getPENode chooses
 * the wrapper from the node type code. For item nodes, getItemNode chooses further by the item
 * type string read through NodeInfo. getPENodes applies getPENode to each element of a collection.
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class NodeFactory {
      public static List getPENodes(Collection nodeCol) throws UWIException, ClassCastException {
            // Sized to the input so the list does not need to grow; the results keep the
            // collection's iteration order.
            List peNodeList = new ArrayList(nodeCol.size());

            FormNodeP fnp;
            for (Iterator nodeIter = nodeCol.iterator(); nodeIter.hasNext();) {
                  // Any element that is not a FormNodeP throws ClassCastException, and the partly
                  // built list is lost with it.
                  fnp = (FormNodeP) nodeIter.next();
                  // A null element yields a null entry in the list, since getPENode returns null
                  // for null.
                  peNodeList.add(getPENode(fnp));
            }
            return peNodeList;
      }
      public static PENode getPENode(FormNodeP formNode) throws UWIException {
            if (formNode == null)
                  return null;
            // node types: 1 form, 2 page, 3 item, 4 option, 5 array
            switch (formNode.getNodeType()) {
            case 1 :
                  return new PEFormNode(formNode);

            case 2 :
                  return new PEPageNode(formNode);

            case 3 :
                  return getItemNode(formNode);

            case 4 :
                  return new PEOptionNode(formNode);

            case 5 :
                  return new PEArrayNode(formNode);

            default :
                  // Any code outside 1 to 5, for example 0, throws and aborts the whole
                  // conversion, including a getPENodes call.
                  throw new UWIException("Unrecognized NodeType \"" + formNode.getNodeType() + "\"");
            }
      }
      private static PEItemNode getItemNode(FormNodeP formNode) throws UWIException {
            // The node's info is read once, and the same NodeInfo is passed to whichever wrapper
            // is built.
            NodeInfo nodeInfo = new NodeInfo(formNode);
            // Matching is exact and case-sensitive, so "Field" or a null type falls through to a
            // plain PEItemNode.
            if ("label".equals(nodeInfo.getType())) {
                  return new PEItemNode(nodeInfo, formNode);
            }
            else if ("field".equals(nodeInfo.getType())) {
                  // field, radio, check, combobox and button all map to PEValuedNode; only cell,
                  // popup, list and data have wrapper classes of their own.
                  return new PEValuedNode(nodeInfo, formNode);
            }
            else if ("cell".equals(nodeInfo.getType())) {
                  return new PECellNode(nodeInfo, formNode);
            }
            else if ("radio".equals(nodeInfo.getType())) {
                  return new PEValuedNode(nodeInfo, formNode);
            }
            else if ("check".equals(nodeInfo.getType())) {
                  return new PEValuedNode(nodeInfo, formNode);
            }
            else if ("combobox".equals(nodeInfo.getType())) {
                  return new PEValuedNode(nodeInfo, formNode);
            }
            else if ("popup".equals(nodeInfo.getType())) {
                  return new PEPopupNode(nodeInfo, formNode);
            }
            else if ("list".equals(nodeInfo.getType())) {
                  return new PEListNode(nodeInfo, formNode);
            }
            else if ("button".equals(nodeInfo.getType())) {
                  return new PEValuedNode(nodeInfo, formNode);
            }
            else if ("data".equals(nodeInfo.getType())) {
                  return new PEDataNode(nodeInfo, formNode);
            }
            // Labels and any item type not listed above end up here.
            return new PEItemNode(nodeInfo, formNode);
      }
}
