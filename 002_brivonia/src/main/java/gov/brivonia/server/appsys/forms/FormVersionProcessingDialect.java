/*
 * Turns a submitted XML document into a SubmittedForm by applying an XSLT stylesheet held as bytes
 * for one form version and dialect. The bytes come from the constructor, from setProcessorData, or
 * from setAndLocalizeProcessorData, which reads a file through GgXMLLocalizationHandler. On its
 * first call, process compiles the bytes into a Transformer, caches it and drops the bytes. Each
 * call then applies the optional URIResolver, transforms the document and strips empty elements
 * that have no attributes. Finally it wraps the result with the original attachments and requires
 * the result's key to equal this object's key. Processor data must therefore be set before the
 * first process call.
 */
package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.SubmittedForm;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.GgXMLLocalizationHandler;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.transform.JDOMResult;
import org.jdom_b9.transform.JDOMSource;

/**
 * Model representation of captured data required to process a submitted
 * <code>GgXML</code> document of a given version and Dialect. It is meant
 * to be the FormVersion specific means of translating submitted forms,
 * via an XSLT processor, to native GgXML forms.
 */
public class FormVersionProcessingDialect implements FormVersionKeyed,
        Dialected {

    private static Logger _log = Logger
            .getLogger(FormVersionProcessingDialect.class);

    private FormVersionKey _formVKey;
    private Dialect _dialect;

    /**
     * Holds the stylesheet source. It becomes null once the Transformer has been compiled from it.
     */
    private byte[] _processorData;

    /**
     * The cached compiled stylesheet. Once it is set, later calls to setProcessorData no longer
     * affect transformations.
     */
    private Transformer processor;

    /**
     * Leaves the key, dialect and data null until the setters are called. With no data,
     * getTransformer fails with a NullPointerException from ByteArrayInputStream.
     */
    FormVersionProcessingDialect() {
        // nothing needs to be done.
    }

    /**
     * The caller's array is kept as given, not copied.
     */
    public FormVersionProcessingDialect(FormVersionKey formVkey,
            Dialect dialect, byte[] processorData) {
        this._formVKey = formVkey;
        this._dialect = dialect;
        this._processorData = processorData;
    }
    /**
     * Loads and localizes the processor data from the given file.
     */
    public FormVersionProcessingDialect(FormVersionKey formVkey,
            Dialect dialect, File processorFile) throws AppSysRuntimeException {
        // The key and dialect are set before localizing because toString, which feeds the NDC and
        // the error messages, prints them.
        this._formVKey = formVkey;
        this._dialect = dialect;
        setAndLocalizeProcessorData(processorFile);
    }

    /**
     * Lazily creates the processor; the raw processor data is released
     * once the Transformer has been built.
     * @return Returns the processor.
     */
    private Transformer getTransformer()
            throws AppSysProcessingException {
        if (processor == null) {
            try {
                _log.info("Creating XSL Transformer for " + this);

                // The stylesheet is read from the byte array.
                processor =
                        TransformerFactory.newInstance().newTransformer(
                                new StreamSource(new ByteArrayInputStream(
                                        getProcessorData())));

            } catch (TransformerConfigurationException e) {
                // When compiling fails, processor stays null and the bytes are kept, so a later
                // call tries again.
                throw new AppSysProcessingException(
                        "While creating Transformer from FormVersionProcessingDialect, "
                                + this
                                + " caught TransformerConfigurationException: "
                                + e.getLocalizedMessage(), e);
            } catch (TransformerFactoryConfigurationError e) {
                throw new AppSysProcessingException(
                        "While creating Transformer from FormVersionProcessingDialect, "
                                + this
                                + " caught TransformerFactoryConfigurationError: "
                                + e.getLocalizedMessage(), e);
            }
            // The bytes are released only after a successful compile. From then on
            // getProcessorData returns null.
            _processorData = null;
        }
        return processor;
    }

    private URIResolver uriResolver = null;
    
    
    public URIResolver getURIResolver(){
    	return this.uriResolver; 
    }
    
    public void setURIResolver(URIResolver uri){
    	this.uriResolver = uri;
    }
    
    /**
     * @param xwa
     *            XMLwithAttachments object giving the XSLT processor access to
     *            User submitted XML document and it's binary attachments.
     */
    public SubmittedForm process(XMLwithAttachments xwa)
            throws AppSysProcessingException {

        Transformer trans = getTransformer();
        // The resolver is applied to the cached Transformer whenever it is non-null. Setting it
        // back to null later does not remove a resolver already applied.
        if (uriResolver != null) {
        	trans.setURIResolver(uriResolver);
        }
        // The submitted JDOM document is the input, and the output is built as a new JDOM
        // document.
        Source tSource = new JDOMSource(xwa.getDocument());
        JDOMResult tResult = new JDOMResult();

        try {
        	_log.info("Beginnning Transformation: "+this);
            trans.transform(tSource, tResult);
            _log.info("Completed Transformation: "+this);
        } catch (TransformerException e) {
            throw new AppSysProcessingException(
                    "Unable to Process Submitted form " + xwa
                            + " due to TransformerException " + e, e);
        }
        Document rDoc = tResult.getDocument();
        _log.info("Begin Clearing Blank Tags: "+this);
        // Empty elements are stripped before SubmittedForm is built, so they never reach it.
        clearBlankTags(rDoc.getRootElement());
        _log.info("Finished Clearing Blank Tags: "+this);
        SubmittedForm subForm;
		try {
			// The transformed document is paired with the attachments of the original submission.
			subForm = new SubmittedForm(rDoc, xwa.getAttachments());
		} catch (AppSysXMLException e1) {
			throw new AppSysProcessingException("Unable to Create " +getFormVersionKey()
				+ " Gg.xml from processing output: Caught AppSysXMLException: "
				+ e1.getLocalizedMessage(), e1);
		}
        // The stylesheet's output must name the same form and version as this dialect. For
        // example, if a T4158882-V8.1 processor yields a form whose key is T4158882-V8.2, the call
        // fails.
        if (!getFormVersionKey().equals(subForm.getFormVersionKey())) {
            throw new AppSysProcessingException(
                    "The FormVersionKey of the Resulting SubmittedForm ("
                            + subForm.getFormVersionKey()
                            + ") doesn't match that of this "
                            + "FormVersionProcessingDialect ("
                            + getFormVersionKey() + ").");
        }
        return subForm;
    }

    /**
     * Recurses through GgXML tree and removes all blank elements which do not
     * have any attributes set.
     */
    private void clearBlankTags(Element rootElement) {
        // Blank elements are collected first and detached afterwards, because detaching while
        // findBlankTags walks the content lists would change those lists during iteration.
        List blankElements = new ArrayList();
        findBlankTags(rootElement, blankElements);
        if (blankElements.size() > 0) {
            StringBuffer sb = null;
            if (_log.isDebugEnabled()) {
                _log.debug("Deleting " + blankElements.size()
                        + " blank elements from " + rootElement);
                sb = new StringBuffer("Deleted\n");
            }
            Element be = null;
            for (Iterator iter = blankElements.iterator(); iter.hasNext();) {
                be = (Element) iter.next();
                if (_log.isDebugEnabled()) {
                    sb.append(be).append("\n");
                }
                // There is only one pass, so a parent that becomes empty is kept. For example, in
                // <a><b/></a> only b is removed, and a is left empty.
                be.detach();
                be = null;
            }
            if (_log.isDebugEnabled()) {
                _log.debug(sb);
            }
        }
    }

    private void findBlankTags(Element ele, List blanks) {
        // The content list includes text, so an element holding only whitespace counts as
        // non-empty and is kept.
        List contents = ele.getContent();
        if (contents == null || contents.size() == 0) {
            List atts = ele.getAttributes();
            // An empty element that has attributes, such as <x id="1"/>, is kept.
            if (atts == null || atts.size() == 0) {
                blanks.add(ele);
            } else {
                if (_log.isDebugEnabled()) {
                    _log.debug("Ignoring empty element with attributes: " + ele);
                }
            }
        } else {
            // Only child elements are recursed into, and other content is skipped.
            for (Iterator iter = contents.iterator(); iter.hasNext();) {
                Object obj = iter.next();
                if (obj instanceof Element) {
                    findBlankTags((Element) obj, blanks);
                }
            }
        }
    }

    /**
     * Reads a processor data file, localizes it and assigns the result as
     * the processor data byte array.
     */
    public void setAndLocalizeProcessorData(File processorFile)
            throws AppSysRuntimeException {
        // The NDC tags the log output produced during localization with this object's toString.
        // The finally block pops it even on failure, which keeps the stack balanced.
        NDC.push(this.toString());
        try {
            this.setProcessorData(GgXMLLocalizationHandler
                    .localizeToByteArray(new FileInputStream(processorFile)));
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first to
            // get its own message.
            throw new AppSysRuntimeException("While Loading " + this + " from \""
                    + processorFile.getAbsolutePath()
                    + "\" Caught FileNotFoundException: "
                    + e.getLocalizedMessage(), e);
        } catch (IOException e) {
            throw new AppSysRuntimeException("While Reading " + this + " from \""
                    + processorFile.getAbsolutePath()
                    + "\" Caught IOException: " + e.getLocalizedMessage(), e);
        } finally {
            NDC.pop(); // pop the Nested Diagnostic Context
        }
    }

    /**
     * Returns the internal array, or null once the Transformer has been built.
     */
    public byte[] getProcessorData() {
        return this._processorData;
    }

    /**
     * Has no effect on processing once the Transformer has been built.
     */
    public void setProcessorData(byte[] processorData) {
        this._processorData = processorData;
    }

    public void setDialect(Dialect dialect) {
        this._dialect = dialect;
    }

    public void setFormVersionKey(FormVersionKey formVKey) {
        this._formVKey = formVKey;
    }

    /**
     * process compares the key of each resulting SubmittedForm with this key.
     */
    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    public Dialect getDialect() {
        return _dialect;
    }

    /**
     * displays FormVersionKey, Dialect, and the assertion that
     * <tt>"Processor"</tt> follows.
     */
    public String toString() {
        // Used in log messages, the NDC and exception text. After the no-arg constructor it prints
        // "null null Processor".
        return this._formVKey + " " + this._dialect + " Processor";
    }
}
