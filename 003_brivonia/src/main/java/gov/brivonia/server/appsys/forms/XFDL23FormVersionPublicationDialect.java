package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * Adds namespace and xmlmodel checks, and extracts bindings and instance data alongside the pages.
 */
public class XFDL23FormVersionPublicationDialect extends XFDL22FormVersionPublicationDialect {

	private static final Dialect DIALECT = DialectManager.XFDL23_DIALECT;

	public static String NS_PAGES_XPATH = "/xfdl:XFDL/xfdl:page";

	/**
	 * The XPath Expression that allows you to retrieve the bindings from the Form Document
	 */
	public static String BINDINGS_XPATH = "/xfdl:XFDL/xfdl:globalpage/xfdl:global/xfdl:xmlmodel/xfdl:bindings/xfdl:bind";

	/**
	 * The XPath Expression that allows you to retrieve the instances from the Form Document
	 */
	public static String INSTANCE_XPATH = "/xfdl:XFDL/xfdl:globalpage/xfdl:global/xfdl:xmlmodel/xfdl:instances";

	/**
	 * The raw data that makes up the bindings elements of the XFDL23 document not including the structure of the &lt;XFDL&gt; container.
	 */
	private byte[] _bindingData;

	/**
	 * The raw data that makes up the instances elements of the XFDL23 document not including the structure of the &lt;XFDL&gt; container.
	 */
	private byte[] _instanceData;

	/**
	 * The argument constructor that accepts the XFDL23 document parts in byte[]s together with the formVersionKey.
	 *
	 * @param formKey a FormVersionKey that describes this version
	 * @param pages a byte array of page tagsets
	 * @param instance a byte array of instances
	 * @param bindings a byte array of bindings
	 */
	public XFDL23FormVersionPublicationDialect(FormVersionKey formKey, byte[] instance, byte[] bindings, byte[] pages) {
		// The parameter order is instance, bindings, pages; only pages go to the superclass.
		super(formKey, pages);
		_instanceData = instance;
		_bindingData = bindings;
	}

	/**
	 * Accepts a File and extracts the pages.
	 * @param formFile file containing the formXFDL
	 * @throws AppSysRuntimeException
	 */
	public XFDL23FormVersionPublicationDialect(FormVersionKey formKey, File formFile) throws IllegalArgumentException {
		// Defaults checkFile to false, so no structural checks run.
		super(formKey, formFile);
	}
	
	public XFDL23FormVersionPublicationDialect(FormVersionKey formKey, File formFile, boolean checkFile) throws AppSysRuntimeException {
		super(formKey, formFile, checkFile);
	}
	
