package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.xml.GgXMLLocalizationHandler;
import gov.brivonia.server.appsys.xml.GgXMLwithAttachments;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.Log4JLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.messaging.MessageHandler;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Element;
import org.jdom.transform.JDOMSource;

/**
 * This class is meant to render the submitted form in GG.xml to a PDF 
 * stream.
 */
public class FormVersionRenderer implements FormVersionKeyed {
    
    private static Logger _log = Logger.getLogger(FormVersionRenderer.class);
    
    private FormVersionKey _formVKey;
    private byte[] _rendererData;
    private Transformer processor;
    private URIResolver uriResolver = null;


    public FormVersionRenderer (FormVersionKey formVersionKey,
				byte[] rendererData) {
        _formVKey = formVersionKey;
        setRendererData(rendererData);
    }

    /**
     * Constructor using data from file.  Also localizes the data
     * in the file.
     */
    public FormVersionRenderer (FormVersionKey formVersionKey,
                                File rendererDataFile) {
        // The key is assigned first so that toString, used in the load context and error messages,
        // names it.
        _formVKey = formVersionKey;
	
	// Tags load-time log lines; finally pops it on both success and failure.
	NDC.push(new StringBuffer("Load ").append(this).toString());
        try {
	    setRendererData(GgXMLLocalizationHandler.localizeToByteArray(new FileInputStream(rendererDataFile)));
	}
	catch (FileNotFoundException e) {
            throw new AppSysRuntimeException
                (new StringBuffer("While Loading ")
		 .append(this)
		 .append(" from \"")
		 .append(rendererDataFile.getAbsolutePath())
		 .append("\" Caught FileNotFoundException: ")
		 .append(e.getLocalizedMessage())
		 .toString(),
                 e);
        }
        catch (IOException e) {
            throw new AppSysRuntimeException
		(new StringBuffer("While Reading ")
		 .append(this)
		 .append(" from \"")
		 .append(rendererDataFile.getAbsolutePath())
		 .append("\" Caught IOException: ")
		 .append(e.getLocalizedMessage())
		 .toString(),
                 e);
        }
	finally {
	    NDC.pop();
	}
    }



    public byte[] getRendererData() {
        return _rendererData;
    }


    protected void setRendererData (byte[] rendererData) {
        _rendererData = rendererData;
    }

    protected void setFormVersionKey (FormVersionKey formVersionKey) {
        _formVKey = formVersionKey;
    }
    /**
     * Compiles the XSL-FO once and caches it. The data is cleared only after successful creation,
     * so a failed attempt can be retried.
     */
    private Transformer getTransformer()
        throws AppSysProcessingException {
        if (null == processor) {
            try {
		_log.info(new StringBuffer("Creating XSL-FO Transformer for ").append(this).toString());
                processor = TransformerFactory.newInstance().newTransformer(new StreamSource(new ByteArrayInputStream(getRendererData())));
            }
            catch (TransformerConfigurationException e) {
                throw new AppSysProcessingException
                    (new StringBuffer("While creating Transformer from FormVersionRenderer, ")
                     .append(this)
                     .append(" caught TransformerConfigurationException: ")
                     .append(e.getLocalizedMessage())
                     .toString(),
                     e);
            }
            catch (TransformerFactoryConfigurationError e) {
                throw new AppSysProcessingException
                    (new StringBuffer("While creating Transformer from FormVersionRenderer, ")
                     .append(this)
                     .append(" caught TransformerFactoryConfigurationError: ")
                     .append(e.getLocalizedMessage())
                     .toString(),
                     e);
            }
	    // Now that the Transfomer is made, we don't need the data anymore
	    setRendererData((byte[])null);
        }
        return processor;
    }
    
    /**
     * Return the URIResolver for this Processing Data.  Null indicates 
     * not to use a URIResolver at all.
     * 
     * @return URIResolver
     */
    public URIResolver getURIResolver() {
        return uriResolver;
    }

    /**
     * Set the URIResolver for this Processing Data.  Null indicate to
     * not use a URIResolver at all.
     */
    public void setURIResolver(URIResolver uriResolver) {
        this.uriResolver = uriResolver;
    }
    
