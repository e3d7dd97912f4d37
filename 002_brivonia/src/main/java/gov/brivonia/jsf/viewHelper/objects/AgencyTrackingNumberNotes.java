/*
 * Holds one agency tracking number, its notes and a flag for rejection with agency errors, each
 * behind a plain getter and setter with no checks; a new instance starts with null strings and the
 * flag false.
 */
package gov.brivonia.jsf.viewHelper.objects;

public class AgencyTrackingNumberNotes {
    private String agencyTrackingNumber;
    private String agencyNotes;
    
    private boolean rejectedWithAgencyErrors;

    public String getAgencyNotes() {
        return agencyNotes;
    }

    public void setAgencyNotes(String agencyNotes) {
        this.agencyNotes = agencyNotes;
    }

    public String getAgencyTrackingNumber() {
        return agencyTrackingNumber;
    }

    public void setAgencyTrackingNumber(String agencyTrackingNumber) {
        this.agencyTrackingNumber = agencyTrackingNumber;
    }

    public boolean isRejectedWithAgencyErrors() {
        return rejectedWithAgencyErrors;
    }

    public void setRejectedWithAgencyErrors(boolean rejectedWithAgencyErrors) {
        this.rejectedWithAgencyErrors = rejectedWithAgencyErrors;
    }

}
