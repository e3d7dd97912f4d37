/*
 * Serializable holder for one competition: its id, title, opening and closing dates, grace period,
 * applicant type, owning agency, contact info, the OppCFDANumber it belongs to, and untyped lists
 * of mandatory and optional forms. Values come in only through the constructors and setters, with
 * no checks. The link to OppCFDANumber is one side of a pair: OppCFDANumber keeps a Set of
 * competitions, and neither class updates the other, so callers must set both sides.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Competition implements Serializable
{

   /**
    * No constructor sets id; it stays null until setId is called.
    */
   private Long id;
   private String CompetitionId;
   private String CompetitionTitle;
   private java.util.Date OpeningDate;
   private java.util.Date ClosingDate;
   /**
    * A primitive, so it is 0 whenever a constructor does not set it, while ApplicantType may stay
    * null.
    */
   private int GracePeriod;
   private java.lang.Integer ApplicantType;
   private String OwningAgency;
   private String ContactInfo;
   private OppCFDANumber OppCFDANumber;
   /**
    * Both form lists are raw and hold the caller's list objects as given, with no copy and no
    * element type checked.
    */
   private java.util.List MandatoryForms;
   private java.util.List OptionalForms;

   /**
    * The Opening and Closing parameters go into OpeningDate and ClosingDate; every field except id
    * is set here.
    */
   public Competition(String CompetitionId, String CompetitionTitle, java.util.Date Opening, java.util.Date Closing, int GracePeriod, java.lang.Integer ApplicantType, String OwningAgency, String ContactInfo, OppCFDANumber OppCFDANumber, java.util.List MandatoryForms, java.util.List OptionalForms)
   {
      super();
      this.CompetitionId = CompetitionId;
      this.CompetitionTitle = CompetitionTitle;
      OpeningDate = Opening;
      ClosingDate = Closing;
      this.GracePeriod = GracePeriod;
      this.ApplicantType = ApplicantType;
      this.OwningAgency = OwningAgency;
      this.ContactInfo = ContactInfo;
      this.OppCFDANumber = OppCFDANumber;
      this.MandatoryForms = MandatoryForms;
      this.OptionalForms = OptionalForms;
   }
   public Competition()
   {
      super();
   }
   /**
    * Sets only the grace period and form lists; title, dates and the CFDA link stay null.
    */
   public Competition(int GracePeriod, java.util.List MandatoryForms, java.util.List OptionalForms)
   {
      super();
      this.GracePeriod = GracePeriod;
      this.MandatoryForms = MandatoryForms;
      this.OptionalForms = OptionalForms;
   }
   public Long getId()
   {
      return id;
   }
   public void setId(Long id)
   {
      this.id = id;
   }
   public String getCompetitionId()
   {
      return CompetitionId;
   }
   public void setCompetitionId(String CompetitionId)
   {
      this.CompetitionId = CompetitionId;
   }
   public String getCompetitionTitle(){
      return CompetitionTitle;
   }
   public void setCompetitionTitle(String CompetitionTitle)
   {
      this.CompetitionTitle = CompetitionTitle;
   }
   public java.util.Date getOpeningDate()
   {
      return this.OpeningDate;
   }
   public void setOpeningDate(java.util.Date OpeningDate)
   {
      this.OpeningDate = OpeningDate;
   }
   public java.util.Date getClosingDate()
   {
      return this.ClosingDate;
   }
   public void setClosingDate(java.util.Date Closing)
   {
      this.ClosingDate = Closing;
   }
   public int getGracePeriod()
   {
      return this.GracePeriod;
   }
   public void setGracePeriod(int GracePeriod) {
      this.GracePeriod = GracePeriod;
   }
   public java.lang.Integer getApplicantType()
   {
      return this.ApplicantType;
   }
   public void setApplicantType(java.lang.Integer ApplicantType)
   {
      this.ApplicantType = ApplicantType;
   }
   public String getOwningAgency()
   {
      return this.OwningAgency;
   }
   public void setOwningAgency(String OwningAgency)
   {
      this.OwningAgency = OwningAgency;
   }
   public String getContactInfo()
   {
      return this.ContactInfo;
   }
   public void setContactInfo(String ContactInfo)
   {
      this.ContactInfo = ContactInfo;
   }
   public OppCFDANumber getOppCFDANumber()
   {
      return this.OppCFDANumber;
   }
   public void setOppCFDANumber(OppCFDANumber OppCFDANumber)
   {
      this.OppCFDANumber = OppCFDANumber;
   }
   /**
    * Returns the stored list itself, so changes made by the caller change this competition's
    * forms.
    */
   public java.util.List getMandatoryForms()
   {
      return this.MandatoryForms;
   }
   public void setMandatoryForms(java.util.List MandatoryForms)
   {
      this.MandatoryForms = MandatoryForms;
   }

   public java.util.List getOptionalForms()
   {
      return this.OptionalForms;
   }
   public void setOptionalForms(java.util.List OptionalForms)
   {
      this.OptionalForms = OptionalForms;
   }
   /**
    * Only id is printed, so two unsaved competitions both show a null id.
    */
   public String toString()
   {
      return new ToStringBuilder(this).append("id", getId()  ).toString();
   }

}
