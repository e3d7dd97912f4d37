/*
 * Copies the applicant name and address from a parsed SF424Individual form element into a
 * TFormData value object. DUNS is always the SF424_INDV_DUNS constant from FormFamilyBeanManager,
 * because the form has no organization. Legal name, the types and the requested amount are left
 * untouched. The manager selects this bean by namespace URI and turns exceptions into false.
 */
package gov.brivonia.business.util;

import gov.brivonia.apply.forms.sf424IndividualV10.impl.SF424IndividualDocumentImpl;
import gov.brivonia.apply.system.globalLibraryV20.AddressDataType;
import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

/**
 * SF424IndividualV10FamilyBean
 */
public class FormFamilyBeanSF424IndividualV10 extends FormFamilyBean
{

    private static final Logger log = Logger.getLogger(FormFamilyBeanSF424IndividualV10.class.getName());

    /* (non-Javadoc)
     * @see gov.brivonia.business.util.FormFamilyBean#extractTFormData(org.apache.xmlbeans.XmlObject, gov.brivonia.webservice.valueobject.TFormData)
     */
    @Override
    public boolean extractTFormData( XmlObject xmlObject, TFormData tFormData )
    {
        log.debug( "XmlObject class name=" + xmlObject.getClass().getName() );
        // Input must be this form's XmlBeans type; any other type throws ClassCastException.
        SF424IndividualDocumentImpl.SF424IndividualImpl sf424IndividualImpl =
            ( SF424IndividualDocumentImpl.SF424IndividualImpl ) xmlObject;

        log.debug( "Get form data from SF424IndividualDocumentImpl.SF424IndividualImpl" );

        // Extract pertinent info and save in tFormData object
        if ( tFormData == null )
        {
            // The manager returns false for a null tFormData first, so only direct callers get
            // here, and nothing is written.
            log.error( "TFormData is null --- returning false" );
            return false;
        }

        // Applicant 
        String applicantName = createApplicantName(sf424IndividualImpl.getAuthorizedRepresentativeName().getFirstName(),sf424IndividualImpl.getAuthorizedRepresentativeName().getLastName());
        log.debug( "Set applicant name=" + applicantName );
        tFormData.setApplicantName( applicantName );

        // DUNS
        tFormData.setDunsNum( FormFamilyBeanManager.SF424_INDV_DUNS );  // No value for individuals

        // State
        AddressDataType sf424iAuthorizedRepresentativeAddress = sf424IndividualImpl.getAuthorizedRepresentativeAddress();
        log.debug( "Set state" );
        if ( sf424iAuthorizedRepresentativeAddress.getState() != null )
        {
            tFormData.setState( sf424iAuthorizedRepresentativeAddress.getState().toString() );
        }

        // Zip Code
        log.debug( "Set zip postal code" );
        // Zip is written unconditionally, unlike state and country, which are written only when
        // present.
        tFormData.setZip( sf424iAuthorizedRepresentativeAddress.getZipPostalCode() );

        // Country
        log.debug( "Set country" );
        if ( sf424iAuthorizedRepresentativeAddress.getCountry() != null )
        {
            tFormData.setCountry( sf424iAuthorizedRepresentativeAddress.getCountry().toString() );
        }

        return true;
    }

}
