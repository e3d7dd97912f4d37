package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * The {@code PEItemNode} class provides a wrapper around the
 * {@code com.PureEdge.xfdl.FormNodeP} class, but exposes an interface
 * more appropriate for clients to the InFlowSuite than 
 * {@code com.PureEdge.xfdl.FormNodeP} provides.
 * <p>
 * From $SCHEMA_HOME/schemas/XFDLFormDef/2004/20040206/XFDL.html
 * <i>
 * 5.2   Items features...
 * </p>
 * <p>
 * Form is a very general-use form specification language.  This makes introducing a lot
 * of widgets into the language difficult:  there's a fine line between putting in too many
 * widget types and putting in too few.  In order to avoid putting in too many widget types,
 * XFDL makes an important distinction between an item and a widget.  An item is a logical
 * definition of something that can be displayed to the user.  A widget is the actual implementation
 * of that logical item.  A field for recording an entry from a user could be implemented by a 
 * normal field box, a date widget, or a combo-box.  All three of those things are logically
 * equivalent.  It would make parsing both cleaner and easier if they could all be the same logical
 * item while allowing the rendering system to choose some other widget style (a spinner button,
 * for example) for rendering that field.  However, the specified initial widget must be a reasonable
 * widget for the item specified (for example, one can't use a combo-box to render an item with
 * type "field", even though several other widget types ... would be acceptable).
 * </p>
 * <p>
 * In this way, the logical item representing a field can always have the same type "field" while
 * inheriting from either a normal or a combo-box widget, for instance.  This also means that XFDL
 * doesn't have to have a single widget that covers every possible usage of that field; instead,
 * if a new type of field entry needs to be specified, XFDL can be expanded by adding a new field
 * "style" rather than creating another "type".  All renderers are required to implement every
 * widget, but if they are not developed to take advantage of newer widget styles, this is not
 * necessary (a renderer not capable of applying the newer widget styles is free to apply default
 * widgets).
 * </p><p>
 * The same thing is true of options and option arrays (respectively, dimensions of arrays and lists
 * of possible values for arrays) as is most of arrays themselves.  Radio buttons, popup lists, and
 * check-boxes are all the same type of widget whose value appears externally in the same form as
 * that of radio buttons:  XFDL makes none of the distinctions present in the XForMS specification.
 * It can do this because the "container" that contains that check-box, radio-box, or popup list is defined
 * (semantically, at least) by a logical array.  The individual components of each of those three 
 * widget styles is an equivalent "options" array, and the display between them is nothing more
 * than a matter of widget style.
 * </p>
 * </i>
 * <p>
 * In addition to the standard PENode methods, this class wraps the following 
 * methods of the underlying
 * {@code com.PureEdge.xfdl.FormNodeP}
 * <ul>getLiteralByRef("option name")</ul>
 * </p>
 */
