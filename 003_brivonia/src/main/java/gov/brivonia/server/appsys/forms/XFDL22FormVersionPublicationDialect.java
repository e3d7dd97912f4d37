package gov.brivonia.server.appsys.forms;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.pe.nodes.FormFactory;
import gov.brivonia.server.pe.nodes.PEFormNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * This class's sole purpose is to break out the process of extracting the page from XFDL22 based documents without
 * Namespaces.
 *  
 */
public class XFDL22FormVersionPublicationDialect extends FormVersionPublicationDialect {

	private static Logger _log = Logger.getLogger(XFDL22FormVersionPublicationDialect.class);

	/**
	 * Reached only through getDialect. XFDL23 overrides getDialect, so checkFormFile compares
	 * against the subclass's dialect.
	 */
	private static final Dialect DIALECT = DialectManager.XFDL22_DIALECT;

	/**
	 * The XPath Expression that allows you to retrieve the pages from the Form Document
	 */
	public static String PAGES_XPATH = "/XFDL/page";

	/**
	 * The raw data that makes up the page elements of the XFDL22 document not including the structure of the &lt;XFDL&gt; container.
	 */
	private byte[] _pageData;

	/**
	 * The argument constructor that accepts the page data in a byte[] together with the formVersionKey.
	 * @param formKey a FormVersionKey that describes this version
	 * @param pages a byte array of page elements
	 */
	public XFDL22FormVersionPublicationDialect(FormVersionKey formKey, byte[] pages) {
		super(formKey);
		_pageData = pages;
	}

	/**
	 * Accepts a File containing a XFDL 2.x file and extracts the pages.
	 * @param formFile
	 * @throws AppSysRuntimeException
	 */
	public XFDL22FormVersionPublicationDialect(FormVersionKey formKey, File formFile) throws AppSysRuntimeException {
		// Defaults checkFile to false, so the form file is parsed but not checked.
		this(formKey, formFile, false);
	}
	
	public XFDL22FormVersionPublicationDialect(FormVersionKey formKey, File formFile, boolean checkFile) throws AppSysRuntimeException {
		super(formKey);
		// Called from the constructor, so subclass overrides of checkFormFile and handleDocument
		// run before the subclass constructor body. Data they store survives only because subclass
		// fields have no initializers; an initializer would overwrite it after super() returns.
		loadFromFile(formFile, checkFile);
	}

	/**
	 * The optional check runs before parsing, so a rejected file is never parsed by JDOM here.
	 */
	protected void loadFromFile(File formFile, boolean checkFile) throws FormVersionPublicationDialectException {

		NDC.push("Load " + this);

		try {

			if (checkFile) {
				checkFormFile(formFile);
			}

			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			Document fileDoc;
			
			try {
				// Parse failures are logged at warn level and rethrown as AppSysRuntimeException.
				fileDoc = builder.build(formFile);
			} catch (JDOMException e) {
				String message = new StringBuffer().append("Caught JDOMException: ").append(e.getLocalizedMessage()).toString();
				_log.warn(message, e);
				throw new AppSysRuntimeException(message, e);
			}
			catch (IOException e) {
				String message = new StringBuffer().append("Caught IOException: ").append(e.getLocalizedMessage()).toString();
				_log.warn(message, e);
				throw new AppSysRuntimeException(message, e);
			}

			handleDocument(fileDoc);

		} finally {
			NDC.pop();
		}

	}

	/**
	 * Writes every Element in the list one after another into a single byte array with no wrapper
	 * element. Several elements therefore give content without a single root, and an empty list
	 * gives an empty array. Non-Element nodes such as text or comments are skipped.
	 */
	protected byte[] outputElements(List elements) {

		try {

			XMLOutputter xmlout = new XMLOutputter();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			Object node = null;
			Element pePage = null;
			for (Iterator i = elements.iterator(); i.hasNext();) {
				node = i.next();
				if (!(node instanceof Element)) {
					_log.debug("XPath returned " + node.getClass().getName() + " type rather than Element. Ignoring this node");
					continue;
				}
				pePage = (Element) node;
				xmlout.output(pePage, baos);
			}
			return baos.toByteArray();
		}
		catch (IOException ioe) {
			throw new AppSysRuntimeException("While outputting Element list to byte[], caught IOException: " + ioe, ioe);
		}

	}

	/**
	 * @see gov.brivonia.server.appsys.forms.FormVersionPublicationDialect#handleDocument(Document)
	 */
	protected void handleDocument(Document formDoc) throws AppSysRuntimeException {
		// Uses extractPages, which serializes the document's top-level content rather than the
		// nodes selected by an XPath.
		extractPages(formDoc);
	}

