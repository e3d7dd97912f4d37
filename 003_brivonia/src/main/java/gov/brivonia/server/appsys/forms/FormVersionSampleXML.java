/*
 * Holds the sample XML for one form version, taken either as raw bytes with a given root element
 * name or from a file. For a file, the bytes are localized, parsed into a JDOM Document by a
 * SAXBuilder that reads no external entities, optionally checked against the namespace URI and
 * prefix the key requires, and the root element's name is recorded. Read, parse and check failures
 * all surface as AppSysRuntimeException; read failures carry the file path.
 */
package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.appsys.xml.GgXMLLocalizationHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * This class is meant to represent the sample XML information
 * for a FormVersion.
 */
public class FormVersionSampleXML implements FormVersionKeyed {
    
    private static Logger _log = Logger.getLogger(FormVersionSampleXML.class);
    
    private FormVersionKey _formVKey;
    private byte[] _sampleXMLData;
    private String _rootElement;


    public FormVersionSampleXML (FormVersionKey formVersionKey,
				 String rootElement,
				 byte[] sampleXMLData) {
        _formVKey = formVersionKey;
        _rootElement = rootElement;
        _sampleXMLData = sampleXMLData;
    }

    public FormVersionSampleXML(FormVersionKey formKey,
				File formFile)
        throws AppSysRuntimeException {
        // Passes checkFile as false, so the namespace and prefix are not checked, though the root
        // element name is still read from the parsed file.
        this(formKey, formFile, false);
    }

    /**
     * Standard constructor using data from given File.  Also localizes
     * the data in the file.
     *
     * @param formKey FormVersionKey for which this represents the Sample XML.
     * @param formFile File containing the XML with Attachments data.
     * @param checkFile if set, will confirm that the root element of the 
     * File has the correct NameSpace URI and correct prefix for the given
     * FormVersionKey.
     */
    public FormVersionSampleXML (FormVersionKey formKey,
				 File formFile,
				 boolean checkFile)
        throws AppSysRuntimeException {
        // The key must be set before loading, because toString (used for the NDC entry and error
        // messages) and checkDoc both read it.
        _formVKey = formKey;
        loadFromFile(formFile, checkFile);
    }


    /**
     * Perform the loading of the data and a check of the file.
     */
    private void loadFromFile(File formFile, boolean checkFile)
        throws AppSysRuntimeException {
	
        // The finally block pops this entry, so the log context stays balanced even when an
        // AppSysRuntimeException from parsing or checking passes through the catches below.
        NDC.push(new StringBuffer("Load ").append(this).toString());
        try {
	    // The stored bytes are the localized form, and the Document is parsed from them rather
	    // than from the raw file, so the root name and the check reflect localized content.
	    setSampleXMLData(GgXMLLocalizationHandler.localizeToByteArray(new FileInputStream(formFile)));
	    Document fileDoc = getDocument(new ByteArrayInputStream(getSampleXMLData()));
	    if (checkFile) {
                checkDoc(fileDoc);
            }
            // Only the local name is kept, so a root written as "x:Form" is stored as "Form". This
            // runs after the check, so a failed check leaves the sample data set but the root name
            // unchanged.
            setRootElement(fileDoc.getRootElement().getName());
	}
	catch (FileNotFoundException e) {
            throw new AppSysRuntimeException
                (new StringBuffer("While Loading ")
		 .append(this)
		 .append(" from \"")
		 .append(formFile.getAbsolutePath())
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
		 .append(formFile.getAbsolutePath())
		 .append("\" Caught IOException: ")
		 .append(e.getLocalizedMessage())
		 .toString(),
                 e);
        }
	finally {
	    NDC.pop();
	}
    }
    private Document getDocument(InputStream formIS)
    throws AppSysRuntimeException {
        try {
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return builder.build(formIS);
        }
        catch (JDOMException e) {
            String message = new StringBuffer("Caught JDOMException: ")
                     .append(e.getLocalizedMessage())
                     .toString();
            // The message is logged with its stack trace at debug level before rethrowing, and it
            // carries no file path; loadFromFile's catches do not wrap it.
            _log.debug(message,e);
            throw new AppSysRuntimeException(message,e);
        }
        catch (IOException e) {
            String message = new StringBuffer("Caught IOException: ")
                     .append(e.getLocalizedMessage())
                     .toString();
            _log.debug(message,e);
            throw new AppSysRuntimeException(message,e);
        }
    }
    
    private void checkDoc(Document formDoc)
        throws AppSysRuntimeException {
        
        // The expected namespace is built from this key, and the prefix is compared only once the
        // URI has matched.
        FormVersionNamespaceURI correctNS = new FormVersionNamespaceURI(getFormVersionKey());
        Namespace rootNS = formDoc.getRootElement().getNamespace();
        if (!correctNS.equals(rootNS.getURI())) {
            throw new AppSysRuntimeException
                (new StringBuffer("The Namespace URI of the root element is \"")
                 .append(rootNS.getURI())
                 .append("\" when it should be \"")
                 .append(correctNS)
                 .append("\"")
                 .toString());
        }
        
        String nsPrefix = rootNS.getPrefix();
        // The prefix must equal the form name exactly, so a root with no prefix is rejected even
        // when its URI is correct.
        if (!getFormVersionKey().getFormName().equals(nsPrefix)) {
            throw new AppSysRuntimeException
                (new StringBuffer("The NameSpace Prefix of the root element is \"")
                 .append(nsPrefix)
                 .append("\" when it should be \"")
                 .append(getFormVersionKey().getFormName())
                 .append("\"")
                 .toString());
        }
    }
    /**
     * Return the name of the root element of this XML with Attachments.
     */
    public String getRootElement() {
        return _rootElement;
    }
    /**
     * Set the name of the root element of this XML with Attachments.
     */
    public void setRootElement(String rootElement) {
        _rootElement = rootElement;
    }
    
    public byte[] getSampleXMLData() {
        return _sampleXMLData;
    }


    /**
     * Replacing the data does not reparse it, so _rootElement keeps whatever value it had before.
     */
    protected void setSampleXMLData (byte[] sampleXMLData) {
        _sampleXMLData = sampleXMLData;
    }

    protected void setFormVersionKey (FormVersionKey formVersionKey) {
        _formVKey = formVersionKey;
    }


    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    /**
     * Depends only on the key, so it is already usable in the constructor before any data is
     * loaded.
     */
    public String toString() {
        return new StringBuffer()
            .append(getFormVersionKey())
	    .append(" Sample XML")
            .toString();
    }
}
