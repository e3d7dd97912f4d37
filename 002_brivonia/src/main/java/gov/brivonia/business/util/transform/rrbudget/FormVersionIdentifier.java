package gov.brivonia.business.util.transform.rrbudget;

import javax.xml.bind.Element;

/**
A collection of versions related information for a form.

 */

public interface FormVersionIdentifier extends Element {

	/**
	 * Extends javax.xml.bind.Element so it binds as an element of its own. The version is plain
	 * text.
	 */
	java.lang.String getValue();
	
	void setValue(String version);
}
