/*
 * Captures the type, literal, formula and identifier of a FormNodeP with a single getInfo call,
 * which fills four StringHolder out-parameters. The getters return these cached strings, so later
 * changes to the node are not reflected. NodeFactory relies on the type value to choose an item
 * wrapper.
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

/**
 * Holds the type, literal, formula and identifier of an XFDL FormNodeP,
 * read once when the instance is created.
 *
 *
 */
public class NodeInfo {

	private String type = null;
	private String literal = null;
	private String formula = null;
	private String identifier = null;

	public NodeInfo(FormNodeP node) throws UWIException {
		StringHolder theType = new StringHolder();
		StringHolder theLiteral = new StringHolder();
		StringHolder theFormula = new StringHolder();
		StringHolder theIdentifier = new StringHolder();
		// If getInfo throws UWIException, construction fails and no partly filled instance is
		// returned.
		node.getInfo(theType, theLiteral, theFormula, theIdentifier);
		type = theType.value;
		literal = theLiteral.value;
		formula = theFormula.value;
		identifier = theIdentifier.value;
	}

	public String getFormula() {
		return formula;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getLiteral() {
		return literal;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		// Null values print as "null" inside the quotes.
		return "Node: Type=\"" + getType() + "\" ID=\"" + getIdentifier() + "\" Literal=\"" + getLiteral() + "\" Formula=\"" + getFormula() + "\"";
	}
}
