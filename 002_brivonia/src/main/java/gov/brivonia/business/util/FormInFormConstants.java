/*
 * Holds the static XPath expressions, namespace prefix tables and form-in-form attachment lists
 * used for grant application XML and XDP data. Every table is filled once by init() when the class
 * loads. The getters hand out the live collections, so all callers share them and any change a
 * caller makes is seen everywhere. The order of filling matters: NAMESPACE_MAP must be complete
 * before XPATH_URI_MAP copies it.
 */
package gov.brivonia.business.util;

import gov.brivonia.web.AdobeFormConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class FormInFormConstants {
	private static final Logger log = Logger.getLogger(FormInFormConstants.class.getName());

	// FORMs in FORM listed
	public static final String[] FORM_IN_FORM_CONSTANTS = { 
		"/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget"
		};

	/**
	 * Root of the XFA data section, used as the base path for form-in-form XML.
	 */
	public static String FORM_IN_FORM_XML_XPATH = "/xfa:data";

	/**
	 * Reaches each FIFForm under the grant wrapper inside an XDP package; the prefixes xdp, xfa
	 * and grantwrapper are all defined in NAMESPACE_MAP.
	 */
	public static String FORM_IN_FORM_XPATH = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grantwrapper:FIFForms/grantwrapper:FIFForm";

	/**
	 * Prefix-to-namespace-URI table for evaluating XPaths. It is a superset of NAMESPACE_MAP, with
	 * extra prefixes such as att, codes and glob.
	 */
	private static Map<String, String> XPATH_URI_MAP = new HashMap<String, String>();
	
	/**
	 * Maps a bare element name to its prefixed form, e.g. "Attachments" to
	 * "AttachmentForm:Attachments", plus the Adobe form entries.
	 */
	private static Map<String, String> XPATH_NAMESPACE_MAP = new HashMap<String, String>();
	
	/**
	 * Core prefix-to-URI table for XDP, XFA and grant application namespaces, extended with the
	 * Adobe form namespaces.
	 */
	private static Map<String, String> NAMESPACE_MAP = new HashMap<String, String>();
	
	/**
	 * Attachment template names, most written as "FormName.Template-Version", e.g.
	 * "RR_SubawardBudget.RR_Budget_A-V1.1"; one entry, "RR_FNF_A-V1.1", has no form-name part.
	 */
	private static Set<String> FIF_ATTACHMENT_TEMPLATES = new HashSet<String>();
	
	/**
	 * Maps a form name, which matches the text before the dot in most template names, to the XPath
	 * of that form inside GrantApplication. For most forms the path ends at the form root; for
	 * COPS_Budget it goes one level deeper, to civilian_other_personnel.
	 */
	private static Map<String, String> FIF_ATTACHMENT_URI_MAP = new HashMap<String, String>();

	static{
		init();
	}
	
	/**
	 * Returns the shared map itself, not a copy.
	 */
	public static Map<String, String> getNamespaceMap(){
		return NAMESPACE_MAP;
	}
	
	public static Map<String, String> getTagMap(){
		return XPATH_NAMESPACE_MAP;
	}

	public static Map<String, String> getURIMap(){
		return XPATH_URI_MAP;
	}

	public static Set<String> getFormInFormAttachmentTemplates(){
		return FIF_ATTACHMENT_TEMPLATES;
	}

	public static Map<String, String> getFormInFormAttachmentURIMap(){
		return FIF_ATTACHMENT_URI_MAP;
	}

	private static void init(){
		log.info("Begin initialization");
		
		log.debug("Initializing NAMESPACE_MAP");
		NAMESPACE_MAP.put("xdp", "http://ns.adobe.com/xdp/");
		NAMESPACE_MAP.put("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
		NAMESPACE_MAP.put("grantwrapper", "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
		NAMESPACE_MAP.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
		NAMESPACE_MAP.put("header", "http://apply.brivonia.gov/system/Header-V1.0");
		// putAll replaces existing keys, so any prefix that AdobeFormConstants also defines takes
		// the Adobe URI over the values just put.
		NAMESPACE_MAP.putAll(AdobeFormConstants.getNamespaceUriMap());

		log.debug("Initializing XPATH_NAMESPACE_MAP");
		XPATH_NAMESPACE_MAP.put("Attachments", "AttachmentForm:Attachments");
		// As above, an Adobe entry for "Attachments" would replace the one set here.
		XPATH_NAMESPACE_MAP.putAll(AdobeFormConstants.getNameSpaceMap());

		log.debug("Initializing XPATH_URI_MAP");
		XPATH_URI_MAP.put("att", "http://apply.brivonia.gov/system/Attachments-V1.0");
		XPATH_URI_MAP.put("codes", "http://apply.brivonia.gov/system/UniversalCodes-V1.0");
		XPATH_URI_MAP.put("glob", "http://apply.brivonia.gov/system/Global-V1.0");
		XPATH_URI_MAP.put("globLib", "http://apply.brivonia.gov/system/GlobalLibrary-V1.0");
		XPATH_URI_MAP.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
		XPATH_URI_MAP.put("grantwrapper", "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
		XPATH_URI_MAP.put("AttachmentForm", "http://apply.brivonia.gov/forms/Attachments-V1.1");
		XPATH_URI_MAP.put("Other-V1.0", "http://apply.brivonia.gov/forms/Other-V1.0");
		// Copies NAMESPACE_MAP last, so its entries win for shared prefixes. "grant" and
		// "grantwrapper" carry the same URIs in both tables, and xdp, xfa, header and the Adobe
		// prefixes are added. This line depends on NAMESPACE_MAP being filled earlier in init().
		XPATH_URI_MAP.putAll(getNamespaceMap());

		log.debug("Initializing FIF_ATTACHMENT_TEMPLATES");
		// Set semantics: adding a name twice keeps a single entry, and the set keeps no order.
		FIF_ATTACHMENT_TEMPLATES.add("RR_SubawardBudget.RR_Budget_A-V1.1");
		FIF_ATTACHMENT_TEMPLATES.add("ED_FIPSEConsortiumPartnersIdentificationForm.ED_FIPSE_A-V1.0");
		FIF_ATTACHMENT_TEMPLATES.add("COPS_Budget.COPS_Budget_Civilian_Attachment-V1.1");
		FIF_ATTACHMENT_TEMPLATES.add("NASA_SeniorKeyPersonSupplementalDataSheet.NASAKeyP_A-V1.0");
		FIF_ATTACHMENT_TEMPLATES.add("ObjectiveWorkPlan.ObjectiveWorkPlanAttachment-V1.0");
		FIF_ATTACHMENT_TEMPLATES.add("RR_FNF_A-V1.1");
		FIF_ATTACHMENT_TEMPLATES.add("PHS398_TrainingSubawardBudget.PHS398_Training_FIF-V1.0");
		FIF_ATTACHMENT_TEMPLATES.add("RR_SubawardBudget30.RR_SubawardBudget30-V1.2");
		FIF_ATTACHMENT_TEMPLATES.add("RR_SubawardBudget10_10.RR_SubawardBudget10_10-V1.2");
		FIF_ATTACHMENT_TEMPLATES.add("RR_SubawardBudget10_30.RR_SubawardBudget10_30-V1.2");
		FIF_ATTACHMENT_TEMPLATES.add("RR_FedNonFed_SubawardBudget30.RR_FedNonFed_SubawardBudget30-V1.2");
		FIF_ATTACHMENT_TEMPLATES.add("RR_FedNonFed_SubawardBudget10_10.RR_FedNonFed_SubawardBudget10_10-V1.2");
		FIF_ATTACHMENT_TEMPLATES.add("RR_FedNonFed_SubawardBudget10_30.RR_FedNonFed_SubawardBudget10_30-V1.2");
		FIF_ATTACHMENT_TEMPLATES.add("ObjectiveWorkPlan_2_0.ObjectiveWorkPlan_2_0-V2.0");
		FIF_ATTACHMENT_TEMPLATES.add("RR_SubawardBudget10_2_0.RR_SubawardBudget10_2_0-V2.0");
		FIF_ATTACHMENT_TEMPLATES.add("RR_MP_SubawardBudget.RR_MP_SubawardBudget-V1.0");

		log.debug("Initializing FIF_ATTACHMENT_URI_MAP");
		// Keys are unique, so putting the same form name again would silently replace its XPath.
		FIF_ATTACHMENT_URI_MAP.put("RR_SubawardBudget", "/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget");
		FIF_ATTACHMENT_URI_MAP.put("ED_FIPSEConsortiumPartnersIdentificationForm", "/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm");
		FIF_ATTACHMENT_URI_MAP.put("COPS_Budget", "/grant:GrantApplication/grant:Forms/COPS_Budget:COPS_Budget/COPS_Budget:civilian_other_personnel");
		FIF_ATTACHMENT_URI_MAP.put("NASA_SeniorKeyPersonSupplementalDataSheet", "/grant:GrantApplication/grant:Forms/NASA_SeniorKeyPersonSupplementalDataSheet:NASA_SeniorKeyPersonSupplementalDataSheet");
		FIF_ATTACHMENT_URI_MAP.put("ObjectiveWorkPlan", "/grant:GrantApplication/grant:Forms/ObjectiveWorkPlan:ObjectiveWorkPlan");
		FIF_ATTACHMENT_URI_MAP.put("RR_FedNonFed_SubawardBudget", "/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget");

		FIF_ATTACHMENT_URI_MAP.put("ObjectiveWorkPlan_2_0", "/grant:GrantApplication/grant:Forms/ObjectiveWorkPlan_2_0:ObjectiveWorkPlan_2_0");
		FIF_ATTACHMENT_URI_MAP.put("PHS398_TrainingSubawardBudget", "/grant:GrantApplication/grant:Forms/PHS398_TrainingSubawardBudget:PHS398_TrainingSubawardBudget");
		FIF_ATTACHMENT_URI_MAP.put("RR_SubawardBudget30", "/grant:GrantApplication/grant:Forms/RR_SubawardBudget30:RR_SubawardBudget30");
		FIF_ATTACHMENT_URI_MAP.put("RR_SubawardBudget10_10", "/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_10:RR_SubawardBudget10_10");
		FIF_ATTACHMENT_URI_MAP.put("RR_SubawardBudget10_30", "/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_30:RR_SubawardBudget10_30");
		FIF_ATTACHMENT_URI_MAP.put("RR_SubawardBudget10_2_0", "/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_2_0:RR_SubawardBudget10_2_0");
		FIF_ATTACHMENT_URI_MAP.put("RR_MP_SubawardBudget", "/grant:GrantApplication/grant:Forms/RR_MP_SubawardBudget:RR_MP_SubawardBudget");
		FIF_ATTACHMENT_URI_MAP.put("RR_FedNonFed_SubawardBudget30", "/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget30:RR_FedNonFed_SubawardBudget30");
		FIF_ATTACHMENT_URI_MAP.put("RR_FedNonFed_SubawardBudget10_10", "/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget10_10:RR_FedNonFed_SubawardBudget10_10");
		FIF_ATTACHMENT_URI_MAP.put("RR_FedNonFed_SubawardBudget10_30", "/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget10_30:RR_FedNonFed_SubawardBudget10_30");
		
		log.debug("Initialization complete");
	}
}
