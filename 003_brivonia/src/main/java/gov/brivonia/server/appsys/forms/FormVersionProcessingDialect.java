package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.SubmittedForm;
import gov.brivonia.server.appsys.processing.xfdl.XFDLForm;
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
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

/**
 * This class represents an XSL Transformation of an XML File from one Dialect
 * to the Dialect of the FormVersion.  If the Dialect of this object is
 * the Dialect of the FormVersion then it is the XSL used to convert the 
 * FormVersion specific dialect GG.xml back to the FormVersion's 
 * Official dialect GG.xml.
 *
 * This XSL Transform process can also be used to process values from
 * XFDL into a FormVersion specific dialect GG.xml XML Document.
 */
public class FormVersionProcessingDialect implements
	FormVersionKeyed,
	Dialected {

    /**
     * Shared by all instances; used for transformer creation, transform progress and blank-tag
     * diagnostics.
     */
    private static Logger _log = 
        Logger.getLogger(FormVersionProcessingDialect.class); 
    
    private FormVersionKey _formVKey;
    private Dialect _dialect;
    /**
     * Holds the XSL source only until the first successful getTransformer call; after that it is
     * null and the compiled processor is used instead.
     */
    private byte[] _processorData;
    private Transformer processor;
    private URIResolver uriResolver = null;
    
    /**
     * Leaves key, dialect and data null; all three must be set before process is called, since
     * process compares against the key and dialect and compiles the data.
     */
    FormVersionProcessingDialect() {}

    public FormVersionProcessingDialect(FormVersionKey formVkey,
                                        Dialect dialect,
                                        byte[] processorData) {
        _formVKey = formVkey;
        _dialect = dialect;
        _processorData = processorData;
    }

    public FormVersionProcessingDialect(FormVersionKey formVkey,
                                        Dialect dialect,
                                        File processorFile)
        throws AppSysRuntimeException {
        _formVKey = formVkey;
        _dialect = dialect;
	// Key and dialect are assigned first because toString, used in the load context and error
	// messages, reads them.
	setAndLocalizeProcessorData(processorFile);
    }

    /**
     * Compiles the XSL once and caches it; later calls reuse the same Transformer no matter what
     * setProcessorData has stored since.
     */
    private Transformer getTransformer()
        throws AppSysProcessingException {
        if (null == processor) {
            // If compilation throws, the nulling of _processorData below is skipped, so the data
            // stays and the next call tries again.
            try {
		_log.info(new StringBuffer("Creating XSL Transformer for ").append(this).toString());
                processor = TransformerFactory.newInstance().newTransformer(new StreamSource(new ByteArrayInputStream(getProcessorData())));
            }
            catch (TransformerConfigurationException e) {
                throw new AppSysProcessingException
                    (new StringBuffer("While creating Transformer from FormVersionProcessingDialect, ")
                     .append(this)
                     .append(" caught TransformerConfigurationException: ")
                     .append(e.getLocalizedMessage())
                     .toString(),
                     e);
            }
            catch (TransformerFactoryConfigurationError e) {
                throw new AppSysProcessingException
                    (new StringBuffer("While creating Transformer from FormVersionProcessingDialect, ")
                     .append(this)
                     .append(" caught TransformerFactoryConfigurationError: ")
                     .append(e.getLocalizedMessage())
                     .toString(),
                     e);
            }
	    // Now that the Transfomer is made, we don't need the data anymore
	    _processorData = null;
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
     * Take the XFDLForm and return a SubmittedForm object which contains
     * the correct Dialect GG.xml data and attachments.
     *
     * @param xfdlForm The Form content to process
     *
     * @return SubmittedForm returns the SubmittedForm object for this XFDLForm
     * 
     * @throws AppSysProcessingException
     */
    public SubmittedForm process(XFDLForm xfdlForm) 
	throws AppSysProcessingException
    {
        // Both key and dialect must match this processor's before any transform, so a form in
        // another shape never reaches this XSL.
        if (! getFormVersionKey().equals(xfdlForm.getFormKey())) {
            throw new AppSysProcessingException
                (new StringBuffer("The FormVersion of the supplied XFDLForm (")
		 .append(xfdlForm.getFormKey())
		 .append(") much match that of this FormVersionProcessingDialect (")
		 .append(getFormVersionKey())
		 .append(").")
		 .toString());
        }
        if (! getDialect().equals(xfdlForm.getDialect())) {
            throw new AppSysProcessingException
                (new StringBuffer("The Dialect of the supplied XFDLForm (")
		 .append(xfdlForm.getDialect())
		 .append(") much match that of this FormVersionProcessingDialect (")
		 .append(getDialect())
		 .append(").")
		 .toString());
        }
        // The cast selects the XMLwithAttachments overload; without it, overload resolution would
        // call this method again and recurse without end.
        return process((XMLwithAttachments)xfdlForm);
    }
    
    /**
     * Take the Dialect specific XMLwithAttachments and return a SubmittedForm
     * object which contains the correct Dialect GG.xml data and attachments.
     *
     * @param xwa The Submitted Dialect Specific content with Attachments to process
     *
     * @return SubmittedForm returns the SubmittedForm object for this content
     * 
     * @throws AppSysProcessingException
     */
    public SubmittedForm process(XMLwithAttachments xwa) 
	throws AppSysProcessingException {
	
	Transformer trans = getTransformer();
        // Only a non-null resolver is applied. Because the Transformer is cached, a resolver set
        // once stays on it even if the field is later set to null.
        if (null != uriResolver) {
            trans.setURIResolver(uriResolver);
        }
	// Only the document goes through the XSL; the attachments bypass it and are joined to the
	// output when the SubmittedForm is built.
	Source tSource = new JDOMSource(xwa.getDocument());
	JDOMResult tResult = new JDOMResult();
	
	try {
	    _log.info(new StringBuffer("Beginnning Transformation: ").append(this).toString());
	    trans.transform(tSource,tResult);
	    _log.info(new StringBuffer("Completed Transformation: ").append(this).toString());
	}
	catch (TransformerException e) {
	    throw new AppSysProcessingException
		(new StringBuffer("Unable to Process Submitted form ")
		 .append(xwa)
		 .append(" due to TransformerException ")
		 .append(e)
		 .toString(),
		 e);
	}
	
	Document rDoc = tResult.getDocument();
        _log.info(new StringBuffer("Begin Clearing Blank Tags: ").append(this).toString());
        // Runs before the SubmittedForm is built, so the form only sees output with the empty
        // elements already removed.
        clearBlankTags(rDoc.getRootElement());
        _log.info(new StringBuffer("Finished Clearing Blank Tags: ").append(this).toString());
        
	SubmittedForm subForm;
	try {
	    subForm = new SubmittedForm(rDoc,
					xwa.getAttachments());
	}
	catch (AppSysXMLException e1) {
	    throw new AppSysProcessingException
		(new StringBuffer("Unable to Create ")
		 .append(getFormVersionKey())
		 .append(" Gg.xml from processing output: Caught AppSysXMLException: ")
		 .append(e1.getLocalizedMessage())
		 .toString(),
		 e1);
	}

	// The key is read back from the transform output, so an XSL that emits another form's GG.xml
	// fails here rather than further on.
	if (!getFormVersionKey().equals(subForm.getFormVersionKey())) {
	    throw new AppSysProcessingException
                (new StringBuffer("The FormVersionKey of the Resulting SubmittedForm (")
		 .append(subForm.getFormVersionKey())
		 .append(") doesn't match that of this FormVersionProcessingDialect (")
		 .append(getFormVersionKey())
		 .append(").")
		 .toString());
	}

	return subForm;
    }
    
    /**
     * Clear out from the JDOM structure the empty tags which would
     * eminate from data non-submitted or retracted from the form.
     * Empty elements that carry attributes are kept.
     */
    private void clearBlankTags(Element rootElement) {
        
        List blankElements = new ArrayList();
        // Matches are collected first and detached afterwards, because detaching during the
        // recursive walk would change the content lists being iterated. This is a single pass: in
        // <a><b/></a> only b is removed, and a stays as an empty element.
        findBlankTags(rootElement,blankElements);
        if (blankElements.size() > 0) {
            StringBuffer sb = null;
            // sb exists only when debug is enabled, and every append to it below is guarded by the
            // same check.
            if (_log.isDebugEnabled()) {
                _log.debug(new StringBuffer("Deleting ")
                           .append(blankElements.size())
                           .append(" blank elements from ")
                           .append(rootElement)
                           .toString());
                sb = new StringBuffer("Deleted\n");
            }
            Element be = null;
            Iterator iter = blankElements.iterator();
            while (iter.hasNext()) {
                be = (Element)iter.next();
                if (_log.isDebugEnabled()) {
                    sb.append(be)
                        .append("\n");
                }
                be.detach();
                be = null;
            }
            if (_log.isDebugEnabled()) {
                _log.debug(sb);
            }
        }
    
    }
    
    /**
     * put only the empty tags into the list no matter how far down them 
     * are in the hierarchy.
     *
     */
    private void findBlankTags(Element ele,
                               List blanks) {
        // An element is blank only when it has no content at all. Whitespace text, comments or any
        // other node make it non-blank, but its Element children are still searched.
        List contents = ele.getContent();
        if (null == contents || 0 == contents.size()) {
            List atts = ele.getAttributes();
            if (null == atts || 0 == atts.size()) {
                // The element passed in is a candidate as well, so an empty root element is also
                // added.
                blanks.add(ele);
            }
            else if (_log.isDebugEnabled()) {
                _log.debug(new StringBuffer("Ignoring empty element with attributes: ")
                           .append(ele)
                           .toString());
            }
        }
        else {
            Iterator iter = contents.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof Element) {
                    findBlankTags((Element) obj,blanks);
                }
            }
        }
    }

    /**
     * Set ProcessorData (converted to byte[]) from File.  Also localizes
     * the data in the file.
     */
    public void setAndLocalizeProcessorData(File processorFile)
        throws AppSysRuntimeException {
	// Tags every log line emitted during loading with this processor's name; finally pops it on
	// both success and failure.
	NDC.push(new StringBuffer("Load ").append(this).toString());
        try {
	    setProcessorData(GgXMLLocalizationHandler.localizeToByteArray(new FileInputStream(processorFile)));
	}
        catch (FileNotFoundException e) {
            // This catch must come before the IOException catch, because FileNotFoundException
            // extends IOException.
            throw new AppSysRuntimeException
                (new StringBuffer("While Loading ")
		 .append(this)
		 .append(" from \"")
		 .append(processorFile.getAbsolutePath())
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
		 .append(processorFile.getAbsolutePath())
		 .append("\" Caught IOException: ")
		 .append(e.getLocalizedMessage())
		 .toString(),
                 e);
        }
	finally {
	    NDC.pop();
	}
    }

    public byte[] getProcessorData() {
        return _processorData;
    }

    public void setProcessorData(byte[] processorData) {
        _processorData = processorData;
    }

    public void setDialect(Dialect dialect) {
        _dialect = dialect;
    }

    public void setFormVersionKey(FormVersionKey formVKey) {
        _formVKey = formVKey;
    }

    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    public Dialect getDialect() {
        return _dialect;
    }

    public String toString() {
        return new StringBuffer()
            .append(_formVKey)
	    .append(" ")
	    .append(_dialect)
	    .append(" Processor")
            .toString();
    }
}
