/*
 * Wraps one submitted form's XML and derives its form version from the namespace URI of the root
 * element. Each public constructor lets the superclass load the document from a Document, Element
 * or stream, with or without attachments, and then calls extractFormVersionInfo. A form with a bad
 * namespace therefore fails at construction. The protected no-argument constructor skips this step
 * and leaves both fields null.
 */
package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.GgXMLwithAttachments;

import java.io.InputStream;
import java.util.Set;

import org.jdom_b9.Document;
import org.jdom_b9.Element;

/**
 * Recognizes some special, minimal resources in the form's {@link FormVersionNamespaceURI Form Version Namespace}, naturally extending {@link GgXMLwithAttachments}.
 *
 */
public class SubmittedForm extends GgXMLwithAttachments implements FormVersionKeyed{

    /**
     * Stays null until extractFormVersionInfo sets it; fvKey below is derived from it.
     */
    protected FormVersionNamespaceURI fvNS = null;
    protected FormVersionKey fvKey = null;

    protected SubmittedForm(){
        //Blank
    }

    public SubmittedForm(Document document) throws AppSysXMLException {
        super(document);
        extractFormVersionInfo();
    }

    public SubmittedForm(Document document, Set attachments)
            throws AppSysXMLException {
        super(document, attachments);
        extractFormVersionInfo();
    }

    public SubmittedForm(Element rootElement) throws AppSysXMLException {
        super(rootElement);
        extractFormVersionInfo();
    }

    public SubmittedForm(Element rootElement, Set attachments)
            throws AppSysXMLException {
        super(rootElement, attachments);
        extractFormVersionInfo();
    }

    public SubmittedForm(InputStream is) throws AppSysXMLException {
        super(is);
        extractFormVersionInfo();
    }

    /**
     * Derives the form version namespace and key from the root element's namespace.
     * @throws AppSysXMLException
     */
    private void extractFormVersionInfo() throws AppSysXMLException {
        // Returns early when both fields are already set, so values assigned beforehand are kept.
        if(fvNS != null && fvKey != null){
            return;
        }
        try{
            // The namespace constructor signals a bad URI with IllegalArgumentException. That is
            // rethrown as AppSysXMLException carrying the whole serialized document, to show which
            // form failed.
            fvNS = new FormVersionNamespaceURI(
                    getRootElement().getNamespaceURI());
            
        }catch(IllegalArgumentException e){
            
            throw new 
            AppSysXMLException("Unable to extract FormVersion Namespace and Key from the following XML Document due to "+e+"\n"+
                    outputToString(), e);        
        }
        fvKey = fvNS.getFormVersionKey();
    }

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.forms.FormVersionKeyed#getFormVersionKey()
     */
    public FormVersionKey getFormVersionKey() {
        // Asks fvNS on each call rather than returning the cached fvKey, so fvNS must be set.
        return fvNS.getFormVersionKey();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Uses the cached fvKey, giving "Submitted K Form", where K is the key's text.
        return "Submitted "+fvKey+" Form";
    }
}
