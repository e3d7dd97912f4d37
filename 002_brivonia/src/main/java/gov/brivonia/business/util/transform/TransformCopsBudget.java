package gov.brivonia.business.util.transform;

import org.dom4j.Element;

/**
 * Moves the total_base_salary_and_fringe_all_positions_civ element
 * to the end of its parent element
 *
 */

public class TransformCopsBudget {


	public static boolean transform(Element copsApplicationAttachment) {
		Element baseSalary = copsApplicationAttachment.element("total_base_salary_and_fringe_all_positions_civ");
		if (baseSalary != null) {
			// The element is detached first because add rejects a node that still has a parent.
			// Re-adding it places it as the last child.
			baseSalary.detach();
			copsApplicationAttachment.add(baseSalary);
			return true;
		} else {
			return false;
		}
	}
}
