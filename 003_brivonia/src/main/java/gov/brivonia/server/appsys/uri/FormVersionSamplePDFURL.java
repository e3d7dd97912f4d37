/*
 * URL for the PDF rendering of a sample of one form version, keyed by a FormVersionKey whose full
 * name forms the business portion. The base is the superclass base plus the configured
 * FORMSAMPLEPATH value, with the fixed MIME type application/pdf and extension ".pdf".
 * getNamespace builds the matching FormVersionNamespaceURI from the same key.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

/**
 * Sample Form PDF URL - The URL points to the PDF version of the formfor the xsd/xml
 */
public class FormVersionSamplePDFURL 
        extends GgURL
        implements FormVersionKeyed {

    static final String SCP_FORMSAMPLEPATH = "FORMSAMPLEPATH";
    
    static final String PDF_MIMETYPE = "application/pdf";
    
    private FormVersionKey formVKey;
    
    public FormVersionSamplePDFURL(String url) 
    	throws IllegalArgumentException 
    {
        super(url);
    }
    
    public FormVersionSamplePDFURL(FormVersionKey formVKey ) {
        this.formVKey = formVKey;
    }

    public GgURI getNamespace() {
        return new FormVersionNamespaceURI(formVKey);
    }

    public String getBase() {
        return new StringBuffer()
        .append(super.getBase())
        .append(SystemConfiguration.getString(SCP_FORMSAMPLEPATH))
        .toString();
    }
    
    /**
     * Dereferences formVKey, so a key from the key constructor or from setBusinessPortion must be
     * present first.
     */
    protected String getBusinessPortion()
    throws IllegalArgumentException 
    {
        return formVKey.getFullName();
    }
    
    protected void setBusinessPortion(String businessPortion)
    throws IllegalArgumentException 
    {
        formVKey = new FormVersionKey(businessPortion);
    }

    public String getMimeType(){
        return PDF_MIMETYPE;
    }
    
    protected String getExtension(){
        return ".pdf";
    }
    
    public FormVersionKey getFormVersionKey(){
        return formVKey;
    }
}
