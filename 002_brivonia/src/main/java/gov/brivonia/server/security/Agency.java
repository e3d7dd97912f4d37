/*
 * Agency record whose name, CFDA, contact and preferences are read lazily from the group entries
 * keyed under "Agency-" plus the agency code. The Group is built on first need, and each getter
 * caches any non-null value it obtains, so later reads do not return to the group. Equality and
 * hash code rest on the code alone.
 */
package gov.brivonia.server.security;

public class Agency {
    private static final String INSTITUTION_TAG = "Agency";
    /**
     * Created on the first call to getAgencyGroup from the code current at that time, so changing
     * the code later does not change a group already built.
     */
    private Group agencyGroup = null;
    private String code;
    private String name;
    private String cfda;
    private String downloadPreference;
    private String notificationPreference;
    private Contact _contact;

    public class Contact {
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
    
    public Agency() {
    }

    public Agency(String code) { 
        this.code = code;
    }

    public Group getAgencyGroup() {
        if (agencyGroup == null) {
            // With code "ABC" the group id becomes "Agency-ABC", and an attribute such as
            // AgencyName is then looked up under the key "Agency-ABC-AgencyName". Building the
            // Group runs its database query.
            agencyGroup = new Group(INSTITUTION_TAG + Group.separator + code);
        }
        return agencyGroup;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        if (name == null) {
            // A missing key yields the group's default empty string, so name becomes "" rather
            // than null and is not looked up again.
            name = getAgencyGroup().getAttributeValue("AgencyName");
        }
        return name;
    }

    public void setName(String name) {
        // Setting null here makes the next getName read the value from the group again.
        this.name = name;
    }

    public String getCfda() {
        if (cfda == null){
            cfda = getAgencyGroup().getAttributeValue("AgencyCFDA");
        }
        return cfda;
    }

    public void setCfda(String cfda) {
        this.cfda = cfda;
    }

    public Contact getContact(){
        if(_contact == null){
            // The contact is filled once from the eight AgencyContact entries and cached; as an
            // inner class, each Contact keeps a reference to this Agency.
            _contact = new Contact();
            _contact.setName(getAgencyGroup().getAttributeValue("AgencyContactName"));
            _contact.setAddress1(getAgencyGroup().getAttributeValue("AgencyContactAddress1"));
            _contact.setAddress2(getAgencyGroup().getAttributeValue("AgencyContactAddress2"));
            _contact.setCity(getAgencyGroup().getAttributeValue("AgencyContactCity"));
            _contact.setState(getAgencyGroup().getAttributeValue("AgencyContactState"));
            _contact.setZip(getAgencyGroup().getAttributeValue("AgencyContactZipCode"));
            _contact.setTelephone(getAgencyGroup().getAttributeValue("AgencyContactTelephone"));
            _contact.setEmail(getAgencyGroup().getAttributeValue("AgencyContactEMail"));
        }
        return _contact;
    }

    public String getDownloadPreference() {
        if (downloadPreference == null){
            downloadPreference = getAgencyGroup().getAttributeValue("AgencyDownload");
            // Guarantees a non-null value, which hasDownloadPreference relies on when it compares
            // against the empty string.
            if(downloadPreference == null) {
                downloadPreference = "";
            }
        }
        return downloadPreference;
    }

    public void setDownloadPreference(String downloadPreference) {
        this.downloadPreference = downloadPreference;
    }

    public boolean hasDownloadPreference(){
        // True for any value other than "", including whitespace.
        return ! "".equals(getDownloadPreference());
    }

    public String getNotificationPreference() {
        if (notificationPreference == null){
            notificationPreference = getAgencyGroup().getAttributeValue("AgencyNotify");
            if(notificationPreference == null) {
                notificationPreference = "";
            }
        }

        return notificationPreference;
    }

    public void setNotificationPreference(String notificationPreference) {
        this.notificationPreference = notificationPreference;
    }

    public boolean hasNotificationPreference(){
        return ! "".equals(getNotificationPreference());
    }

    /**
     * Each of these three tests matches the stored preference exactly, so a value such as " 1" or
     * an empty preference makes all three false.
     */
    public boolean isNeverNotify(){
        return getNotificationPreference().equals("1");
    }

    public boolean isNotifyOnFirst(){
        return getNotificationPreference().equals("2");
    }

    public boolean isAlwaysNotify(){
        return getNotificationPreference().equals("3");
    }


    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof Agency))
            return false;
        Agency agency = (Agency)obj;
        // Agencies are equal when their codes are equal, whatever their names or cached attributes
        // hold.
        return getCode().equals(agency.getCode());
    }

    @Override
    public int hashCode() {
        // Hashes the code alone, matching equals, and uses 0 for a null code.
        return getCode() == null ? 0 : getCode().hashCode();
    }

    @Override
    public String toString() {
        // Calls getName, so printing an agency can trigger the group lookup.
        return "Agency " + getCode() + ": " + getName();
    }
}
