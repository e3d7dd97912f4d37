package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * <p>Title: PEArrayNode</p>
 * <p>Description: PEArrayNode Class defines a Node that is an Array/Argument within the XFDL Form</p>
 *
 */
public class PEArrayNode extends PENode {

	/** Constructor: Takes a PureEdge FormNodeP object to wrap */
	public PEArrayNode(FormNodeP node) throws UWIException {
		// This constructor builds its NodeInfo from the wrapped node, which is why it can throw
		// UWIException. The two-argument constructor receives a ready NodeInfo and cannot throw.
		super(node);
	}

	/** Constructor: Takes a PureEdge Server Plus NodeInfo object and a FormNodeP to wrap */
	public PEArrayNode(NodeInfo nodeInfo, FormNodeP node) {
		super(nodeInfo, node);
	}

	/** Gets the Literal String Value of the Array, if any, else null */
	public String getLiteral() { return getNodeInfo().getLiteral(); }
	
	/** Gets the Formula String Value of the Array, if any, else null */
	public String getFormula() { return getNodeInfo().getFormula(); }
	
	/**
	 * Gets an Iterator of Nodes that are Children of this Array/Argument's Node
	 *
	 * @return an Iterator of Child Nodes of this Array/Argument's Node
	 */
	public Iterator getArrayIterator() throws UWIException { return new NodeIterator(getChildren()); }

	/**
	 * Dereferences the Reference as a node reference relative to this Array/Argument
	 *
	 * @param reference String with which to dereference this Array/Argument
	 * @return PENode dereferenced from this Array using reference, or null if reference doesn't resolve
	 * @exception UWIException If an error occurs while dereferencing the Array
	 */
	public PENode dereference(String reference) throws UWIException { return dereferenceArray(reference); }

	/**
	 * @param reference String with which to dereference this Array/Argument
	 * @return boolean: true if reference resolves to Node within this Array/Argument, else false
     * @exception UWIException If an error occurs while dereferencing the Array
	 */
	public boolean doesNodeExist(String reference) throws UWIException {
		// A null from dereferenceArray means the reference did not resolve. A UWIException raised
		// during the lookup propagates instead of being counted as absent.
		return (dereferenceArray(reference) != null);
	}

	/**
	 * Dereferences the Reference as a node reference relative to this Array/Argument
	 *
	 * @param reference String with which to dereference this Array/Argument
	 * @return PEArrayNode dereferenced from this Array using reference, or null if reference doesn't resolve
	 */
	public PEArrayNode dereferenceArray(String reference) throws UWIException { return super.dereferenceArray(reference); }

	/**
	 * Synopsis of PEArrayNode:
	 * Array literal=LITERAL Formula=FORMULA
	 *
	 * @return this PEArrayNode's String representation
	 */
	public String toString() {
		// A null literal or formula is printed as the text null inside the quotes, so the synopsis
		// still works for arrays that have neither.
		return "Array literal=\"" + getLiteral() +
			"\" Formula=\"" + getFormula() + "\"";
	}
}
