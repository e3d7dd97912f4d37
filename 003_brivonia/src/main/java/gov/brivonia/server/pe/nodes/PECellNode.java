package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import org.apache.log4j.Logger;

/**
 * <p>Title: PECellNode</p>
 * <p>Description: PECellNode Class defines a Node that is a Cell within the XFDL Form</p>
 *
 */
public class PECellNode extends PEValuedNode {
	private static Logger _log =
		Logger.getLogger(PECellNode.class);
  public static final String NODE_TYPE_NAME = "cell"; //The type of this Node
	public static final String GROUP_TAG = "group"; //The option within this node for getting the Cell Group
	
	/** Constructor: Takes a PureEdge FormNodeP object to wrap */
	public PECellNode(FormNodeP node) throws UWIException {
		super(node);
	}

	/** Constructor: Takes a PureEdge Server Plus NodeInfo object and a FormNodeP to wrap */
	public PECellNode(NodeInfo nodeInfo, FormNodeP node) {
		super(nodeInfo, node);
	}

	/**
	 * Gets this cell's Group Name
	 *
	 * @return this cell's Group Name
	 * @see getOptionValue()
	 */
	public String getGroupName() throws UWIException {
		// The group option is looked up relative to this cell, so the reference is just the option
		// name.
		return getLiteralByRef(GROUP_TAG);
	}

	/**
	 * Synopsis of PECellNode:
	 * Cell Value: value-value group=group_name
	 *
	 * @return this PECellNode's String representation
	 */
	public String toString() {
    String group;
    try {
      group = getGroupName();
    } catch (UWIException e) {
      _log.warn("While getting PECellNode's Group caught UWIException: "
          + e, e);
      // toString must not throw, so on failure the exception's class name stands in for the group
      // and the error is only logged.
      group = e.getClass().getName();
    }
		return super.toString() + " group=\"" + group + "\"";
	}
}
