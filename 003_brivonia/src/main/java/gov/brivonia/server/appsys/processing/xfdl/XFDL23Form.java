/*
 * Turns an XFDL 2.3 submission into XML by taking the form's embedded XML instance as the root
 * element, rather than building one from field values. The instance is parsed with JDOM. Its
 * namespace URI must name the same form as the form key, and the key is then replaced by the
 * version key read from that URI. After that the pages are walked along their NextPage fields only
 * to collect attachments. Each page that has attachments gets its own element under the instance
 * root.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.SubmissionMetaData;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.pe.nodes.PEFormNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;
import gov.brivonia.server.pe.parsing.PEPageParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class XFDL23Form extends XFDLForm
{
    /**
     * Filled by loadClass when the static logger is initialised; a class that cannot be found
     * surfaces as NoClassDefFoundError.
     */
    static Class xfdl23FormClass;
	private static Logger _log =
			Logger.getLogger(xfdl23FormClass == null ?
				xfdl23FormClass = loadClass("gov.brivonia.server.appsys.processing.xfdl.XFDL23Form") :
                xfdl23FormClass);

	public XFDL23Form(FormKey formKey, PEFormNode formNode)
		throws AppSysProcessingException, AppSysBadSubFormException
	{
		super(formKey,formNode);
	}

	public XFDL23Form(FormKey formKey, PEFormNode formNode, SubmissionMetaData metaData)
		throws AppSysProcessingException, AppSysBadSubFormException
	{
		super(formKey,formNode,metaData);
	}

	public XFDL23Form(PEFormNode formNode) throws AppSysProcessingException, AppSysBadSubFormException
	{
		super(formNode);
	}

	protected void process() throws AppSysProcessingException, AppSysBadSubFormException
	{
		// This must run first: it swaps formXMLRoot for the instance root, and the attachment step
		// appends page elements to whichever root is current at that point.
		setInstanceAsFormXMLRoot();
		addAttachmentsByPageToFormXMLRoot();

		if (submissionMetaData != null)
		{
			insertSubmissionMetaData();
		}
	}

	private void setInstanceAsFormXMLRoot() throws AppSysProcessingException
	{
		try
		{
			// The instance is looked up by the form name. Either no data or zero bytes stops
			// processing with an AppSysProcessingException.
			byte [] instanceData = formNode.getInstanceData(getFormKey().getFormName());
			if (instanceData == null || instanceData.length == 0 )
			{
				throw(new AppSysProcessingException("Unable to extract "
					+ "Instance Data for instance id \"" + getFormKey().getFormName() + "\""));
			}

			// Create a Jdom Document, without resolving external entities
			SAXBuilder builder = new SAXBuilder();
			// Both features are switched off so the parser neither fetches nor expands external
			// entities declared in the submitted instance.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document instanceDoc = builder.build(new ByteArrayInputStream(instanceData));

			//~Extract from the document so we can thrash the document~
			Element instanceRoot = instanceDoc.detachRootElement();

			_log.debug("For " + this + " Extracted XML Instance Root " + instanceRoot);

			// A namespace that FormVersionNamespaceURI cannot read raises
			// IllegalArgumentException, which the last catch below turns into an
			// AppSysProcessingException.
			FormVersionNamespaceURI fvnsURI = new FormVersionNamespaceURI(instanceRoot.getNamespaceURI());
			//~Ensure that we are constructing the correct XFDLForm~
			if (!getFormKey().getFormName().equals(fvnsURI.getFormVersionKey().getFormName()))
			{
				throw (new AppSysProcessingException("The extracted instance's URI"
							+ " contains the FormName \"" + fvnsURI.getFormVersionKey().getFormName() + "\""
							+ " when it should be "
							+ "\""  + getFormKey().getFormName() + "\"!"
				));
			}

			//~~Replace the formKey with the version key from the instance's namespace~~
			this.formKey = fvnsURI.getFormVersionKey();

			// The element built by the superclass constructor is discarded, and getRootElement now
			// returns the instance root. Because formKey now holds the version key,
			// getFormVersionKey returns it instead of null.
			this.formXMLRoot = null;
			this.formXMLRoot = instanceRoot;
		}
		catch(com.PureEdge.error.UWIException e)
		{
			throw (new AppSysProcessingException("Unable to extract instance due to UWIException: " + e.getLocalizedMessage(),
						e));
		}
		catch(JDOMException e)
		{
			throw (new AppSysProcessingException("Unable to build JDOM Docuemnt for extracted instance "
				+ "due to JDOMException: " + e.getLocalizedMessage(),e));
		}
		catch(IOException e)
		{
			throw (new AppSysProcessingException("Unable to read extracted instance due to IOException: "
				+ e.getLocalizedMessage(),e));
		}
		catch(IllegalArgumentException iae)
		{
			throw (new AppSysProcessingException("Unable to Create FormVersionNamespaceURI from Extracted instance's Namespace.",
							iae));
		}
	}

	private void addAttachmentsByPageToFormXMLRoot()
		throws AppSysProcessingException, AppSysBadSubFormException
	{
		PEPageNode pageNode = firstPageNode; //super sets this in their constructor

		try
		{
			while (pageNode != null)
			{
				AttXMLPEPageItemHandler attsHandler = new AttXMLPEPageItemHandler();
				PEPageParser pageParser = new PEPageParser(attsHandler);
				pageParser.parse(pageNode);

				// Pages without attachments add no element, so the instance root only gains
				// children for pages that actually carry attachments.
				if ( attsHandler.foundAttachments())
				{
					//don't want to add an element for a page without attachments.
					Element pageRoot = new Element(pageNode.getIdentifier());
					pageRoot.addContent(attsHandler.getRootElement());

					formXMLRoot.addContent(pageRoot);
					formAttachments.addAll(attsHandler.getAttachments());
				}

				PEValuedNode nextPageField = (PEValuedNode) pageNode.dereference("NextPage");
				if (nextPageField != null && nextPageField.getValue() != null)
				{
					pageNode = formNode.getPage(nextPageField.getValue());
				}
				else
					pageNode = null;
			} //while
		}
		catch(BadSubFormUWIException bsfe)
		{
			throw new AppSysBadSubFormException(getFormKey(), bsfe);
		}
		catch(UWIException e)
		{
			// pageNode names the failing page, because it advances only after a page has been
			// parsed.
			throw new AppSysProcessingException("Caught UWIException while processing "
				+ "Page (" + pageNode + ")", e);
		}
		return;
	}

	public Dialect getDialect()
	{
		return DialectManager.XFDL23_DIALECT;
	}

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so it can be
     * called from a static field initialiser.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
