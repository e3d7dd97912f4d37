package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.Dialected;

/**
 * This class is meant to represent a Dialect of a FormVersion which the
 * AppSys uses only to publish the form to an IFormFiller.  It is itself an
 * abstract class; sub classes are built for each publication dialect.
 * These dialects are about creating the form itself to be submited.
 *
 * This is a stateful abstract class.
 *
 */
public abstract class FormVersionPublicationDialect implements
	FormVersionKeyed,
	Dialected {

    private FormVersionKey _formVKey;
    
    
    /**
     * Copies the key once at construction; the keyed object itself is not kept.
     */
    public FormVersionPublicationDialect (FormVersionKeyed formVObject) {
        _formVKey = formVObject.getFormVersionKey();
    }

    public FormVersionPublicationDialect (FormVersionKey formKey) {
        _formVKey = formKey;
    }



    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }
    
    /**
     * getDialect comes from Dialected and is supplied by each subclass, so toString depends on the
     * subclass.
     */
    public String toString() {
        return new StringBuffer()
            .append(getFormVersionKey())
	    .append(" ")
	    .append(getDialect())
	    .append(" Publication")
            .toString();
    }
    
    /**
     * Null until setFifParent is called.
     */
    private String fifParent = null;
    
    /** 
     * Get the Name of the Folder you can put files into under the root
     * folder of the IFillForm.
     * 
     * @return the String name of the folder under the root folder.
     */
    public String getFifParent() {
        return fifParent;
    }

    /**
     * Set the Name of the Folder you can put files into under the root
     * folder of the IFillForm.
     */
    public void setFifParent(String fifParent) {
        this.fifParent = fifParent;
    }
    
 
    
    
}
