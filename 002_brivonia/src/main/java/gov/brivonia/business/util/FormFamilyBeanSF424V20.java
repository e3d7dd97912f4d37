/*
 * Copies the applicant-level fields of an SF424 V2.0 form into a TFormData record. The caller
 * passes the parsed form as an XmlObject and a TFormData to fill. Each field is read from the form
 * and written with its matching setter. Optional values are written only when present, so any
 * value already in the record is kept when the form lacks it. The method returns false only when
 * no record is supplied.
 */
package gov.brivonia.business.util;

import gov.brivonia.apply.forms.sf424V20.impl.SF424DocumentImpl;
import gov.brivonia.apply.system.globalLibraryV20.AddressDataType;
import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

public class FormFamilyBeanSF424V20 extends FormFamilyBean {

	private static final Logger log = Logger.getLogger(FormFamilyBeanSF424V20.class.getName());

	@Override
	public boolean extractTFormData(XmlObject xo, TFormData data){

            log.debug("XmlObject class name="+xo.getClass().getName());

            //extracts the form data from XML into a TFormData object
            SF424DocumentImpl.SF424Impl form = (SF424DocumentImpl.SF424Impl) xo;
            log.debug("Get form data from SF424DocumentImpl.SF424Impl");

            // A missing record is reported to the caller by the false result, not by an exception.
            if(data == null){
            	log.error("TFormData is null --- returning false");
            	return false;
            }

            // The applicant name comes from the authorized representative's first and last names,
            // and the inherited helper formats it.
            String applicantName = super.createApplicantName(form.getAuthorizedRepresentative().getFirstName(), form.getAuthorizedRepresentative().getLastName());
            log.debug("Set applicant name="+applicantName);
            data.setApplicantName(applicantName);
            
            log.debug("Set DUNS");
            data.setDunsNum(form.getDUNSNumber());

            AddressDataType address = form.getApplicant();
            log.debug("Set state");
            // State, country, applicant type and application type are typed values, so toString()
            // turns each into its text form; a null value leaves the record's field as it was.
            if(address.getState()!=null){
            	data.setState(address.getState().toString());
            }

            log.debug("Set zip postal code");
            data.setZip(address.getZipPostalCode());

            log.debug("Set country");
            if(address.getCountry()!=null){
                data.setCountry(address.getCountry().toString());
            }

            log.debug("Set applicant Type");
            if(form.getApplicantTypeCode1()!=null){
                data.setApplicantType(form.getApplicantTypeCode1().toString());
            }

            log.debug("Set application type");
            if(form.getApplicationType()!=null){
                data.setApplicationType(form.getApplicationType().toString());
            }

            log.debug("Set legal/organization name");
            data.setLegalName(form.getOrganizationName());

            log.debug("Set TotalEstimatedFunding");
            // With no total estimated funding on the form, the record keeps whatever requested
            // amount it already holds.
            if(form.getTotalEstimatedFunding()!=null){
            	data.setRequestedAmt(form.getTotalEstimatedFunding());
            }

            return true;
        }

}
