package gov.brivonia.business.util;

import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.commons.lang.StringUtils;
import org.apache.xmlbeans.XmlObject;

/**
 * Abstract class, which is used by all form family XmlBeans to extract 
 * and create TFormData
 */
public abstract class FormFamilyBean {
	/**
	 * Populates the given form data from the grant application XML.
	 */
	public abstract boolean extractTFormData(XmlObject xmlGrantApplication, TFormData form);

	/* Utility Methods to be used across all Form Family Beans */
	protected String createApplicantName(String firstName, String lastName) {		
		// Both names give "First Last". First only gives "First " with a trailing space. Last only
		// gives "Last". Blank or null for both gives "".
		StringBuffer name = new StringBuffer();
		boolean empty = true;
		if(StringUtils.isNotBlank(firstName)) {
			name.append(firstName.trim()).append(" ");
			empty = false;
		}
		if(StringUtils.isNotBlank(lastName)) {
			name.append(lastName.trim());
			empty = false;
		}
		if (empty) {
			return "";
		} else{
			return name.toString();
		}
	}

}
