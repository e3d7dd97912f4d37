package gov.brivonia.business.util;

import gov.brivonia.apply.forms.rrSF424V11.impl.RRSF424DocumentImpl;
import gov.brivonia.apply.forms.sf424IndividualV10.impl.SF424IndividualDocumentImpl;
import gov.brivonia.apply.forms.sf424MandatoryV11.impl.SF424MandatoryDocumentImpl;
import gov.brivonia.apply.forms.sf424ShortV10.impl.SF424ShortDocumentImpl;
import gov.brivonia.apply.forms.sf424V20.impl.SF424DocumentImpl;
import gov.brivonia.business.accept.FormDataVO;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * This class is responsible form managing form family beans. It can get a string form name from the xml namespace,
 * determine if the string is a valid form family bean. It knows how to extract information the data form code
 * form a given form family bean.
 * 
 *
 */
public class FormFamilyBeanManager {
	private static final Logger log = Logger.getLogger(FormFamilyBeanManager.class.getName());

	/**
	 * Used as the DUNS number for SF424 Individual forms, which carry none.
	 */
	public static final String SF424_INDV_DUNS = "000000000INDV";
	/**
	 * Application type for SF424 Mandatory forms, whose type is not read from the form.
	 */
	public static final String APPLICATION_TYPE_DEFAULT = "Application";

	/**
	 * Keys are form names taken from the tail of an element's namespace URI. Only the presence of
	 * a non-null value is checked.
	 */
	private Map formMap = new HashMap();

	public boolean logTest() {
		log.debug("This is a log test");
		return true;
	}

	/**
	 * Get a FormData bean form an XmlObject if it corresponds to one of the
	 * form family DOMs.
	 * 
	 * @param cursor
	 * @return FormDataVO populated with specific data form the form family bean
	 *         or null if the xml cursor does not corresponds to a form family
	 *         bean
	 */
	public FormDataVO getFormData(XmlCursor cursor) {

		if (cursor == null) {
			log.debug("XmlCursor is null - return null");
			return null;
		}

		log.debug("Create TFormData info");

		String uri = cursor.getName().getNamespaceURI();
		log.debug("namespace URI=" + uri);

		// Keeps the text after the last '/', so a URI ending in /forms/ABC gives ABC. A URI with
		// no '/' gives the whole URI, since -1 + 1 is 0.
		String form = uri.substring(uri.lastIndexOf("/") + 1);
		log.debug("form=" + form);

		// The map check comes first. A form name that is mapped but whose object matches none of
		// the five classes below still ends at the null return.
		if (!exists(form)) {
			log.debug("Not a form family element - return null");
			return null;
		}

		log.debug("Form family element - extract info");
		XmlObject xo = cursor.getObject();

		log.debug("class name=" + xo.getClass().getName());

		if (xo instanceof RRSF424DocumentImpl.RRSF424Impl) {
			return getFormDataFromRRSF424((RRSF424DocumentImpl.RRSF424Impl) xo);
		} else if (xo instanceof SF424DocumentImpl.SF424Impl) {
			return getFormDataFromSF424((SF424DocumentImpl.SF424Impl) xo);
		} else if (xo instanceof SF424IndividualDocumentImpl.SF424IndividualImpl) {
			return getFormDataFromSF424Indvidual((SF424IndividualDocumentImpl.SF424IndividualImpl) xo);
		} else if (xo instanceof SF424MandatoryDocumentImpl.SF424MandatoryImpl) {
			return getFormDataFromSF424Mandatory((SF424MandatoryDocumentImpl.SF424MandatoryImpl) xo);
		} else if (xo instanceof SF424ShortDocumentImpl.SF424ShortImpl) {
			return getFormDataFromSF424Short((SF424ShortDocumentImpl.SF424ShortImpl) xo);
		}

		log.debug("Returning null - check spring config FormFamilyBeanManager map ... might be out of sync");
		return null;
	}

