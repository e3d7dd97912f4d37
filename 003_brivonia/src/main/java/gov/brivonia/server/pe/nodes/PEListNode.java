package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

/**
 * <p>Title: PEListNode</p>
 * <p>Description: PEListNode Class defines a Node that is a List within the XFDL Form</p>
 *
 */
public class PEListNode extends PEValuedNode {
  public static final String NODE_TYPE_NAME = "list"; //The type of this Node

	/** Constructor: Takes a PureEdge FormNodeP object to wrap */
	public PEListNode(FormNodeP node) throws UWIException {
		super(node);
	}

	/** Constructor: Takes a PureEdge Server Plus NodeInfo object and a FormNodeP to wrap */
	public PEListNode(NodeInfo nodeInfo, FormNodeP node) {
		super(nodeInfo, node);
	}
  
	/**
	 * The value is read through the value->value reference relative to this list, rather than
	 * through a plain option name.
	 */
	public String getValue()
      throws UWIException { return getLiteralByRef("value->value"); }

}
