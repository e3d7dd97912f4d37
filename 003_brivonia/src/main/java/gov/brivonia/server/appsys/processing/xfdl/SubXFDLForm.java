/*
 * Turns an attached XFDL data node into a parsed subform. The constructor checks the MIME type,
 * extracts the data to a temporary file, loads it with a FormFactory, checks that the first page's
 * sid matches the expected form name and then builds a dialect-specific XFDLForm. Validation
 * failures become BadSubFormUWIException carrying the page id, node id, MIME type, file name and
 * processattachment value. The node reference and processattachment are cleared when construction
 * ends, so the exception builders can only be used while the constructor runs. After that, every
 * XMLwithAttachments and FormKeyed method delegates to the built form.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.forms.FormKeyed;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.AppSysProcessingRuntimeException;
import gov.brivonia.server.pe.nodes.FormFactory;
import gov.brivonia.server.pe.nodes.PEDataNode;
import gov.brivonia.server.pe.nodes.PEFormNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.xml.XMLAttachment;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.io.File;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.xml.sax.InputSource;

/**
 * Represents an Embedded XFDL subform within an PureEdge Application as in
 * an AttachedForm or Embedded PureEdge Process Attachment
 */
class SubXFDLForm implements XMLwithAttachments, FormKeyed
{
    private static Logger _log = Logger.getLogger(SubXFDLForm.class);
	
    private XFDLForm xfdlForm;

    private transient String processAttachment ;

    private PEDataNode subFormDataNode;
    private static final String PE_MIMETYPE ="application/vnd.xfdl";

    private FormKey formKey;
    

    public SubXFDLForm(PEDataNode subFormDataNode)
    throws UWIException, BadSubFormUWIException
    {
      // Reads the form key from the node's processattachment literal.
      this(subFormDataNode.getLiteralByRef("processattachment"), subFormDataNode);
    }
    
    // Uses a versioned form key when the value parses as one, otherwise a plain form key
    private void setProcessAttachment(String processAttachment){
    	this.processAttachment = processAttachment;
    	try{
	   formKey = new FormVersionKey(processAttachment);
	}catch(IllegalArgumentException iae){
	   formKey = new FormKey(processAttachment) ;
      	}
    }

    public SubXFDLForm(String processAttachment, PEDataNode subFormDataNode)
    throws UWIException, BadSubFormUWIException
    { 
        setProcessAttachment(processAttachment);
	this.subFormDataNode = subFormDataNode;

        File subFormFile = null;
        // NDC tags every log line written in this block with the subform sid; the pop in finally
        // keeps the context stack balanced when a step throws.
        NDC.push("SubForm sid=\"" + this.subFormDataNode.getIdentifier() +  "\"");

        try
          {
            _log.info( "Processing SubForm sid=\"" + this.subFormDataNode.getIdentifier()
                       + "\" Form="+formKey);

            // The MIME check runs before extraction, so a non-XFDL attachment is rejected before
            // any temporary file is written.
            checkSubFormMimeType();

            subFormFile = this.subFormDataNode.extractData();

            PEFormNode subFormNode = loadSubFormPEFormNode(subFormFile);

            // The form name check runs before the dialect is resolved, so a wrong form is reported
            // as such even if its version is also unsupported.
            checkSubFormNode(subFormNode);
            xfdlForm = createXFDLSubForm(subFormNode);

            _log.info( "Completed Processing Sub-Form sid=\"" + processAttachment + "\"");
          }
        finally
          {
            // Cleared on success and on failure alike; the exception builders read these fields,
            // so every validation throw must happen before this point.
            this.subFormDataNode = null;
	    this.processAttachment = null;

            // Delete temporarily extracted subform data
            if (subFormFile != null && !subFormFile.delete())
              {
                // A failed delete only logs a warning and does not change whether construction
                // succeeds.
                _log.warn("Failed to delete temporary extracted Sub-Form File: "
                    + "\"" + subFormFile.getAbsolutePath() + "\"");
              }
            
            NDC.pop();
          }

    }

