package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * <p>Title: PEItemNode</p>
 * <p>Description: PEItemNode Class defines an Item within the XFDL Form</p>
 *
 */
public class PEItemNode extends PETypedNode {

  /**
   * The cell, data and list names come from those classes so the values stay equal. The other
   * names are literals defined only here.
   */
  public static final String CELL_TYPE_NAME = PECellNode.NODE_TYPE_NAME;
  public static final String DATA_TYPE_NAME = PEDataNode.NODE_TYPE_NAME;
  public static final String POPUP_TYPE_NAME = "popup";
  public static final String LIST_TYPE_NAME = PEListNode.NODE_TYPE_NAME;
  public static final String FIELD_TYPE_NAME = "field";
  public static final String CHECK_TYPE_NAME = "check";
  public static final String COMBOBOX_TYPE_NAME = "combobox";
  public static final String BUTTON_TYPE_NAME = "button";
  public static final String RADIO_TYPE_NAME = "radio";
  public static final String LABEL_TYPE_NAME = "label";
  public static final String HELP_TYPE_NAME = "help";
  public static final String LINE_TYPE_NAME = "line";
  public static final String SPACER_TYPE_NAME = "spacer";
  public static final String BOX_TYPE_NAME = "box";
  public static final String TOOLBAR_TYPE_NAME = "toolbar";

	/** Constructor: Takes a PureEdge FormNodeP object to wrap */
	public PEItemNode(FormNodeP node) throws UWIException {
		super(node);
	}

	/** Constructor: Takes a PureEdge Server Plus NodeInfo object and a FormNodeP to wrap */
	public PEItemNode(NodeInfo nodeInfo, FormNodeP node) {
		super(nodeInfo, node);
	}

	/**
	 * Gets the Page that contains this Item
	 *
	 * @return the Page that contains this Item
	 */
	public PEPageNode getPage()
    throws UWIException { return (PEPageNode)(getParent()); }

	/**
	 * Gets the Value String of the specified Option Name
	 *
	 * @param optionName String containing the Name of the Option to search for
	 * @return String Containing the Value of the named option, or null if not found
	 * @see setOptionValue()
	 */
	public String getOptionValue(String optionName)
    throws UWIException {
		// The option name is passed as a reference relative to this item, so nested references
		// such as value->value work as well.
		return getLiteralByRef(optionName);
	}

	/**
	 * Sets the Value String on the specified Option
	 *
	 * @param optionName String containing the Name of the Option to alter
	 * @param optionValue String containing the value to set on the specified option
   * @exception UWIException If an error occurs while setting the value
	 * @see getOptionValue()
	 */
	public void setOptionValue(String optionName, String optionValue) throws UWIException {
		// Like getOptionValue, the name is resolved as a reference relative to this item.
		setLiteralByRef(optionName, optionValue);
	}

	/**
	 * Dereferences the Reference as an option reference relative to this Item
	 *
	 * @param reference String with which to dereference this Item
	 * @return PEOptionNode dereferenced from this Item using reference, or null if reference doesn't resolve
	 * @exception UWIException If an error occurs while dereferencing the Item
	 * @see dereferenceOption(reference)
	 */
	public PENode dereference(String reference)
		throws UWIException { return dereferenceOption(reference); }

	/**
	 * @return true if the reference resolves to an option of this item, else false
	 * @see dereferenceOption(reference)
	 */
	public boolean doesNodeExist(String reference)
		throws UWIException { return dereferenceOption(reference) != null; }

	/**
	 * Dereferences the Reference as an option reference relative to this Item
	 *
	 * @param reference String with which to dereference this Item
	 * @return PEOptionNode dereferenced from this Item using reference, or null if reference doesn't resolve
	 * @exception UWIException If an error occurs while dereferencing the Item
	 * @see dereferenceOption(reference)
	 */
	public PEOptionNode dereferenceOption(String reference)
		throws UWIException { return super.dereferenceOption(reference); }
	
	/**
	 * Dereferences the Reference as an array reference relative to this Item
	 *
	 * @param reference String with which to dereference this Item
	 * @return PEArrayNode dereferenced from this Item using reference, or null if reference doesn't resolve
	 * @exception UWIException If an error occurs while dereferencing the Item
	 */
	public PEArrayNode dereferenceArray(String reference)
			throws UWIException { return super.dereferenceArray(reference); }

	/**
	 * Gets an Iterator of Nodes that are Children of this Item's Node
	 *
	 * @return an Iterator of Child Nodes of this Item's Node
	 */
	public Iterator getOptionsIterator() throws UWIException { return new NodeIterator(getChildren()); }
	
	/**
	 * Synopsis of PEItemNode:
	 * Item Type id=Item_SID
	 *
	 * @return this PEItemNode's String representation
	 */
	public String toString() {
		// No try block is needed here, unlike in the cell and data synopses, because neither
		// getter declares a checked exception.
		return "Item " + getType() +
			" id=\"" + getIdentifier() + "\"";
	}
}
