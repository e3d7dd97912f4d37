/*
 * Rewrites grant application XML between older and newer form layouts by running per-form element
 * rewriters that are looked up by XPath. A static initializer fills shared maps once: the forward
 * and reverse XPath-to-rewriter tables, the prefix-to-namespace-URI tables that resolve those
 * XPaths, and lookup tables for attachment keys and form versions. transform parses the bytes and
 * evaluates every XPath key of the chosen table against the same document. It hands each matched
 * element to its rewriter and re-serialises only if some rewriter reports a change. Rewriters edit
 * the dom4j tree in place, so later XPaths see the results of earlier ones.
 */
package gov.brivonia.business.util;

import gov.brivonia.business.util.transform.TransformCopsApplicationAttachment;
import gov.brivonia.business.util.transform.TransformCopsBudget;
import gov.brivonia.business.util.transform.TransformEdFipseConsortiumPartnersIdentificationForm;
import gov.brivonia.business.util.transform.TransformNasaSeniorKeyPersonSupplementalDataSheet;
import gov.brivonia.business.util.transform.TransformRRBudget;
import gov.brivonia.business.util.transform.TransformRRFedNonFed;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.web.AdobeFormConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * All partial application and application XML blobs can be passed through this
 * class to have them transformed to the latest NS URIs
 */
public class XMLTransformerUtil {

	/**
	 * Shared with the nested rewriter classes below, which log each element they touch at debug
	 * level.
	 */
	private static final Logger log = Logger.getLogger(XMLTransformerUtil.class.getName());
	
	/**
	 * XPath to XMLTransformer map
	 */
	protected static Map<String, XMLTransformer> XML_TRANSFORMER_MAP = new HashMap<String, XMLTransformer>();
	
	/**
	 * XPath to XMLTransformer map
	 */
	protected static Map<String, XMLTransformer> XML_REVERSE_TRANSFORMER_MAP = new HashMap<String, XMLTransformer>();
	
	/**
	 * FIF key to parent element name map
	 */
	private static final Map<String, String> FIF_PARENT_MAP = new HashMap<String, String>();
	
	/**
	 * Prefix-to-namespace-URI table given to every compiled XPath in transformGrantsXML; each
	 * prefix used in a registered XPath key has to resolve through it.
	 */
	private static final Map<String, String> URI_MAP = new HashMap<String, String>();
	
	private static Map<String, String> GRANT_AMT_XPATH_MAP = new HashMap<String, String>();
	
	/**
	 * FIF XPath to FormVersion map
	 */
	private static Map<String, FormVersion> FIF_ELEMENT_XPATH_MAP = new HashMap<String, FormVersion>();
	
	/**
	 * Namespace prefix to URI map for the grants wrapper XDP
	 */
	private static final Map<String, String> XDP_URI_MAP = new HashMap<String, String>();
		
	static {
		// Each register call writes into its own map, so their relative order does not matter; all
		// of them run once at class load, before any static method of this class can be called.
		registerTransformers();
		registerReverseTransformers();
		registerURIs();		
		registerFIFAttachments();
		registerfifElementXpaths();
		initXdpUriMap();
	}
	
	/**
	 * Returns the live static map, not a copy, so an entry a caller adds or removes changes what
	 * transform runs on every later call.
	 */
	public static Map<String, XMLTransformer> getXmlTransformerMap() {
		return XML_TRANSFORMER_MAP;
	}

	/**
	 * Reverse counterpart, keyed by the element paths that the forward rewriters produce, such as
	 * SF424D:Assurances rather than SF424D:SF424D_Assurances.
	 */
	public static Map<String, XMLTransformer> getXmlReverseTransformerMap() {
		return XML_REVERSE_TRANSFORMER_MAP;
	}

	
	/**
	 * Maps an attachment element path to the FormVersion built from the two strings registered for
	 * it; like the other getters, it exposes the shared map itself.
	 */
	public static Map<String, FormVersion> getFifElementXpathMap() {
		return FIF_ELEMENT_XPATH_MAP;
	}

	/**
	 * Same table that getFifParentName reads, returned as the shared map.
	 */
	public static Map<String, String> getFifParentMap() {
		return FIF_PARENT_MAP;
	}

	/**
	 * Exposes URI_MAP, which holds the prefixes the XPath keys may use.
	 */
	public static Map<String, String> getUris() {
		return URI_MAP;
	}
	
	/**
	 * Prefix table for the grants wrapper XDP; its grant and header entries carry the same URIs as
	 * URI_MAP, while xdp, xfa and grantwrapper appear only here.
	 */
	public static Map<String, String> getXdpUriMap() {
		return XDP_URI_MAP;
	}

