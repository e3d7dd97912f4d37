package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.Dialected;

/**
 * Model representation of captured data necessary to publish a given
 * FormVersion to the web using a specific Dialect for a given experience.
 */
public abstract class FormVersionPublicationDialect implements
        FormVersionKeyed, Dialected {

    private FormVersionKey _formVKey;

    private String fifParent = null;

    /**
     * The key is taken once. A FormVersion passes itself, because its getFormVersionKey returns
     * this.
     */
    public FormVersionPublicationDialect(FormVersionKeyed formVObject) {
        this._formVKey = formVObject.getFormVersionKey();
    }

    public FormVersionPublicationDialect(FormVersionKey formKey) {
        this._formVKey = formKey;
    }

    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    /**
     * displays FormVersionKey, Dialect, and the assertion that
     * <tt>"Publication"</tt> follows.
     */
    public String toString() {
        // getDialect comes from Dialected and is supplied by subclasses.
        return this.getFormVersionKey() + " " + this.getDialect()
                + " Publication";
    }

    public String getFifParent() {
        return fifParent;
    }

    public void setFifParent(String fifParent) {
        this.fifParent = fifParent;
    }

}
