package gov.brivonia.server.valueObject.opportunity;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Sorts Sub-Package Groups in the Funding Opportunity Package by their
 * "order" value, ignoring case.
 */

public class TOppPkgGroupComparator implements Comparator<TOppPkgGroup> {

	@Override
	public int compare(TOppPkgGroup o1, TOppPkgGroup o2) {
		// Numeric orders compare by value, so "9" sorts before "10"; other
		// orders compare textually. A null order throws
		// NullPointerException.
		if (o1.getOrder().matches("\\d+") && o2.getOrder().matches("\\d+")) {
			int c = new BigInteger(o1.getOrder()).compareTo(new BigInteger(o2.getOrder()));
			if (c != 0) {
				return c;
			}
		}
		return o1.getOrder().compareToIgnoreCase(o2.getOrder()) ;	
	}

}
