/*
 * Extends the 2.2 handling for 2.3 forms, which also carry an XML data model: besides pages it
 * stores the serialized bind elements and the data instances under the global page's xmlmodel.
 * handleDocument runs the parent's page extraction, then extractBindings, then extractInstance,
 * all on the same parsed document. When a file is checked, checkFormFile adds a JDOM pass to the
 * parent's PureEdge checks. That pass requires the form version namespace to be declared on the
 * root and exactly one instance, whose id is the form name and whose single child lies in that
 * namespace.
 */
package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.NDC;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.JDOMException;
import org.jdom_b9.Namespace;
import org.jdom_b9.input.SAXBuilder;
import org.jdom_b9.xpath.XPath;

public class XFDL23FormVersionPublicationDialect extends XFDL22FormVersionPublicationDialect {
	
	/**
	 * Hides the parent's constant; getDialect below returns this, so the parent's version check
	 * expects this dialect instead.
	 */
	private static final Dialect DIALECT = DialectManager.XFDL23_DIALECT;

	/**
	 * Unlike PAGES_XPATH, these use the xfdl prefix; BINDINGS_XPATH selects every bind element,
	 * and INSTANCE_XPATH selects the instances container whose children are the instances.
	 */
	public static String NS_PAGES_XPATH = "/xfdl:XFDL/xfdl:page";
	public static String BINDINGS_XPATH = "/xfdl:XFDL/xfdl:globalpage/xfdl:global/xfdl:xmlmodel/xfdl:bindings/xfdl:bind";
	public static String INSTANCE_XPATH = "/xfdl:XFDL/xfdl:globalpage/xfdl:global/xfdl:xmlmodel/xfdl:instances";
	
	/**
	 * Set through setters from handleDocument, which runs inside the parent constructor before
	 * this class's field initializers. Giving these fields an initializer would overwrite the
	 * extracted bytes.
	 */
	private byte[] _bindingData;
	private byte[] _instanceData;

	/**
	 * Stores all three parts as given; nothing is parsed or checked.
	 */
	public XFDL23FormVersionPublicationDialect(FormVersionKey formKey, byte[] instance, byte[] bindings, byte[] pages) {
		super(formKey, pages);
		_instanceData = instance;
		_bindingData = bindings;
	}

	/**
	 * Passes checkFile as false, so checkFormFile is skipped.
	 */
	public XFDL23FormVersionPublicationDialect(FormVersionKey formKey, File formFile) throws IllegalArgumentException {
		super(formKey, formFile);
	}

	public XFDL23FormVersionPublicationDialect(FormVersionKey formKey, File formFile, boolean checkFile) throws AppSysRuntimeException {
		super(formKey, formFile, checkFile);
	}
	
	/**
	 * Runs only after the parent's checks pass. It parses the file again on its own, separately
	 * from the parse that loadFromFile does afterwards.
	 */
	@Override
	protected void checkFormFile(File formFile) throws FormVersionPublicationDialectException {
		// check the base form version's requirements
		super.checkFormFile(formFile);
		
		try {
			NDC.push("Check " + this + " Document");
			//
			// <FormVersionNamespaceURI> should have been defined in the root element
			//
			FormVersionNamespaceURI targetNSuri = getFormVersionKey().getNamespaceURI();
			Namespace targetNS = targetNSuri.getNamespace();
			
			//
			// create a Document from formFile
			//
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities from the form file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			Document formDoc = builder.build(formFile);
			// getAdditionalNamespaces leaves out the root element's own namespace, so the form
			// version namespace has to appear as an extra declaration on the root.
			List rootNSlist = formDoc.getRootElement().getAdditionalNamespaces();
			if (!rootNSlist.contains(targetNS)) {
				throw new FormVersionPublicationDialectException("The FormVersionNamespace " + targetNS + " should have been defined in the root XFDL element of this Form.");
			}
			
			//
			// /XFDL/globalpage/global/xmlmodel/instances/instance[@id="<FormName>"]/<FormVersionNamespaceURI>:<FormName>
			//
			
			Element instancesEle = getInstancesElement(formDoc);
			// getChildren returns only child elements, so whitespace and comments do not count
			// toward the single-instance rule.
			List instancesEleChildren = instancesEle.getChildren();
			// should have only 1 instance
			if (instancesEleChildren.size() != 1) {
				throw new FormVersionPublicationDialectException("Exactly one instance may be present in the xmlmodel but this form's instnaces element has " + instancesEleChildren.size() + " child elements!");
			}
			
			// instanceElement's id must equal the FormName
			Element instanceEle = (Element)instancesEleChildren.get(0);			// type Element
			// A missing id attribute gives null, which never equals the form name, so it fails the
			// same way as a wrong id.
			String instanceId = instanceEle.getAttributeValue("id");
			if (!getFormVersionKey().getFormName().equals(instanceId)) {
				throw new FormVersionPublicationDialectException("The id of the included instance must be the same as the FormName (" +getFormVersionKey().getFormName() + ") not \"" + instanceId + "\".");
			}
			
			// instance's child must have a Namespace of FormVersionNamespaceURI
			List instanceEleChildren = instanceEle.getChildren();
			// should have only 1 child
			if (instanceEleChildren.size() != 1) {
				throw new FormVersionPublicationDialectException("The Instance Element must have exactly one chile element not " + instanceEleChildren.size() + " child elements.");
			}
			
			// instanceElement's child must be within the FormVersionNamespaceURI
			Element instanceRootEle = (Element)instanceEleChildren.get(0);			// type Element
			if (!targetNS.equals(instanceRootEle.getNamespace())) {
				throw new FormVersionPublicationDialectException("The form's instance be within the FormVersionNamespace (" + targetNSuri + ") not " + instanceRootEle.getNamespace() + ".");
			}
		} catch (JDOMException e) {
			// Parse errors from this second parse are reported as the same check exception as the
			// content rules above.
			throw new FormVersionPublicationDialectException("While attempting to load " + this +" File as a JDOM Document, caught JDOMException: " + e.getLocalizedMessage(), e);
		} catch (IOException e1) {
			throw new FormVersionPublicationDialectException("While attempting to load " + this +" File as a JDOM Document, caught IOException: " + e1.getLocalizedMessage(), e1);
		} finally {
			NDC.pop();
		}
	}

