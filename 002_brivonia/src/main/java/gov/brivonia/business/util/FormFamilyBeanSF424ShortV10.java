/*
 * Copies applicant and organization details from a parsed SF424Short form element into a TFormData
 * value object. DUNS, legal name and the applicant type come from the form root, and state, zip
 * and country from its address element. Application type and requested amount are never written
 * and keep whatever tFormData held. FormFamilyBeanManager selects this bean by namespace URI and
 * turns exceptions into false.
 */
package gov.brivonia.business.util;

import gov.brivonia.apply.forms.sf424ShortV10.impl.SF424ShortDocumentImpl;
import gov.brivonia.apply.system.globalLibraryV20.AddressDataType;
import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

/**
 * SF424ShortV10FamilyBean
 */
public class FormFamilyBeanSF424ShortV10 extends FormFamilyBean
{

    private static final Logger log = Logger.getLogger(FormFamilyBeanSF424ShortV10.class.getName());

    /* (non-Javadoc)
     * @see gov.brivonia.business.util.FormFamilyBean#extractTFormData(org.apache.xmlbeans.XmlObject, gov.brivonia.webservice.valueobject.TFormData)
     */
    @Override
    public boolean extractTFormData( XmlObject xmlObject, TFormData tFormData )
    {
        log.debug( "XmlObject class name=" + xmlObject.getClass().getName() );
        // Only this form's XmlBeans type is accepted; any other type throws ClassCastException.
        SF424ShortDocumentImpl.SF424ShortImpl sf424ShortImpl =
            ( SF424ShortDocumentImpl.SF424ShortImpl ) xmlObject;

        log.debug( "Get form data from SF424ShortDocumentImpl.SF424ShortImpl" );

        // Extract pertinent info and save in tFormData object
        if ( tFormData == null )
        {
            // Only a direct caller reaches this branch, since the manager rejects a null
            // tFormData.
            log.error( "TFormData is null --- returning false" );
            return false;
        }

        // Applicant
        String applicantName = createApplicantName(sf424ShortImpl.getAuthorizedRepresentative().getFirstName(),sf424ShortImpl.getAuthorizedRepresentative().getLastName());
        log.debug( "Set applicant name=" + applicantName );
        tFormData.setApplicantName( applicantName );

        // DUNS
        log.debug( "Set DUNS" );
        // DUNS is read from the form root and copied without a presence check.
        tFormData.setDunsNum( sf424ShortImpl.getDUNSNumber() );

        // State
        AddressDataType sf424sAddress = sf424ShortImpl.getAddress();
        log.debug( "Set state" );
        if ( sf424sAddress.getState() != null )
        {
            tFormData.setState( sf424sAddress.getState().toString() );
        }

        // Zip Code
        log.debug( "Set zip postal code" );
        // Zip is copied even when absent, while state and country are written only when set.
        tFormData.setZip( sf424sAddress.getZipPostalCode() );

        // Country
        log.debug( "Set country" );
        if ( sf424sAddress.getCountry() != null )
        {
            tFormData.setCountry( sf424sAddress.getCountry().toString() );
        }

        // Applicant Type
        log.debug( "Set appliciant type code" );
        // The applicant type comes only from the first applicant type code.
        if ( sf424ShortImpl.getApplicantTypeCode1() != null )
        {
            tFormData.setApplicantType( sf424ShortImpl.getApplicantTypeCode1().toString() );
        }

        // Legal Name - Company Name
        log.debug( "Set legal/organization name" );
        tFormData.setLegalName( sf424ShortImpl.getOrganizationName() );

        return true;
    }

}
