package gov.brivonia.business.util;

import gov.brivonia.apply.system.headerV10.GrantSubmissionHeaderDocument;
import gov.brivonia.apply.system.metaGrantApplication.GrantApplicationDocument;
import gov.brivonia.business.accept.FormDataVO;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.service.SpringServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Contains utility methods to extract information from grant applications XML.
 * The methods should generally be called in the order listed because of the way
 * that objects are instantiated dynamically:
 * <ol>
 * <li>parse Submission XML</li>
 * <li>determine the subtype of each form element and dynamically instantiate
 * the appropriate form object</li>
 * </ol>
 */
public class GrantXmlToJavaUtil {

	private static final Logger log = Logger.getLogger(GrantXmlToJavaUtil.class
			.getName());
	/**
	 * Filled once from Spring by initMgr and kept for the life of the class.
	 * extractTFormDataFromXml reads it without checking, so initMgr must have run before that
	 * call.
	 */
	private static FormFamilyBeanManager mgr = null;

	/**
	 * Parses submission XML bytes into XMLBeans. XML errors are logged at
	 * debug level.
	 * 
	 * @param grantXmlBytes
	 *            submission XML byte array
	 * @return GrantApplicationDocument containing parsed XML
	 * @throws GrantsBusinessException
	 */
	public static GrantApplicationDocument parseGrantXml(byte[] grantXmlBytes)
			throws GrantsBusinessException {

		// Only this overload of parseGrantXml prepares the manager. The InputStream overload does
		// not, so a caller that parses from a stream and then calls extractTFormDataFromXml must
		// make sure initMgr has already run.
		initMgr();

		// A null array fails here with a NullPointerException, before parsing, and it is not
		// wrapped in GrantsBusinessException.
		log.debug("submission xml size: " + grantXmlBytes.length);

		ByteArrayInputStream bais = new ByteArrayInputStream(grantXmlBytes);

		return parseGrantXml(bais);
	}

	/**
	 * Extracts namespace and schema file names from the application submission
	 * XML and tries to dynamically instantiate FormFamily TFormData object.
	 * 
	 * @param gaDoc
	 *            GrantApplicationDocument
	 * @param tformdata
	 *            TFormData to set with form object
	 * @return boolean true if form object successfully created in TFormData
	 *         object
	 * @throws GrantsBusinessException
	 */
	public static boolean extractTFormData(GrantApplicationDocument gaDoc,
			gov.brivonia.webservice.valueobject.TFormData tformdata)
			throws GrantsBusinessException {
		// A null target returns false without touching the document or the manager.
		if (tformdata == null) {
			log.warn("TFormData is null - return false");
			return false;
		}

		initMgr();
		// The manager is initialized first because extractTFormDataFromXml calls it directly.
		return extractTFormDataFromXml(gaDoc, tformdata);
	}

	/**
	 * Extracts namespace and schema file names from the application submission
	 * XML and tries to dynamically instantiate FormFamily TFormData object.
	 * 
	 * @param is
	 *            InputStream containing submission XML
	 * @param tformdata
	 *            TFormData to set with form object
	 * @return boolean true if form object successfully created in TFormData
	 *         object
	 * @throws GrantsBusinessException
	 */
	public static boolean extractTFormData(InputStream is,
			gov.brivonia.webservice.valueobject.TFormData tformdata)
			throws GrantsBusinessException {
		if (tformdata == null) {
			log.warn("TFormData is null - return false");
			return false;
		}

		initMgr();
		GrantApplicationDocument gaDoc = parseGrantXml(is);

		return extractTFormDataFromXml(gaDoc, tformdata);
	}

	/**
	 * Extracts namespace and schema file names from the application submission
	 * XML and tries to dynamically instantiate FormFamily TFormData object.
	 * 
	 * @param grantXmlBytes
	 *            byte array containing submission XML
	 * @param tformdata
	 *            TFormData to set with form object
	 * @return boolean true if form object successfully created in TFormData
	 *         object
	 * @throws GrantsBusinessException
	 */
	public static boolean extractTFormData(byte[] grantXmlBytes,
			gov.brivonia.webservice.valueobject.TFormData tformdata)
			throws GrantsBusinessException {
		if (tformdata == null) {
			log.warn("TFormData is null - return false");
			return false;
		}

		initMgr();
		GrantApplicationDocument gaDoc = parseGrantXml(grantXmlBytes);

		return extractTFormDataFromXml(gaDoc, tformdata);
	}

