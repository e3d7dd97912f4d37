/*
 * Comparator that puts activities with lower order numbers first; equal numbers compare as 0.
 */
package gov.brivonia.commons.bizobj.compare;

import gov.brivonia.commons.bizobj.Activity;

import java.util.Comparator;

/**
 * Orders activities by ascending order number.
 */
public class SortByOrderNumber implements Comparator<Activity> {

	public int compare(Activity a1, Activity a2) {
		// Comparing rather than subtracting keeps extreme values such as Integer.MIN_VALUE from
		// overflowing into a wrong sign.
		return (a1.getOrderNumber() < a2.getOrderNumber()) ? -1
				: ((a1.getOrderNumber() == a2.getOrderNumber()) ? 0 : 1);
	}
}
