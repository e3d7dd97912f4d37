/*
 * Defines three attachment kinds as shared constants, each carrying the same string as its value
 * and its description. They are exposed as copied lists, as label/value lookup beans, as a map
 * built from those beans, and through a lookup from single-letter codes.
 */
package gov.brivonia.apply.ifs.publish.bo;

import gov.brivonia.apply.ifs.util.ListLookupManager;
import gov.brivonia.server.bo.LabelValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SynopsisAttType implements Serializable {

    public static final SynopsisAttType FULL = new SynopsisAttType("Full Announcement", "Full Announcement");
    public static final SynopsisAttType REVISED = new SynopsisAttType("Revised Full Announcement", "Revised Full Announcement");
    public static final SynopsisAttType OTHER = new SynopsisAttType("Other Supporting Documents", "Other Supporting Documents");
    
	/**
	 * The constants are declared above these lists, so they already exist when the static block
	 * below fills both lists, in the same order.
	 */
	private static final ArrayList types = new ArrayList();
	private static final ArrayList _lookupList = new ArrayList();
	
	static
	{
		types.add(FULL);
		types.add(REVISED);
		types.add(OTHER);
		
		_lookupList.add(new LabelValueBean(FULL.getDescription(), FULL.getValue()));
		_lookupList.add(new LabelValueBean(REVISED.getDescription(), REVISED.getValue()));
		_lookupList.add(new LabelValueBean(OTHER.getDescription(), OTHER.getValue()));
	}
	
	private String value;
	private String description;
	
	/**
	 * Private, so the three constants above are the only instances.
	 */
	private SynopsisAttType( String value, String description )
	{
		this.value = value;
		this.description = description;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	/**
	 * Returns a fresh copy, so callers can change their list without touching the shared one; the
	 * elements are still the shared constants.
	 */
	public static List getAll()
	{
		ArrayList list = new ArrayList(types);
		
		return list;
	}
	
	public static List getForLookup()
	{
		ArrayList list = new ArrayList(_lookupList);
		return list;
	}
	
	/**
	 * Accepts only the letters F, R and O. Any other input returns null, including null itself and
	 * the strings that getValue returns.
	 */
	public static SynopsisAttType valueToCategory(String value) {
		if ("F".equals(value)) {
			return FULL;
		} else if ("R".equals(value)) {
			return REVISED;
		} else if ("O".equals(value)) {
			return OTHER;
		} else {
			return null;
		}
	}
	
	public static HashMap getAsHashMap()
	{
		return ListLookupManager.lookupListToLabelMap(_lookupList);
	}
	
	@Override
	public String toString(){
		return new ToStringBuilder(this).
		append("Value", getValue()).
		append("Description", getDescription()).
		toString();
	}
	
	
}
