/*
 * Fixed set of five opportunity categories, each a one-letter code with a description, built
 * through a private constructor so that the shared constants are the only instances this code
 * creates. Static tables hold them in three forms: the constant list, label/value beans for pick
 * lists, and two string maps for translating names and codes. Lookups by code return the shared
 * constant or its description, and unknown or blank input yields null.
 */
package gov.brivonia.apply.ifs.publish.bo;

import gov.brivonia.apply.ifs.util.ListLookupManager;
import gov.brivonia.server.bo.LabelValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OppCategory implements Serializable{
    
    public final static OppCategory DISCRETIONARY = new OppCategory("D", "Discretionary");
    public final static OppCategory MANDATORY = new OppCategory("M", "Mandatory");
    public final static OppCategory CONTINUATION = new OppCategory("C", "Continuation");
    public final static OppCategory EARMARK = new OppCategory("E", "Earmark");
    public final static OppCategory OTHER = new OppCategory("O", "Other");
    
    /**
     * Static fields initialise in text order, so these lists must stay below the constants; moved
     * above them, the blocks would add nulls or fail on getDescription().
     */
    private final static ArrayList categories = new ArrayList();
    static {
        categories.add(DISCRETIONARY);
        categories.add(MANDATORY);
        categories.add(CONTINUATION);
        categories.add(EARMARK);
        categories.add(OTHER);
    }
    
    private final static ArrayList _lookupList = new ArrayList();
    static {
    	_lookupList.add(new LabelValueBean(DISCRETIONARY.getDescription(), DISCRETIONARY.getValue()));
    	_lookupList.add(new LabelValueBean(MANDATORY.getDescription(), MANDATORY.getValue()));
    	_lookupList.add(new LabelValueBean(CONTINUATION.getDescription(), CONTINUATION.getValue()));
    	_lookupList.add(new LabelValueBean(EARMARK.getDescription(), EARMARK.getValue()));
    	_lookupList.add(new LabelValueBean(OTHER.getDescription(), OTHER.getValue()));    	
    }
  
    /**
     * Keyed by upper-case category name and giving the code, e.g. "EARMARK" to "E".
     */
    private static final Map<String, String> OPP_CATEGORY_MAP_BY_VALUE = new HashMap<String, String>();
    static {
    	OPP_CATEGORY_MAP_BY_VALUE.put("DISCRETIONARY", "D");
    	OPP_CATEGORY_MAP_BY_VALUE.put("MANDATORY", "M");
    	OPP_CATEGORY_MAP_BY_VALUE.put("CONTINUATION", "C");
    	OPP_CATEGORY_MAP_BY_VALUE.put("EARMARK", "E");
    	OPP_CATEGORY_MAP_BY_VALUE.put("OTHER", "O");
    }
    
    /**
     * Keyed by code and giving the description, e.g. "C" to "Continuation".
     */
    private static final Map<String, String> OPP_CATEGORY_MAP_BY_KEY = new HashMap<String, String>();
    static {
    	OPP_CATEGORY_MAP_BY_KEY.put("D", "Discretionary");
    	OPP_CATEGORY_MAP_BY_KEY.put("M", "Mandatory");
    	OPP_CATEGORY_MAP_BY_KEY.put("C", "Continuation");
    	OPP_CATEGORY_MAP_BY_KEY.put("E", "Earmark");
    	OPP_CATEGORY_MAP_BY_KEY.put("O", "Other");
    }
    
    private String value = null;
    private String description = null;
    
    private OppCategory(String value, String description) {
        this.value = value;
        this.description = description;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getValue() {
        return value;
    }
    
    /**
     * Returns a new ArrayList on each call, so callers may add or remove items without changing
     * the shared list; the category objects inside are still the shared constants.
     */
    public static List getAll() {
        ArrayList list = new ArrayList(categories);
        return list;
    }
    
    public static List getForLookup()
    {
    	ArrayList list = new ArrayList(_lookupList);
    	return list;
    }
    
    /**
     * Exact, case-sensitive match on the code: "d", null or any other string returns null rather
     * than a category. Calling equals on the literal avoids a NullPointerException for null.
     */
    public static OppCategory valueToCategory(String value) {
        if ("D".equals(value)) {
            return DISCRETIONARY;
        } else if ("M".equals(value)) {
            return MANDATORY;
        } else if ("C".equals(value)) {
            return CONTINUATION;
        } else if ("E".equals(value)) {
            return EARMARK;
        } else if ("O".equals(value)) {
            return OTHER;
        } else {
            return null;
        }
    }
    
    /**
     * Passes the shared lookup list itself, not a copy.
     */
    public static HashMap getAsHashMap()
    {
    	return ListLookupManager.lookupListToLabelMap(_lookupList);
    }

    public  String toString( ) {
        return new ToStringBuilder(this)
                .append("Value", getValue())
                .append("Description", getDescription())
                .toString();
    }
    
    /**
     * Blank means null, empty or whitespace only; otherwise the code is upper-cased first, so "m"
     * becomes "M" and returns "Mandatory", while an unknown code returns null.
     */
    public static String getCategoryValueByKey(String _key){
    	if(StringUtils.isBlank(_key))
    		return null;
    	return (String)OPP_CATEGORY_MAP_BY_KEY.get(_key.toUpperCase());
    }
    
    /**
     * Upper-cases the name before lookup, so "other" gives "O"; a blank or unmatched name returns
     * null.
     */
    public static String getCategoryKeyByValue(String _value){
    	if(StringUtils.isBlank(_value))
    		return null;
    	return OPP_CATEGORY_MAP_BY_VALUE.get(_value.toUpperCase());    	
    }
}
