package gov.brivonia.apply.ifs.publish.bo;

import gov.brivonia.apply.ifs.util.ListLookupManager;
import gov.brivonia.server.bo.LabelValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Business object that represents an Opportunity Category.  Has constants for the various types.
 */
public class OppCategory implements Serializable {
    /**
     * These must stay above the static block. The block adds them to the lists, and a constant
     * declared below it would still be null there.
     */
    public static final OppCategory DISCRETIONARY = new OppCategory("D", "Discretionary");
    public static final OppCategory MANDATORY = new OppCategory("M", "Mandatory");
    public static final OppCategory CONTINUATION = new OppCategory("C", "Continuation");
    public static final OppCategory EARMARK = new OppCategory("E", "Earmark");
    public static final OppCategory OTHER = new OppCategory("O", "Other");
    
    /**
     * categories and _lookupList hold the same five entries in the same order. A new constant
     * needs a line in each list and a branch in valueToCategory.
     */
    private static final ArrayList categories = new ArrayList();
    private static final ArrayList _lookupList;
    
    static {
        categories.add(DISCRETIONARY);
        categories.add(MANDATORY);
        categories.add(CONTINUATION);
        categories.add(EARMARK);
        categories.add(OTHER);
        
        _lookupList = new ArrayList();
        _lookupList.add(new LabelValueBean(DISCRETIONARY.getDescription(),DISCRETIONARY.getValue()));
        _lookupList.add(new LabelValueBean(MANDATORY.getDescription(),MANDATORY.getValue()));       
        _lookupList.add(new LabelValueBean(CONTINUATION.getDescription(),CONTINUATION.getValue()));
        _lookupList.add(new LabelValueBean(EARMARK.getDescription(),EARMARK.getValue()));
        _lookupList.add(new LabelValueBean(OTHER.getDescription(),OTHER.getValue()));
    }
    
    private String value;
    private String description;

    /* Constructor */
    private OppCategory(String value, String description) {
        this.value = value;
        this.description = description;
    }

    /* Get the description */
    public String getDescription() {
        return description;
    }

    /* Get value */
    public String getValue() {
        return value;
    }
    
    /**
     * Return a list of all the categories 
     * @return List of Category types
     */
    public static List getAll() {
        // Returns a fresh list, so changes to it do not reach the shared one. The elements are
        // still the shared constants.
        return new ArrayList(categories);
    }
    
    /**
     * Return a list of all the categories as Lookups (label value)
     * @return List of Category types
     */
    public static List getForLookup() {
        return new ArrayList(_lookupList);
    }

    /**
     * Returns the category for the given value.
     * @param value String
     * @return OppCategory for corresponding value, or null if no match.
     */
    public static OppCategory valueToCategory(String value) {
        // The match is exact and case-sensitive: null or "d" returns null.
        if ("D".equals(value))
            return DISCRETIONARY;
        else if ("M".equals(value))
            return MANDATORY;
        else if ("C".equals(value))
            return CONTINUATION;
        else if ("E".equals(value))
            return EARMARK;
        else if ("O".equals(value))
        	return OTHER;
        else
            return null;
    }

    /**
     * Returns the lookup list as a HashMap
     * @return map of the lookup labels
     */
    public static HashMap getAsHashMap() {
        return ListLookupManager.lookupListToLabelMap(_lookupList);
    }

    public String toString()
    {
       return new ToStringBuilder(this)
                            .append("Value",getValue())
                            .append("Description",getDescription())
                            .toString();
    }
}
