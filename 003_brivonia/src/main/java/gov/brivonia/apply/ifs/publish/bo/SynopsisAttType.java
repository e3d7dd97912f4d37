/*
 * Defines three attachment types as shared constants built by a private constructor, each holding
 * a value and a description that are equal strings. A static block collects them into a type list
 * and a label-value list at class load. Callers get fresh copies of either, a label map built from
 * the lookup list, or a constant picked by a one-letter code.
 */
package gov.brivonia.apply.ifs.publish.bo;

import gov.brivonia.apply.ifs.util.ListLookupManager;
import gov.brivonia.server.bo.LabelValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/*
 * supporting document types enumeration
 */
public class SynopsisAttType implements Serializable {

    public static final SynopsisAttType FULL = new SynopsisAttType("Full Announcement",
            "Full Announcement");

    public static final SynopsisAttType REVISED = new SynopsisAttType(
            "Revised Full Announcement", "Revised Full Announcement");

    public static final SynopsisAttType OTHER = new SynopsisAttType(
            "Other Supporting Documents", "Other Supporting Documents");

    /**
     * Declared after the constants and before the static block: static initialisation runs in
     * textual order, so the constants exist when the block adds them.
     */
    private static final ArrayList types = new ArrayList();
    private static final ArrayList _lookupList = new ArrayList();
    static {
        types.add(FULL);
        types.add(REVISED);
        types.add(OTHER);

        _lookupList.add(new LabelValueBean(FULL.getDescription(), FULL.getValue()));
        _lookupList.add(new LabelValueBean(REVISED.getDescription(), REVISED
                .getValue()));
        _lookupList.add(new LabelValueBean(OTHER.getDescription(), OTHER
                .getValue()));
    }

    private String value;
    private String description;


    private SynopsisAttType(String value, String description) {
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
     * Return all the attachment types
     */
    public static List getAll() {
        // Returns a new list each call, so callers may change it without touching the shared one;
        // the elements are the same constants.
        return new ArrayList(types);
    }

    public static List getForLookup() {
        return new ArrayList(_lookupList);
    }

    /**
     * Maps "F", "R" and "O" to a constant; any other string, including null and the values
     * returned by getValue, yields null.
     */
    public static SynopsisAttType valueToCategory(String value) {
        if ("F".equals(value)) {
            return FULL;
        } else if ("R".equals(value)) {
            return REVISED;
        } else if ("O".equals(value)) {
            return OTHER;
        } else { return null; }
    }
    
    public static HashMap getAsHashMap() {
        return ListLookupManager.lookupListToLabelMap(_lookupList);
    }
    
    public String toString() {
		return new ToStringBuilder(this).append("Value", getValue()).append("Description",
				getDescription()).toString();
	}
}
