package gov.brivonia.server.security;

public class AgencyUser extends User {

    /**
     * Constructor. <code>uid</code> specifies the unique User ID for
     * this User (ex: johndoe, jdoe, etc).
     *
     * @param     uid
     *            String corresponding to the unique User ID for this User
     *            (ex: johndoe, jdoe, etc).
     */
    public AgencyUser(String uid) {
        super(uid);
    }

    /**
     * Returns the Agency for this User.
     *
     * @return    Agency corresponding to the Agency for this User.
     */
    public Agency getAgency() {
        // Builds a new Agency on every call from the organization recorded for this user's id.
        // Nothing is cached, so agency data is loaded again each time.
        return new Agency(com.trw.InFlowSuite.Operational.BusinessClasses.User.getUserOrganization(getId()));
    }
}
