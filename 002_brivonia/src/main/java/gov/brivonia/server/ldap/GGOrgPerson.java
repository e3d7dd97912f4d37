package gov.brivonia.server.ldap;

import java.io.Serializable;

/**
 * The attributes of a person entry (inetOrgPerson) of the grants directory: the user id, names,
 * contact details, password and the seeAlso reference.
 */
public class GGOrgPerson implements Serializable {

    private String uid;
    private String commonName;
    private String givenName;
    private String surName;
    private String email;
    private String telephoneNumber;
    private String title;
    private String password;
    private String seeAlso;

    public GGOrgPerson() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The uid without its prefix: the part after the first '-', e.g. "jsmith" of "ORC-jsmith".
     * A uid without '-' is returned whole.
     */
    public String getUidWithoutPrefix() {
        if (uid == null) {
            return null;
        }
        return uid.substring(uid.indexOf('-') + 1);
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Only set when an entry is written; never read back from the directory. */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSeeAlso() {
        return seeAlso;
    }

    public void setSeeAlso(String seeAlso) {
        this.seeAlso = seeAlso;
    }
}
