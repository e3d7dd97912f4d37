package gov.brivonia.server.security;

import com.trw.InFlowSuite.Operational.BusinessClasses.Group;

/**
 * This class models an Agency.
 *
 */
public class Agency {
    /**
     * Prefix of the group name for an agency; for code "ABC" the group is "Agency", then
     * Group.separator, then "ABC".
     */
    private static final String INSTITUTION_TAG = "Agency";

    private String code;
    private String name;
    private String cfda;
    private String downloadPreference;
    private String notificationPreference;

    /**
     * Filled on the first getContact call and reused after that.
     */
    private Contact _contact;

    /**
     * An inner class for Contact info. <br>
     * Made this an inner class so that its completely hidden within
     * the parent object and can only be created by an Agency object (makes it cleaner)
     */
    public class Contact {

        /**
         * Plain holder with no lookups of its own; getContact fills every field from the agency
         * group.
         */
        private String _name;
        private String _address1;
        private String _address2;
        private String _city;
        private String _state;
        private String _zip;
        private String _telephone;
        private String _email;

        public String getAddress1() {
            return _address1;
        }

        public void setAddress1(String address1) {
            _address1 = address1;
        }

        public String getAddress2() {
            return _address2;
        }

        public void setAddress2(String address2) {
            _address2 = address2;
        }

        public String getCity() {
            return _city;
        }

        public void setCity(String city) {
            _city = city;
        }

        public String getEmail() {
            return _email;
        }

        public void setEmail(String email) {
            _email = email;
        }

        public String getName() {
            return _name;
        }

        public void setName(String name) {
            _name = name;
        }

        public String getState() {
            return _state;
        }

        public void setState(String state) {
            _state = state;
        }

        public String getTelephone() {
            return _telephone;
        }

        public void setTelephone(String telephone) {
            _telephone = telephone;
        }

        public String getZip() {
            return _zip;
        }

        public void setZip(String zip) {
            _zip = zip;
        }
    }

    /**
     * Default (empty) constructor.
     */
    public Agency() {
        // empty
    }

    /**
     * Constructor. Accepts the unique <code>code</code> for this agency.
     *
     * @param code The unique <code>code</code> for this agency.
     */
    public Agency(String code) {
        this.code = code;
    }

    /**
     * Convenience method. Returns the <code>Group</code> that
     * represents this Agency.
     *
     * @return The <code>Group</code> that
     * represents this Agency.
     */
    public Group getAgencyGroup() {
        // A new Group is built on every call. A null code still gives a name, because string
        // concatenation turns it into "null".
        Group agencyGroup = new Group(Agency.INSTITUTION_TAG + Group.separator + this.code);
        return agencyGroup;
    }

    /**
     * Returns the unique <code>code</code> for this Agency.
     *
     * @return The unique <code>code</code> for this Agency.
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the unique <code>code</code> for this Agency.
     *
     * @param code The unique <code>code</code> for this Agency.
     */
    public void setCode(String code) {
        // Changing the code does not clear a name, CFDA value, contact or preference that was
        // already loaded, so those still hold the old agency's values.
        this.code = code;
    }

    /**
     * Returns the name of this Agency.
     *
     * @return The name of this Agency.
     */
    public String getName() {
        // The name is cached once it is non-null. A lookup that yields null is repeated on each
        // call, and setName(null) forces a new lookup.
        if (name == null) { // Lazy load
            name = getAgencyGroup().getString("AgencyName");
        }

        return name;
    }

    /**
     * Sets the name of this Agency.
     *
     * @param name The name of this Agency.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * Gets the name presented for CFDA/Other
     *
     */
    public String getCfda() {
        // Loaded the same way as the name: cached when non-null, looked up again while null.
        if (cfda == null) {
            cfda =
            getAgencyGroup().getString("AgencyCFDA"); // lookup via agency group
        }
        return cfda;
    }

    /**
     *
     * Sets the CFDA value of this Agency.
     * @param cfda string value of the cfda
     */
    public void setCfda(String cfda) {
        this.cfda = cfda;
    }