	/**
	 * Checks whether the key names a form family bean in the form map.
	 * 
	 * @param beanKey
	 * @return true if the key is not blank and is mapped
	 */
	public boolean exists(String beanKey) {
		// isNotBlank rejects null, empty and whitespace-only keys before the map is consulted.
		if (StringUtils.isNotBlank(beanKey) && formMap.get(beanKey) != null) {
			return true;
		}
		return false;
	}

	/**
	 * get form data from RRSF424 form family DOM
	 * 
	 * @param form
	 */
	private FormDataVO getFormDataFromRRSF424(RRSF424DocumentImpl.RRSF424Impl form) {
		log.debug("Get form data from RRSF424DocumentImpl.RRSF424Impl");
		FormDataVO data = new FormDataVO();
		// Assumes the AOR name, organization address and type elements are all present; an absent
		// one makes the chained getters throw NullPointerException.
		String applicantName = createApplicantName(form.getAORInfo().getName().getFirstName(), form.getAORInfo().getName().getLastName());
		log.debug("applicant name=" + applicantName);
		data.setApplicantName(applicantName); // first name and last name
		data.setDunsNumber(form.getApplicantInfo().getOrganizationInfo().getDUNSID()); // duns
																						// number
		data.setState(form.getApplicantInfo().getOrganizationInfo().getAddress().getState() == null ? null : form.getApplicantInfo().getOrganizationInfo().getAddress().getState().toString()); // state
																											// abbreviation
		data.setZip(form.getApplicantInfo().getOrganizationInfo().getAddress().getZipPostalCode());
		// toString() on the enum values stores their text form.
		data.setCountry(form.getApplicantInfo().getOrganizationInfo().getAddress().getCountry().toString());
		data.setApplicantType(form.getApplicantType().getApplicantTypeCode().toString());
		data.setApplicationType(form.getApplicationType().getApplicationTypeCode().toString());
        data.setLegalName(form.getApplicantInfo().getOrganizationInfo()
            .getOrganizationName());
		return data;
	}

	/**
	 * get form data from SF424 form family DOM
	 * 
	 * @param form
	 */
	private FormDataVO getFormDataFromSF424(SF424DocumentImpl.SF424Impl form) {
		log.debug("Get form data from SF424DocumentImpl.SF424Impl");
		FormDataVO data = new FormDataVO();
		String applicantName = createApplicantName(form.getAuthorizedRepresentative().getFirstName(), form.getAuthorizedRepresentative().getLastName());
		log.debug("applicant name=" + applicantName);
		data.setApplicantName(applicantName); // first name and last name
		data.setDunsNumber(form.getDUNSNumber()); // duns number
		data.setState(form.getApplicant().getState() == null ? null : form.getApplicant().getState().toString()); // state
																	// abbreviation
		data.setZip(form.getApplicant().getZipPostalCode());
		data.setCountry(form.getApplicant().getCountry().toString());
		data.setApplicantType(form.getApplicantTypeCode1().toString());
		data.setApplicationType(form.getApplicationType().toString());
		data.setLegalName(form.getOrganizationName());

		return data;
	}

	/**
	 * get form data from SF424Individual form family DOM
	 * 
	 * @param form
	 */
	private FormDataVO getFormDataFromSF424Indvidual(SF424IndividualDocumentImpl.SF424IndividualImpl form) {
		log.debug("Get form data from SF424IndividualDocumentImpl.SF424IndividualImpl");
		FormDataVO data = new FormDataVO();
		String applicantName = createApplicantName(form.getAuthorizedRepresentativeName().getFirstName(), form.getAuthorizedRepresentativeName()
				.getLastName());
		log.debug("applicant name=" + applicantName);
		data.setApplicantName(applicantName); // first name and last name
		// Applicant type, application type and legal name are never set for this form, so they
		// keep FormDataVO's defaults.
		data.setDunsNumber(SF424_INDV_DUNS); // indv has no duns number
												// assign #000000000INDV
												// to it.
		data.setState(form.getAuthorizedRepresentativeAddress().getState() == null ? null : form.getAuthorizedRepresentativeAddress().getState().toString()); // state
																				// abbreviation
		data.setZip(form.getAuthorizedRepresentativeAddress().getZipPostalCode());
		data.setCountry(form.getAuthorizedRepresentativeAddress().getCountry().toString());
		return data;
	}

