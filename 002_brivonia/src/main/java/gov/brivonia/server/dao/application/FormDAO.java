package gov.brivonia.server.dao.application;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FullFormVersion;
import gov.brivonia.server.dao.DataAccessException;
import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.forms.TFormDialect;

import java.util.List;

/**
 * Interface for dealing with persistent Forms consisting of versioned individual forms.
 * 
 * <p>Each Application can consist of multiple forms.  The definitions for each form may
 * exist in multiple versions.  Each family of forms is designated by an agency, form
 * name, and a version number.
 * @see TForm
 * */
public interface FormDAO {
    //------------------------------------------------------------------------------------------
    // Query interface
    //------------------------------------------------------------------------------------------    
    
    /**
     * For the given agency, Form name, and version, return its formId.
     * @param versionKey
     * @return the formId for the given agency, formName and version
     * @throws DataAccessException if multiple forms are found or other error occurs
     */
    public long getFormIdFromVersionKey(FormVersionKey versionKey) throws DataAccessException;

    /**
     * Get a form version key given the form id
     * @param formId
     * @return the form version key
     * @throws DataAccessException
     */
    public FormVersionKey getFormVersionKey(long formId) throws DataAccessException;
    
    /**
     * Get a TForm (Form definition), but don't retrieve schema, renderer, or sample xml.
     * @param formId
     * @return the form definition
     * @throws DataAccessException
     */
    public TForm getFormVersion(long formId) throws DataAccessException;
    
    /**
     * Get the form without any supporting object graph, like categories or dialects 
     * @param formId
     * @return the form definition
     * @throws DataAccessException
     */
    public TForm getFormInfo(long formId) throws DataAccessException;
    
    /**
     * Convenience method -- for the given formId, get its schema
     * @param formId
     * @return the schema for form, or null
     * @throws DataAccessException
     */
    public byte[] getFormVersionSchema(long formId) throws DataAccessException;

    /**
     * Convenience method -- for the given formId, get the sample xml
     * @param formId
     * @return the sample xml for form, or null
     * @throws DataAccessException
     */
    public byte[] getFormVersionSampleXML(long formId) throws DataAccessException;

    /**
     * Convenience method -- for the given formId, get the renderer
     * @param formId
     * @return the renderer for form, or null
     * @throws DataAccessException
     */
    public byte[] getFormVersionRenderer(long formId) throws DataAccessException;

    /**
     * Return all forms by the given name in no particular order.
     * @return List of TForm objects
     * @throws DataAccessException
     */
    public List getFormVersions(String formName) throws DataAccessException;
    
    /**
     * Get a list of all possible dialects for the given form
     * @param formId
     * @return List
     */
    public List getFormVersionDialects(long formId);
    
    //------------------------------------------------------------------------------------------
    // Update interface
    //------------------------------------------------------------------------------------------     
   
    /**
     * Insert the form data.  This should only be done the first time to insert
     * the form.
     * @param form
     * @throws DataAccessException
     */
    public void insertForm(TForm form) throws DataAccessException;
    
    /**
     * Insert the form data along with its dialect list.
     * @param form
     * @param dialects array of TFormDialect, may be empty.
     * @throws DataAccessException
     */
    public void insertForm(TForm form, TFormDialect[] dialects) throws DataAccessException;
    
    /**
     * Delete the form, related categories and dialects
     * @param formId
     * @throws DataAccessException
     */
    public void deleteForm(long formId) throws DataAccessException;

    /**
     * Update all fields in the FullFormVersion class.  Does not delete or insert any object graph (like dialects or categories)
     * but only updates those fields present in the TForm class.  The FullFormVersion contains additional fields outside the TForm class.
     * @param fullFormVersion
     */
	public void updateFullFormVersion(FullFormVersion fullFormVersion);

    /**
     * Takes only a formId, with no field values, unlike the other updates.
     */
    public void updateFormInfo(long formId) throws DataAccessException;

    /**
     * Write counterpart of getFormVersionSampleXML. It takes the same formId plus raw bytes.
     */
    public void updateFormVersionSampleXML(long formId, byte[] sampleXml) throws DataAccessException;
    
    /**
     * Write counterpart of getFormVersionSchema. It takes the same formId plus raw bytes.
     */
    public void updateFormVersionSchema(long formId, byte[] schema) throws DataAccessException;
    
    /**
     * Write counterpart of getFormVersionRenderer. It takes the same formId plus raw bytes.
     */
    public void updateFormVersionRenderer(long formId, byte[] renderer) throws DataAccessException;
    
}