	/**
	 * Builds a FormDataVO (applicant name, DUNS, state, zip, country, applicant
	 * and application type, legal name) from the form family form of the
	 * submission XML, through the same form family beans as extractTFormData.
	 * 
	 * @param grantXmlBytes
	 *            byte array containing submission XML
	 * @return the FormDataVO, or null when no form of the submission is a
	 *         known form family form
	 * @throws GrantsBusinessException
	 */
	public static FormDataVO getFormDataVO(byte[] grantXmlBytes)
			throws GrantsBusinessException {
		gov.brivonia.webservice.valueobject.TFormData tformdata = new gov.brivonia.webservice.valueobject.TFormData();
		if (!extractTFormData(grantXmlBytes, tformdata)) {
			log.debug("Returning null -- Could not find form family in submission XML");
			return null;
		}
		FormDataVO data = new FormDataVO();
		data.setApplicantName(tformdata.getApplicantName());
		data.setDunsNumber(tformdata.getDunsNum());
		data.setState(tformdata.getState());
		data.setZip(tformdata.getZip());
		data.setCountry(tformdata.getCountry());
		data.setApplicantType(tformdata.getApplicantType());
		data.setApplicationType(tformdata.getApplicationType());
		data.setLegalName(tformdata.getLegalName());
		return data;
	}

	/**
	 * Extracts header information from application submission XML.
	 * 
	 * @param gaDoc
	 *            GrantApplicationDocument
	 * @return HeaderInfoVO containing header information from application
	 *         submission XML
	 * @throws GrantsBusinessException
	 */
	public static HeaderInfoVO getHeaderInfoVO(GrantApplicationDocument gaDoc)
			throws GrantsBusinessException {
		// No initMgr here, because reading the header never uses the manager.
		return getHeaderInfoFromXml(gaDoc);
	}

	/**
	 * Extracts header information from application submission XML.
	 * 
	 * @param is
	 *            InputStream containing submission XML
	 * @return HeaderInfoVO containing header information from application
	 *         submission XML
	 * @throws GrantsBusinessException
	 */
	public static HeaderInfoVO getHeaderInfoVO(InputStream is)
			throws GrantsBusinessException {
		GrantApplicationDocument gaDoc = parseGrantXml(is);
		return getHeaderInfoFromXml(gaDoc);
	}

	/**
	 * Extracts header information from application submission XML.
	 * 
	 * @param grantXmlBytes
	 *            byte array containing submission XML
	 * @return HeaderInfoVO containing header information from application
	 *         submission XML
	 * @throws GrantsBusinessException
	 */
	public static HeaderInfoVO getHeaderInfoVO(byte[] grantXmlBytes)
			throws GrantsBusinessException {
		GrantApplicationDocument gaDoc = parseGrantXml(grantXmlBytes);
		return getHeaderInfoFromXml(gaDoc);
	}

