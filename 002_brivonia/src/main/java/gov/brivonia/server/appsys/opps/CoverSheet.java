/*
 * Presents one object that answers the opportunity, opportunity-data and forms-package interfaces
 * by forwarding each call to two held parts: an OpportunityData for opportunity fields and a
 * FormsPackage for form lists. setOpportunityData and setFormsPackage check that the supplied part
 * has this cover sheet's dialect, then build fresh parts and copy values in through the forwarding
 * setters. Both parts start null, so one of those setters, or setTheOpportunityData and
 * setTheFormsPackage, must run before any forwarding getter or setter is used. Subclasses supply
 * getDialect and the byte outputs.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.families.FormFamily;
import gov.brivonia.server.appsys.packages.FormsPackage;
import gov.brivonia.server.appsys.packages.IFormsPackage;
import gov.brivonia.server.security.Agency;

import java.util.Date;
import java.util.List;

/*
 *  Put methods corresponding to Opportunity, OpportunityData, OpportunityKey and their superinterfaces
 *  on the CoverSheet, send messages to these parts via these methods
 */
public abstract class CoverSheet
    implements OpportunityKeyed, IOpportunity, IOpportunityData, IFormsPackage, Dialected {

        /**
         * Target of every opportunity getter and setter below, and also the object
         * getOpportunityKey returns; null until set.
         */
        OpportunityData _oppData;
        /**
         * Target of the form-list and form-family methods; replaced wholesale by each
         * setFormsPackage call.
         */
        FormsPackage _formsPackage;
        int applicantType = -1;
        /**
         * Forwards to the held data, where a value of 0 selects the default organizations-only
         * type rather than storing 0.
         */
        public void setApplicantType(int applicantType)
        {
            _oppData.setApplicantType(applicantType);
        }

        protected CoverSheet() {
        }


        /*
         *  Use the given OpportunityData to produce the digital coversheet, binary form
         */
        public abstract byte[] getBinaryData() throws AppSysException ;


        /**
         * The dialect check needs getDialect() to return non-null. The held data is replaced
         * before any copying because each setter writes into _oppData. The copy goes field by
         * field, so later changes to the argument's own fields do not reach this cover sheet,
         * while the Date, CFDAProgram and Agency objects are shared by reference. Calling
         * setFormsPackage here also replaces _formsPackage after its own dialect check.
         */
        public void setOpportunityData(OpportunityData oppData)
        throws IllegalArgumentException {
            if (! getDialect().equals(oppData.getDialect())) {
                throw new IllegalArgumentException("The Dialect of the supplied " +
                                                   "OpportunityData (" + oppData.getDialect() + ") does " +
                                                   "not match that of this CoverSheet (" + getDialect() + ")");
            } else {
            _oppData = new OpportunityData();
            this.setId(oppData.getId());
            this.setCFDAProgram(oppData.getCFDAProgram());
            this.setClosing(oppData.getClosing());
            this.setCompetitionId(oppData.getCompetitionId());
            this.setContactInfo(oppData.getContactInfo());
            this.setFormsPackage(oppData.getFormsPackage());
            this.setOpening(oppData.getOpening());
            this.setOpportunityNumber(oppData.getOpportunityNumber());
            this.setOpportunityTitle(oppData.getOpportunityTitle());
            this.setOwningAgency(oppData.getOwningAgency());
            this.setRetentionPeriod(oppData.getRetentionPeriod());
            // Applicant type is copied last and carries both open-to flags; a source type of 0
            // becomes the default organizations-only type.
            this.setApplicantType(oppData.getApplicantType());
            }
        }


        protected final OpportunityData getTheOpportunityData() {
            return _oppData;
        }


        /**
         * Installs the given object itself as the held data, with no dialect check and no copy,
         * unlike setOpportunityData.
         */
        protected final void setTheOpportunityData(OpportunityData opportunityData) {
            _oppData = opportunityData;
        }


        protected final FormsPackage getTheFormsPackage() {
            return _formsPackage;
        }


        /**
         * Installs the given package itself, with no dialect check and no copy, unlike
         * setFormsPackage.
         */
        protected final void setTheFormsPackage(FormsPackage formsPackage) {
            _formsPackage = formsPackage;
        }


        /* * * * * * * * * * * * * * * * * * * * * * * * */
        /*                                               */
        /*  IFormsPackage Methods                        */
        /*                                               */
        /*                                               */
        /* * * * * * * * * * * * * * * * * * * * * * * * */
        public FormFamily getFormFamily() {
            // Like every forwarding method here, this throws NullPointerException if the package
            // has not been set.
            return _formsPackage.getFormFamily();
        }


        /* * * * * * * * * * * * * * * * * * * * * * * * */
        /*                                               */
        /*  IOpportunityData and IOpportunity Methods    */
        /*                                               */
        /*                                               */
        /* * * * * * * * * * * * * * * * * * * * * * * * */
        public long getId() {
            return _oppData.getId();
        }


        public void setId(long id) {
            _oppData.setId(id);
        }


        /* * * * * * * * * * * * * * * * * * * * * * * * **/
        /*                                                 */
        /*  FormsPackage Methods                           */
        /*                                                 */
        /*                                                 */
        /* * * * * * * * * * * * * * * * * * * * * * * * * */
        public List getMandatoryForms() {
            return _formsPackage.getMandatoryForms();
        }


        public List getOptionalForms() {
            return _formsPackage.getOptionalForms();
        }


        public void setDialect(Dialect dialect) {
            _formsPackage.setDialect(dialect);
        }


        public void setFormFamily(FormFamily formFamily) {
            _formsPackage.setFormFamily(formFamily);
        }


        public void setMandatoryForms(List mandatoryForms) {
            _formsPackage.setMandatoryForms(mandatoryForms);
        }


        public void setOptionalForms(List optionalForms) {
            _formsPackage.setOptionalForms(optionalForms);
        }


        /* * * * * * * * * * * * * * * * * * * * * * * * **/
        /*                                                 */
        /*  Opportunity Methods                            */
        /*                                                 */
        /*                                                 */
        /* * * * * * * * * * * * * * * * * * * * * * * * * * */
        public String getCFDANumber() {
            return _oppData.getCFDANumber();
        }


        public CFDAProgram getCFDAProgram() {
            return _oppData.getCFDAProgram();
        }


        public Date getClosing() {
            return _oppData.getClosing();
        }


        public String getCompetitionId() {
            return _oppData.getCompetitionId();
        }


        public String getContactInfo() {
            return _oppData.getContactInfo();
        }


        public Date getOpening() {
            return _oppData.getOpening();
        }


        public String getOpportunityNumber() {
            return _oppData.getOpportunityNumber();
        }


        public String getOpportunityTitle() {
            return _oppData.getOpportunityTitle();
        }


        public Agency getOwningAgency() {
            return _oppData.getOwningAgency();
        }


        public int getRetentionPeriod() {
            return _oppData.getRetentionPeriod();
        }


        /**
         * Both date checks use the held data's closing date and retention period; see Opportunity
         * for the exact cutoff.
         */
        public boolean isAvailableOn(Date date) {
            return _oppData.isAvailableOn(date);
        }


        public boolean isOpenOn(Date date) {
            return _oppData.isOpenOn(date);
        }


        public boolean isOpenToIndividuals() {
            return _oppData.isOpenToIndividuals();
        }


        public boolean isOpenToOrganizations() {
            return _oppData.isOpenToOrganizations();
        }


        public void setCFDAProgram(CFDAProgram cfdaProgram) {
            _oppData.setCFDAProgram(cfdaProgram);
        }


        public void setClosing(Date closing) {
            _oppData.setClosing(closing);
        }


        public void setCompetitionId(String competitionId) {
            _oppData.setCompetitionId(competitionId);
        }


        public void setContactInfo(String contactInfo) {
            _oppData.setContactInfo(contactInfo);
        }


        public void setOpening(Date opening) {
            _oppData.setOpening(opening);
        }


        public void setOpenToIndividuals(boolean isOpen) {
            _oppData.setOpenToIndividuals(isOpen);
        }


        public void setOpenToOrganizations(boolean isOpen) {
            _oppData.setOpenToOrganizations(isOpen);
        }


        public void setOpportunityNumber(String opportunityNumber) {
            _oppData.setOpportunityNumber(opportunityNumber);
        }


        public void setOpportunityTitle(String opportunityTitle) {
            _oppData.setOpportunityTitle(opportunityTitle);
        }


        public void setOwningAgency(Agency owningAgency) {
            _oppData.setOwningAgency(owningAgency);
        }


        public void setRetentionPeriod(int retentionPeriod) {
            _oppData.setRetentionPeriod(retentionPeriod);
        }


        /* * * * * * * * * * * * * * * * * * * * * **/
        /*                                           */
        /*  Probable Weirdness                       */ 
        /*                                           */
        /*                                           */
        /* * * * * * * * * * * * * * * * * * * * * */
        public IFormsPackage getFormsPackage() {
            // Returns the held package object itself, typed by its interface.
            return _formsPackage;
        }


        /**
         * The argument itself is never held. A new FormsPackage replaces the current one and
         * receives the argument's family and its mandatory, optional and FIF form lists through
         * the forwarding setters, which must come after the replacement because they write into
         * _formsPackage.
         */
        public void setFormsPackage(IFormsPackage formsPackage) {
            if (! getDialect().equals(formsPackage.getDialect())) {
                throw new IllegalArgumentException("The Dialect of the supplied " + 
                                                   "FormsPackage (" + formsPackage.getDialect() + ") does " +
                                                   "not match that of this CoverSheet (" + getDialect() + ")");
            }
            _formsPackage = new FormsPackage();
            this.setFormFamily(formsPackage.getFormFamily());
            this.setMandatoryForms(formsPackage.getMandatoryForms());
            this.setOptionalForms(formsPackage.getOptionalForms());
            this.setFifForms(formsPackage.getFifForms());
        }


        /**
         * OpportunityData descends from OpportunityKey, so the held data doubles as the key; this
         * is null before the data is set.
         */
        public OpportunityKey getOpportunityKey() {
            return _oppData;
        }
    
    /**
     * Declared alongside getBinaryData; each concrete subclass supplies both byte outputs and may
     * fail with AppSysException.
     */
    public abstract byte[] getContents() throws AppSysException;

    
    /**
     * FIF form lists live on the held package like the other form lists, so these two methods also
     * need _formsPackage to be set.
     */
    public List getFifForms() {
        return _formsPackage.getFifForms();
    }
    
    public void setFifForms(List fiforms) {
        _formsPackage.setFifForms(fiforms);
    }
}
