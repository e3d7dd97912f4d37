/*
 * URL for the instructions document of one form version, keyed by a FormVersionKey whose full name
 * forms the business portion. The base is the superclass base plus the configured FORMSAMPLEPATH
 * value. The type reports application/pdf with the extension "_Instructions.pdf". It shares its
 * base setting and MIME type with FormVersionSamplePDFURL and differs from it only in the
 * extension ("_Instructions.pdf" versus ".pdf").
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionKeyed;

/**
 * Form Instruction URL - The URL points to the instruction for the form
 * @see GgURI
 */
public class FormVersionInstructionsURL extends GgURL implements FormVersionKeyed{

    static final String SCP_FORMSAMPLEPATH = "FORMSAMPLEPATH";
    
    static final String PDF_MIMETYPE = "application/pdf";
    
    private FormVersionKey formVKey;
    
    public FormVersionInstructionsURL(String url) throws IllegalArgumentException {
        super(url);
    }
    
    public FormVersionInstructionsURL(FormVersionKey formVKey) {
        this.formVKey = formVKey;
    }

    /**
     * Builds a new namespace object from the same key on each call, so a null key gives a
     * namespace with a null key.
     */
    public GgURI getNamespace() {
        return new FormVersionNamespaceURI(formVKey);
    }

    public String getBase() {
        return new StringBuffer()
        .append(super.getBase())
        .append(SystemConfiguration.getString(SCP_FORMSAMPLEPATH))
        .toString();
    }
    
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
        return "_Instructions.pdf";
    }
    
    public FormVersionKey getFormVersionKey(){
        return formVKey;
    }


}
