/*
 * Orders submission details alphabetically by name, ignoring letter case.
 */
package gov.brivonia.business.util;

import gov.brivonia.business.vo.SubmissionDetailVO;

import java.util.Comparator;

public class SubmissionDetailComparator implements Comparator<SubmissionDetailVO> {
	@Override
	public int compare(SubmissionDetailVO o1, SubmissionDetailVO o2) {
		// A null name on either side throws NullPointerException.
		return (o1.getName()).compareToIgnoreCase(o2.getName());
	}
}