	/**
	 * Extracts the Elements that define the pages of the Form from the document.
	 * @param formDoc
	 * @throws AppSysRuntimeException
	 */
	protected void extractPages1(Document formDoc) throws AppSysRuntimeException {
		// Selects pages through getPagesXPath, which XFDL23 overrides with the namespaced
		// expression.
		try {
			NDC.push("Extracting Page Data for " + this);

			XPath pagesXpath = getPagesXPath();

			List pageNodes = pagesXpath.selectNodes(formDoc);
			if (pageNodes.size() < 1) {
				throw new FormVersionPublicationDialectException("Unable to find any pages in Form Document with XPath \"" + PAGES_XPATH + "\"");
			}

			setPageData(outputElements(pageNodes));

		} catch (JDOMException e) {
			throw new AppSysRuntimeException("Caught JDOMException: " + e.getLocalizedMessage(), e);
		} finally {
			NDC.pop();
		}
	}
	
	protected void extractPages(Document formDoc) throws AppSysRuntimeException {
		try {
			NDC.push("Extracting Page Data for " + this);

			// The document's top-level content includes the root element, so the stored page data
			// is the whole serialized root element. Top-level comments and processing instructions
			// are dropped by outputElements.
			List pageNodes = formDoc.getContent();
			if (pageNodes.size() < 1) {
				throw new FormVersionPublicationDialectException("Unable to find any pages in Form Document with XPath \"" + PAGES_XPATH + "\"");
			}

			setPageData(outputElements(pageNodes));

		} finally {
			NDC.pop();
		}
	}

	/**
	 * Creates a new XPath for the Pages
	 */
	protected XPath getPagesXPath() throws JDOMException {
		// Builds a new XPath on every call.
		return (XPath.newInstance(PAGES_XPATH));
	}

	/**
	 * Creates a new XPath for the fake supplied XPath
	 * @see #getPagesXPath()
	 * @param xPathExpression This is ignored, but here to satisfy the requiremnents of Java
	 */
	protected XPath createXPath(String xPathExpression) throws JDOMException {
		// The argument is never used; the result is always the pages XPath.
		return (getPagesXPath());
	}

	/**
	 * Loads the form with PureEdge and requires NextPage, PreviousPage and Mandatory fields on the
	 * page whose sid is the form name, for example "Form1.NextPage". It then requires the file's
	 * version to match getDialect().
	 */
	protected void checkFormFile(File formFile) throws FormVersionPublicationDialectException {
		try {
			NDC.push("Check " + this);
			FormFactory ff = new FormFactory();
			FileInputStream formIn = new FileInputStream(formFile);
			PEFormNode formNode;
			try {
				formNode = ff.loadForm(formIn);
			} finally {
				try {
					formIn.close();
				} catch (IOException e) {
					_log.warn("Caught IOException closing \"" + formFile.getAbsolutePath() + "\": " + e.getLocalizedMessage(), e);
				}
			}

			if (!(formNode.doesNodeExist(getFormVersionKey().getFormName() + ".NextPage"))) {
				throw new FormVersionPublicationDialectException("Form " + getFormVersionKey() + " PureEdge does not contain a page with sid=\"" + getFormVersionKey().getFormName() + "\" that contains a NextPage field:" + getFormVersionKey().getFormName()
						+ ".NextPage");
			}

			if (!(formNode.doesNodeExist(getFormVersionKey().getFormName() + ".PreviousPage"))) {
				throw new FormVersionPublicationDialectException("Form " + getFormVersionKey() + " PureEdge does not contain a page with sid=\"" + getFormVersionKey().getFormName() + "\" that contains a PreviousPage field" + getFormVersionKey().getFormName()
						+ ".PreviousPage");
			}

			if (!(formNode.doesNodeExist(getFormVersionKey().getFormName() + ".Mandatory"))) {
				throw new FormVersionPublicationDialectException("Form " + getFormVersionKey() + " PureEdge does not contain a page with sid=\"" + getFormVersionKey().getFormName() + "\" that contains a Mandatory field:" + getFormVersionKey().getFormName()
						+ ".Mandatory");
			}

			// not checking for NextVePos, PreviousVePos, Remove, Add and Modify here, but they should be checked inside the XFDL
			// document

			String xfdlVersion = formNode.getVersion();
			if (!(getDialect().equals(xfdlVersion))) {
				throw new FormVersionPublicationDialectException("For form " + getFormVersionKey() + " the Dialect should equate to " + getDialect() + " but it in the file it is listed as " + xfdlVersion + " in \"" + formFile.getAbsolutePath()
						+ "\"");
			}

		}
		catch (UWIException e) {
			// PureEdge load errors and a missing file are both rethrown as
			// FormVersionPublicationDialectException with the absolute path.
			throw new FormVersionPublicationDialectException("Exception while loading PE for for form " + getFormVersionKey() + " at \"" + formFile.getAbsolutePath() + "\"", e);
		}
		catch (FileNotFoundException e) {
			throw new FormVersionPublicationDialectException("File Not Found exception while loading PE for for form " + getFormVersionKey() + " at \"" + formFile.getAbsolutePath() + "\"", e);
		} finally {
			NDC.pop();
		}

	}

	/**
	 * Stores and returns the array itself; no copy is made.
	 */
	protected void setPageData(byte[] pages) {
		this._pageData = pages;
	}

	public byte[] getPageData() {
		return _pageData;
	}

	public Dialect getDialect() {
		return DIALECT;
	}

}