    private XFDLForm createXFDLSubForm(PEFormNode subFormNode) throws UWIException, BadSubFormUWIException
    {
        Dialect subFormDialect = getSubFormDialect(subFormNode);

        try {

            if(DialectManager.XFDL22_DIALECT.equals(subFormDialect))
            {
              _log.debug("Creating XFDL22 Sub Form");
              return new XFDL22Form(formKey, subFormNode);
            } else if(DialectManager.XFDL23_DIALECT.equals(subFormDialect))
            {
              _log.debug("Creating XFDL23 Sub Form");
              return new XFDL23Form(formKey, subFormNode);
            } else
            {
              // A dialect that DialectManager accepts but that is neither XFDL22 nor XFDL23 raises
              // a plain UWIException, not the bad-subform type.
              throw new UWIException("Unexpected but valid Dialect: " + subFormDialect);
            }
        }
        catch(AppSysProcessingException aspe)
        {
          // Processing errors from the form constructors become a bad-subform exception that tells
          // the user to attach the right form.
          throw createBadSubFormUWIException("Unable to Process the Attached Form. Make sure that you have attached the correct PureEdge form as specified in the instructions", aspe);
        }
    }


    private Dialect getSubFormDialect(PEFormNode subFormNode) throws UWIException, BadSubFormUWIException
    {
      try
      {
          return DialectManager.getDialect(subFormNode.getVersion());
      }
      catch (IllegalArgumentException iae)
      {
          // DialectManager signals an unsupported version with IllegalArgumentException, which is
          // reported as a bad subform.
          throw createBadSubFormUWIException("Incorrect Version of PureEdge in Attached Form", iae);
      }
    }

    private void checkSubFormMimeType() throws BadSubFormUWIException, UWIException
    {
      if(!PE_MIMETYPE.equals(subFormDataNode.getMimeType())) {
            throw createBadSubFormUWIException(
                "Attached Form must be of MimeType \"" + PE_MIMETYPE + "\" not \""
                 + subFormDataNode.getMimeType() + "\"");
          }
    }

    private PEFormNode loadSubFormPEFormNode(File subFormFile) throws UWIException, BadSubFormUWIException
    {
      try {
        // Each load uses a fresh factory with the server speed flags switched on.
        return getFormFactory().loadForm(subFormFile);
      }
      catch (UWIException uwie)
      {
          throw createBadSubFormUWIException(
              "Unable to load attached PureEdge form, which may be of an invalid format"
              , uwie);
      }
    }

    private FormFactory getFormFactory() {
      FormFactory formFactory = new FormFactory();
      formFactory.setServerSpeedFlagsOn(true);
      return formFactory;
    }

    private void checkSubFormNode(PEFormNode subFormNode) throws UWIException
    {
      PEPageNode firstPageNode = subFormNode.getFirstPage();

      // The expected form name must equal the sid of the first page; a key for form "A" with a
      // first page whose sid is "B" is rejected.
      if(!formKey.getFormName().equals(firstPageNode.getIdentifier())) {
        _log.debug("The First Page of the attached form had sid=\"" +
            firstPageNode.getIdentifier() + "\" when it should have had sid=\"" +
            formKey.getFormName() + "\"!");

        throw createBadSubFormUWIException(
             "The attached PureEdge file does not contain the expected Form.");
      }

    }

    private BadSubFormUWIException createBadSubFormUWIException(String message) throws UWIException
    {
        // Reads the subform data node, so it needs subFormDataNode to still be set.
        return new BadSubFormUWIException(
            subFormDataNode.getPage().getIdentifier(),
            subFormDataNode.getIdentifier(),
            subFormDataNode.getMimeType(),
            subFormDataNode.getFileName(),
            processAttachment,
            message
        );
    }

    private BadSubFormUWIException createBadSubFormUWIException(String message, Throwable cause) throws UWIException
    {
        return new BadSubFormUWIException(
            subFormDataNode.getPage().getIdentifier(),
            subFormDataNode.getIdentifier(),
            subFormDataNode.getMimeType(),
            subFormDataNode.getFileName(),
            processAttachment,
            message,
            cause
        );
    }

    // Delegate Methods
    public Element findAttachment(XMLAttachment att) throws UnsupportedOperationException
    {
      return xfdlForm.findAttachment(att);
    }

    public Set getAttachments()
    {
      return xfdlForm.getAttachments();
    }

    public Document getDocument()
    {
      return xfdlForm.getDocument();
    }

    public Element getRootElement()
    {
      return xfdlForm.getRootElement();
    }

    public byte[] outputToByteArray() throws AppSysProcessingRuntimeException
    {
      return xfdlForm.outputToByteArray();
    }

    public InputSource outputToInputSource() throws AppSysProcessingRuntimeException
    {
      return xfdlForm.outputToInputSource();
    }

    public String outputToString()
    {
      return xfdlForm.outputToString();
    }

    public FormKey getFormKey()
    {
      // Returns the key held by the built form, not the formKey field set from processattachment.
      return xfdlForm.getFormKey();
    }
}
