/*
 * URL for the sample XSD of one form version, keyed by a FormVersionKey whose full name forms the
 * business portion. The base is the superclass base plus the configured FORMSAMPLEPATH value. It
 * reports the configured XML_MIMETYPE, the same setting the sample XML URL uses, with the
 * extension ".xsd". This type is distinct from FormVersionSchemaURL, which uses FORMSCHEMAPATH.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

/**
 * Sample Form XSD URL - The URL points to the sample XSD of the form (w/version)
 */
public class FormVersionSampleXSDURL extends GgURL implements FormVersionKeyed{

    static final String SCP_FORMSAMPLEPATH = "FORMSAMPLEPATH";
    
    static final String SCP_MIMETYPE = "XML_MIMETYPE";
    
    private FormVersionKey formVKey;
    
    public FormVersionSampleXSDURL(String url) 
    	throws IllegalArgumentException 
    {
        super(url);
    }
    
    public FormVersionSampleXSDURL(FormVersionKey formVKey ) {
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
     * Dereferences formVKey, so the key constructor or setBusinessPortion must have supplied a key
     * first.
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
        return SystemConfiguration.getString(SCP_MIMETYPE);
    }
    
    protected String getExtension(){
        return ".xsd";
    }
    
    public FormVersionKey getFormVersionKey(){
        return formVKey;
    }
}
