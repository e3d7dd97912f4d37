/*
 * Copies applicant, organization and funding details from a parsed RRSF42420 form element into a
 * TFormData value object. FormFamilyBeanManager selects this bean by the last segment of the
 * element's namespace URI and hands it the object under the cursor. That caller also catches any
 * exception thrown here, including a failed cast, and returns false. Each field is set in turn, so
 * earlier fields remain set if a later step throws.
 */
package gov.brivonia.business.util;

import gov.brivonia.apply.forms.rrSF42420V20.impl.RRSF42420DocumentImpl;
import gov.brivonia.apply.system.globalLibraryV20.OrganizationDataType;
import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

/**
 * RRSF42420V20FamilyBean
 */
public class FormFamilyBeanRRSF42420V20 extends FormFamilyBean
{

    private static final Logger log = Logger.getLogger(FormFamilyBeanRRSF42420V20.class.getName());

    /* (non-Javadoc)
     * @see gov.brivonia.business.util.FormFamilyBean#extractTFormData(org.apache.xmlbeans.XmlObject, gov.brivonia.webservice.valueobject.TFormData)
     */
    @Override
    public boolean extractTFormData( XmlObject xmlObject, TFormData tFormData )
    {
        log.debug( "XmlObject class name=" + xmlObject.getClass().getName() );
        // Only this form's XmlBeans type passes the cast; any other type throws ClassCastException
        // before anything is written.
        RRSF42420DocumentImpl.RRSF42420Impl rrSF42420Impl =
            ( RRSF42420DocumentImpl.RRSF42420Impl ) xmlObject;

        log.debug( "Get form data from RRSF42420DocumentImpl.RRSF42420Impl" );

        // Extract pertinent info and save in tFormData object
        if ( tFormData == null )
        {
            // The manager rejects a null tFormData before calling, so only a direct caller hits
            // this path, and it writes nothing.
            log.error( "TFormData is null --- returning false" );
            return false;
        }

        //Applicant Name
        String applicantName = createApplicantName(rrSF42420Impl.getAORInfo().getName().getFirstName(),rrSF42420Impl.getAORInfo().getName().getLastName());
        // The applicant name comes from the inherited createApplicantName, given the authorized
        // representative's first and last names.
        log.debug( "applicant name=" + applicantName );
        tFormData.setApplicantName( applicantName );

        // DUNS
        OrganizationDataType organizationDataType = rrSF42420Impl.getApplicantInfo().getOrganizationInfo();
        log.debug( "Set DUNS" );
        // The applicant's organization block supplies DUNS, state, zip, country and legal name;
        // DUNS is copied without a presence check.
        tFormData.setDunsNum( organizationDataType.getDUNSID() );

        // State
        log.debug( "Set state" );
        // State is converted with toString only when set; otherwise tFormData keeps its previous
        // state value. Country follows the same rule below.
        if ( organizationDataType.getAddress().getState() != null )
        {
            tFormData.setState( organizationDataType.getAddress().getState().toString() );
        }

        // Zip Code
        log.debug( "Set zip postal code" );
        if ( rrSF42420Impl.getApplicantInfo().getOrganizationInfo().getAddress() != null )
        {
            tFormData.setZip( organizationDataType.getAddress().getZipPostalCode() );
        }

        // Country
        log.debug( "Set country" );
        if ( organizationDataType.getAddress().getCountry() != null )
        {
            tFormData.setCountry( organizationDataType.getAddress().getCountry().toString() );
        }

        // Legal Name - Company Name
        log.debug( "Set legal/organization name" );
        tFormData.setLegalName( organizationDataType.getOrganizationName() );
        
        // Applicant Type
        log.debug( "Set applicant type code" );
        // Applicant and application type codes are read from separate wrapper elements and stored
        // as text.
        if ( rrSF42420Impl.getApplicantType().getApplicantTypeCode() != null )
        {
            tFormData.setApplicantType( rrSF42420Impl.getApplicantType().getApplicantTypeCode().toString() );
        }
        // Application Type
        log.debug( "Set application type" );
        if ( rrSF42420Impl.getApplicationType().getApplicationTypeCode() != null )
        {
            tFormData.setApplicationType( rrSF42420Impl.getApplicationType().getApplicationTypeCode().toString() );
        }
        // Total Estimated Project Funding
        log.debug( "Set EstimatedProjectFunding->TotalEstimatedAmount" );
        if ( rrSF42420Impl.getEstimatedProjectFunding().getTotalEstimatedAmount() != null )
        {
            // The total estimated amount is stored unchanged as the requested amount, and only
            // when present.
            tFormData.setRequestedAmt( rrSF42420Impl.getEstimatedProjectFunding().getTotalEstimatedAmount() );
        }

        return true;
    }

}