public class PEItemNode extends PETypedNode {

    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code cell} element. */
    public static final String CELL_TYPE_NAME="cell"; 
    
    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code data} element. */
    public static final String DATA_TYPE_NAME="data";

    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code popup} element. */
    public static final String POPUP_TYPE_NAME="popup";
    
    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code list} element. */
    public static final String LIST_TYPE_NAME="list";  

    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code field} element. */
    public static final String FIELD_TYPE_NAME="field";
    
    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code check} element. */
    public static final String CHECK_TYPE_NAME="check";
    
    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code combobox} element. */
    public static final String COMBOBOX_TYPE_NAME="combobox";
    
    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code button} element. */
    public static final String BUTTON_TYPE_NAME="button";
    
    /** <b>Level</b>: Item<br>
    * Corresponds to the {@code radio} element. */
    public static final String RADIO_TYPE_NAME="radio";  

    // Display-only items
    /** <b>Level</b>: Item<br>
     * Corresponds to the {@code label} element. */
     public static final String LABEL_TYPE_NAME="label";
     
    /** <b>Level</b>: Item<br>
     * Corresponds to the {@code help} element. */
     public static final String HELP_TYPE_NAME="help";

    /** <b>Level</b>: Item<br>
     * Corresponds to the {@code line} element. */
     public static final String LINE_TYPE_NAME="line";
         
    /** <b>Level</b>: Item<br>
     * Corresponds to the {@code spacer} element. */
     public static final String SPACER_TYPE_NAME="spacer";  


    /** <b>Level</b>: Item<br>
     * Corresponds to the {@code box} element. */
     public static final String BOX_TYPE_NAME="box";

    /** <b>Level</b>: Item<br>
     * Corresponds to the {@code toolbar} element. */
     public static final String TOOLBAR_TYPE_NAME="toolbar";    
     
    
    /**
     * Constructs a PEItemNode wrapper the specified
     * {@code com.PureEdge.xfdl.FormNodeP} 
     * @param node the non-null node to wrap.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public PEItemNode(FormNodeP node) throws UWIException {
        super(node);
    }
    
    /**
     * Constructs a PEItemNode wrapper around a specified 
     * {@code com.PureEdge.xfdl.FormNodeP} with the additional 
     * {@code gov.brivonia.commons.pe.nodes.NodeInfo} included in the wrapper.
     * 
     * @param nodeInfo the node information to include in the constructed wrapper.
     * @param node the node to wrap
     */
    public PEItemNode(NodeInfo nodeInfo, FormNodeP node) {
        super(nodeInfo, node);
    }
    
    /**
     * 
     * Obtain a new {@code PEPageNode} wrapper of the page node that is the
     * parent of this item.
     * 
     * @return a new {@code PEPageNode}.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     */     
    public PEPageNode getPage() throws UWIException {
        // An item's parent is its page. If NodeFactory wraps the parent as another type the cast
        // throws ClassCastException.
        return (PEPageNode) getParent();
    }
       
    /**
     * 
     * Retrieve the value of the specified option. Calls 
     * {@code getLiteralByRef(optionName)}.
     * 
     * @param optionName the name of the option whose value to retrieve.
     * 
     * @return the value of the specified option.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public String getOptionValue(String optionName) throws UWIException {
        // The option name is used as a reference relative to this item.
        return getLiteralByRef(optionName);
    }
    
    /**
     * 
     * Set the value of the specified option Calls 
     * {@code setLiteralByRef(optionName, optionValue)}.
     * 
     * @param optionName the name of the option whose value to set.
     * 
     * @param optionValue the new value of the option.
     * 
     * @throws UWIException if an error occurs communicating with PureEdge
     */
    public void setOptionValue(String optionName, String optionValue) 
    throws UWIException {
        // The option name is used as a reference relative to this item, the same way
        // getOptionValue reads it.
        setLiteralByRef(optionName, optionValue);
    }    
        
    
    /**
     * Retrieve the option selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned.  Valid option references can have up to two tokens denoting 
     * a option and an array.  
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an option.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */        
    public PENode dereference(String reference) throws UWIException {
        // From an item, dereference resolves only options; use dereferenceArray for array
        // references.
        return dereferenceOption(reference);        
    }
    
    public boolean doesNodeExist(String reference) throws UWIException {
        // True only when dereferenceOption yields a node; a UWIException propagates rather than
        // producing false.
        return dereferenceOption(reference)!=null;
    }
    
    /**
     * Retrieve the option selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned.  Valid option references can have up to two tokens denoting 
     * an option and an array.  
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an option.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */      
    public PEOptionNode dereferenceOption(String reference) throws UWIException {
        // Made public here. A resolved node that NodeFactory wraps as another type makes the cast
        // in PENode throw ClassCastException.
        return super.dereferenceOption(reference);        
    }    
    
    /**
     * Retrieve the array selected by the specified reference. This method
     * should be used only when the reference is completely under the current 
     * node; if the reference does not complete an
     * EXACT form reference, a warning will be generated and null will be 
     * returned. Valid array references can be (up to) two tokens denoting 
     * an option and an array.
     * 
     * @param reference the reference locating the desired node. It is a xpath like expression resolving to an array.
     * @return the node, or null if no node was located.
     * @throws UWIException if an error occurs communicating with PureEdge.
     * 
     */        
    public PEArrayNode dereferenceArray(String reference) throws UWIException {
        // Made public here, with the same cast rule as dereferenceOption.
        return super.dereferenceArray(reference);        
    }    

    /**
     * 
     * Return an Iterator over the option nodes that appear under this item
     * node.
     * 
     * @return the Iterator.
     *
     * @throws UWIException if an error occurs communicating with PureEdge.
     */
    public Iterator getOptionsIterator() throws UWIException {
        // Starts at the first child option; an item with no options gives an empty iterator.
        return new NodeIterator(getChildren());
    }    
    
    public String toString() {
        // Type and identifier are printed as they are returned, including null.
        return "Item "+getType()+" id=\""+getIdentifier()+"\"";
    }    
}
