/*
 * Holds the serialized page markup of an XFDL 2.2 form version, either as ready-made bytes or cut
 * from a form file. Loading from a file can first validate the form through the PureEdge form API.
 * It then parses the file with JDOM, with external entities switched off, and passes the Document
 * to handleDocument, which subclasses extend to pull out more parts. extractPages writes the
 * Element nodes of the document's top-level content into one byte array through outputElements and
 * stores it with setPageData. Each step pushes a log4j NDC label and pops it in a finally block,
 * so log lines name the form being handled.
 */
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
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.JDOMException;
import org.jdom_b9.input.SAXBuilder;
import org.jdom_b9.output.XMLOutputter;
import org.jdom_b9.xpath.XPath;

public class XFDL22FormVersionPublicationDialect extends FormVersionPublicationDialect {
	private static Logger _log = Logger.getLogger(XFDL22FormVersionPublicationDialect.class);
	
	/**
	 * getDialect returns this, and checkFormFile compares getDialect with the version the form
	 * file reports, so a subclass that overrides getDialect changes which version the check
	 * demands.
	 */
	private static final Dialect DIALECT = DialectManager.XFDL22_DIALECT;
	
	public static String PAGES_XPATH = "/XFDL/page";
	
	/**
	 * Set directly by the byte-array constructor, or by extractPages while a file is loaded.
	 */
	private byte[] _pageData;
	
	
	/**
	 * Stores the bytes as given, with no parsing or checking, and reads nothing from disk.
	 */
	public XFDL22FormVersionPublicationDialect(FormVersionKey formKey, byte[] pages) {
		super(formKey);
		_pageData = pages;
	}
	
	/**
	 * Loads the file without the PureEdge checks in checkFormFile.
	 */
	public XFDL22FormVersionPublicationDialect(FormVersionKey formKey, File formFile) throws AppSysRuntimeException {
		this(formKey, formFile, false);
	}
	
	/**
	 * loadFromFile runs from inside the constructor, so a subclass's overrides of checkFormFile
	 * and handleDocument run before that subclass's own constructor body and field initializers.
	 */
	public XFDL22FormVersionPublicationDialect(FormVersionKey formKey, File formFile, boolean checkFile) throws AppSysRuntimeException {
		super(formKey);
		loadFromFile(formFile, checkFile);
	}
	
	/**
	 * With checkFile true the form must pass checkFormFile before it is parsed; parse failures are
	 * logged at warn and rethrown as AppSysRuntimeException wrapping the cause.
	 */
	protected void loadFromFile(File formFile, boolean checkFile) throws FormVersionPublicationDialectException {
		// Pushed before the try so that the finally block always has a label to pop.
		NDC.push("Load " + this);
		try {
			// check the (existence of the base form variables) formFile
			if (checkFile)
				checkFormFile(formFile);
			
			//
			// create a Document from formFile
			//
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities from the form file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		    Document fileDoc;
			try {
				fileDoc = builder.build(formFile);
			} catch (JDOMException e) {
				String message = "Caught JDOMException: " + e.getLocalizedMessage();
				_log.warn(message, e);
				throw new AppSysRuntimeException(message, e);
			} catch (IOException e) {
				String message = "Caught IOException: " + e.getLocalizedMessage();
				_log.warn(message, e);
				throw new AppSysRuntimeException(message, e);
			}
			
			// handleDocument is overridable; for 2.3 forms it also pulls out bindings and
			// instances, so every extracted part comes from this one parse.
			handleDocument(fileDoc);
		} finally {
			NDC.pop();
		}
	}
	
	/**
	 * Writes each Element in list order with a default XMLOutputter into one byte array, with no
	 * wrapper or separator. Two elements give their markup back to back, which is not a single
	 * well-formed XML document. An empty list yields an empty array.
	 */
	protected byte[] outputElements(List elements) {
		try {
			XMLOutputter xmlout = new XMLOutputter();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();	// bytes
			
			Object node = null;
			Element pePage = null;
			Iterator i = elements.iterator();
			while (i.hasNext()) {
				node = i.next();
				// The list may hold text, comments or other non-element nodes; these are logged at
				// debug and dropped rather than failing.
				if (!(node instanceof Element)) {
					_log.debug("XPath returned " + node.getClass().getName() + " type rather than Element. Ignoring this node");
					continue;
				}
				
				pePage = (Element)node;
				xmlout.output(pePage, baos);
			}
			return baos.toByteArray();
		} catch (IOException ioe) {
			// Output goes to memory, and any IOException from the outputter is rethrown unchecked.
			throw new AppSysRuntimeException("While outputting Element list to byte[], caught IOException: " + ioe, ioe);
		}		
	}

	
	/**
	 * Called once per load with the freshly parsed document; this base version only extracts
	 * pages.
	 */
	protected void handleDocument(Document formDoc) throws AppSysRuntimeException {
		extractPages(formDoc);
	}
	/**
	 * Selects page elements with getPagesXPath, so the 2.3 subclass gets its own expression; fails
	 * when no node matches.
	 */
	protected void extractPages1(Document formDoc) throws AppSysRuntimeException {
		try {
			NDC.push("Extracting Page Data for " + this);
			//
			// create an XPath expression for each page element in the document
			//
			XPath pagesXpath = getPagesXPath();
						
			List pageNodes = pagesXpath.selectNodes(formDoc);
			if (pageNodes.size() < 1) {
				throw new FormVersionPublicationDialectException("Unable to find any pages in Form Document with XPath " + "\"" + PAGES_XPATH + "\"");	
			}
			
			setPageData(outputElements(pageNodes));
		} catch (JDOMException e) {
			throw new AppSysRuntimeException("Caught JDOMException: " + e.getLocalizedMessage(), e);
		} finally {
			NDC.pop();
		}
	}
	/**
	 * Takes the document's top-level content, meaning the root element plus any top-level comments
	 * or processing instructions. The stored page data is therefore the whole root element's
	 * markup, not only its page children.
	 */
	protected void extractPages(Document formDoc) throws AppSysRuntimeException {

			// uses the document's content rather than the pages XPath
		
			try {
				NDC.push("Extracting Page Data for " + this);
			
				List pageNodes = formDoc.getContent();
				if (pageNodes.size() < 1) {
					throw new FormVersionPublicationDialectException("Unable to find any pages in Form Document with XPath " + "\"" + PAGES_XPATH + "\"");	
				}
			
				setPageData(outputElements(pageNodes));
			} finally {
				NDC.pop();
			}
	}
	