	/**
	 * The superclass checks (PureEdge fields and version) run first. Then the JDOM document must
	 * meet every structural rule below.
	 */
	protected void checkFormFile(File formFile) throws FormVersionPublicationDialectException {
		super.checkFormFile(formFile);
		
		try {
			NDC.push("Check " + this + " Document");
			
			FormVersionNamespaceURI targetNSuri = getFormVersionKey().getNamespaceURI();
			Namespace targetNS = targetNSuri.getNamespace();
			
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document formDoc = builder.build(formFile);
			
			Element root = formDoc.getRootElement();
			// getAdditionalNamespaces leaves out the root's own namespace, so the form namespace
			// must be declared as an extra prefix on the root. JDOM compares namespaces by URI, so
			// the prefix chosen does not matter.
			List rootNSlist = root.getAdditionalNamespaces();

			if (!(rootNSlist.contains(targetNS))) {
				throw new FormVersionPublicationDialectException("The FormVersionNamespace " + targetNS + " should have been defined in the root XFDL element of this Form.");
			}

			Element instancesEle = getInstancesElement(formDoc);
			List instancesEleChildren = instancesEle.getChildren();
			// getChildren returns only elements, so whitespace and comments do not count towards
			// the required single child.
			if (!(instancesEleChildren.size() == 1)) {
				throw new FormVersionPublicationDialectException("Exactly one instance may be present in the xmlmodel but this form's instnaces element has " + instancesEleChildren.size() + " child elements!");
			}

			// The cast holds because getChildren returns only Element objects.
			Element instanceEle = (Element) instancesEleChildren.get(0);

			String instanceId = instanceEle.getAttributeValue("id");
			if (!(getFormVersionKey().getFormName().equals(instanceId))) {
				throw new FormVersionPublicationDialectException("The id of the included instance must be the same as the FormName (" + getFormVersionKey().getFormName() + ") not \"" + instanceId + "\".");
			}

			List instanceEleChildren = instanceEle.getChildren();
			if (!(instanceEleChildren.size() == 1)) {
				throw new FormVersionPublicationDialectException("The Instance Element must have exactly one chile element not " + instanceEleChildren.size() + " child elements.");
			}

			Element instanceRootEle = (Element) instanceEleChildren.get(0);
			if (!(targetNS.equals(instanceRootEle.getNamespace()))) {
				// Only the root element of the instance is checked for the target namespace; its
				// descendants are not.
				throw new FormVersionPublicationDialectException("The form's instance be within the FormVersionNamespace (" + targetNSuri + ") not " + instanceRootEle.getNamespace() + ".");
			}

		} catch (JDOMException e) {
			throw new FormVersionPublicationDialectException("While attempting to load " + this + " File as a JDOM Document, caught JDOMException: " + e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new FormVersionPublicationDialectException("While attempting to load " + this + " File as a JDOM Document, caught IOException: " + e.getLocalizedMessage(), e);
		}
		finally {
			NDC.pop();
		}
	
	}

	/**
	 * @see gov.brivonia.server.appsys.forms.FormVersionPublicationDialect#handleDocument(Document)
	 */
	protected void handleDocument(Document formDoc) throws AppSysRuntimeException {
		// Pages are extracted, then bindings, then the instance. A failure stops the later steps,
		// so their data stays unset.
		super.handleDocument(formDoc);
		extractBindings(formDoc);
		extractInstance(formDoc);
	}

	/**
	 * Used by extractPages1 and createXPath; extractPages does not use it.
	 */
	protected XPath getPagesXPath() throws JDOMException {
		return XPath.newInstance(NS_PAGES_XPATH);
	}

	/**
	 * Requires at least one bind element. All of them are concatenated into the binding data.
	 */
	private void extractBindings(Document formDoc) {
		try {
			NDC.push("Extracting Bindings Data for " + this);

			XPath bindingsXpath = XPath.newInstance(BINDINGS_XPATH);

			List bindingeNodes = bindingsXpath.selectNodes(formDoc);
			if (bindingeNodes.size() < 1) {
				throw new FormVersionPublicationDialectException("Unable to find any bindings in Form Document with XPath \"" + BINDINGS_XPATH + "\"");
			}

			setBindingData(outputElements(bindingeNodes));

		} catch (JDOMException e) {
			throw new AppSysRuntimeException("Caught JDOMException: " + e.getLocalizedMessage(), e);
		} finally {
			NDC.pop();
		}
	}

	/**
	 * Zero or several instances elements both raise FormVersionPublicationDialectException.
	 */
	private Element getInstancesElement(Document formDoc) throws JDOMException {

		XPath instanceXpath = XPath.newInstance(INSTANCE_XPATH);
		List instancesNode = instanceXpath.selectNodes(formDoc);
		if (!(instancesNode.size() == 1)) {
			throw new FormVersionPublicationDialectException("Unable to find exactly one instances element in Form Document with XPath \"" + INSTANCE_XPATH + "\"");
		}
		return (Element) instancesNode.get(0);
	}

	private void extractInstance(Document formDoc) {

		try {
			NDC.push("Extracting Instance Data for " + this);

			// Stores the serialized children of the instances element, not the wrapper itself.
			// Without checkFile, several instance elements are simply concatenated.
			setInstanceData(outputElements(getInstancesElement(formDoc).getChildren()));

		} catch (JDOMException e) {
			throw new AppSysRuntimeException("Caught JDOMException: " + e.getLocalizedMessage(), e);
		} finally {
			NDC.pop();
		}
	}

	public byte[] getBindingData() {
		return _bindingData;
	}

	protected void setBindingData(byte[] bindings) {
		this._bindingData = bindings;
	}

	public byte[] getInstanceData() {
		return _instanceData;
	}

	protected void setInstanceData(byte[] instance) {
		this._instanceData = instance;
	}

	/**
	 * Overrides the superclass value, so the inherited version check compares against the XFDL23
	 * dialect.
	 */
	public Dialect getDialect() {
		return DIALECT;
	}

}
