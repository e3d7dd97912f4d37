/*
 * URL for the sample XML instance of one form version, keyed by a FormVersionKey whose full name
 * forms the business portion. The base is the superclass base plus the configured FORMSAMPLEPATH
 * value, and the extension is ".xml". The MIME type comes from the XML_MIMETYPE setting, which
 * FormVersionSampleXSDURL also reads, so the two differ only in extension.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

/**
 * Sample Form XML URL - The URL points to the sample XML version of the formfor the xsd/xml
 */
public class FormVersionSampleXMLURL 
        extends GgURL
        implements FormVersionKeyed {

    static final String SCP_FORMSAMPLEPATH = "FORMSAMPLEPATH";
    static final String SCP_XML_MIMETYPE = "XML_MIMETYPE";
    
    private FormVersionKey formVKey;
    
    public FormVersionSampleXMLURL(String url) 
    	throws IllegalArgumentException 
    {
        super(url);
    }
    
    public FormVersionSampleXMLURL(FormVersionKey formVKey ) {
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
     * Dereferences formVKey, so a key must first come from the key constructor or from
     * setBusinessPortion.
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
        return SystemConfiguration.getString(SCP_XML_MIMETYPE);
    }
    
    protected String getExtension(){
        return ".xml";
    }
    
    public FormVersionKey getFormVersionKey(){
        return formVKey;
    }
}
