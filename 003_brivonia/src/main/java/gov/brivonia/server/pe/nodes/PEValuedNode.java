package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import org.apache.log4j.Logger;

/**
 * An XFDL Valued node.
 * 
 */
public class PEValuedNode extends PEItemNode {

    private static Logger _log = Logger.getLogger(PEValuedNode.class);

    public static final String FIELD_TYPE_NAME    = "field";
    public static final String CHECK_TYPE_NAME    = "check";
    public static final String COMBOBOX_TYPE_NAME = "combobox";
    public static final String BUTTON_TYPE_NAME   = "button";
    public static final String RADIO_TYPE_NAME   = "radio";
    
    /* actually, the Option ID for the second term in the reference 
     * So  LiteralByRef("value" + SEP + VALUE_OPTION_ID)
     * would Typically give the reference
     *    value->value
     * For a popup, we could also use
     *    value->sign
     * or
     *    value->press
     */
    protected static final String VALUE_OPTION_ID = "value";
    
    
    public PEValuedNode(FormNodeP node) throws UWIException {
        super(node);
    }

    public PEValuedNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }

    /**
     * This returns the value option's value for fields, checks and similar items. Subclasses whose
     * value sits deeper override it.
     */
    public String getValue() throws UWIException {
        return getOptionValue(VALUE_OPTION_ID);
    }

    
    /**
     * Never throws. A failed value lookup is logged, and the exception's class name is shown in
     * place of the value.
     */
    public String toString() {
        String val;
        try {
            val = getValue();
        } catch (UWIException e) {
            _log.warn("While getting PEItemNode's Value caught UWIException: " + e, e);
            val = e.getClass().getName();
        }
        return new StringBuffer()
                .append(super.toString())
                .append(" ")
                .append("Value=\"")
                .append(val)
                .append("\"")
                .toString();
    }

    
    
}