	/**
	 * Extracts namespace and schema file names from the application submission
	 * XML and tries to dynamically instantiate FormFamily TFormData object.
	 * 
	 * @param gaDoc
	 *            GrantApplicationDocument
	 * @param tformdata
	 *            TFormData to set with form object
	 * @return boolean true if form object successfully created in TFormData
	 *         object
	 * @throws GrantsBusinessException
	 */
	public static boolean extractTFormDataFromXml(
			GrantApplicationDocument gaDoc,
			gov.brivonia.webservice.valueobject.TFormData tformdata)
			throws GrantsBusinessException {

		if (tformdata == null) {
			log.warn("TFormData is null - return false");
			return false;
		}

		// Offers each direct child of Forms to the manager in document order and stops at the
		// first one it accepts, so later forms are never examined.
		GrantApplicationDocument.GrantApplication.Forms forms = null;
		XmlCursor cursor = null;
		String classname = null;
		XmlObject cursorObj = null;
		boolean foundForm = false;

		try {
			log.debug("application: "
					+ gaDoc.getGrantApplication().getClass().getName());
			// If Forms is absent this is null and newCursor throws. The error is reported below as
			// a GrantsBusinessException with classname still null.
			forms = gaDoc.getGrantApplication().getForms();
			cursor = forms.newCursor();
			// The first child is tried before the loop because toNextSibling moves past the
			// current element. If Forms has no children the cursor does not move, and the manager
			// is asked about Forms itself.
			cursor.toFirstChild();

			// todo: need to get classname using one of the cursor methods
			// instead of getObject
			if (mgr.extractTFormData(cursor, tformdata)) {
				log.debug("TFormData extracted from XML");
				return true;
			}

			while (cursor.toNextSibling()) {
				if (foundForm) {
					break;
				}
				cursorObj = cursor.getObject();
				// The class name is kept only for the error message; a failure on the first child
				// still reports null.
				classname = cursorObj.getClass().getName();
				log.debug("classname: " + classname);

				log.debug("Check next form element");
				if (mgr.extractTFormData(cursor, tformdata)) {
					log.debug("TFormData extracted from XML");
					return true;
				}
			}
		} catch (Exception e) {
			// Every exception, including runtime ones, is turned into GrantsBusinessException, and
			// only its message is carried over.
			String msg = "Exception caught for class name=[" + classname
					+ "]:\n" + e.getMessage();
			log.error(msg);
			throw new GrantsBusinessException(msg);
		} finally {
			if (cursor != null) {
				cursor.dispose();
			}
		}

		// False here means no child of Forms was recognized; it is not treated as an error.
		log.info("Returning false -- Could not find form family in submission XML");
		return false;
	}

	/**
	 * Extracts header information from application submission XML.
	 * 
	 * @param gaDoc
	 *            GrantApplicationDocument
	 * @return HeaderInfoVO containing header information from application
	 *         submission XML
	 * @throws GrantsBusinessException
	 */
	public static HeaderInfoVO getHeaderInfoFromXml(
			GrantApplicationDocument gaDoc) throws GrantsBusinessException {

		GrantSubmissionHeaderDocument.GrantSubmissionHeader header = null;
		HeaderInfoVO info = null;
		try {
			log.debug("Get submission header element from XML");
			// A missing GrantApplication or header raises a NullPointerException, which is
			// rethrown below as GrantsBusinessException.
			header = gaDoc.getGrantApplication().getGrantSubmissionHeader();
			log.debug("Create HeaderInfoVO");

			info = new HeaderInfoVO();
			// Plain fields are copied as they are and may be null. Dates and the hash are set only
			// when present, so otherwise they stay unset on the VO.
			info.setAgencyName(header.getAgencyName());
			info.setCfdaNumber(header.getCFDANumber());
			info.setActivityTitle(header.getActivityTitle());
			info.setOpportunityNumber(header.getOpportunityID());
			info.setOpportunityTitle(header.getOpportunityTitle());
			if (header.getOpeningDate() != null) {
				info.setOpeningDate(header.getOpeningDate().toString());
			}
			if (header.getClosingDate() != null) {
				info.setClosingDate(header.getClosingDate().toString());
			}
			info.setCompetitionId(header.getCompetitionID());
			info.setSubmissionTitle(header.getSubmissionTitle());
			if (header.getHashValue() != null) {
				info.setHashValue(header.getHashValue().getStringValue());
			}
			log.debug("HeaderInfoVO successfully created");
		} catch (Exception e) {
			// The value object may be null or only partly filled at this point.
			log.error("Exception caught retrieving header info[" + info
					+ "] from submission XML:\n" + e.getMessage());
			throw new GrantsBusinessException(
					"Exception caught retrieving header info from submission XML:"
							+ e.getMessage());
		}

		return info;
	}