	/**
	 * Decodes as UTF-8. Any parse or reader-setup failure is rethrown as
	 * IllegalStateException carrying only the message, so callers see no checked exception.
	 */
	protected static Document createDocument(byte[] xmlContent) {
		try {
			// The bytes are decoded here and the parser receives characters through a
			// StringReader, so an encoding named in the XML declaration does not affect decoding;
			// bytes that are not valid UTF-8 become replacement characters.
			String xml = new String(xmlContent, StandardCharsets.UTF_8);
			// Each call builds its own reader, with external entity and DTD loading switched off.
			Document doc = createReader().read(new StringReader(xml));			
			return doc;
		} catch (DocumentException e) {
			throw new IllegalStateException(e.getMessage());
		} catch (SAXException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Builds the SAXReader used by createDocument and by both budget rewriters when they re-parse
	 * transformer output. setFeature throws SAXException if the parser does not recognise or
	 * support a feature. Callers turn that into an IllegalStateException or a logged failure.
	 */
	private static SAXReader createReader() throws SAXException {
		SAXReader reader = new SAXReader();
		// With these three features off, the parser resolves neither external general nor
		// parameter entities and loads no external DTD, so parsing needs no file or network
		// access.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}
	
    /**
     * Master transform method. Will take an XML snippet and run the rules
     * through it to finally return an XML snippet.
     * 
     * @param xmlBytes
     * @param reverse
     * @return the transformed XML, or the original bytes if nothing changed
     */
    public static byte[] transform(byte[] xmlBytes, boolean reverse) {
        // A parse failure surfaces here as IllegalStateException, before any rewriter has run.
        Document xmlDoc = createDocument(xmlBytes);

        // reverse picks the table; the two tables hold different keys, so a reverse run only
        // matches elements already in the forward-transformed layout.
        Map<String, XMLTransformer> tMap = reverse ? getXmlReverseTransformerMap() : getXmlTransformerMap(); 
        // One slot per XPath key; the loop fills them in HashMap iteration order, which is not the
        // order in which the keys were registered.
        boolean[] flags = new boolean[tMap.size()];
        
        int i = 0;
        // Every key is evaluated against the same Document, so a rewriter that replaces or moves
        // elements changes what later keys can match in this run.
        for(String xpath:tMap.keySet()) {
        	flags[i++] = transformGrantsXML(xmlDoc, xpath, reverse);
        }
        
        // docChanged becomes true if any slot is true. For example, flags [false, true, false]
        // re-serialises the document, while all-false returns the input array itself.
        boolean docChanged = false;
        for(int j = 0;j < flags.length;j++) {
        	if (flags[j]) {
        		docChanged = true;
 	    		break;
        	}
        }

        // When no transformer reports a change, the caller's array comes back unchanged. Otherwise
        // the whole document is re-serialised and encoded as UTF-8.
        return docChanged? xmlDoc.asXML().getBytes(StandardCharsets.UTF_8):xmlBytes;
    }

    private static boolean transformGrantsXML(Document grantsXMLDoc, String xpath, boolean reverse) {
    	
    	// The XPath is compiled on each call and bound to URI_MAP, so a prefix such as RR_Budget
    	// in the key is matched by namespace URI, not by the prefix text used in the document.
    	XPath xPathObject = DocumentHelper.createXPath(xpath);
		xPathObject.setNamespaceURIs(URI_MAP);		
		boolean isDirty = false;
		
		// No match gives an empty list and a false result; several matches, such as repeated
		// subaward budgets, each go to the same rewriter instance.
		List<Element> elements = xPathObject.selectNodes(grantsXMLDoc);
        
		for (Element e : elements) {
        	log.debug("Element to transform=" + e);
        	
        	// The table is chosen by the same reverse flag as in transform, and the lookup uses
        	// the exact key string that produced this match.
        	Map<String, XMLTransformer> tMap = reverse ? getXmlReverseTransformerMap() : getXmlTransformerMap(); 
        	log.debug("Get transformer for xpath=" + xpath);
	    	XMLTransformer transformer = tMap.get(xpath);
	    	
	    	if (transformer != null) {
	    		log.debug("Using transformer:"+transformer.getClass().getName());
	    		// Results are ORed, so one element returning true marks the key dirty; a false
	    		// from a later element cannot clear it.
	    		if (!reverse)
	    			isDirty |= transformer.transform(e);
	    		else
	    			isDirty |= transformer.reverseTransform(e);
	    	}
	    	
        }
		return isDirty;
    }
        
    /**
     * FIF keys are missing the namespace prefix. This method looks up the parent
     * element name based on the FIF key name
     * 
     * @param fifElementKey
     * @return
     */
    public static String getFifParentName(String fifElementKey) {    
    	log.debug("FIF element key="+fifElementKey);
    	// Plain HashMap lookup: an unregistered key, or null, returns null.
    	return FIF_PARENT_MAP.get(fifElementKey);
    }

    /**
     * Register all XML transformers here
     */
	private static void registerTransformers() {		

		// Four paths share RRBudgetTransformer: the top-level budget and budgets nested under the
		// subaward forms. Each entry gets its own instance, and the rewriters hold no fields, so
		// instances are interchangeable.
		XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_Budget:RR_Budget", new RRBudgetTransformer());
		XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_Budget:RR_Budget", new RRBudgetTransformer());
		XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget", new RRBudgetTransformer());
		XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget30:RR_SubawardBudget30/RR_SubawardBudget30:BudgetAttachments/RR_Budget:RR_Budget", new RRBudgetTransformer());
		// Same pattern for RR_FedNonFedBudget, at top level and nested under the two subaward
		// forms.
		XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_FedNonFedBudget:RR_FedNonFedBudget", new RR_FedNonFedBudgetTransformer());
		XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget", new RR_FedNonFedBudgetTransformer());
		XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget30:RR_FedNonFed_SubawardBudget30/RR_FedNonFed_SubawardBudget30:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget", new RR_FedNonFedBudgetTransformer());
    	// From here down, several keys name a form's older root element; the rename rewriters give
    	// it the newer name that the reverse table keys on.
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SSA_SF424_SectionG:SSA_SF424_SectionG_BudgetInformation", new SSA_SF424_SectionG_BudgetInformationTransformer());    	
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SF424D:SF424D_Assurances", new SF424D_AssurancesTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/Mandatory_SF424D:SF424D_Assurances", new Mandatory_SF424D_AssurancesTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SF424C:SF424C_BudgetInformation", new SF424C_BudgetInformationTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SF424B:Assurances", new SF424B_AssurancesTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SF424A:BudgetInformation", new SF424A_BudgetInformationTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/COPS_ApplicationAttachment:COPS_ApplicationAttachment", new CopsApplicationAttachmentTransformer());
    	// This key selects the civilian_other_personnel child, not the form root, so
    	// TransformCopsBudget receives that element.
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/COPS_Budget:COPS_Budget/COPS_Budget:civilian_other_personnel", new CopsBudgetTransformer());
    	// Two keys, the form root and its identification attachment element, share one rewriter
    	// class.
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm", new EdFipseConsortiumPartnersIdentificationFormTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationAttachment", new EdFipseConsortiumPartnersIdentificationFormTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/NASA_SeniorKeyPersonSupplementalDataSheet:NASA_SeniorKeyPersonSupplementalDataSheet", new NasaSeniorKeyPersonSupplementalDataSheetTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/PHS398_TrainingSubawardBudget:PHS398_TrainingSubawardBudget", new PHS398_TrainingSubawardBudgetTransformer());


    	// Each subaward key selects the outer form element; its rewriter then reaches into nested
    	// copies of the same element to pull out their budgets.
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_10:RR_SubawardBudget10_10", new RR_SubawardBudget10_10Transformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_30:RR_SubawardBudget10_30", new RR_SubawardBudget10_30Transformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_2_0:RR_SubawardBudget10_2_0", new RR_SubawardBudget10_2_0Transformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_MP_SubawardBudget:RR_MP_SubawardBudget", new RR_MP_SubawardBudgetTransformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget10_10:RR_FedNonFed_SubawardBudget10_10", new RR_FedNonFed_SubawardBudget10_10Transformer());
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget10_30:RR_FedNonFed_SubawardBudget10_30", new RR_FedNonFed_SubawardBudget10_30Transformer());
	    	    	    	
    	// Selects the outer work plan; its rewriter lifts each nested plan's attachment up into
    	// it.
    	XML_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/ObjectiveWorkPlan_2_0:ObjectiveWorkPlan_2_0", new ObjectiveWorkPlan_2_0Transformer());
	}
	
	private static void registerReverseTransformers() {
		
		// Reverse entries reuse the forward classes and call reverseTransform. Only the RR budget
		// and SF424 family appear here, so other forms are left as they are on a reverse run.
		XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_Budget:RR_Budget", new RRBudgetTransformer());
		XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_Budget:RR_Budget", new RRBudgetTransformer());
		XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget", new RRBudgetTransformer());
		XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget", new RR_FedNonFedBudgetTransformer());
		XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/RR_FedNonFedBudget:RR_FedNonFedBudget", new RR_FedNonFedBudgetTransformer());
    	// These keys match the names the forward rewriters produce. For SSA, SF424D,
    	// Mandatory_SF424D and SF424C that is the renamed element, while SF424B and SF424A keep
    	// the same path in both tables.
    	XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SSA_SF424_SectionG:BudgetInformation", new SSA_SF424_SectionG_BudgetInformationTransformer());    	
    	XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SF424D:Assurances", new SF424D_AssurancesTransformer());
    	XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/Mandatory_SF424D:Assurances", new Mandatory_SF424D_AssurancesTransformer());
    	XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SF424C:BudgetInformation", new SF424C_BudgetInformationTransformer());
    	XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SF424B:Assurances", new SF424B_AssurancesTransformer());
    	XML_REVERSE_TRANSFORMER_MAP.put("/grant:GrantApplication/grant:Forms/SF424A:BudgetInformation", new SF424A_BudgetInformationTransformer());
	}
	
		
	/**
	 * Form element xpaths to determine what the latest form version is
	 */
	private static void registerfifElementXpaths() {	
		// Keys are full element paths written with the same prefixes as the transformer keys.
		FIF_ELEMENT_XPATH_MAP.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget", new FormVersion("RR_Budget_A", "1.1"));
		FIF_ELEMENT_XPATH_MAP.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget", new FormVersion("RR__FedNonFed_Budget_A", "1.1"));
		FIF_ELEMENT_XPATH_MAP.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm/ED_FIPSEConsortiumPartnersIdentificationForm:PartnersAttachment", new FormVersion("ED_FIPSE_A", "1.0"));
	}

	
	/**
	 * Map of all FIF keys to their appropriate parents
	 */
	private static void registerFIFAttachments() {
		// Keys are attachment keys without a namespace prefix, and values are the qualified name
		// of the element that should hold that attachment. Several keys can share a parent, as
		// RR_SubawardBudget.RR_Budget-V1.1 and RR_SubawardBudget do.
		FIF_PARENT_MAP.put("RR_SubawardBudget.RR_Budget-V1.1", "RR_SubawardBudget:BudgetAttachments");
		FIF_PARENT_MAP.put("COPS_Budget_Civilian_Attachment", "COPS_Budget:BudgetAttachments");
		FIF_PARENT_MAP.put("NASA_SeniorKeyPersonSupplementalDataSheetAtt", "NASA_SeniorKeyPersonSupplementalDataSheet:SeniorKeyPersonAttachment");

		FIF_PARENT_MAP.put("RR_SubawardBudget", "RR_SubawardBudget:BudgetAttachments");
		FIF_PARENT_MAP.put("RR_SubawardBudget30", "RR_SubawardBudget30:BudgetAttachments");
		FIF_PARENT_MAP.put("RR_FedNonFed_SubawardBudget", "RR_FedNonFed_SubawardBudget:BudgetAttachments");
		FIF_PARENT_MAP.put("RR_FedNonFed_SubawardBudget30", "RR_FedNonFed_SubawardBudget30:BudgetAttachments");


	}
	
	/**
	 * Register all XML elements' related namespace URIs here. These prefixes will map to
	 * the URIs in all XPaths.
	 */
	private static void registerURIs() {		
		// These six entries are fixed system namespaces plus the XML Schema instance namespace.
		URI_MAP.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
		URI_MAP.put("header", "http://apply.brivonia.gov/system/Header-V1.0");
		URI_MAP.put("att", "http://apply.brivonia.gov/system/Attachments-V1.0");
		URI_MAP.put("glob", "http://apply.brivonia.gov/system/Global-V1.0");
		URI_MAP.put("globLib", "http://apply.brivonia.gov/system/GlobalLibrary-V2.0");
		URI_MAP.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		// Added last, so any prefix also defined in the form constants map replaces the entry
		// above. Form prefixes used in the XPath keys, such as RR_Budget, are not among the six
		// above and so must resolve through these entries.
		URI_MAP.putAll(AdobeFormConstants.getNamespaceUriMap());
	}
	
	private static void initXdpUriMap() {
		// Used for the wrapper XDP only; transformGrantsXML binds URI_MAP, not this map.
		XDP_URI_MAP.put("xdp", "http://ns.adobe.com/xdp/");
		XDP_URI_MAP.put("xfa","http://www.xfa.org/schema/xfa-data/1.0/");
		XDP_URI_MAP.put("grantwrapper", "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
		XDP_URI_MAP.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
		XDP_URI_MAP.put("header", "http://apply.brivonia.gov/system/Header-V1.0");				
	}


	/**
	 * Transforms a matched element forward or back; returns whether the document changed
	 */
	interface XMLTransformer {
		public boolean transform(Element e);
		public boolean reverseTransform(Element e);		
	}
	
	/**
	 * Forward-only wrapper: reverseTransform reports no change and leaves the element alone, and
	 * transform returns whatever TransformCopsBudget reports.
	 */
	static class CopsBudgetTransformer implements XMLTransformer {
		
		public boolean reverseTransform(Element seniorKeyPersonAttachment) {
			return false;
		}
		
		public boolean transform(Element seniorKeyPersonAttachment) {
			return TransformCopsBudget.transform(seniorKeyPersonAttachment);
		}
	}
	
	/**
	 * Forward-only like the other delegating wrappers; the change flag comes from
	 * TransformNasaSeniorKeyPersonSupplementalDataSheet.
	 */
	static class NasaSeniorKeyPersonSupplementalDataSheetTransformer implements XMLTransformer {
		
		public boolean reverseTransform(Element seniorKeyPersonAttachment) {
			return false;
		}
		
		public boolean transform(Element seniorKeyPersonAttachment) {
			return TransformNasaSeniorKeyPersonSupplementalDataSheet.transform(seniorKeyPersonAttachment);
		}
	}
	
	/**
	 * Forward-only; delegates to TransformCopsApplicationAttachment and passes its result through.
	 */
	static class CopsApplicationAttachmentTransformer implements XMLTransformer {
		
		public boolean reverseTransform(Element copsApplicationAttachment) {
			return false;
		}
		
		public boolean transform(Element copsApplicationAttachment) {
			return TransformCopsApplicationAttachment.transform(copsApplicationAttachment);
		}
	}
	
	/**
	 * Forward-only; used for both ED_FIPSE keys, so the delegate receives either the form root or
	 * the attachment element.
	 */
	static class EdFipseConsortiumPartnersIdentificationFormTransformer implements XMLTransformer {
		
		public boolean reverseTransform(Element copsApplicationAttachment) {
			return false;
		}
		
		public boolean transform(Element copsApplicationAttachment) {
			return TransformEdFipseConsortiumPartnersIdentificationForm.transform(copsApplicationAttachment);
		}
	}
	
	
	/**
	 * Rewrites RR_FedNonFedBudget forward by round-tripping it through TransformRRFedNonFed and
	 * numbering its budget years, and rewrites it back by removing the numbers.
	 */
	static class RR_FedNonFedBudgetTransformer implements XMLTransformer {
				
		public boolean reverseTransform(Element element) {
			boolean isDirty = true;
			
			// Every direct child whose name starts with BudgetYear gets the same name, so
			// BudgetYear1, BudgetYear2 and BudgetYear3 all become RR_FedNonFedBudget:BudgetYear;
			// grandchildren are not visited.
			for (Iterator iterator = element.elements().iterator(); iterator.hasNext();) {
				Element childElement = (Element) iterator.next();
				if (childElement.getName().startsWith("BudgetYear")) {
					childElement.setName("RR_FedNonFedBudget:BudgetYear");
					isDirty = true;	
				}
			}
					
			return isDirty;
		}
		
		public boolean transform(Element childElement) {
			boolean isDirty = true;
			log.debug("transform element: "+childElement.getName());
			// Only an element whose local name, without prefix, is RR_FedNonFedBudget is
			// rewritten.
			if (childElement.getName().equals("RR_FedNonFedBudget")) {				
				// The element is serialised on its own and fed as UTF-8 bytes to
				// TransformRRFedNonFed, which writes its result to the output stream; that output
				// is then parsed as a new document.
				String rrFedNonFedXML = childElement.asXML();
				ByteArrayInputStream rrFedNonFedInput = new ByteArrayInputStream(rrFedNonFedXML.getBytes(StandardCharsets.UTF_8));			
				ByteArrayOutputStream rrFedNonFedOutput = new ByteArrayOutputStream();				
				try {
					TransformRRFedNonFed.transformRRFedNonFed(rrFedNonFedInput, rrFedNonFedOutput);
					SAXReader reader = createReader();
					Document transformedRRDoc = reader.read(new ByteArrayInputStream(rrFedNonFedOutput.toByteArray()));	
					log.debug("transformedRRDoc: "+transformedRRDoc.asXML());
		    		// The root of the parsed output is the element that replaces the original
		    		// below.
		    		Element transformedRRElement = transformedRRDoc.getRootElement();
		    		List budgetYearElements = transformedRRElement.elements("BudgetYear");
		    		// number the budget years: BudgetYear1, BudgetYear2, ...
		    		for (int i=0; i<budgetYearElements.size(); i++) {
		    			Element budgetYear = (Element)budgetYearElements.get(i);
		    			// With three BudgetYear children this yields
		    			// RR_FedNonFedBudget:BudgetYear1, then BudgetYear2 and BudgetYear3, in
		    			// document order.
		    			budgetYear.setName("RR_FedNonFedBudget:"+budgetYear.getName()+""+(i+1));
		    		}
		    		// The parent is read before detach, because detach clears it. The new element
		    		// is appended after the parent's other children, so it does not keep the
		    		// original's position.
		    		Element parent = childElement.getParent();
                    childElement.detach();
		            parent.add(transformedRRElement);
				}
				catch (Exception e){
					// A failure that occurs before the detach leaves the untransformed element in
					// the document, and this match reports no change.
					log.error("RR_FedNonFedBudget transform failed", e);
					return false;
				}
				isDirty = true;				
			}
			return isDirty;
		}
	}
	
	
	/**
	 * Same round trip as RR_FedNonFedBudgetTransformer, through TransformRRBudget and with the
	 * RR_Budget prefix.
	 */
	static class RRBudgetTransformer implements XMLTransformer {
	
		
		public boolean reverseTransform(Element element) {
			boolean isDirty = true;
			
			// Example: children BudgetYear1 and BudgetYear2 both become RR_Budget:BudgetYear;
			// children with other names are untouched.
			for (Iterator iterator = element.elements().iterator(); iterator.hasNext();) {
				Element childElement = (Element) iterator.next();
				if (childElement.getName().startsWith("BudgetYear")) {
					childElement.setName("RR_Budget:BudgetYear");
					isDirty = true;	
				}
			}
					
			return isDirty;
		}
		
		public boolean transform(Element childElement) {
			boolean isDirty = true;
			if (childElement.getName().equals("RR_Budget")) {				
				String rrBudgetXML = childElement.asXML();
				ByteArrayInputStream rrBudgetInput = new ByteArrayInputStream(rrBudgetXML.getBytes(StandardCharsets.UTF_8));
				ByteArrayOutputStream rrBudgetOutput = new ByteArrayOutputStream();				
				try {
					TransformRRBudget.transformRRBudget(rrBudgetInput, rrBudgetOutput);
					SAXReader reader = createReader();
					Document transformedRRDoc = reader.read(new ByteArrayInputStream(rrBudgetOutput.toByteArray()));		
		    		Element transformedRRElement = transformedRRDoc.getRootElement();
		    		// The first BudgetYear child becomes RR_Budget:BudgetYear1, the second
		    		// RR_Budget:BudgetYear2, and so on in document order.
		    		List budgetYearElements = transformedRRElement.elements("BudgetYear");
		    		for (int i=0; i<budgetYearElements.size(); i++) {
		    			Element budgetYear = (Element)budgetYearElements.get(i);
		    			budgetYear.setName("RR_Budget:"+budgetYear.getName()+""+(i+1));
		    		}
		    		// The replacement is appended at the end of the parent's content, after the
		    		// original has been detached.
		    		Element parent = childElement.getParent();
                    childElement.detach();
		            parent.add(transformedRRElement);
				}
				catch (Exception e){
					// Logged with the stack trace; if the failure came before the detach, the
					// original element remains.
					log.error("RR_Budget transform failed", e);
					return false;
				}
				isDirty = true;				
			}
			return isDirty;
		}
	}

		
	/**
	 * Rename only, in both directions; both calls return true whatever the element's current name.
	 */
	static class SSA_SF424_SectionG_BudgetInformationTransformer implements XMLTransformer {
		
		public boolean transform(Element tgtElement) {
			tgtElement.setName("SSA_SF424_SectionG:BudgetInformation");
			return true;
		}
		
		public boolean reverseTransform(Element element) {
			element.setName("SSA_SF424_SectionG:SSA_SF424_SectionG_BudgetInformation");
			return true;
		}
	}
	
	// Moves coreSchemaVersion into the glob namespace and back
	static class SF424D_AssurancesTransformer implements XMLTransformer {
		
		/**
		 * Renames the element, declares the glob prefix on it, then moves the unprefixed
		 * coreSchemaVersion attribute to glob:coreSchemaVersion with the same value; for example
		 * coreSchemaVersion="1.0" becomes glob:coreSchemaVersion="1.0".
		 */
		public boolean transform(Element tgtElement) {
			tgtElement.setName("SF424D:Assurances");
			tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
			// The attribute has to be present on the element; its value is read from the removed
			// object to build the replacement.
			Attribute att = tgtElement.attribute("coreSchemaVersion");
			tgtElement.remove(att);
			tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
			return true;
		}
		
		public boolean reverseTransform(Element element) {
			element.setName("SF424D:SF424D_Assurances");
			// Drops the glob namespace declaration from this element, then puts the attribute back
			// under the form's own SF424D prefix.
			Namespace globNS = element.getNamespaceForPrefix("glob");
			element.remove(globNS);
			Attribute att = element.attribute("coreSchemaVersion");
			element.remove(att);
			element.addAttribute("SF424D:coreSchemaVersion", att.getValue());
			return true;
		}
	}
	
	/**
	 * Rename only; unlike SF424D, no attribute is moved.
	 */
	static class Mandatory_SF424D_AssurancesTransformer implements XMLTransformer {
		
		public boolean transform(Element tgtElement) {
			tgtElement.setName("Mandatory_SF424D:Assurances");
			return true;
		}
		
		public boolean reverseTransform(Element element) {
			element.setName("Mandatory_SF424D:SF424D_Assurances");
			return true;
		}
	}

	/**
	 * Same steps as SF424D_AssurancesTransformer, using SF424C names.
	 */
	static class SF424C_BudgetInformationTransformer implements XMLTransformer {
		
		public boolean transform(Element tgtElement) {
			tgtElement.setName("SF424C:BudgetInformation");
			tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
			Attribute att = tgtElement.attribute("coreSchemaVersion");
			tgtElement.remove(att);
			tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
			return true;
		}
		
		public boolean reverseTransform(Element element) {
			element.setName("SF424C:SF424C_BudgetInformation");
			Namespace globNS = element.getNamespaceForPrefix("glob");
			element.remove(globNS);
			Attribute att = element.attribute("coreSchemaVersion");
			element.remove(att);
			element.addAttribute("SF424C:coreSchemaVersion", att.getValue());
			return true;
		}
	}
	
	/**
	 * No rename, since the element path is the same in both tables; only the coreSchemaVersion
	 * attribute moves between glob and SF424B.
	 */
	static class SF424B_AssurancesTransformer implements XMLTransformer {
		
		public boolean transform(Element tgtElement) {
			tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
			Attribute att = tgtElement.attribute("coreSchemaVersion");
			tgtElement.remove(att);
			tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
			return true;
		}
		
		public boolean reverseTransform(Element element) {
			Namespace globNS = element.getNamespaceForPrefix("glob");
			element.remove(globNS);
			Attribute att = element.attribute("coreSchemaVersion");
			element.remove(att);
			element.addAttribute("SF424B:coreSchemaVersion", att.getValue());
			return true;
		}
	}

	/**
	 * Same as SF424B_AssurancesTransformer, using the SF424A prefix on the reverse side.
	 */
	static class SF424A_BudgetInformationTransformer implements XMLTransformer {
		
		public boolean transform(Element tgtElement) {
			tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
			Attribute att = tgtElement.attribute("coreSchemaVersion");
			tgtElement.remove(att);
			tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
			return true;
		}
		
		public boolean reverseTransform(Element element) {
			Namespace globNS = element.getNamespaceForPrefix("glob");
			element.remove(globNS);
			Attribute att = element.attribute("coreSchemaVersion");
			element.remove(att);
			element.addAttribute("SF424A:coreSchemaVersion", att.getValue());
			return true;
		}
	}
	
	/**
	 * Flattens nested training subaward budgets: each PHS398_TrainingSubawardBudget child is
	 * removed, and the PHS398_TrainingBudget inside its BudgetAttachments moves into this
	 * element's own BudgetAttachments.
	 */
	static class PHS398_TrainingSubawardBudgetTransformer implements XMLTransformer {

		public boolean transform(Element e)   {
    		
    		// This element has to exist whenever any nested budget does, since budgets are added
    		// to it directly.
    		Element budgetAttachments = e.element("BudgetAttachments");
    		log.debug("budgetAttachments element="+budgetAttachments);
    		
    		List<Element> subawardBudgetElements = e.elements("PHS398_TrainingSubawardBudget");
    		log.debug("subawardBudgetElements="+subawardBudgetElements);
    		
    		Element trainingBudget = null;
    		// Example: with two nested subawards, both wrappers are removed and two training
    		// budgets are appended, in order, to BudgetAttachments. With none, nothing changes,
    		// and the method returns true either way.
    		for (Element subawardBudgetElement : subawardBudgetElements) {
    			// The wrapper is detached first, then the budget is detached from the wrapper
    			// before being added, since a dom4j node can have only one parent.
    			subawardBudgetElement.detach();
    			
    			trainingBudget = subawardBudgetElement.element("BudgetAttachments").element("PHS398_TrainingBudget");    			
    			trainingBudget.detach();
    			budgetAttachments.add(trainingBudget);
    		}
    		
    		log.debug("Transformed element="+e.asXML());
    		
    		return true;
    	}
    	
		public boolean reverseTransform(Element element) {  	
			return false;
    	}
    }

	/**
	 * Same flattening for RR_FedNonFed_SubawardBudget10_10 wrappers, moving each nested
	 * RR_FedNonFedBudget10.
	 */
	static class RR_FedNonFed_SubawardBudget10_10Transformer implements XMLTransformer {
    	
    	public boolean transform(Element e)   {
    		
  			log.debug("Element name=\n" + e.getName());
  
  			Element budgetAttachments = e.element("BudgetAttachments");
  			
  			List<Element> fifList = e.elements("RR_FedNonFed_SubawardBudget10_10");
  			
  			// move each nested budget up into this element's BudgetAttachments
  			for(Element fif : fifList) {
  				fif.detach();
  				
				Element budget = fif.element("BudgetAttachments").element("RR_FedNonFedBudget10"); 
  				budget.detach();
				budgetAttachments.add(budget);
  			}
  			
  			log.debug("Transformed element="+e.asXML());
  			
        	return true;
    	}
    	
    	public boolean reverseTransform(Element element) {  	
    		return false;
    	}
    }

	 /**
	  * Same flattening for 10_30 wrappers; the budget element moved is still named
	  * RR_FedNonFedBudget10.
	  */
	 static class RR_FedNonFed_SubawardBudget10_30Transformer implements XMLTransformer {
	    	
	    	public boolean transform(Element e)   {
	    		
	  			log.debug("Element name=" + e.getName());
	  			 
	  			Element budgetAttachments = e.element("BudgetAttachments");
	  			
	  			List<Element> fifList = e.elements("RR_FedNonFed_SubawardBudget10_30");
	  			
	  			for(Element fif : fifList) {
	  				fif.detach();
	  				
					Element budgetElement = fif.element("BudgetAttachments").element("RR_FedNonFedBudget10"); 
	  				budgetElement.detach();
	  				
					budgetAttachments.add(budgetElement);
	  			}
	  			
	  			log.debug("Transformed element="+e.asXML());
	  			
	        	return true;
	    	}
	    	
	    	
	    	public boolean reverseTransform(Element element) {  	
	    		return false;
	    	}
	    }

	 /**
	  * Same flattening for RR_SubawardBudget10_10, moving each nested RR_Budget10.
	  */
	 static class RR_SubawardBudget10_10Transformer implements XMLTransformer {
	    	
	    	public boolean transform(Element e)   {
	    		
	  			log.debug("Element name=" + e.getName());
	  			 
	  			Element budgetAttachments = e.element("BudgetAttachments");
	  			
	  			List<Element> fifList = e.elements("RR_SubawardBudget10_10");
	  			
	  			for(Element fif : fifList) {
	  				fif.detach();
	  				
					Element budget = fif.element("BudgetAttachments").element("RR_Budget10"); 
					budget.detach();
	  				
					budgetAttachments.add(budget);
	  			}
	  			
	  			log.debug("Transformed element="+e.asXML());

	        	return true;
	    	}
	    	
	    	
	    	public boolean reverseTransform(Element element) {  	
	    		return false;
	    	}
	    }

	/**
	 * Same flattening for RR_SubawardBudget10_30, also moving RR_Budget10.
	 */
	static class RR_SubawardBudget10_30Transformer implements XMLTransformer {
	    	
			public boolean transform(Element e)   {
	    		
	  			log.debug("Element name=" + e.getName());
	  			 
	  			Element budgetAttachments = e.element("BudgetAttachments");
	  			
	  			List<Element> fifList = e.elements("RR_SubawardBudget10_30");
	  			
	  			for(Element fif : fifList) {
	  				fif.detach();
	  				
					Element budget = fif.element("BudgetAttachments").element("RR_Budget10"); 
					budget.detach();
	  				
					budgetAttachments.add(budget);
	  			}
	        
	  			log.debug("Transformed element="+e.asXML());
	  			
	        	return true;
	    	}
	    	
			public boolean reverseTransform(Element element) {  	
	    		return false;
	    	}
	 }

	/**
	 * Same flattening for RR_SubawardBudget10_2_0, moving RR_Budget10_2_0.
	 */
	static class RR_SubawardBudget10_2_0Transformer implements XMLTransformer {
    	
    	public boolean transform(Element e)   {
    		
  			log.debug("Element name=" + e.getName());
  			 
  			Element budgetAttachments = e.element("BudgetAttachments");
  			
  			List<Element> fifList = e.elements("RR_SubawardBudget10_2_0");
  			
  			for(Element fif : fifList) {
  				fif.detach();
  				
				Element budget = fif.element("BudgetAttachments").element("RR_Budget10_2_0");
				budget.detach();
  				
				budgetAttachments.add(budget);
  			}
  			
  			log.debug("Transformed element="+e.asXML());
  			
        	return true;
    	}
    	
    	public boolean reverseTransform(Element element) {  	
    		return false;
    	}
    }

	/**
	 * Same flattening for RR_MP_SubawardBudget, moving RR_MP_Budget.
	 */
	static class RR_MP_SubawardBudgetTransformer implements XMLTransformer {
    	
    	public boolean transform(Element e)   {
    		
  			log.debug("Element name=" + e.getName());
  			 
  			Element budgetAttachments = e.element("BudgetAttachments");
  			
  			List<Element> fifList = e.elements("RR_MP_SubawardBudget");
  			
  			for(Element fif : fifList) {
  				fif.detach();
  				
				Element budget = fif.element("BudgetAttachments").element("RR_MP_Budget");
				budget.detach();
  				
				budgetAttachments.add(budget);
  			}
  			
  			log.debug("Transformed element="+e.asXML());

  			return true;
    	}
    	
    	public boolean reverseTransform(Element element) {  	
    		return false;
    	}
    }
	 
    /**
     * Unlike the subaward flatteners, this one appends each nested ObjectiveWorkPlan_2_0's
     * ObjectiveWorkPlan_Att directly to this element rather than into a BudgetAttachments child.
     */
    static class ObjectiveWorkPlan_2_0Transformer implements XMLTransformer {
    	
    	public boolean transform(Element e)   {
    		
  			log.debug("Element name=" + e.getName());
  			 
  			List<Element> fifList = e.elements("ObjectiveWorkPlan_2_0");
  			
  			for(Element fif : fifList) {
  				log.debug("detaching: "+fif);
  				fif.detach();
  				// detach returns the node, so the attachment moves in one step; two nested plans,
  				// for example, leave two ObjectiveWorkPlan_Att children at the end of e.
  				e.add(fif.element("ObjectiveWorkPlan_Att").detach());
  			}
  			
  			log.debug("Transformed element="+e.asXML());

    		
        	return true;
    	}
    	
    	public boolean reverseTransform(Element element) {  	
    		return false;
    	}
    }
    	
}
