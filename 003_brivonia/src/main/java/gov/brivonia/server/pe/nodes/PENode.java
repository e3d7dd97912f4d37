package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import gov.brivonia.server.InFlowSuiteRuntimeException;

import org.apache.log4j.Logger;

/**
 * <p>Title: PENode</p>
 * <p>Description: The Basic Abstract Node within the XFDL File</p>
 *
 */
public abstract class PENode implements Cloneable {
	private static Logger _log =
		Logger.getLogger(PENode.class);
  public static final String FORM_LEVEL_NODE_TYPE = "Form Level Node";
  public static final String PAGE_LEVEL_NODE_TYPE = "Page Level Node";
  public static final String ITEM_LEVEL_NODE_TYPE = "Item Level Node";
  public static final String OPTION_LEVEL_NODE_TYPE = "Option Level Node";
  public static final String ARRGUMENT_LEVEL_NODE_TYPE = "Array/Argument Level Node";

	/**
	 * Both fields become null after destroy, so a destroyed node must not be used again.
	 */
	protected NodeInfo nodeInfo;
	protected FormNodeP node;

	/** Constructor: Takes a PureEdge Server Plus NodeInfo object, and the corresponding FormNodeP */
	public PENode(NodeInfo nodeInfo, FormNodeP node) {
		this.nodeInfo = nodeInfo;
		this.node = node;
	}

	/** Constructor: Takes a FormNodeP, from which to construct its own Server Plus NodeInfo object */
	public PENode(FormNodeP node) throws UWIException {
		// The two-argument constructor instead expects a NodeInfo built for this same node.
		this.nodeInfo = new NodeInfo(node);
		this.node = node;
	}

	/** @return the NodeLevel of this Node, ie, Form, Page, Item, Option, or Array/Argument  */
	public String getNodeLevel() throws UWIException {
		// The switch maps the node type numbers 1 to 5 onto the five level names. Any other number
		// is reported as an error rather than guessed.
		int nodeType = node.getNodeType();
		switch (nodeType) {
			case 1:
				return FORM_LEVEL_NODE_TYPE;
			case 2:
				return PAGE_LEVEL_NODE_TYPE;
			case 3:
				return ITEM_LEVEL_NODE_TYPE;
			case 4:
				return OPTION_LEVEL_NODE_TYPE;
			case 5:
				return ARRGUMENT_LEVEL_NODE_TYPE;
			default:
				throw new UWIException("Unrecognized Node Type number returned: \"" +
						nodeType + "\".");
		}
	}

	/**
	 * Uses the supplied reference in order to dereference a Node
	 *
	 * @param reference String with which to dereference a Node
	 * @return PENode as dereferenced using the supplied reference relative to this Node, or null if doesnt resolve
	 * @exception UWIException If an error occurs while dereferencing a Node from this Node
	 * @see PEFormNode.dereference(reference)
	 */
	public abstract PENode dereference(String reference) throws UWIException;

	/**
	 * @return boolean true if the following node exists, else false
	 * @exception UWIException If an error occurs while dereferencing a Node for the supplied reference String
	 */
	public abstract boolean doesNodeExist(String reference) throws UWIException;

	/**
	 * @param reference String with which to dereference an item in this Form
   * @return the Node returned by derefernce from this node using the supplied reference or
   *         null if it doesn't resolve
   * @exception UWIException If an error occurs while dereferencing an Item for the supplied reference String
   */
	PEItemNode dereferenceItem(String reference) throws UWIException {
		// Each dereference method passes its own flag value. The cast expects the factory to build
		// a PEItemNode for whatever this lookup returns, and throws ClassCastException otherwise.
		FormNodeP fnP =
      	node.dereferenceEx(null, reference, 0, 131072, null);
		return (PEItemNode)(NodeFactory.getPENode(fnP));
	}
	
	/**
	 * @param reference String with which to dereference an item in this Form
   * @return the Node returned by derefernce from this node using the supplied reference or
   *         null if it doesn't resolve
   * @exception UWIException If an error occurs while dereferencing a option for the supplied reference String
   */
	PEOptionNode dereferenceOption(String reference) throws UWIException {
		FormNodeP fnP =
      	node.dereferenceEx(null, reference, 0, 65536, null);
		return (PEOptionNode)(NodeFactory.getPENode(fnP));
	}
	
	/**
	 * @param reference String with which to dereference an item in this Form
   * @return the Node returned by derefernce from this node using the supplied reference or
   *         null if it doesn't resolve
   * @exception UWIException If an error occurs while dereferencing an Array for the supplied reference String
   */
  PEArrayNode dereferenceArray(String reference) throws UWIException {
    FormNodeP fnP =
      node.dereferenceEx(null, reference, 0, 589824, null);
    return (PEArrayNode)(NodeFactory.getPENode(fnP));
  }
	
	/**
	 * @param reference String with which to dereference an item in this Form
   * @return the Node returned by derefernce from this node using the supplied reference or
   *         null if it doesn't resolve
   * @exception UWIException If an error occurs while dereferencing an Page for the supplied reference String
   */
  PEPageNode dereferencePage(String reference) throws UWIException {
		FormNodeP fnP = node.dereferenceEx(null, reference, 0, 393216, null);
		return (PEPageNode)(NodeFactory.getPENode(fnP));
	}
	