	/**
	 * Parses submission XML into XMLBeans. XML errors are logged at debug
	 * level.
	 * 
	 * @param is
	 *            InputStream containing submission XML
	 * @return GrantApplicationDocument containing parsed XML
	 * @throws GrantsBusinessException
	 */
	public static GrantApplicationDocument parseGrantXml(InputStream is)
			throws GrantsBusinessException {

		GrantApplicationDocument gaDoc = null;

		// Errors the parser reports go into this list instead of being thrown. They are only
		// logged at debug level, so the document is still returned.
		List<XmlError> errors = new ArrayList<XmlError>();
		XmlOptions opts = new XmlOptions();
		opts.setErrorListener(errors);

		try {
			log.debug("Parse grant xml input stream into XMLBeans");
			gaDoc = GrantApplicationDocument.Factory.parse(is, opts);
			log.debug("Submission XML successfully parsed by XMLBeans");

			log.debug("errors: " + errors);
			int count = 1;
			for (XmlError error : errors) {
				log.debug("Error [" + count + "]=" + error.getMessage());
				count++;
			}
		} catch (Exception e) {
			log.error("Exception parsing grant xml bytes:\n" + e.getMessage());
			throw new GrantsBusinessException(
					"Exception parsing grant xml bytes:\n" + e.getMessage());
		}

		return gaDoc;
	}

	/**
	 * Instantiates the FormFamilyBeanManager using Spring for all the form
	 * bindings.
	 * 
	 * @throws GrantsBusinessException
	 *             if there is an exception initializing the
	 *             FormFamilyBeanManager bean from Spring
	 */
	private static void initMgr() throws GrantsBusinessException {

		log.debug("Check FormFamilyBeanManager");
		// There is no locking. Concurrent first calls may each look up the bean, and the last
		// assignment wins.
		if (mgr == null) {

			try {
				log.debug("Initializing FormFamilyBeanManager");
				// A bean of another type fails the cast, and that is wrapped like a failed lookup.
				mgr = (FormFamilyBeanManager) SpringServiceLocator
						.get("FormFamilyBeanManager");
				log.debug("FormFamilyBeanManager initialized successfully:"
						+ mgr);
			} catch (Exception e) {
				log
						.error("Exception caught initializing FormFamilyBeanManager from Spring:"
								+ e.getMessage());
				throw new GrantsBusinessException(
						"Exception caught initializing FormFamilyBeanManager from Spring:"
								+ e.getMessage());
			}
		}

		log.debug("FormFamilyBeanManager initialized: " + mgr);
	}

	/**
	 * Initializes a map containing a namespace/schema entry for each supported
	 * form type. The namespace/schema entry is used to identify the form type
	 * in the FormFamilyBeanManager.
	 */
	private static void initFormMap() {

		Map<String, String> formMap = new HashMap<String, String>();

		formMap
				.put("RR_SF424-V1.1",
						"gov.brivonia.apply.forms.rrSF424V11.impl.RRSF424DocumentImpl.RRSF424Impl");
		formMap
				.put("RR_SF424_1_2-V1.2",
						"gov.brivonia.apply.forms.rrSF42412V12.impl.RRSF42412DocumentImpl.RRSF42412Impl");
		formMap
				.put("SF424-V2.0",
						"gov.brivonia.apply.forms.sf424V20.impl.SF424DocumentImpl.SF424Impl");
		formMap
				.put("SF424_Individual-V1.0",
						"gov.brivonia.apply.forms.sf424IndividualV10.impl.SF424IndividualDocumentImpl.SF424IndividualImpl");
		formMap
				.put("SF424_Mandatory-V1.1",
						"gov.brivonia.apply.forms.sf424MandatoryV11.impl.SF424MandatoryDocumentImpl.SF424MandatoryImpl");
		formMap
				.put("SF424_Short-V1.0",
						"gov.brivonia.apply.forms.sf424ShortV10.impl.SF424ShortDocumentImpl.SF424ShortImpl");

		// Needs mgr to be set already; called before initMgr this throws a NullPointerException.
		mgr.setFormMap(formMap);
	}

	/**
	 * Convenience method to return the FormFamilyBeanManager instance
	 * 
	 * @return FormFamilyBeanManager instance
	 */
	public static FormFamilyBeanManager getMgr() {

		// Lookup failures are logged and swallowed, so this returns null when Spring could not
		// supply the bean.
		try {
			initMgr();
		} catch (Exception e) {
			log.error("Exception:\n" + e.getMessage());
		}

		return mgr;
	}
}
