/*
 * Holds one applicant's checklist answers as plain state: two identifier strings, six yes/no flags
 * and two dates, each with its own getter and setter. Setters store values as given with no
 * checks, so a caller can replace the empty-string defaults with null. toString renders every
 * field as a labelled line for logging or display.
 */
package gov.brivonia.server;

import java.util.Date;

/**
 * ApplicantChecklistForm is encapsulation for all the items in a Grants.gov app. check list.
 *  
 */
public class ApplicantChecklistForm {
    /**
     * Both strings start empty rather than null, so getters and toString return "" until a setter
     * stores something else.
     */
    private String _duns = "";

    private String _uid = "";

    /**
     * All six checklist flags start false and only change through their setters.
     */
    private boolean _ebizPOCExists = false;

    private boolean _mpinExists = false;

    private boolean _registeredWithGrantsGov = false;

    private boolean _registeredWithORC = false;

    private boolean _validDuns = false;

    private boolean _authorizedSubmitter = false;

    /**
     * Both dates stay null until set; toString then prints the text "null" for them.
     */
    private Date _registerDate = null;

    private Date _AORDate = null;

    public ApplicantChecklistForm() {
    }

    public void setDuns(String duns) {
        _duns = duns;
    }

    public String getDuns() {
        return _duns;
    }

    public void setUid(String uid) {
        _uid = uid;
    }

    public String getUid() {
        return _uid;
    }

    public void setValidDuns(boolean validDuns) {
        _validDuns = validDuns;
    }

    public boolean getValidDuns() {
        return _validDuns;
    }

    public void setEbizPOCExists(boolean ebizPOCExists) {
        _ebizPOCExists = ebizPOCExists;
    }

    public boolean getEbizPOCExists() {
        return _ebizPOCExists;
    }

    public void setMpinExists(boolean mpinExists) {
        _mpinExists = mpinExists;
    }

    public boolean getMpinExists() {
        return _mpinExists;
    }

    public void setRegisteredWithGrantsGov(boolean registeredWithGrantsGov) {
        _registeredWithGrantsGov = registeredWithGrantsGov;
    }

    public boolean getRegisteredWithGrantsGov() {
        return _registeredWithGrantsGov;
    }

    public void setRegisteredWithORC(boolean registeredWithORC) {
        _registeredWithORC = registeredWithORC;
    }

    public boolean getRegisteredWithORC() {
        return _registeredWithORC;
    }

    public void setAuthorizedSubmitter(boolean authorizedSubmitter) {
        _authorizedSubmitter = authorizedSubmitter;
    }

    public boolean getAuthorizedSubmitter() {
        return _authorizedSubmitter;
    }

    public void setRegisterDate(Date registerDate) {
        _registerDate = registerDate;
    }

    public Date getRegisterDate() {
        return _registerDate;
    }

    public void setAORDate(Date AORDate) {
        _AORDate = AORDate;
    }

    public Date getAORDate() {
        return _AORDate;
    }

    /**
     * Builds one newline-separated report, one "label : value" line per field, in a fixed order
     * that differs from field order (the valid-DUNS flag comes after the submitter flag). Booleans
     * print as true/false and unset dates as null, so an untouched form gives "DUNS : " followed
     * by empty and false values.
     */
    public String toString() {
        return (new StringBuffer())
            .append("DUNS : ")
            .append(_duns)
            .append("\nUser : ")
            .append(_uid)
            .append("\nEbizPOCExists : ")
            .append(_ebizPOCExists)
            .append("\nMpinExists : ")
            .append(_mpinExists)
            .append("\nRegisteredWithGrantsGov : ")
            .append(_registeredWithGrantsGov)
            .append("\nRegisteredWithORC : ")
            .append(_registeredWithORC)
            .append("\nAuthorizedSumitter : ")
            .append(_authorizedSubmitter)
            .append("\nValidDuns : ")
            .append(_validDuns)
            .append("\nRegistration Date : ")
            .append(_registerDate)
            .append("\nAuthorized AOR Date : ")
            .append(_AORDate)
            .toString();
    }
}