    /**
     *
     * Returns the contact object for this agency
     *
     * @return The Contact object for this Agency
     *
     * @see gov.brivonia.server.security.Agency.Contact
     *
     */
    public Contact getContact() {
        // The contact is built once and every field is read from the group. A missing value leaves
        // that field null rather than blocking the rest.
        if (_contact == null) { // Lazy load
            _contact = new Contact();

            _contact.setName(getAgencyGroup().getString("AgencyContactName")); // lookup via agency group
            _contact.setAddress1(getAgencyGroup().getString("AgencyContactAddress1")); // lookup via agency group
            _contact.setAddress2(getAgencyGroup().getString("AgencyContactAddress2")); // lookup via agency group
            _contact.setCity(getAgencyGroup().getString("AgencyContactCity")); // lookup via agency group
            _contact.setState(getAgencyGroup().getString("AgencyContactState")); // lookup via agency group
            _contact.setZip(getAgencyGroup().getString("AgencyContactZipCode")); // lookup via agency group
            _contact.setTelephone(getAgencyGroup().getString("AgencyContactTelephone")); // lookup via agency group
            _contact.setEmail(getAgencyGroup().getString("AgencyContactEMail")); // lookup via agency group
        }
        return _contact;
    }

    /**
     * Returns the download preference.
     * Will return <b>empty string</b> if it is not set.
     *
     * @return The download preference.
     */
    public String getDownloadPreference() {
        // A missing value is stored as "", so the lookup runs only once and this getter never
        // returns null. Passing null to setDownloadPreference makes the next call look it up
        // again.
        if (downloadPreference == null) { // Lazy load
            downloadPreference =
                getAgencyGroup().getString("AgencyDownload"); // lookup via agency group

            // downloadPreference will be set to null if not found
            if (downloadPreference == null) {
                downloadPreference = ""; // set to "" by default
            }
        }

        return downloadPreference;
    }

    /**
     * Sets the download preference.
     *
     * @param downloadPreference The download preference.
     *
     */
    public void setDownloadPreference(String downloadPreference) {
        this.downloadPreference = downloadPreference;
    }

    /**
     * Returns true if download preference is set to anything, false otherwise.
     * Will use a lazy getter to retrieve the download preference if needed.
     *
     * @return True - if download preference is set to anything, false otherwise.
     */
    public boolean hasDownloadPreference() {
        // Only the empty string counts as unset; a value of spaces counts as set.
        return !"".equals(this.getDownloadPreference());
    }

    /**
     * Returns the notification preference.
     * Will return <b>empty string</b> if it is not set.
     *
     * @return The notification preference.
     */
    public String getNotificationPreference() {
        // Same rule as the download preference: null becomes "", so callers need no null check.
        if (notificationPreference == null) { // Lazy load
            notificationPreference =
                getAgencyGroup().getString("AgencyNotify"); // lookup via agency group

            // notificationPreference will be set to null if not found
            if (notificationPreference == null) {
                notificationPreference = ""; // set to "" by default
            }
        }

        return notificationPreference;
    }

    /**
     * Sets the notification preference.
     *
     * @param notificationPreference
     * Valid values are:<br>
     * '1' for never notify.<br>
     * '2' for notify on first.<br>
     * '3' for always notify.<br>
     *
     */
    public void setNotificationPreference(String notificationPreference) {
        this.notificationPreference = notificationPreference;
    }

    /**
     * Returns true if the notification preference has been set to anything, false otherwise.
     * Will use a lazy getter to retrieve the notification preference if needed.
     *
     * @return True - if the notification preference has been set to anything, false otherwise.
     */
    public boolean hasNotificationPreference() {
        return !"".equals(this.getNotificationPreference());
    }

    /**
     * Convenience method. Returns true if notification preference is set to never notify,
     * false otherwise.
     *
     * @return True if notification preference is set to never notify, false otherwise.
     */
    public boolean isNeverNotify() {
        // Exact string match. An unset ("") or unknown value gives false from all three isXxx
        // checks.
        return this.getNotificationPreference().equals("1");
    }

    /**
     * Convenience method. Returns true if notification preference is set to notify on first,
     * false otherwise.
     *
     * @return True if notification preference is set to notify on first, false otherwise.
     */
    public boolean isNotifyOnFirst() {
        return this.getNotificationPreference().equals("2");
    }

    /**
     * Convenience method. Returns true if notification preference is set to always notify,
     * false otherwise.
     *
     * @return True if notification preference is set to always notify, false otherwise.
     */
    public boolean isAlwaysNotify() {
        return this.getNotificationPreference().equals("3");
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (obj instanceof Agency == false)
            {
            return false;
        }

        Agency agency = (Agency)obj;

        // Two agencies are equal when their codes match, and names and cached data are ignored.
        // This agency's code must be non-null or this line throws NullPointerException.
        return this.getCode().equals(agency.getCode());
    }

    public int hashCode() {
        return this.getCode() == null ? 0 : this.getCode().hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Calling toString can trigger the lazy name lookup.
        return "Agency " + this.getCode() + ": " + this.getName();
    }
}
