/*
 * Captures a PureEdge node's type, literal, formula and identifier in a single getInfo call and
 * exposes them as read-only strings. NodeFactory uses the type to choose an item wrapper.
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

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

        // getInfo fills the four holders as output parameters; their values are stored once, so
        // the getters never query the node again and do not see later changes to it.
        node.getInfo(theType, theLiteral, theFormula, theIdentifier);
        this.type = theType.value;
        this.literal =  theLiteral.value;
        this.formula = theFormula.value;
        this.identifier = theIdentifier.value;
    }



    public String getFormula() {return this.formula;}
    public String getIdentifier() {return this.identifier;}
    public String getLiteral() {return this.literal;}
    public String getType() {return this.type;}
    @Override
    public String toString() {
        // A null field prints as "null" inside its quotes.
        return "Node: Type=\"" + this.getType() + "\" ID=\"" + this.getIdentifier() + "\" Literal=\"" + this.getLiteral() + "\" Formula=\"" + this.getFormula() + "\"";
    }
}
