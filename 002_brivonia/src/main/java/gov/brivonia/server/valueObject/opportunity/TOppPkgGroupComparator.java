package gov.brivonia.server.valueObject.opportunity;

import java.util.Comparator;

/**
 * Sorts Sub-Package Groups in the Funding Opportunity Package by their
 * "order" value, ignoring case.
 */

public class TOppPkgGroupComparator implements Comparator<TOppPkgGroup> {

	@Override
	public int compare(TOppPkgGroup o1, TOppPkgGroup o2) {
		// Comparison is textual, so "10" sorts before "9". A null order throws
		// NullPointerException.
		return o1.getOrder().compareToIgnoreCase(o2.getOrder()) ;	
	}

}