	/**
	 * Any failure aborts the load, and the order decides which missing part is reported first.
	 */
	@Override
	protected void handleDocument(Document formDoc) throws AppSysRuntimeException {
		// extract/process what's handled in the parent
		super.handleDocument(formDoc);
		
		// now handle bindings and instances
		extractBindings(formDoc);
		extractInstance(formDoc);
	}
	
	// page stuff
	@Override
	protected XPath getPagesXPath() throws JDOMException {
		// Replaces the parent's unprefixed expression for callers of getPagesXPath such as
		// extractPages1 and createXPath.
		XPath pagesXPath = XPath.newInstance(NS_PAGES_XPATH);

		return pagesXPath;
	}
	
	/**
	 * Requires at least one bind element and stores them all concatenated by outputElements.
	 * FormVersionPublicationDialectException is thrown here without a throws clause, so it must be
	 * unchecked.
	 */
	private void extractBindings(Document formDoc) {
		try {
			NDC.push("Extracting Bindings Data for " + this);
			//
			// Use the bindingsXpath expression to fill nodeList
			// and verify that there is at least one
			//
			XPath bindingsXpath = XPath.newInstance(BINDINGS_XPATH);
			List bindingeNodes = bindingsXpath.selectNodes(formDoc);
			if (bindingeNodes.size() < 1) {
				throw new FormVersionPublicationDialectException("Unable to find any bindings in Form Document with XPath " + "\"" + BINDINGS_XPATH + "\"");	
			}

			setBindingData(outputElements(bindingeNodes));
		} catch (JDOMException e) {
			throw new AppSysRuntimeException("Caught JDOMException: " + e.getLocalizedMessage(), e);
		} finally {
			NDC.pop();
		}
	}

	/**
	 * Shared by the file check and extractInstance; zero or several instances containers are both
	 * rejected.
	 */
	private Element getInstancesElement(Document formDoc) throws JDOMException {
		XPath instanceXpath = XPath.newInstance(INSTANCE_XPATH);
		List instancesNode = instanceXpath.selectNodes(formDoc);
		if (instancesNode.size() != 1) {
			throw new FormVersionPublicationDialectException("Unable to find exactly one instances element in Form Document with XPath " + "\"" + INSTANCE_XPATH + "\"");	
		}
		
		return (Element)instancesNode.get(0);
	}
	
	private void extractInstance(Document formDoc) {
		try {
			NDC.push("Extracting Instance Data for " + this);
			// Serializes the instance elements under the instances container, concatenated, but
			// not the container itself.
			setInstanceData(outputElements(getInstancesElement(formDoc).getChildren()));
		} catch (JDOMException e) {
			throw new AppSysRuntimeException("Caught JDOMException: " + e.getLocalizedMessage(), e);
		} finally {
			NDC.pop();
		}
	}
	
	/**
	 * Null when the byte-array constructor received null bindings.
	 */
	public byte[] getBindingData() {
		return _bindingData;
	}
	protected void setBindingData(byte[] bindings) {
		_bindingData = bindings;
	}
	
	public byte[] getInstanceData() {
		return _instanceData;
	}
	protected void setInstanceData(byte[] instance) {
		_instanceData = instance;
	}
	
	@Override
	public Dialect getDialect() {
		return DIALECT;
	}
}
