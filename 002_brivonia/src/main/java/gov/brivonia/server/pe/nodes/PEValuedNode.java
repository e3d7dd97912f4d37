package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import org.apache.log4j.Logger;

/**
 * A PEValuedNode represents a node that is a GUI component that has a visible
 * value associated with. The value is read from the option named "value".
 */
public class PEValuedNode extends PEItemNode {
    private static Logger _log = Logger.getLogger(PEValuedNode.class);
    /**
     * PE Node types that this represents.
     */
    public static final String FIELD_TYPE_NAME = "field";
    public static final String CHECK_TYPE_NAME = "check";
    public static final String COMBOBOX_TYPE_NAME = "combobox";
    public static final String BUTTON_TYPE_NAME = "button";
    public static final String RADIO_TYPE_NAME = "radio";
    
    /**
     * The option name for the value of this node.
     */ 
    protected static final String VALUE_OPTION_ID = "value";

    /**
     * Constructor.
     */
    public PEValuedNode(FormNodeP node) throws UWIException {
        super(node);
    }
    
    public PEValuedNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }

    /**
     * Return the value as a String for this node.
     * 
     * @return The value of the item node.
     */ 
    public String getValue() throws UWIException {
        // Subclasses override this where the value lives elsewhere, as PEPopupNode does.
        return getOptionValue(VALUE_OPTION_ID);
    }
    
    /**
     * Return a String represent this object.  This is not useful for data 
     * manipulation it is exaclty for human understanding and development 
     * debugging.
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String val;
        try {
            // toString must not throw. If reading the value fails, the exception is logged and its
            // class name is shown as the value, e.g. Value="com.PureEdge.error.UWIException".
            val = getValue();
        } catch ( UWIException e ) {
            _log.warn("While getting PEItemNode's Value caught UWIException: "+
                    e, e);
            val = e.getClass().getName();
        }
        return super.toString() + " Value=\"" + val + "\"";
    }
}