	/**
	 * get form data from SF424Mandatory form family DOM
	 * 
	 * @param form
	 */
	private FormDataVO getFormDataFromSF424Mandatory(SF424MandatoryDocumentImpl.SF424MandatoryImpl form) {

		log.debug("Get form data from SF424MandatoryDocumentImpl.SF424MandatoryImpl");
		FormDataVO data = new FormDataVO();
		String applicantName = createApplicantName(form.getAuthorizedRepresentativeName().getFirstName(), form.getAuthorizedRepresentativeName()
				.getLastName());
		log.debug("applicant name=" + applicantName);
		data.setApplicantName(applicantName); // first name and last name
		data.setDunsNumber(form.getOrganization().getDUNSID()); // duns
															// number
		data.setState(form.getOrganization().getAddress().getState() == null ? null : form.getOrganization().getAddress().getState().toString()); // state
                                                                                        // abbreviation
		data.setZip(form.getOrganization().getAddress().getZipPostalCode());
		data.setCountry(form.getOrganization().getAddress().getCountry().toString());
		data.setApplicantType(form.getApplicantType().toString());
		// This form has no application type read from it, so the fixed default is stored.
		data.setApplicationType(APPLICATION_TYPE_DEFAULT);
		data.setLegalName(form.getOrganization().getOrganizationName());
		return data;
	}

	/**
	 * get form data from SF424S form family DOM
	 * 
	 * @param form
	 */
	private FormDataVO getFormDataFromSF424Short(SF424ShortDocumentImpl.SF424ShortImpl form) {

		// Application type is never set for this form.
		log.debug("Get form data from SF424ShortDocumentImpl.SF424ShortImpl");
		FormDataVO data = new FormDataVO();
		String applicantName = createApplicantName(form.getAuthorizedRepresentative().getFirstName(), form.getAuthorizedRepresentative().getLastName());
		log.debug("applicant name=" + applicantName);
		data.setApplicantName(applicantName); // first name and last name
		data.setDunsNumber(form.getDUNSNumber()); // duns number
		data.setState(form.getAddress().getState() == null ? null : form.getAddress().getState().toString()); // state
																// abbreviation
		data.setZip(form.getAddress().getZipPostalCode());
		data.setCountry(form.getAddress().getCountry().toString());
		data.setApplicantType(form.getApplicantTypeCode1().toString());
		data.setLegalName(form.getOrganizationName());
		return data;
	}

	/**
	 * Utility method to build applicant name string form first and last name parameters
	 * 
	 * @param firstName
	 * @param lastName
	 * @return the trimmed names joined by a space, or an empty string if both are blank
	 */
	private String createApplicantName(String firstName, String lastName) {
		// A first name alone keeps a trailing space ("Ann "). Both names give "Ann Lee", and a
		// last name alone gives "Lee".
		StringBuffer name = new StringBuffer();
		boolean empty = true;
		if (StringUtils.isNotBlank(firstName)) {
			name.append(firstName.trim() + " ");
			empty = false;
		}
		if (StringUtils.isNotBlank(lastName)) {
			name.append(lastName.trim());
			empty = false;
		}
		if (empty) {
			return "";
		}
		return name.toString();
	}

	/**
	 * Returns the live map, so changes made through it affect exists().
	 */
	public Map getFormMap() {
		return formMap;
	}

	/**
	 * Replaces the whole mapping that exists() and getFormData() consult.
	 */
	public void setFormMap(Map formMap) {
		this.formMap = formMap;
	}
	
	public String toString() { 
		// Reflection includes formMap and all its entries.
		return ToStringBuilder.reflectionToString(this);
	}
}