	/**
	 * The 2.3 subclass overrides this to return its prefixed expression.
	 */
	protected XPath getPagesXPath() throws JDOMException {
		return XPath.newInstance(PAGES_XPATH);
	}
	protected XPath createXPath(String xPathExpression) throws JDOMException {
		return getPagesXPath();
	}
	
	/**
	 * Loads the file with the PureEdge FormFactory and requires three components on the page whose
	 * sid is the form name, then requires the form's version to match this dialect. Only the first
	 * failing requirement is reported. PureEdge errors and a missing file both become
	 * FormVersionPublicationDialectException.
	 */
	protected void checkFormFile(File formFile) throws FormVersionPublicationDialectException {
		try {
			NDC.push("Check " + this);

			//
			// Create a FormFactory to make a PEFormNode to search the form file data
			//
			FormFactory ff = new FormFactory();
			//
			// Use the factory to create a PEFormNode of the formFile
			// through a FileInputStream
			//
			FileInputStream formIn = new FileInputStream(formFile);
			PEFormNode formNode;
			try {
				formNode = ff.loadForm(formIn);
			} finally {
				// A failure to close is only logged, so it cannot replace a successful load or the
				// exception thrown by loadForm.
				try {
					formIn.close();
				} catch (IOException e) {
					_log.warn("Caught IOException closing \"" + formFile.getAbsolutePath() + "\": " + e.getLocalizedMessage(), e);
				}
			}

			String componentId;
			
			//
			// The form file should contain a page with the id <formName> that has 
			// NextPage, PreviousPage, Mandatory
			//
			// <formName>.NextPage
			componentId = getFormVersionKey().getFormName() + ".NextPage";
			if (!formNode.doesNodeExist(componentId)) {
				throw new FormVersionPublicationDialectException("Form " + getFormVersionKey() + " PureEdge does not contain a page with sid=\"" + getFormVersionKey().getFormName() + "\" that contains a NextPage field:" + getFormVersionKey().getFormName() + ".NextPage");
			}
			// <formName>.PreviousPage
			componentId = getFormVersionKey().getFormName() + ".PreviousPage";
			if (!formNode.doesNodeExist(componentId)) {
				throw new FormVersionPublicationDialectException("Form " + getFormVersionKey() + " PureEdge does not contain a page with sid=\"" + getFormVersionKey().getFormName() + "\" that contains a PreviousPage field" + getFormVersionKey().getFormName() + ".PreviousPage");
			}
			// <formName>.Mandatory
			componentId = getFormVersionKey().getFormName() + ".Mandatory";
			if (!formNode.doesNodeExist(componentId)) {
				throw new FormVersionPublicationDialectException("Form " + getFormVersionKey() + " PureEdge does not contain a page with sid=\"" + getFormVersionKey().getFormName() + "\" that contains a Mandatory field:" + getFormVersionKey().getFormName() + ".Mandatory");
			}

			//
			// The Dialect should equate to the version string in form file
			//
			String xfdlVersion = formNode.getVersion();
			if (!getDialect().equals(xfdlVersion)) {
				throw new FormVersionPublicationDialectException("For form " + getFormVersionKey() + " the Dialect should equate to " + getDialect() + " but it in the file it is listed as " + xfdlVersion + " in \"" + formFile.getAbsolutePath() + "\"");
			}			
		} catch (UWIException e) {
			throw new FormVersionPublicationDialectException("Exception while loading PE for for form " + getFormVersionKey() + " at \"" + formFile.getAbsolutePath() + "\"", e);
		} catch (FileNotFoundException e) {
			throw new FormVersionPublicationDialectException("File Not Found exception while loading PE for for form " + getFormVersionKey() + " at \"" + formFile.getAbsolutePath() + "\"", e);
		} finally {
			NDC.pop();
		}		
	}
	
	
	
	/**
	 * Called by extractPages during loading.
	 */
	protected void setPageData(byte[] pages) {
		_pageData = pages;
	}
	/**
	 * Returns the stored array itself, so a caller that changes it changes this object's data.
	 */
	public byte[] getPageData() {
		return _pageData;
	}
	@Override
	public Dialect getDialect() {
		return DIALECT;
	}
}
