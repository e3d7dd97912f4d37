package gov.brivonia.commons.bizobj.compare;

import gov.brivonia.commons.bizobj.Activity;

import java.util.Comparator;

/**
 * Orders activities by category ID (text order); a null category sorts first.
 */
public class SortByCategoryID implements Comparator<Activity> {

	public int compare(Activity a1, Activity a2) {
		String c1 = a1.getCategoryID();
		String c2 = a2.getCategoryID();
		if (c1 == null) {
			return (c2 == null) ? 0 : -1;
		}
		return (c2 == null) ? 1 : c1.compareTo(c2);
	}
}
