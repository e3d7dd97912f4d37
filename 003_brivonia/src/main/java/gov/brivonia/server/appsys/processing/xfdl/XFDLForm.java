package gov.brivonia.server.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.forms.FormKeyed;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.AppSysProcessingRuntimeException;
import gov.brivonia.server.appsys.processing.SubmissionMetaData;
import gov.brivonia.server.pe.nodes.PEFormNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.xml.XMLAttachment;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Base for submitted XFDL forms. Both main constructors find the first page, create the root
 * element named by the form name, and then call process() from inside the constructor.
 */
public abstract class XFDLForm implements FormKeyed, FormVersionKeyed, Dialected, XMLwithAttachments

{
    static Class xfdlFormClass;
	private static Logger _log =
			Logger.getLogger(xfdlFormClass == null ?
				xfdlFormClass = loadClass("gov.brivonia.server.appsys.processing.xfdl.XFDLForm") :
                xfdlFormClass);

	protected FormKey formKey;
	protected PEFormNode formNode;
	protected PEPageNode firstPageNode;
	protected SubmissionMetaData submissionMetaData; //set in setSubmissionMetaData

	protected Element formXMLRoot;
	/**
	 * A HashSet, so attachments that are equal by equals/hashCode are kept only once across pages.
	 */
	protected Set formAttachments = new HashSet();

	/**
	 * Creates an XFDLForm for the given FormKey. The first page is the page of the PE form
	 * whose ID equals the FormName; then process() is called.
	 * Subclasses can retrieve all the Content from this instantiated XFDLForm by calling
	 * getRootElement
	 * @param formKey PE FormKey of the form contained in the PE
	 * @param formNode PEFormNode
	 * @throws AppSysProcessingException
	 * @throws AppSysBadSubFormException
	 */
	public XFDLForm(FormKey formKey, PEFormNode formNode)
		throws AppSysProcessingException, AppSysBadSubFormException
	{
		this.formKey =  formKey;
		this.formNode = formNode;
		try
		{
			// The first page is the page whose ID equals the form name. A missing page is an
			// error, not an empty form.
			firstPageNode = formNode.getPage(formKey.getFormName());
			if (firstPageNode == null)
			{
				throw ( new AppSysProcessingException("A " +
							"page with an ID equal to the supplied FormName (" +
							formKey.getFormName() + ") could not be found!!"));
			}
		}
		catch(UWIException e)
		{
			String message = "While finding the first page of this Form caught UWIException " + e.getLocalizedMessage();
			_log.warn(message,e);
			throw new AppSysProcessingException(message,e);
		}
		// Must come before process(), which adds to it. Because process() runs inside this
		// constructor, subclass field initializers have not run yet, and submissionMetaData is
		// still null.
		formXMLRoot = new Element(formKey.getFormName());
		//subclass works its magic here
		process();
	}

	public XFDLForm(FormKey formKey, PEFormNode formNode, SubmissionMetaData metaData)
		throws AppSysProcessingException, AppSysBadSubFormException
	{
		// The metadata is attached after process() has run, so it follows the page content. In
		// XFDL23Form it goes onto the instance root.
		this(formKey, formNode); //calls the 2 Para ctor
		//this attaches the metaData
		setSubmissionMetaData(metaData);
	}

	/**
	 *  Creates an XFDLForm whose FormKey is taken from the identifier of the
	 *  first page of the passed PE; then process() is called.
	 * @param formNode PEFormNode
	 * @throws AppSysProcessingException
	 * @throws AppSysBadSubFormException
	 */
    public XFDLForm(PEFormNode formNode) throws AppSysProcessingException, AppSysBadSubFormException
    {
        this.formNode = formNode;
        try
        {
           firstPageNode = formNode.getFirstPage();
           // A plain FormKey, so getFormVersionKey returns null unless process() replaces the key.
           formKey = new FormKey(firstPageNode.getIdentifier());
        }
        //extracting this info is critical, so we masquerade the exceptions as AppSysProcessingExceptions
        catch(UWIException e)
        {
            String message = "While extracting FormKey from PE Caught UWIException: " + e.getLocalizedMessage() ;
            _log.warn(message,e);
            throw new AppSysProcessingException(message,e);
        }
		formXMLRoot = new Element(formKey.getFormName());
		//subclass works its magic here
		process();
    }


	//implemented in the subclasses to fill formXMLRoot and formAttachments from the PE pages
	protected abstract void process() throws AppSysProcessingException, AppSysBadSubFormException;


	/**
	 * Requires submissionMetaData to be non-null. Every call appends a new element.
	 */
	protected void insertSubmissionMetaData()
	{
		formXMLRoot.addContent(submissionMetaData.toXML());
	}

	// stores the SubmissionMetaData and adds its XML to the root element
	public void setSubmissionMetaData(SubmissionMetaData metaData)
	{
		// Each call appends another metadata element, and earlier ones stay. A null argument fails
		// with NullPointerException.
		submissionMetaData = metaData;
		insertSubmissionMetaData();
	}

	public Element getRootElement()
	{
		return formXMLRoot;
	}

	public Set getAttachments()
	{
		return formAttachments;
	}

	public Document getDocument()
	{
		//wrap the root in a new Document if it is not attached to one yet
		Document doc = formXMLRoot.getDocument();
		// After the first call the root belongs to the new Document, so later calls return that
		// same Document.
		if (doc == null)
		{
			doc = new Document(formXMLRoot);
		}
		return doc;
	}

	public Element findAttachment(XMLAttachment att) throws UnsupportedOperationException
	{
		throw (new UnsupportedOperationException("We don't do this for Dialect XML"));
	}

	public FormKey getFormKey()
	{
		return formKey;
	}

	/**
	 * Null for a plain FormKey, for example one built from the first page identifier.
	 */
	public FormVersionKey getFormVersionKey()
	{
		if (formKey instanceof FormVersionKey)
			return (FormVersionKey)formKey;
		else
			return null;
	}


	public String toString()
	{
		return "Submitted " + getDialect() + " " + getFormKey();
	}

	/**
	 * Serializes only the root element, with no XML declaration. On IOException it logs and
	 * returns an empty string.
	 */
	public String outputToString()
	{
		try
		{
			StringWriter sw = new StringWriter();
			XMLOutputter xmlout = getXMLOutputter();
			xmlout.output(formXMLRoot,sw);
			return sw.toString();
		}
		catch(IOException e)
		{
			_log.warn("While outputting " + this + " XML Document to a String " +
				"Caught IOException: " + e.getLocalizedMessage() + " Returning null",e);
			return "";
		}
	}

	/**
	 * IOException is rethrown unchecked as AppSysProcessingRuntimeException.
	 */
	public byte [] outputToByteArray() throws AppSysProcessingRuntimeException
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            XMLOutputter xmlout = getXMLOutputter();
            xmlout.output(formXMLRoot, baos);
            return baos.toByteArray();
        }
        catch(IOException e)
        {
            throw new AppSysProcessingRuntimeException("While outputing Document to a byte[] "
                    + "Caught IOException: " + e.getLocalizedMessage(), e);
        }

    }

	private XMLOutputter getXMLOutputter()
	{
		return new XMLOutputter();
	}

	/**
	 * The whole form is serialized into memory before the InputSource is built.
	 */
	public InputSource outputToInputSource() throws AppSysProcessingRuntimeException
    {
        return new InputSource( new ByteArrayInputStream(
            outputToByteArray()
        ) );
    }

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
