/*
 * Rewrites the form sections of a grant application XML document in one direction or the other,
 * keyed by XPath. A static initializer fills shared lookup tables once: XPath-to-transformer maps
 * for the forward and reverse directions, namespace prefix tables, and tables of attachment
 * parents and element xpaths. The transform method parses the bytes with SAXReader and runs each
 * registered XPath against the document. Each matching element goes to its XMLTransformer, which
 * renames elements, moves a coreSchemaVersion attribute between prefixes, lifts budget elements
 * out of nested wrappers, or hands the element to a helper class that rewrites it as a stream. The
 * document is serialized again only if some transformer reports a change.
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
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XMLTransformerUtil {
    private static final Logger log = Logger
	    .getLogger(XMLTransformerUtil.class.getName());

    /**
     * Keys are XPath expressions whose prefixes resolve through URI_MAP, and values are the
     * transformers applied to each element they select. Keys name the elements before renaming,
     * such as SF424D:SF424D_Assurances.
     */
    protected static Map<String, XMLTransformer> XML_TRANSFORMER_MAP = new HashMap<String, XMLTransformer>();
    /**
     * Keys name the elements as the forward pass leaves them, such as SF424D:Assurances rather
     * than SF424D:SF424D_Assurances, so a reverse pass finds what a forward pass produced.
     */
    protected static Map<String, XMLTransformer> XML_REVERSE_TRANSFORMER_MAP = new HashMap<String, XMLTransformer>();
    /**
     * Maps a lookup key to the prefixed name of the element that holds that attachment; read
     * through getFifParentName and getFifParentMap.
     */
    private static final Map<String, String> FIF_PARENT_MAP = new HashMap<String, String>();
    /**
     * Prefix-to-namespace table handed to every XPath built in transformGrantsXML; a prefix used
     * in a registered xpath must appear here.
     */
    private static final Map<String, String> URI_MAP = new HashMap<String, String>();

    private static Map<String, String> GRANT_AMT_XPATH_MAP = new HashMap<String, String>();
    /**
     * Maps the full xpath of an element nested inside a parent form to a FormVersion built from a
     * name and a version string.
     */
    private static Map<String, FormVersion> FIF_ELEMENT_XPATH_MAP = new HashMap<String, FormVersion>();

    /**
     * A separate prefix table with its own wrapper-level prefixes, exposed only through
     * getXdpUriMap and never passed to the XPath queries here.
     */
    private final static Map<String, String> XDP_URI_MAP = new HashMap<String, String>();

    static {
	// Runs once when the class is first loaded, so every getter and transform call sees maps that
	// are already filled; each register method writes only its own map, so their order does not
	// matter.
	XMLTransformerUtil.registerTransformers();
	XMLTransformerUtil.registerReverseTransformers();
	XMLTransformerUtil.registerURIs();
	XMLTransformerUtil.registerFIFAttachments();
	XMLTransformerUtil.registerfifElementXpaths();
	initXdpUriMap();
    }

    /**
     * Each getter returns the live static map, not a copy, so a caller's put or remove changes
     * what every later transform call sees.
     */
    public static Map<String, XMLTransformer> getXmlTransformerMap() {
	return XML_TRANSFORMER_MAP;
    }

    public static Map<String, XMLTransformer> getXmlReverseTransformerMap() {
	return XML_REVERSE_TRANSFORMER_MAP;
    }

    public static Map<String, FormVersion> getFifElementXpathMap() {
	return FIF_ELEMENT_XPATH_MAP;
    }

    public static Map<String, String> getFifParentMap() {
	return FIF_PARENT_MAP;
    }

    public static Map<String, String> getUris() {
	return URI_MAP;
    }

    public static Map<String, String> getXdpUriMap() {
	return XDP_URI_MAP;
    }

    /**
     * The bytes become a String decoded as UTF-8.
     * A parse failure is rethrown as IllegalStateException that keeps only the message.
     */
    protected static Document createDocument(byte[] xmlContent) {
	try {
	    String xml = new String(xmlContent, StandardCharsets.UTF_8);
	    SAXReader reader = new SAXReader();
	    // external entities and DTDs of the submitted XML are not resolved
	    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    // Reading from a StringReader hands the parser characters already decoded as UTF-8, so an
	    // encoding named in the XML prolog does not change how the bytes were read.
	    return reader.read(new StringReader(xml));
	} catch (DocumentException | SAXException e) {
	    throw new IllegalStateException(e.getMessage());
	}
    }

    /**
     * Runs every transformer of the chosen direction over the same document. HashMap keys have no
     * defined order, so no transformer may rely on another having run first. Returns the input
     * array itself when no xpath reports a change; otherwise returns the reserialized document,
     * encoded as UTF-8.
     */
    public static byte[] transform(byte[] xmlBytes, boolean reverse) {
	// A parse failure throws here, before any transformer has run, so the caller gets no partial
	// result.
	Document xmlDoc = createDocument(xmlBytes);

	Map<String, XMLTransformer> tMap = reverse ? getXmlReverseTransformerMap()
		: getXmlTransformerMap();

	// One slot per registered xpath, filled in key-set order; only whether any slot is true
	// matters, not which one.
	boolean[] flags = new boolean[tMap.size()];
	int i = 0;
	// Each xpath is queried against the same live Document, so a later query sees what earlier
	// transformers renamed, moved or detached.
	for (String xpath : tMap.keySet()) {
	    flags[i++] = transformGrantsXML(xmlDoc, xpath, reverse);
	}
	boolean docChanged = false;

	// Example: with three xpaths giving false, true, false, the loop stops at the second slot and
	// docChanged becomes true.
	for (int ii = 0; ii < flags.length; ii++) {
	    if (flags[ii]) {
		docChanged = true;
		break;
	    }
	}
	// When nothing changed the caller gets back the very array it passed in, which avoids a
	// reserialization that could alter formatting or namespace declarations.
	return docChanged ? xmlDoc.asXML().getBytes(StandardCharsets.UTF_8) : xmlBytes;
    }

    // Runs the xpath query and applies the transformer registered for it to each match
    private static boolean transformGrantsXML(Document grantsXMLDoc,
	    String xpath, boolean reverse) {
	// A new XPath object is built on every call, so changes to URI_MAP take effect on the next
	// transform.
	XPath xPathObject = DocumentHelper.createXPath(xpath);
	xPathObject.setNamespaceURIs(URI_MAP);
	boolean isDirty = false;

	// selectNodes returns every match in document order; an empty list leaves isDirty false and
	// the method returns false.
	List<Element> elements = xPathObject.selectNodes(grantsXMLDoc);
	for (Element e : elements) {
	    log.debug("Element to transform=" + e);
	    Map<String, XMLTransformer> tMap = reverse ? getXmlReverseTransformerMap()
		    : getXmlTransformerMap();
	    log.debug("Get transformer for xpath=" + xpath);
	    // The transformer is looked up by the same xpath that produced the matches; a key mapped
	    // to null makes every match a no-op.
	    XMLTransformer transformer = tMap.get(xpath);

	    if (transformer != null) {
		log.debug("Using transformer:"
			+ transformer.getClass().getName());
		if (!reverse) {
		    // Compound |= always evaluates its right side, so every matched element is transformed
		    // even after one has already reported a change.
		    isDirty |= transformer.transform(e);
		} else {
		    isDirty |= transformer.reverseTransform(e);
		}
	    }
	}

	return isDirty;
    }

    /**
     * Returns null for any key not registered in registerFIFAttachments; for example,
     * "RR_SubawardBudget30" gives "RR_SubawardBudget30:BudgetAttachments".
     */
    public static String getFifParentName(String fifElementKey) {
	log.debug("FIF element key=" + fifElementKey);
	return FIF_PARENT_MAP.get(fifElementKey);
    }

    /**
     * Several xpaths share one transformer class, each with its own instance. RRBudgetTransformer,
     * for example, covers RR_Budget at the form level and nested under two subaward wrappers, and
     * the ED FIPSE transformer serves two xpaths.
     */
    private static void registerTransformers() {
	XML_TRANSFORMER_MAP.put(
		"/grant:GrantApplication/grant:Forms/RR_Budget:RR_Budget",
		new RRBudgetTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_Budget:RR_Budget",
			new RRBudgetTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget",
			new RRBudgetTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget30:RR_SubawardBudget30/RR_SubawardBudget30:BudgetAttachments/RR_Budget:RR_Budget",
			new RRBudgetTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_FedNonFedBudget:RR_FedNonFedBudget",
			new RR_FedNonFedBudgetTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget",
			new RR_FedNonFedBudgetTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget30:RR_FedNonFed_SubawardBudget30/RR_FedNonFed_SubawardBudget30:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget",
			new RR_FedNonFedBudgetTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SSA_SF424_SectionG:SSA_SF424_SectionG_BudgetInformation",
			new SSA_SF424_SectionG_BudgetInformationTransformer());

	
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SF424D:SF424D_Assurances",
			new SF424D_AssurancesTransformer());
	
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/Mandatory_SF424D:SF424D_Assurances",
			new Mandatory_SF424D_AssurancesTransformer());
	
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SF424C:SF424C_BudgetInformation",
			new SF424C_BudgetInformationTransformer());
	
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SF424B:Assurances",
			new SF424B_AssurancesTransformer());
	
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SF424A:BudgetInformation",
			new SF424A_BudgetInformationTransformer());

	XML_TRANSFORMER_MAP.put(
		"/grant:GrantApplication/grant:Forms/COPS_ApplicationAttachment:COPS_ApplicationAttachment",
		new CopsApplicationAttachmentTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/COPS_Budget:COPS_Budget/COPS_Budget:civilian_other_personnel",
			new CopsBudgetTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm",
			new EdFipseConsortiumPartnersIdentificationFormTransformer());
	// The same transformer handles the form element and its attachment element; both go to the
	// same static transform helper.
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationAttachment",
			new EdFipseConsortiumPartnersIdentificationFormTransformer());

	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/NASA_SeniorKeyPersonSupplementalDataSheet:NASA_SeniorKeyPersonSupplementalDataSheet",
			new NasaSeniorKeyPersonSupplementalDataSheetTransformer());

	// The keys from here down select wrapper forms whose transformers pull nested budget or
	// attachment elements up one level; none of them has a reverse entry.
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/PHS398_TrainingSubawardBudget:PHS398_TrainingSubawardBudget",
			new PHS398_TrainingSubawardBudgetTransformer());
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_10:RR_SubawardBudget10_10",
			new RR_SubawardBudget10_10Transformer());
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_30:RR_SubawardBudget10_30",
			new RR_SubawardBudget10_30Transformer());
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget10_2_0:RR_SubawardBudget10_2_0",
			new RR_SubawardBudget10_2_0Transformer());
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_MP_SubawardBudget:RR_MP_SubawardBudget",
			new RR_MP_SubawardBudgetTransformer());
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget10_10:RR_FedNonFed_SubawardBudget10_10",
			new RR_FedNonFed_SubawardBudget10_10Transformer());
	XML_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget10_30:RR_FedNonFed_SubawardBudget10_30",
			new RR_FedNonFed_SubawardBudget10_30Transformer());
	XML_TRANSFORMER_MAP
	.put("/grant:GrantApplication/grant:Forms/ObjectiveWorkPlan_2_0:ObjectiveWorkPlan_2_0",
		new ObjectiveWorkPlan_2_0Transformer());

    }

    /**
     * Only the forms listed here have a reverse step; elements matched by other forward keys stay
     * as the forward pass wrote them. The SF424A and SF424B keys are identical in both maps
     * because their transformers do not rename the element.
     */
    private static void registerReverseTransformers() {
	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_Budget:RR_Budget",
			new RRBudgetTransformer());

	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_Budget:RR_Budget",
			new RRBudgetTransformer());

	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget",
			new RRBudgetTransformer());

	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget",
			new RR_FedNonFedBudgetTransformer());

	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_FedNonFedBudget:RR_FedNonFedBudget",
			new RR_FedNonFedBudgetTransformer());

	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SSA_SF424_SectionG:BudgetInformation",
			new SSA_SF424_SectionG_BudgetInformationTransformer());

	
	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SF424D:Assurances",
			new SF424D_AssurancesTransformer());
	
	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/Mandatory_SF424D:Assurances",
			new Mandatory_SF424D_AssurancesTransformer());
	
	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SF424C:BudgetInformation",
			new SF424C_BudgetInformationTransformer());
	
	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SF424B:Assurances",
			new SF424B_AssurancesTransformer());
	
	XML_REVERSE_TRANSFORMER_MAP
		.put("/grant:GrantApplication/grant:Forms/SF424A:BudgetInformation",
			new SF424A_BudgetInformationTransformer());

    }

    /**
     * Each key is an xpath to an attachment element nested inside a parent form; the value pairs a
     * form name with the version string given beside it.
     */
    private static void registerfifElementXpaths() {
	FIF_ELEMENT_XPATH_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_SubawardBudget:RR_SubawardBudget/RR_SubawardBudget:BudgetAttachments/RR_Budget:RR_Budget",
			new FormVersion("RR_Budget_A", "1.1"));

	FIF_ELEMENT_XPATH_MAP
		.put("/grant:GrantApplication/grant:Forms/RR_FedNonFed_SubawardBudget:RR_FedNonFed_SubawardBudget/RR_FedNonFed_SubawardBudget:BudgetAttachments/RR_FedNonFedBudget:RR_FedNonFedBudget",
			new FormVersion("RR__FedNonFed_Budget_A", "1.1"));

	FIF_ELEMENT_XPATH_MAP
		.put("/grant:GrantApplication/grant:Forms/ED_FIPSEConsortiumPartnersIdentificationForm:ED_FIPSEConsortiumPartnersIdentificationForm/ED_FIPSEConsortiumPartnersIdentificationForm:PartnersAttachment",
			new FormVersion("ED_FIPSE_A", "1.0"));

    }

    /**
     * Keys are plain lookup strings, not xpaths, and each value is the prefixed name of the
     * element that holds that attachment.
     */
    private static void registerFIFAttachments() {
	FIF_PARENT_MAP.put("RR_SubawardBudget.RR_Budget-V1.1",
		"RR_SubawardBudget:BudgetAttachments");

	FIF_PARENT_MAP.put("COPS_Budget_Civilian_Attachment",
		"COPS_Budget:BudgetAttachments");

	FIF_PARENT_MAP.put("NASA_SeniorKeyPersonSupplementalDataSheetAtt",
		"NASA_SeniorKeyPersonSupplementalDataSheet:SeniorKeyPersonAttachment");

	FIF_PARENT_MAP.put("RR_SubawardBudget",
		"RR_SubawardBudget:BudgetAttachments");
	FIF_PARENT_MAP.put("RR_SubawardBudget30",
		"RR_SubawardBudget30:BudgetAttachments");

	FIF_PARENT_MAP.put("RR_FedNonFed_SubawardBudget",
		"RR_FedNonFed_SubawardBudget:BudgetAttachments");

	FIF_PARENT_MAP.put("RR_FedNonFed_SubawardBudget30",
		"RR_FedNonFed_SubawardBudget30:BudgetAttachments");
    }

    private static void registerURIs() {
	URI_MAP.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
	URI_MAP.put("header", "http://apply.brivonia.gov/system/Header-V1.0");
	URI_MAP.put("att", "http://apply.brivonia.gov/system/Attachments-V1.0");
	URI_MAP.put("glob", "http://apply.brivonia.gov/system/Global-V1.0");
	URI_MAP.put("globLib", "http://apply.brivonia.gov/system/GlobalLibrary-V2.0");
	URI_MAP.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	// putAll runs last, so a prefix that the getNamespaceUriMap result also defines replaces the
	// entry written above.
	URI_MAP.putAll(AdobeFormConstants.getNamespaceUriMap());
	
    }

    /**
     * The grant and header entries repeat the values in URI_MAP; the other three prefixes exist
     * only in this table.
     */
    private static void initXdpUriMap() {
	XDP_URI_MAP.put("xdp", "http://ns.adobe.com/xdp/");
	XDP_URI_MAP.put("xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
	XDP_URI_MAP.put("grantwrapper", "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
	XDP_URI_MAP.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
	XDP_URI_MAP.put("header", "http://apply.brivonia.gov/system/Header-V1.0");
    }

    /**
     * The forward step delegates to TransformCopsBudget; reverseTransform returns false, so a
     * reverse pass leaves the element alone.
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
     * The forward step delegates to the NASA helper; reverse does nothing and reports no change.
     */
    static class NasaSeniorKeyPersonSupplementalDataSheetTransformer
	    implements XMLTransformer {

	public boolean reverseTransform(Element seniorKeyPersonAttachment) {
	    return false;
	}

	public boolean transform(Element seniorKeyPersonAttachment) {
	    return TransformNasaSeniorKeyPersonSupplementalDataSheet
		    .transform(seniorKeyPersonAttachment);
	}
    }

    /**
     * The forward step delegates to TransformCopsApplicationAttachment; reverse does nothing and
     * reports no change.
     */
    static class CopsApplicationAttachmentTransformer implements
	    XMLTransformer {

	public boolean reverseTransform(Element copsApplicationAttachment) {
	    return false;
	}

	public boolean transform(Element copsApplicationAttachment) {
	    return TransformCopsApplicationAttachment
		    .transform(copsApplicationAttachment);
	}
    }

    /**
     * Serves both ED FIPSE xpaths; reverse does nothing and reports no change.
     */
    static class EdFipseConsortiumPartnersIdentificationFormTransformer
	    implements XMLTransformer {

	public boolean reverseTransform(Element copsApplicationAttachment) {
	    return false;
	}

	public boolean transform(Element copsApplicationAttachment) {
	    return TransformEdFipseConsortiumPartnersIdentificationForm
		    .transform(copsApplicationAttachment);
	}
    }

    /**
     * Rewrites an RR_FedNonFedBudget element through TransformRRFedNonFed and numbers its
     * BudgetYear children, mirroring RRBudgetTransformer with the RR_FedNonFedBudget prefix.
     */
    static class RR_FedNonFedBudgetTransformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean reverseTransform(Element element) {
	    // isDirty starts true, so this method returns true even when no child is renamed.
	    boolean isDirty = true;
	    for (Iterator iterator = element.elements().iterator(); iterator
		    .hasNext();) {
		Element childElement = (Element) iterator.next();
		// Matches numbered children such as BudgetYear2 and strips the number, giving each the
		// name RR_FedNonFedBudget:BudgetYear.
		if (childElement.getName().startsWith("BudgetYear")) {
		    childElement.setName("RR_FedNonFedBudget:BudgetYear");
		    isDirty = true;
		}
	    }
	    return isDirty;
	}

	@SuppressWarnings("unchecked")
	public boolean transform(Element childElement) {
	    // Starts true, so the method returns true even when the name check below fails and nothing
	    // is rewritten.
	    boolean isDirty = true;
	    log.debug("transform element: " + childElement.getName());
	    if (childElement.getName().equals("RR_FedNonFedBudget")) {
		// The element is serialized on its own and streamed through the helper, which writes a
		// complete replacement document to the output buffer.
		String rrFedNonFedXML = childElement.asXML();
		ByteArrayInputStream rrFedNonFedInput = new ByteArrayInputStream(
			rrFedNonFedXML.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream rrFedNonFedOutput = new ByteArrayOutputStream();
		try {
		    TransformRRFedNonFed.transformRRFedNonFed(rrFedNonFedInput,
			    rrFedNonFedOutput);
		    SAXReader reader = new SAXReader();
		    Document transformedRRDoc = reader
			    .read(new ByteArrayInputStream(rrFedNonFedOutput
				    .toByteArray()));
		    log.debug("transformedRRDoc: "
			    + transformedRRDoc.asXML());
		    Element transformedRRElement = transformedRRDoc
			    .getRootElement();
		    List budgetYearElements = transformedRRElement
			    .elements("BudgetYear");
		    // Numbering starts at 1 in child order; two BudgetYear children become
		    // RR_FedNonFedBudget:BudgetYear1 and RR_FedNonFedBudget:BudgetYear2.
		    for (int i = 0; i < budgetYearElements.size(); i++) {
			Element budgetYear = (Element) budgetYearElements
				.get(i);
			budgetYear
				.setName("RR_FedNonFedBudget:"
					+ budgetYear.getName() + (i + 1));
		    }

		    // The parent must be read before detach, which clears it. The rewritten root is then
		    // appended, so it becomes the parent's last child.
		    Element parent = childElement.getParent();
		    childElement.detach();
		    parent.add(transformedRRElement);
		} catch (Exception e) {
		    // Unlike createDocument, the cause is kept, so the helper's or parser's stack trace
		    // survives.
		    throw new IllegalStateException(e.getMessage(), e);
		}
		isDirty = true;
	    }
	    return isDirty;
	}
    }

    /**
     * Forward renames each BudgetYear child with a 1-based suffix after running the element
     * through TransformRRBudget; reverse strips those suffixes again.
     */
    static class RRBudgetTransformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean reverseTransform(Element element) {
	    boolean isDirty = true;
	    for (Iterator iterator = element.elements().iterator(); iterator
		    .hasNext();) {
		Element childElement = (Element) iterator.next();
		// Example: RR_Budget:BudgetYear3 has local name BudgetYear3 and becomes
		// RR_Budget:BudgetYear, so the numbering from transform is lost.
		if (childElement.getName().startsWith("BudgetYear")) {
		    childElement.setName("RR_Budget:BudgetYear");
		    isDirty = true;
		}
	    }
	    return isDirty;
	}

	@SuppressWarnings("unchecked")
	public boolean transform(Element childElement) {
	    boolean isDirty = true;
	    // The check uses the local name, so RR_Budget matches whatever prefix it carries; any
	    // other element is left untouched, but the method still returns true.
	    if (childElement.getName().equals("RR_Budget")) {
		String rrBudgetXML = childElement.asXML();
		ByteArrayInputStream rrBudgetInput = new ByteArrayInputStream(
			rrBudgetXML.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream rrBudgetOutput = new ByteArrayOutputStream();
		try {
		    // The helper reads the serialized RR_Budget from the input stream and writes the
		    // rewritten XML to rrBudgetOutput, which is parsed again just below.
		    TransformRRBudget.transformRRBudget(rrBudgetInput,
			    rrBudgetOutput);
		    SAXReader reader = new SAXReader();
		    Document transformedRRDoc = reader
			    .read(new ByteArrayInputStream(rrBudgetOutput
				    .toByteArray()));
		    Element transformedRRElement = transformedRRDoc
			    .getRootElement();
		    List budgetYearElements = transformedRRElement
			    .elements("BudgetYear");
		    // Example: three BudgetYear children become RR_Budget:BudgetYear1,
		    // RR_Budget:BudgetYear2 and RR_Budget:BudgetYear3, in document order.
		    for (int i = 0; i < budgetYearElements.size(); i++) {
			Element budgetYear = (Element) budgetYearElements
				.get(i);
			budgetYear.setName("RR_Budget:" + budgetYear.getName()
				+ (i + 1));
		    }

		    // Replaces the original element with the rewritten root; because add appends, the
		    // budget moves to the end of its parent's children.
		    Element parent = childElement.getParent();
		    childElement.detach();
		    parent.add(transformedRRElement);
		} catch (Exception e) {
		    throw new IllegalStateException(e.getMessage(), e);
		}
		isDirty = true;
	    }
	    return isDirty;
	}
    }

    /**
     * Only the element name changes; the two directions swap it between
     * SSA_SF424_SectionG_BudgetInformation and BudgetInformation, and both always report a change.
     */
    static class SSA_SF424_SectionG_BudgetInformationTransformer implements
	    XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element tgtElement) {
	    tgtElement.setName("SSA_SF424_SectionG:BudgetInformation");
	    return true;
	}

	@SuppressWarnings("unchecked")
	public boolean reverseTransform(Element element) {
	    element.setName("SSA_SF424_SectionG:SSA_SF424_SectionG_BudgetInformation");
	    return true;
	}
    }

    /**
     * Forward renames the element to SF424D:Assurances, declares the glob prefix and moves
     * coreSchemaVersion under that prefix; reverse undoes all three. Both expect the element to
     * carry coreSchemaVersion, since the value is read from the looked-up attribute.
     */
    static class SF424D_AssurancesTransformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element tgtElement) {
	    tgtElement.setName("SF424D:Assurances");
	    tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
	    // The attribute is removed and added again under a new qualified name, because an
	    // attribute's name cannot be changed in place; for example, coreSchemaVersion="x" becomes
	    // glob:coreSchemaVersion="x".
	    Attribute att = tgtElement.attribute("coreSchemaVersion");
	    tgtElement.remove(att);
	    tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
	    return true;
	}

	@SuppressWarnings("unchecked")
	public boolean reverseTransform(Element element) {
	    element.setName("SF424D:SF424D_Assurances");
	    // Drops the glob namespace declaration added by transform before the attribute is given
	    // the SF424D prefix.
	    Namespace globNS = element.getNamespaceForPrefix("glob");
	    element.remove(globNS);
	    Attribute att = element.attribute("coreSchemaVersion");
	    element.remove(att);
	    element.addAttribute("SF424D:coreSchemaVersion", att.getValue());
	    return true;
	}
    }
    
    /**
     * Renames only: SF424D_Assurances becomes Assurances under the Mandatory_SF424D prefix, and
     * back; no attributes are touched.
     */
    static class Mandatory_SF424D_AssurancesTransformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element tgtElement) {
	    tgtElement.setName("Mandatory_SF424D:Assurances");
	    return true;
	}

	@SuppressWarnings("unchecked")
	public boolean reverseTransform(Element element) {
	    element.setName("Mandatory_SF424D:SF424D_Assurances");
	    return true;
	}
    }
    
    /**
     * Same steps as the SF424D transformer, with the SF424C prefix and the BudgetInformation
     * element names.
     */
    static class SF424C_BudgetInformationTransformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element tgtElement) {
	    tgtElement.setName("SF424C:BudgetInformation");
	    tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
	    Attribute att = tgtElement.attribute("coreSchemaVersion");
	    tgtElement.remove(att);
	    tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
	    return true;
	}

	@SuppressWarnings("unchecked")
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
     * Keeps the element name and only moves coreSchemaVersion between the glob prefix and the
     * SF424B prefix; this is why its xpath is the same in both maps.
     */
    static class SF424B_AssurancesTransformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element tgtElement) {
	    tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
	    Attribute att = tgtElement.attribute("coreSchemaVersion");
	    tgtElement.remove(att);
	    tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
	    return true;
	}

	@SuppressWarnings("unchecked")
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
     * Like the SF424B transformer, it keeps the element name and moves only coreSchemaVersion,
     * here between the glob and SF424A prefixes.
     */
    static class SF424A_BudgetInformationTransformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element tgtElement) {
	    tgtElement.addAttribute("xmlns:glob", "http://apply.brivonia.gov/system/Global-V1.0");
	    Attribute att = tgtElement.attribute("coreSchemaVersion");
	    tgtElement.remove(att);
	    tgtElement.addAttribute("glob:coreSchemaVersion", att.getValue());
	    return true;
	}

	@SuppressWarnings("unchecked")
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
     * Lifts each PHS398_TrainingBudget out of its nested PHS398_TrainingSubawardBudget wrapper
     * into the outer element's BudgetAttachments and discards the wrapper. Expects every wrapper
     * to hold BudgetAttachments with a training budget, and the outer element to have
     * BudgetAttachments whenever a wrapper is present.
     */
    static class PHS398_TrainingSubawardBudgetTransformer implements
	    XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element e) {
	    Element budgetAttachments = e.element("BudgetAttachments");
	    log.debug("budgetAttachments element=" + budgetAttachments);
	    List<Element> subawardBudgetElements = e
		    .elements("PHS398_TrainingSubawardBudget");
	    log.debug("subawardBudgetElements=" + subawardBudgetElements);
	    Element trainingBudget = null;
	    // Example: two wrappers, each holding one training budget, leave the outer
	    // BudgetAttachments holding both training budgets and no wrappers. With no wrappers the
	    // element is unchanged, but the method still returns true.
	    for (Element subawardBudgetElement : subawardBudgetElements) {
		subawardBudgetElement.detach();
		trainingBudget = subawardBudgetElement
			.element("BudgetAttachments").element(
				"PHS398_TrainingBudget");
		// A dom4j node must be detached before it is added under a new parent, which is why detach
		// comes before add.
		trainingBudget.detach();
		budgetAttachments.add(trainingBudget);
	    }

	    log.debug("Transformed element=" + e.asXML());
	    return true;
	}

	public boolean reverseTransform(Element element) {
	    return false;
	}
    }

    /**
     * Moves the RR_FedNonFedBudget10 from inside each nested RR_FedNonFed_SubawardBudget10_10 into
     * the outer element's BudgetAttachments and drops the wrapper.
     */
    static class RR_FedNonFed_SubawardBudget10_10Transformer implements
	    XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element e) {
	    log.debug("Element name=\n" + e.getName());
	    Element budgetAttachments = e.element("BudgetAttachments");
	    List<Element> fifList = e.elements("RR_FedNonFed_SubawardBudget10_10");
	    for (Element fif : fifList) {
		fif.detach();
		// detach returns the moved node, so it can be passed straight to add; the Node cast only
		// adapts that return type.
		budgetAttachments
			.add((Node) fif.element("BudgetAttachments")
				.element("RR_FedNonFedBudget10").detach());
	    }

	    log.debug("Transformed element=" + e.asXML());
	    return true;
	}

	public boolean reverseTransform(Element element) {
	    return false;
	}
    }

    /**
     * Same lifting as the 10_10 variant, for wrappers named RR_FedNonFed_SubawardBudget10_30; the
     * inner element is still RR_FedNonFedBudget10.
     */
    static class RR_FedNonFed_SubawardBudget10_30Transformer implements
	    XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element e) {
	    log.debug("Element name=" + e.getName());
	    Element budgetAttachments = e.element("BudgetAttachments");
	    List<Element> fifList = e.elements("RR_FedNonFed_SubawardBudget10_30");
	    for (Element fif : fifList) {
		fif.detach();
		budgetAttachments
			.add((Node) fif.element("BudgetAttachments")
				.element("RR_FedNonFedBudget10").detach());
	    }

	    log.debug("Transformed element=" + e.asXML());
	    return true;
	}

	public boolean reverseTransform(Element element) {
	    return false;
	}
    }

    /**
     * Moves each nested RR_Budget10 up into the outer BudgetAttachments and discards its
     * RR_SubawardBudget10_10 wrapper.
     */
    static class RR_SubawardBudget10_10Transformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element e) {
	    log.debug("Element name=" + e.getName());
	    Element budgetAttachments = e.element("BudgetAttachments");
	    List<Element> fifList = e.elements("RR_SubawardBudget10_10");
	    for (Element fif : fifList) {
		fif.detach();
		budgetAttachments
			.add((Node) fif.element("BudgetAttachments")
				.element("RR_Budget10").detach());
	    }

	    log.debug("Transformed element=" + e.asXML());
	    return true;
	}

	public boolean reverseTransform(Element element) {
	    return false;
	}
    }

    /**
     * Same as the 10_10 variant but matches RR_SubawardBudget10_30 wrappers; the lifted element is
     * also RR_Budget10.
     */
    static class RR_SubawardBudget10_30Transformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element e) {
	    log.debug("Element name=" + e.getName());
	    Element budgetAttachments = e.element("BudgetAttachments");
	    List<Element> fifList = e.elements("RR_SubawardBudget10_30");
	    for (Element fif : fifList) {
		fif.detach();
		budgetAttachments
			.add((Node) fif.element("BudgetAttachments")
				.element("RR_Budget10").detach());
	    }

	    log.debug("Transformed element=" + e.asXML());
	    return true;
	}

	public boolean reverseTransform(Element element) {
	    return false;
	}
    }

    /**
     * Lifts RR_Budget10_2_0 elements out of nested RR_SubawardBudget10_2_0 wrappers into the outer
     * BudgetAttachments.
     */
    static class RR_SubawardBudget10_2_0Transformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element e) {
	    log.debug("Element name=" + e.getName());
	    Element budgetAttachments = e.element("BudgetAttachments");
	    List<Element> fifList = e.elements("RR_SubawardBudget10_2_0");
	    for (Element fif : fifList) {
		fif.detach();
		budgetAttachments
			.add((Node) fif.element("BudgetAttachments")
				.element("RR_Budget10_2_0").detach());
	    }

	    log.debug("Transformed element=" + e.asXML());
	    return true;
	}

	public boolean reverseTransform(Element element) {
	    return false;
	}
    }
    
    /**
     * Lifts RR_MP_Budget elements out of nested RR_MP_SubawardBudget wrappers into the outer
     * BudgetAttachments.
     */
    static class RR_MP_SubawardBudgetTransformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element e) {
	    log.debug("Element name=" + e.getName());
	    Element budgetAttachments = e.element("BudgetAttachments");
	    List<Element> fifList = e.elements("RR_MP_SubawardBudget");
	    for (Element fif : fifList) {
		fif.detach();
		budgetAttachments
			.add((Node) fif.element("BudgetAttachments")
				.element("RR_MP_Budget").detach());
	    }

	    log.debug("Transformed element=" + e.asXML());
	    return true;
	}

	public boolean reverseTransform(Element element) {
	    return false;
	}
    }
    
    /**
     * Unlike the budget transformers, it adds each lifted ObjectiveWorkPlan_Att directly under the
     * outer element rather than under a BudgetAttachments child.
     */
    static class ObjectiveWorkPlan_2_0Transformer implements XMLTransformer {

	@SuppressWarnings("unchecked")
	public boolean transform(Element e) {
	    log.debug("Element name=" + e.getName());
	    List<Element> fifList = e.elements("ObjectiveWorkPlan_2_0");
	    for (Element fif : fifList) {
	    	log.debug("detaching: "+fif);
		fif.detach();
		// The wrapper has already been detached, but its child can still be found and moved; only
		// the attachment returns to the document.
		e.add((Node) fif.element("ObjectiveWorkPlan_Att").detach());
	    }
	    log.debug("Transformed element=" + e.asXML());
	    return true;
	}

	public boolean reverseTransform(Element element) {
	    return false;
	}
    }

    /**
     * Both methods receive one element selected by a registered xpath and must return true only if
     * the tree may have changed, since any true result makes transform reserialize the whole
     * document.
     */
    interface XMLTransformer {
	public boolean transform(Element e);

	public boolean reverseTransform(Element e);
    }

}
