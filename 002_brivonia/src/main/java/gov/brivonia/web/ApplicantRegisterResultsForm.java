package gov.brivonia.web;

/*
* Holds the applicant type (individual or organization) of a
* registration request
*/
public class ApplicantRegisterResultsForm {
    String applicantType =  "";
    
    public ApplicantRegisterResultsForm() {
    	super();
    }
    
    public ApplicantRegisterResultsForm(String anApplicantType) {
    	super();
    	setApplicantType(anApplicantType);
    }
    
    public String getApplicantType() {
    	return applicantType;
    }
    public void setApplicantType(String anApplicantType) {
    	applicantType = anApplicantType;
    }
    
}
