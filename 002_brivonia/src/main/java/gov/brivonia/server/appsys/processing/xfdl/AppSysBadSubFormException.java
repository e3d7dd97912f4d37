/*
 * Wraps a BadSubFormUWIException so a sub-form failure can travel as an AppSysProcessingException,
 * tagged with the FormKey of the form being processed. The detail getters read through to the
 * wrapped exception instead of copying its fields, so it stays the one source of page, node, MIME
 * type, file name and expected form name.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.forms.FormKeyed;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;

/**
 * Bad Sub Form Exception. <p>
 * 
 *
 */
public class AppSysBadSubFormException 
extends AppSysProcessingException
implements FormKeyed{

    private FormKey formKey;
    
    /**
     * Ctor to convert <code>BadSubFormUWIException</code> to a <code>AppSysProcessingException</code>
     * @param formKey
     * @param bsfe
     */
    AppSysBadSubFormException(FormKey formKey, BadSubFormUWIException bsfe) {
        // The wrapped exception's message becomes this exception's message, and bsfe is passed on
        // as the wrapped cause.
        super(bsfe.getMessage(), bsfe);
        this.formKey = formKey;
    }
    
    BadSubFormUWIException getBadSubFormUWIException() {
        // The cast assumes the wrapped exception is the bsfe given to the constructor.
        return (BadSubFormUWIException)getWrappedException();
    }
    public String getDataFileName() {
        return getBadSubFormUWIException().getDataFileName();
    }
    public String getDataMimeType() {
        return getBadSubFormUWIException().getDataMimeType();
    }
    public String getDataNodeId() {
        return getBadSubFormUWIException().getDataNodeId();
    }
    public String getExpectedFormName() {
        return getBadSubFormUWIException().getExpectedFormName();
    }
    public String getPageSid() {
        return getBadSubFormUWIException().getPageSid();
    }
    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.forms.FormKeyed#getFormKey()
     */
    public FormKey getFormKey() {
        return this.formKey;
    }
}
