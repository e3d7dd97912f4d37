/*
 * Holds one grant opportunity's descriptive fields, dates and applicant eligibility, and serves as
 * its own OpportunityKey. Availability is computed from the closing date plus a retention period,
 * and openness also needs the opening date to have passed. Eligibility is stored as a two-bit
 * applicant type that the open-to methods read and write. A zero applicant type is never stored
 * through setApplicantType; it is replaced by the organizations-only default.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.security.Agency;

import java.util.Calendar;
import java.util.Date;

public class Opportunity extends OpportunityKey implements OpportunityKeyed, IOpportunity {

    /*  Opportunity is a snapshot of the relevant data for a particular
     *  Grant Opportunity for which applications can be submitted
     */
    private long _id = DEFAULT_ID;
    private String _opportunityTitle;
    private CFDAProgram _cfdaProgram;
    private Date _opening;
    private Date _closing;
    private int _retentionPeriod;
    private Agency _owningAgency;
    private String _contactInfo;
    private String _competitionTitle;
    private String _electronicRequired;
    private Long _expectedApplNum;
    private Long _expectedApplSize;


    public String getElectronicRequired() {
        return _electronicRequired;
    }


    public void setElectronicRequired(String electronicRequired) {
        this._electronicRequired = electronicRequired;
    }


    public Long getExpectedApplNum() {
        return _expectedApplNum;
    }


    public void setExpectedApplNum(Long expectedApplNum) {
        this._expectedApplNum = expectedApplNum;
    }


    public Long getExpectedApplSize() {
        return _expectedApplSize;
    }


    public void setExpectedApplSize(Long expectedApplSize) {
        this._expectedApplSize = expectedApplSize;
    }


    public String getCompetitionTitle() {
        return _competitionTitle;
    }


    public void setCompetitionTitle(String competitionTitle) {
        this._competitionTitle = competitionTitle;
    }

    /**
     * Opening is inclusive and a null opening counts as already open, e.g. an opening equal to the
     * given date passes; the date must also pass isAvailableOn.
     */
    public boolean isOpenOn(Date date) {
        boolean isAvailable = isAvailableOn(date);
        boolean isOpen = (_opening == null || _opening.before(date) ||
                          _opening.equals(date));
        return isAvailable && isOpen;
    }

    /**
     * A null closing date means always available. Otherwise the cutoff is the closing time plus
     * 23:59:59 and then the retention period in days, inclusive: a closing at midnight of day D
     * with retention 5 gives a cutoff of 23:59:59 on day D+5.
     */
    public boolean isAvailableOn(Date date) {
        if (_closing == null) {
            return true;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(_closing);
        cal.add(Calendar.HOUR, 23);
        cal.add(Calendar.MINUTE, 59);
        cal.add(Calendar.SECOND, 59);
        cal.add(Calendar.DATE, _retentionPeriod);
        Date closeDateTime = cal.getTime();
        return date.before(closeDateTime) || date.equals(closeDateTime);
    }

    public void setOpenToOrganizations(boolean isOpen) {
        if (isOpen) {
            _applicantType |= 2;
        } else {
            // Keeps only bit 0, so clearing the organization flag also clears any bit above it,
            // e.g. 3 becomes 1 and 6 becomes 0.
            _applicantType &= 1;
        }
    }

    public boolean isOpenToOrganizations() {
        // Bit 1 is the organization flag, e.g. type 2 or 3 yields true and 1 yields false.
        return ((_applicantType >> 1) % 2) == 1;
    }

    public void setOpenToIndividuals(boolean isOpen) {
        if (isOpen) {
            _applicantType |= 1;
        } else {
            // Clears only bit 0 and keeps the rest, e.g. 3 becomes 2.
            _applicantType &= ~1;
        }
    }

    public boolean isOpenToIndividuals() {
        return (_applicantType % 2) == 1;
    }

    /**
     * Bit 0 means open to individuals and bit 1 open to organizations; a new object starts at 0,
     * open to neither.
     */
    private int _applicantType;

    /**
     * Turns organizations on and then individuals off, so starting from 0 or from 3 the type ends
     * as 2.
     */
    void setDefaultApplicantType() {
        this.setOpenToOrganizations(true);
        this.setOpenToIndividuals(false);
    }

    public OpportunityKey getOpportunityKey() {
        return this;
    }

    /*************************************************
     *              Getters / Setters                *
     *************************************************/
    public long getId() {
        return _id;
    }


    public void setId(long id) {
        this._id = id;
    }


    public String getOpportunityTitle() {
        return _opportunityTitle;
    }


    public void setOpportunityTitle(String opportunityTitle) {
        this._opportunityTitle = opportunityTitle;
    }


    public Date getClosing() {
        return _closing;
    }


    public void setClosing(Date closing) {
        this._closing = closing;
    }


    public Date getOpening() {
        return _opening;
    }


    public void setOpening(Date opening) {
        this._opening = opening;
    }


    public int getRetentionPeriod() {
        return _retentionPeriod;
    }


    public void setRetentionPeriod(int retentionPeriod) {
        _retentionPeriod = retentionPeriod;
    }


    public String getContactInfo() {
        return _contactInfo;
    }


    public void setContactInfo(String contactInfo) {
        this._contactInfo = contactInfo;
    }


    public Agency getOwningAgency() {
        return _owningAgency;
    }


    public void setOwningAgency(Agency owningAgency) {
        this._owningAgency = owningAgency;
    }


    public int getApplicantType() {
        return _applicantType;
    }


    public void setApplicantType(int applicantType) {
        // 0 is treated as unset and replaced by the default rather than stored.
        if (applicantType == 0) {
            setDefaultApplicantType();
        } else {
            this._applicantType = applicantType;
        }
    }


    public String getCFDANumber(){
        CFDAProgram cfdaP = getCFDAProgram();
        if( cfdaP == null ) return null;
        return cfdaP.getCFDANumber();
    }

    /**
     * Always throws; the CFDA number is read from the CFDAProgram in getCFDANumber, so it can only
     * change by setting a different program.
     */
    public void setCFDANumber(String cfdaNumber){
        throw new RuntimeException("On Opportunity objects the CFDANumber should "+
                                "be set via the setCFDAProgram() Method.");
    }

    public CFDAProgram getCFDAProgram() {
        return _cfdaProgram;
    }
    
    
    public void setCFDAProgram(CFDAProgram cfdaProgram) {
        this._cfdaProgram = cfdaProgram;
    }
}
