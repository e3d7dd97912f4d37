package gov.brivonia.business.util;

import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.webservice.valueobject.TFormData;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Implement SF424 versioning strategy.
 */
public class FormFamilyBeanManager
{

    private static final Logger log = Logger.getLogger(FormFamilyBeanManager.class.getName());

    /**
     * DUNS value written by the individual form beans, whose forms carry no organization DUNS.
     */
    public static final String SF424_INDV_DUNS = "000000000INDV";

    /**
     * Application type written by the mandatory form bean, whose form has no application type
     * field.
     */
    public static final String APPLICATION_TYPE_DEFAULT = "Application";


    /** Map of form key-values */
    private Map<String,String> formMap = new HashMap<String,String>();



    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }


    public boolean logTest()
    {
        log.debug("This is a log test");
        return true;
    }


    /**
     * Single access method for all form families.
     * Returns true on success.
     */
    public boolean extractTFormData( XmlCursor cursor, TFormData tFormData )
    {
        // Check for null arguments
        if ( cursor == null )
        {
            log.warn( "XmlCursor is null - return false" );
            return false;
        }

        if ( tFormData == null )
        {
            log.warn( "TFormData is null - return false" );
            return false;
        }

        // Extract relevant info from cursor
        log.debug( "Create TFormData info" );

        String uri = cursor.getName().getNamespaceURI();
        log.debug( "namespace URI=" + uri );

        // The form name is the text after the last "/" of the element namespace, so
        // "a/b/Form-V1.0" gives "Form-V1.0". With no "/" in the URI, lastIndexOf returns -1 and
        // the whole URI is used.
        String formName = uri.substring( uri.lastIndexOf( "/" ) + 1 );
        log.debug( "formName=" + formName );

        // A blank name or one missing from formMap yields null, so unknown forms end here with
        // false.
        String formFamilyBeanKey = getFormFamilyBeanKey( formName );

        if ( StringUtils.isBlank( formFamilyBeanKey ) )
        {
            // Not an SF424 family form --- return false
            log.warn( "Not a form family element - return false" );
            return false;
        }

        log.debug( "Extract XmlObject (form) from XmlCursor" );

        // Extract form from XMLObject
        XmlObject xmlObject = cursor.getObject();

        // Get formFamilyBean from the Spring context based on key
        FormFamilyBean ffBean = ( FormFamilyBean ) SpringServiceLocator.get( formFamilyBeanKey );
        log.debug( "Loaded FormFamilyBean=" + ffBean );

        log.debug( "Extract info from XmlObject" );

        // Extracting pertinent info from XmlObject
        // into TFormData object
        try
        {
            // Any exception from the bean is reported as false. This includes a cast failure when
            // the mapped bean does not match the element type.
            return ffBean.extractTFormData( xmlObject, tFormData );
        }
        catch ( Exception e )
        {
            log.error( "Exception caught: " + e.getMessage() );
            e.printStackTrace();
            log.error( "Returning false - check spring config FormFamilyBeanManager map ... might be out of sync" );
            return false;
        }
    }


    /**
     * Returns null for a blank or unmapped name. Mapped values are Spring bean names.
     */
    public String getFormFamilyBeanKey( String formName )
    {
        String formClassName = null;
        if ( StringUtils.isNotBlank( formName ) )
        {
            formClassName = formMap.get( formName );
        }
        log.debug( "Form family bean key=" + formClassName );
        return formClassName;
    }


    /**
     * @return the formMap
     */
    public Map<String,String> getFormMap()
    {
        // Returns the live map, so changes made through it affect later lookups.
        return formMap;
    }


    /**
     * @param formMap the formMap to set
     */
    public void setFormMap( Map<String,String> formMap )
    {
        // Keys must match the form name as cut from the namespace URI.
        this.formMap = formMap;
    }

}
