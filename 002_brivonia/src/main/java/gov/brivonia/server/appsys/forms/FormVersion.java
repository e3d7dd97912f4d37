package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.security.Agency;

import java.util.Date;

/**
 * Model object representing Form represented by specific name and major 
 * version.
 * 
 */
public class FormVersion extends FormVersionKey implements FormKeyed,
        FormVersionKeyed {

    private static long INIT_FORMID = -42L;

    /**
     * Holds INIT_FORMID until setFormId is called.
     */
    private long _formId = FormVersion.INIT_FORMID;

    private String _ombNumber; // OMB number, if applicable
    
    private String _formType;

    private String _xmlRoot;
    
    private long _active;

    private Agency _owningAgency;

    private java.util.Date _expirationDate;
    
    /**
     * Holds -43 until setFifId is called.
     */
    private long _fifId = -43L;

    public FormVersion(String formName, String version) {
        super(formName, version);
    }

    /**
     * Copies only name and version; the key's description is not carried over.
     */
    public FormVersion(FormVersionKey formKey) {
        super(formKey.getFormName(), formKey.getVersion());
    }
    
    /**
     * {@inheritDoc}
     * @return this.
     */
    public FormKey getFormKey() {
        // Returns this object itself. Equality and hashing therefore use only name and version;
        // id, agency, type and the other fields never count.
        return this;
    }
    
    /**
     * {@inheritDoc}
     * @return this.
     */
    public FormVersionKey getFormVersionKey() {
        return this;
    }

    /**
     * @return FormVersion is currently active for Accepting Submission?
     */
    public long getActive() {
        return _active;
    }

    /**
     * Sets if FormVersion is currently active for Accepting Submission.
     */
    public void setActive(long active) {
        this._active = active;
    }

    public Date getExpirationDate() {
        return _expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        _expirationDate = expirationDate;
    }

    public long getFormId() {
        return _formId;
    }

    public void setFormId(long formId) {
        this._formId = formId;
    }

    /*
     * @return Agency which to which the form belongs.
     */
    public Agency getOwningAgency() {
        return _owningAgency;
    }

    public void setOwningAgency(Agency owningAgency) {
        this._owningAgency = owningAgency;
    }

    /*
     * @return the OMB Number, if applicable to the FormVersion.
     */
    public String getOmbNumber() {
        return _ombNumber;
    }

    public void setOmbNumber(String ombNumber) {
        this._ombNumber = ombNumber;
    }

    /*
     * @return The type of FormVersion
     */
    public String getFormType() {
        return _formType;
    }

    public void setFormType(String type) {
        this._formType = type;
    }

    /**
     * @return The expectations for the XML root element for all uses of this
     * particular FormVersion
     */
    public String getXmlRoot() {
        return _xmlRoot;
    }

    public void setXmlRoot(String xmlRoot) {
        this._xmlRoot = xmlRoot;
    }

    public long getFifId() {
        return _fifId;
    }

    public void setFifId(long fifId) {
        this._fifId = fifId;
    }

}
