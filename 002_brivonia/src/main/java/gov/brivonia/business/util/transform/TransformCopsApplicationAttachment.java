/*
 * Detaches an OfficialPartners child that has no child elements and returns true; text alone does
 * not count as content. Otherwise it leaves the tree unchanged and returns false.
 */
package gov.brivonia.business.util.transform;

import org.dom4j.Element;

/**
 * Removes OfficialPartners element if it is empty
 *
 */

public class TransformCopsApplicationAttachment {


	public static boolean transform(Element copsApplicationAttachment) {
		Element officialPartners = copsApplicationAttachment.element("OfficialPartners");
		if (officialPartners != null && officialPartners.elements().size() == 0) {
			officialPartners.detach();
			return true;
		} else {
			return false;
		}
	}
}