    /**
     * Render the given GG.xml content (and its attachments)
     * into a PDF stream.  This is done using a stored XSL FO
     * doc and the FOP driver.
     * 
     * This method returns a byte[] which can then 
     * be turned into a ByteArrayInputStream, or possibly set as an
     * attachment.
     *
     * @param xwa The Submitted Dialect Specific content with Attachments to process
     *
     * @return byte[] the generated PDF as an array of bytes
     * 
     * @throws AppSysProcessingException
     */
    public byte[] render(XMLwithAttachments xwa)
	throws AppSysProcessingException
    {
        ByteArrayOutputStream pdfOutput = new ByteArrayOutputStream();
	render(xwa, pdfOutput);
        byte[] pdfBytes = pdfOutput.toByteArray();
        // The 500-byte threshold only triggers diagnostics; the bytes are returned unchanged
        // either way.
        if (pdfBytes.length < 500) {
            _log.warn(new StringBuffer("Rendered PDF is too short: only ")
                      .append(pdfBytes.length)
                      .append(" bytes long")                              
                      .append(":\n")
                      .append(new String(pdfBytes))
                      .toString());
            // The XML dump works only for GgXMLwithAttachments. For other types the
            // ClassCastException is swallowed, so the diagnostics never fail a render.
            try {
                _log.debug(new StringBuffer("XML To be Rendered:\n")
                           .append(((GgXMLwithAttachments)xwa).outputToString())
                           .toString());
            }
            catch (ClassCastException cce) {}
        }
        return pdfBytes;
    }

    /** 
     * Render the given GG.xml content (and its attachments)
     * into a PDF stream.  This is done using a stored XSL FO
     * doc and the FOP driver.
     * 
     * The Render will be output directly to the supplied
     * OutputStream.
     *
     * @param xwa The Submitted Dialect Specific content with Attachments to process
     * @param pdfOutputStream where the generated PDF representation will be written.
     * 
     * @throws AppSysProcessingException
     */
    public void render(XMLwithAttachments xwa,
		       OutputStream pdfOutputStream) 
	throws AppSysProcessingException  
    {
	try {
	    NDC.push(new StringBuffer("Rendering ").append(getFormVersionKey()).toString());
	    _log.info(new StringBuffer("Rendering ")
		      .append(getFormVersionKey())
		      .append(" PDF of ")
		      .append(xwa)
                      .toString());
            // Transformer creation errors are already AppSysProcessingException and propagate as
            // they are; finally still pops the context.
            Transformer trans = getTransformer();
            if (null != uriResolver) {
                trans.setURIResolver(uriResolver);
            }
	    Driver driver = new Driver();
	    
            
	    // Routes FOP's messages into this class's log4j logger. The screen logger is set through a
	    // static call on MessageHandler, not on this driver.
	    org.apache.avalon.framework.logger.Logger avalonlogger = new Log4JLogger(_log);
	    driver.setLogger(avalonlogger);
	    MessageHandler.setScreenLogger(avalonlogger);
	    // PDF renderer
	    driver.setRenderer(Driver.RENDER_PDF);
            
	    // FOP writes straight into the caller's stream. The stream is not closed here, and bytes
	    // written before a failure stay in it.
	    driver.setOutputStream(pdfOutputStream);

            Element xmlRoot = xwa.getRootElement();
            _log.debug(new StringBuffer("Using XMLRoot Element ")
                       .append(xmlRoot)
                       .append(" for the Transform Source")
                       .toString());
	    Source tSource = new JDOMSource(xmlRoot);
	    // The transform emits SAX events straight into FOP's content handler, so transformation
	    // and PDF rendering happen in one pass with no intermediate document.
	    Result pdfResult = new SAXResult(driver.getContentHandler());
	    
	    _log.info(new StringBuffer("Beginnning ")
                      .append(getFormVersionKey())
                      .append(" XSL-FO Transformation & Rendering.")
                      .toString());
	    trans.transform(tSource,pdfResult);
	    _log.info(new StringBuffer("Completed ")
                      .append(getFormVersionKey())
                      .append(" XSL-FO Transformation & Rendering.")
                      .toString());
	    
	}
	catch (TransformerException e) {
	    // Only TransformerException is wrapped; any other exception leaves this method unchanged.
	    throw new AppSysProcessingException
		(new StringBuffer("Unable to Render PDF of XML due to TransformerException ")
		 .append(e)
		 .toString(),
		 e);
	}
	finally {
	    NDC.pop();
	}
    }


    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    public String toString() {
        return new StringBuffer()
            .append("")
            .append(getFormVersionKey())
	    .append(" XSL-FO Renderer")
            .toString();
    }
}
