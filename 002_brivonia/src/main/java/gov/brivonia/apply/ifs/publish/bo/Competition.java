/*
 * Serializable bean for one competition: identifiers, title, opening and closing dates, grace
 * period, applicant type, agency, contact text, a link to its OppCFDANumber, and raw lists of
 * mandatory and optional forms. Constructors and setters store arguments as given, with no
 * validation or copying, so the lists stay shared with the caller. OppCFDANumber holds a Set of
 * competitions on its side, and nothing here updates it, so both sides must be set separately.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Competition implements Serializable {
    
	private Long id;
    private String CompetitionId;
    private String CompetitionTitle;
    private Date OpeningDate;
    private Date ClosingDate;
    /**
     * A primitive int, so it is 0 unless set, whereas ApplicantType is an Integer and may be null.
     */
    private int GracePeriod;
    private Integer ApplicantType;
    private String OwningAgency;
    private String ContactInfo;
    /**
     * The field shares its type's name; in expressions inside this class the name means the field,
     * and in type positions it means the class.
     */
    private OppCFDANumber OppCFDANumber;
    private List MandatoryForms;
    private List OptionalForms;
    
    /**
     * Parameters named like the fields shadow them, hence the this. prefix; Opening and Closing
     * differ from OpeningDate and ClosingDate, so those two assign without it.
     */
    public Competition(String CompetitionId,
                      String CompetitionTitle,
                      Date Opening,
                      Date Closing,
                      int GracePeriod,
                      Integer ApplicantType,
                      String OwningAgency,
                      String ContactInfo,
                      OppCFDANumber OppCFDANumber,
                      List MandatoryForms,
                      List OptionalForms)
	{
		this.CompetitionId = CompetitionId;
		this.CompetitionTitle = CompetitionTitle;
		OpeningDate = Opening;
		ClosingDate = Closing;
		this.GracePeriod = GracePeriod;
		this.ApplicantType = ApplicantType;
		this.OwningAgency = OwningAgency;
		this.ContactInfo = ContactInfo;
		this.OppCFDANumber = OppCFDANumber;
		this.MandatoryForms=MandatoryForms;
		this.OptionalForms=OptionalForms;
	}
    
public Competition()
{
}
/**
 * Sets only the grace period and the form lists; every other field stays null, and id must be set
 * later.
 */
public Competition( int GracePeriod,
        List MandatoryForms,
        List OptionalForms)
{
	this.GracePeriod = GracePeriod;
	
	this.MandatoryForms=MandatoryForms;
	this.OptionalForms=OptionalForms;
}
	
    
    /**
	 * Returns the id.
	 * @return Long 
	 */
	public Long getId() {
		return id;
	}
    
	/**
	 * Sets the id.
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getCompetitionId() {
		return CompetitionId;
	}
	public void setCompetitionId(String CompetitionId) {
		this.CompetitionId = CompetitionId;
	}
	
	public String getCompetitionTitle() {
		return CompetitionTitle;
	}
	public void setCompetitionTitle(String CompetitionTitle) {
		this.CompetitionTitle = CompetitionTitle;
	}
	
	public Date getOpeningDate() {
		return OpeningDate;
	}
	public void setOpeningDate(Date OpeningDate) {
		this.OpeningDate = OpeningDate;
	}

	public Date getClosingDate() {
		return ClosingDate;
	}
	public void setClosingDate(Date Closing) {
		ClosingDate = Closing;
	}

	public int getGracePeriod() {
		return GracePeriod;
	}
	public void setGracePeriod(int GracePeriod) {
		this.GracePeriod = GracePeriod;
	}

	public Integer getApplicantType() {
		return ApplicantType;
	}
	public void setApplicantType(Integer ApplicantType) {
		this.ApplicantType = ApplicantType;
	}

	public String getOwningAgency() {
		return OwningAgency;
	}
	public void setOwningAgency(String OwningAgency) {
		this.OwningAgency = OwningAgency;
	}

	public String getContactInfo() {
		return ContactInfo;
	}
	public void setContactInfo(String ContactInfo) {
		this.ContactInfo = ContactInfo;
	}

	public OppCFDANumber getOppCFDANumber() {
		return OppCFDANumber;
	}
	public void setOppCFDANumber(OppCFDANumber OppCFDANumber) {
		this.OppCFDANumber = OppCFDANumber;
	}		
           
	public List getMandatoryForms() {
		return MandatoryForms;
	}
	public void setMandatoryForms(List MandatoryForms) {
		this.MandatoryForms = MandatoryForms;
	}	
	
	public List getOptionalForms() {
		return OptionalForms;
	}
	public void setOptionalForms(List OptionalForms) {
		this.OptionalForms = OptionalForms;
	}
	
	/**
	 * Prints only the id; the other fields, including the form lists and the CFDA link, are left
	 * out.
	 */
	public String toString() {
		return new ToStringBuilder(this).
				append("id", getId()).
				toString();
	}

}