  /**
   * Gets the Literal Value that is contained at the supplied reference, relative to this Node
   *
   * @param reference String with which to retrieve a LiteralValue from this Node
   * @return Literal Value that is contained at the supplied reference, relative to this Node
   * @exception UWIException If an error occurs while getting the Literal at the supplied reference
   */
	public String getLiteralByRef(String reference) throws UWIException {
  	// The reference is resolved relative to this node, so the same option name reads different
  	// values on different items.
  	return node.getLiteralByRefEx(null, reference, 0, null, null);
	}
	
  /**
   * Sets the supplied Value as the Literal at the supplied reference, relative to this Node
   *
   * @param reference String with which to retrieve a LiteralValue from this Node
   * @param literalValue String containing reference value literal
   * @exception UWIException If an error occurs while setting the Literal at the supplied reference
   */
	public void setLiteralByRef(String reference, String literalValue)
    throws UWIException {
  	node.setLiteralByRefEx(null, reference, 0, null, null, literalValue);
	}
	
  /**
   * Sets the supplied Value as the Literal at the node supplied reference concatenated with ".value"
   *
   * @param nodeReference String containing reference node at which include ".value" and set Value as literal
   * @param value String containing value literal
   * @exception UWIException If an error occurs while setting the Literal at the supplied reference
   */
  public void setNodeValueByRef(String nodeReference, String value) throws UWIException {
    // For example, a nodeReference of page1.field1 sets page1.field1.value.
    setLiteralByRef(nodeReference + ".value", value);
  }
  
  /**
   * Adds a namespace/prefix mapping defined by the arguments &lt;prefix, uri&gt; to this Form's Node.
   *
   * @param prefix the namespace prefix
   * @param uri the URI to associate to the @prefix
   * @exception UWIException if error attempting to set the supplied &lt;prefix, uri&gt; mapping
   */
  public void addNamespace(String prefix, String uri) throws UWIException {
    // The library call takes the URI first and the prefix second, the reverse of this method's
    // parameters.
    node.addNamespace(uri, prefix);
  }
  /**
	 * Duplicates and returns this PENode
	 *
   * @return your duplicated PENode or null if unable to acquire copy
   * @exception UWIException If an error occurs while trying to duplicate the node
	 */
	public PENode duplicate() throws UWIException {
		// This returns a new wrapper around the copied form node and leaves this wrapper
		// unchanged.
		FormNodeP fnp = node.duplicate(null, 4, null);
		return NodeFactory.getPENode(fnp);
	}

	/**
	 * Destroys and removes this Node from its Form
	 *
   * @exception UWIException If an error occurs while trying to destroy this node
	 */
	public void destroy() throws UWIException {
		// This makes destroy idempotent. A second call, or finalize after an explicit destroy,
		// does nothing.
		if (node == null) {
			return;
		}
		try {
			node.destroy();
		} catch (UWIException e) {
			// A failed library destroy is logged and rethrown. The fields are kept, so the node
			// is still reachable.
			_log.warn("Caught UWIException while Destroying this node", e);
			throw e;
		}
		node = null;
		nodeInfo = null;
	}

	/**
	 * Returns the Parent node of this Node as a PENode, or null if this node has no Parent
	 *
	 * @return the Parent node of this Node as a PENode, or null if this node has no Parent
	 */
	public PENode getParent() throws UWIException { return NodeFactory.getPENode(node.getParent()); }

	/**
	 * Returns the First Child node of this Node as a PENode, or null if this node has no Child
	 *
	 * @return the First Child node of this Node as a PENode, or null if this node has no Child
	 */
	public PENode getChildren() throws UWIException { return NodeFactory.getPENode(node.getChildren()); }

	/**
	 * Returns the Next node of this Node as a PENode, or null if this node has no Next
	 *
	 * @return the Next node of this Node as a PENode, or null if this node has no Next
	 */
	public PENode getNext() throws UWIException { return NodeFactory.getPENode(node.getNext()); }

	/**
	 * Returns the Previous node of this Node as a PENode, or null if this node has no Previous
	 *
	 * @return the Previous node of this Node as a PENode, or null if this node has no Previous
	 */
	public PENode getPrevious()
    throws UWIException { return NodeFactory.getPENode(node.getPrevious()); }

	public NodeInfo getNodeInfo() { return nodeInfo; }

	/**
	 * @return a duplicated PENode
	 * @exception InFlowSuiteRuntimeException If duplicating the node fails
	 */
	protected Object clone() throws CloneNotSupportedException {
		try {
			// clone returns a duplicate of the underlying node rather than a field copy. A failure
			// surfaces as an unchecked exception instead of CloneNotSupportedException.
			return this.duplicate();
		} catch (UWIException e) {
			String message = 
				"Unable to duplicate current node due to UWIException: " +
							e.getLocalizedMessage();
			throw new InFlowSuiteRuntimeException(message, e); 
		}
  }

	public boolean equals(Object obj) {
    if (obj == null) { return false; }
		return obj instanceof PENode && node.equals(((PENode) obj).node);
  }

	/**
	 * The hash is delegated to the wrapped node, just as equals delegates to it.
	 */
	public int hashCode() {
		return node.hashCode(); 
	}
  
}
