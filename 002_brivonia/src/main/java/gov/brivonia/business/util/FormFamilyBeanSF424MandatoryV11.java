/*
 * Copies applicant, organization and funding details from a parsed SF424Mandatory form element
 * into a TFormData value object. DUNS, legal name and the address come from the form's
 * organization block. The requested amount is the federal estimated funding. Application type is
 * never read from the form and is always set to APPLICATION_TYPE_DEFAULT, "Application".
 * FormFamilyBeanManager picks this bean by namespace URI and turns any exception into false.
 */
package gov.brivonia.business.util;

import gov.brivonia.apply.forms.sf424MandatoryV11.impl.SF424MandatoryDocumentImpl;
import gov.brivonia.apply.system.globalLibraryV20.AddressDataType;
import gov.brivonia.apply.system.globalLibraryV20.OrganizationDataType;
import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

/**
 * SF424MandatoryV11FamilyBean
 */
public class FormFamilyBeanSF424MandatoryV11 extends FormFamilyBean
{

    private static final Logger log = Logger.getLogger(FormFamilyBeanSF424MandatoryV11.class.getName());

    /* (non-Javadoc)
     * @see gov.brivonia.business.util.FormFamilyBean#extractTFormData(org.apache.xmlbeans.XmlObject, gov.brivonia.webservice.valueobject.TFormData)
     */
    @Override
    public boolean extractTFormData( XmlObject xmlObject, TFormData tFormData )
    {
        log.debug( "XmlObject class name=" + xmlObject.getClass().getName() );
        // Only this form's XmlBeans type passes the cast; any other type throws
        // ClassCastException.
        SF424MandatoryDocumentImpl.SF424MandatoryImpl sf424MandatoryImpl =
            ( SF424MandatoryDocumentImpl.SF424MandatoryImpl ) xmlObject;

        log.debug( "Get form data from SF424MandatoryDocumentImpl.SF424MandatoryImpl" );

        // Extract pertinent info and save in tFormData object
        if ( tFormData == null )
        {
            // Only direct callers reach this branch, because the manager rejects a null tFormData
            // first.
            log.error( "TFormData is null --- returning false" );
            return false;
        }

        // Applicant 
        String applicantName = createApplicantName(sf424MandatoryImpl.getAuthorizedRepresentativeName().getFirstName(),sf424MandatoryImpl.getAuthorizedRepresentativeName().getLastName());
        log.debug( "Set applicant name=" + applicantName );
        tFormData.setApplicantName( applicantName );

        // DUNS
        OrganizationDataType organizationDataType = sf424MandatoryImpl.getOrganization();
        log.debug( "Set DUNS" );
        // The organization block supplies DUNS, legal name and the address; DUNS and legal name
        // are copied without presence checks.
        tFormData.setDunsNum( organizationDataType.getDUNSID() );

        // Legal Name - Company Name
        log.debug( "Set legal/organization name" );
        tFormData.setLegalName( organizationDataType.getOrganizationName() );

        // State
        AddressDataType applicant_address = organizationDataType.getAddress();
        log.debug( "Set state" );
        if ( applicant_address.getState() != null )
        {
            tFormData.setState( applicant_address.getState().toString() );
        }

        // Zip Code
        log.debug( "Set zip postal code" );
        // Zip is copied as is, while state and country are written only when set.
        tFormData.setZip( applicant_address.getZipPostalCode() );

        // Country
        log.debug( "Set country" );
        if ( applicant_address.getCountry() != null )
        {
            tFormData.setCountry( applicant_address.getCountry().toString() );
        }

        // Applicant Type
        log.debug( "Set applicant type" );
        if ( sf424MandatoryImpl.getApplicantType() != null )
        {
            tFormData.setApplicantType( sf424MandatoryImpl.getApplicantType().toString() );
        }

        // Estimated Funding Federal
        log.debug( "Set estimated funding federal" );
        // The federal estimated funding, not a project total, becomes the requested amount, and
        // only when present.
        if ( sf424MandatoryImpl.getEstimatedFundingFederal() != null )
        {
            tFormData.setRequestedAmt( sf424MandatoryImpl.getEstimatedFundingFederal() );
        }
        
        // Application Type
        tFormData.setApplicationType( FormFamilyBeanManager.APPLICATION_TYPE_DEFAULT );

        return true;
    }

}
