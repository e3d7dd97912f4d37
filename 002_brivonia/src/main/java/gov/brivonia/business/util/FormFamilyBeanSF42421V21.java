/*
 * Copies applicant and funding details from a parsed SF42421 form element into a TFormData value
 * object. Here DUNS, legal name, the types and the amount are read directly from the form root,
 * and only the address comes from a nested element. FormFamilyBeanManager picks this bean by
 * namespace URI and turns any exception thrown here into a false result.
 */
package gov.brivonia.business.util;

import gov.brivonia.apply.forms.sf42421V21.impl.SF42421DocumentImpl;
import gov.brivonia.apply.system.globalLibraryV20.AddressDataType;
import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

/**
 * SF42421V21FamilyBean
 */
public class FormFamilyBeanSF42421V21 extends FormFamilyBean
{

    private static final Logger log = Logger.getLogger(FormFamilyBeanSF42421V21.class.getName());

    /* (non-Javadoc)
     * @see gov.brivonia.business.util.FormFamilyBean#extractTFormData(org.apache.xmlbeans.XmlObject, gov.brivonia.webservice.valueobject.TFormData)
     */
    @Override
    public boolean extractTFormData( XmlObject xmlObject, TFormData tFormData )
    {
        log.debug( "XmlObject class name=" + xmlObject.getClass().getName() );
        // Only this form's XmlBeans type passes the cast; any other type throws
        // ClassCastException, which the manager catches.
        SF42421DocumentImpl.SF42421Impl sf42421Impl =
            ( SF42421DocumentImpl.SF42421Impl ) xmlObject;

        log.debug( "Get form data from SF424DocumentImpl.SF424Impl" );

        // Extract pertinent info and save in tFormData object
        if ( tFormData == null )
        {
            // The manager checks tFormData for null first, so only a direct caller reaches this
            // branch.
            log.error( "TFormData is null --- returning false" );
            return false;
        }

        // Applicant 
        String applicantName = createApplicantName(sf42421Impl.getAuthorizedRepresentative().getFirstName(),sf42421Impl.getAuthorizedRepresentative().getLastName());
        log.debug( "Set applicant name=" + applicantName );
        tFormData.setApplicantName( applicantName );

        // DUNS
        log.debug( "Set DUNS" );
        // DUNS is read from its own root field, not from an organization block, and is copied
        // without a presence check.
        tFormData.setDunsNum( sf42421Impl.getDUNSNumber() );

        // Applicant State
        AddressDataType sf42421ApplicantAddress = sf42421Impl.getApplicant();
        log.debug( "Set state" );
        if ( sf42421ApplicantAddress.getState() != null )
        {
            tFormData.setState( sf42421ApplicantAddress.getState().toString() );
        }

        // Zip Code
        log.debug( "Set zip postal code" );
        // Zip is copied without a presence check, while state and country are written only when
        // set.
        tFormData.setZip( sf42421ApplicantAddress.getZipPostalCode() );

        // Country
        log.debug( "Set country" );
        if ( sf42421ApplicantAddress.getCountry() != null )
        {
            tFormData.setCountry( sf42421ApplicantAddress.getCountry().toString() );
        }
        
        // Applicant Type
        log.debug( "Set applicant Type" );
        // The applicant type is taken only from the first applicant type code field.
        if ( sf42421Impl.getApplicantTypeCode1() != null )
        {
            tFormData.setApplicantType( sf42421Impl.getApplicantTypeCode1().toString() );
        }
        
        // Application Type
        log.debug( "Set application type" );
        if ( sf42421Impl.getApplicationType() != null )
        {
            tFormData.setApplicationType( sf42421Impl.getApplicationType().toString() );
        }

        // Legal Name - Company Name
        log.debug( "Set legal/organization name" );
        tFormData.setLegalName( sf42421Impl.getOrganizationName() );
        
        // Total Estimated Funding
        log.debug( "Set TotalEstimatedFunding" );
        if ( sf42421Impl.getTotalEstimatedFunding() != null )
        {
            // The total estimated funding becomes the requested amount; when it is absent, that
            // field is not written.
            tFormData.setRequestedAmt( sf42421Impl.getTotalEstimatedFunding() );
        }

        return true;
    }

}
