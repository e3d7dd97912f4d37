/*
 * Backs a JSF page that moves one user between security groups: the constructor works out who is
 * being edited and which page the request came from, then loads that user's roles into a
 * PrimeFaces pick list, and reassignGroups later writes the pick list's target side back to the
 * directory. Which of the three write paths runs is fixed by state set in the constructor: a
 * manageApplicantDelegateBean in the session selects the Third Party Submitter toggle, a logged-in
 * user of type 3 selects the agency path, and anything else selects the applicant path. Each write
 * path turns the selected labels back into role keys, builds the new group list, saves it through
 * LdapUtils, audits the difference and may send an email. The bean holds the page state (user id,
 * user type, roles), so the pick list has to be loaded at construction before reassignGroups can
 * save anything.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.apply.ifs.util.VelocityData;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.MapUtil;
import gov.brivonia.commons.util.RoleUtil;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.server.audit.AuditUtil;
import gov.brivonia.server.ldap.ApplicantInfo;
import gov.brivonia.server.mail.template.VelocityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.primefaces.model.DualListModel;

public class ReassignUserGroupBean implements Serializable {

    private static final long serialVersionUID = 0x13L;
    private static final transient Logger log = Logger.getLogger(ReassignUserGroupBean.class.getName());
    private static final String DEFAULT_ROLE = SystemConfiguration.getString("DEFAULTGROUP");
    /**
     * Both settings are read once when the class loads; when KEEPDEFAULT is true, the agency path
     * puts DEFAULTGROUP back into every group list it builds.
     */
    private static final boolean KEEP_DEFAULT = SystemConfiguration.getBoolean("KEEPDEFAULT");
    /**
     * This is a display label, not a role key: it is removed from the source side of the pick list
     * for users who lack the Applicant role.
     */
    private String excludeRoleLabel = SystemConfiguration.getString("EXCLUDEROLE");
    /**
     * Filled only when no user id arrives in the request, from the single selected row of
     * whichever management bean is in the session.
     */
    private ApplicantInfo reassignUserInfo = null;
    private String webUrl;
    /**
     * Type of the logged-in user, copied from the session profile; 3 sends saves down the agency
     * path and sends home back to the agency list.
     */
    int userType = 0;
    /**
     * Display name in the form "Surname, Given", with the quotes included; it is filled only when
     * the profile lookup by id succeeds.
     */
    String userName = "";
    String userId = "";
    boolean aorMgr = true;
    /**
     * Cleared for agency users in the constructor; while false, reassignGroups returns an empty
     * outcome and never calls the agency path.
     */
    boolean checkValue = true;
    /**
     * True when a manageApplicantDelegateBean is in the session; it narrows the pick list to the
     * single Third Party Submitter label and takes precedence over userType in every routing
     * choice.
     */
    boolean fromManageApplicantDelegate = false;
    private String breadCrumb;
    /**
     * Source holds the labels the user may gain and target the labels the user holds; only the
     * target is read back when saving.
     */
    private DualListModel<String> roles;

    public boolean isFromManageApplicantDelegate() {
        return fromManageApplicantDelegate;
    }

    public void setFromManageApplicantDelegate(boolean fromManageApplicantDelegate) {
        this.fromManageApplicantDelegate = fromManageApplicantDelegate;
    }

    /**
     * Needs a GGUSER profile in the session for the breadcrumb and userType. The user id comes
     * from the request attribute id, then from userId; when both are blank, the user comes from
     * whichever management bean in the session has exactly one selected row, checked in the order
     * agency, applicant, delegate.
     */
    public ReassignUserGroupBean() {
        fromManageApplicantDelegate = false;
        GGUser reassignUserProfile = null;
        webUrl = SystemConfiguration.getString("ROOTURL");
        GGUser profile = (GGUser) JsfUtil.getSessionAttr("GGUSER");
        // The delegate bean is tested first, so its breadcrumb wins even when another management
        // bean is also in the session.
        if (JsfUtil.getSession().getAttribute("manageApplicantDelegateBean") != null) {
            fromManageApplicantDelegate = true;
            breadCrumb = "Manage Applicants Delegate";
        } else {
            switch (profile.getUserType()) {
                case 3: {
                    breadCrumb = "For Agencies";
                    break;
                }
                case 4: {
                    breadCrumb = "For E-Business Point of Contact";
                    break;
                }
                default: {
                    breadCrumb = "For Applicants";
                    break;
                }
            }
        }
        userId = (String) JsfUtil.getRequestAttr("id");
        if (StringUtils.isBlank(userId)) {
            userId = (String) JsfUtil.getRequestAttr("userId");
        }
        log.info("The Reassign User ID is :" + userId);
        if (StringUtils.isBlank(userId)) {
            if (JsfUtil.getSession().getAttribute("manageAgencyUserBean") != null) {
                ManageAgencyUserBean manageAgecyUser = (ManageAgencyUserBean) JsfUtil.getSession().getAttribute("manageAgencyUserBean");
                if (manageAgecyUser.getSelected().length == 1) {
                    reassignUserInfo = manageAgecyUser.getSelected()[0];
                    log.debug("Manage Agency User selected user is :" + reassignUserInfo.toString());
                }
            } else if (JsfUtil.getSession().getAttribute("manageApplicantUserBean") != null) {
                ManageApplicantUserBean manageApplicantUser = (ManageApplicantUserBean) JsfUtil.getSession().getAttribute("manageApplicantUserBean");
                if (manageApplicantUser.getSelected().length == 1) {
                    reassignUserInfo = manageApplicantUser.getSelected()[0];
                    log.debug("Manage Applicant User selected user is :" + reassignUserInfo.toString());
                }
            } else if (JsfUtil.getSession().getAttribute("manageApplicantDelegateBean") != null) {
                ManageApplicantDelegateBean manageApplicantDelegate = (ManageApplicantDelegateBean) JsfUtil.getSession().getAttribute("manageApplicantDelegateBean");
                if (manageApplicantDelegate.getSelected().length == 1) {
                    reassignUserInfo = manageApplicantDelegate.getSelected()[0];
                    log.debug("Manage Applicant Delegate selected user is :" + reassignUserInfo.toString());
                }
            } else {
                log.info("Unable to find Applicant/Agency User profile");
            }
        } else {
            // A failed lookup is only logged; reassignUserProfile then stays null and userName
            // keeps its empty value.
            try {
                reassignUserProfile = WeblogicSecurityUtil.getUserProfile(userId);
                userName = "\"" + reassignUserProfile.getSurName() + ", " + reassignUserProfile.getGivenName() + "\"";
            } catch (Exception e) {
                log.error("Exception caught loading profile: " + e.getMessage());
            }
        }
        log.info("Selected USer ID is :" + userId);
        userType = profile.getUserType();
        log.info("The roles is :" + ToStringBuilder.reflectionToString(roles));
        // Roles are built only when the id request attribute is set. A user found through userId
        // or through a selected row leaves roles null, and reassignGroups then returns an empty
        // outcome without saving. A failed profile lookup ends the same way, because
        // getCurrentAndAvailableRoles catches its own exceptions and returns null.
        if (!StringUtils.isEmpty((String) JsfUtil.getRequestAttr("id"))) {
            log.info("After calling the continue button");
            roles = getCurrentAndAvailableRoles(reassignUserProfile);
        }
        log.info("The roles is after:" + ToStringBuilder.reflectionToString(roles));
        if (userType == 3) {
            checkValue = false;
        }
    }

    /**
     * Splits role labels into the source list (roles the user may gain) and the target list (roles
     * the user holds) of the pick list. On any exception the stack trace is printed and null is
     * returned.
     */
    private DualListModel<String> getCurrentAndAvailableRoles(GGUser reassignUserProfile) {
        DualListModel<String> dualListModel = null;
        List<String> availableRolesForUser = new ArrayList();
        List<String> currentRolesForUser = new ArrayList();
        try {
            // The delegate view offers only Third Party Submitter: it goes on the target side if
            // the user already has the ThirdPartySubmitter role and on the source side otherwise.
            if (fromManageApplicantDelegate) {
                if (reassignUserProfile.getRoles().contains("ThirdPartySubmitter")) {
                    currentRolesForUser.add("Third Party Submitter");
                } else {
                    availableRolesForUser.add("Third Party Submitter");
                }
                dualListModel = new DualListModel(availableRolesForUser, currentRolesForUser);
                return dualListModel;
            }
            // Keys of this map are role ids, compared against the user's roles; its values are the
            // labels shown in the pick list.
            Map<String, String> availableRoleNameMap = RoleUtil.getRoleNames();
            log.debug("Role Name Map:" + availableRoleNameMap.toString());
            List userRolesList = new ArrayList(reassignUserProfile.getRoles());
            log.debug("User Roles ::" + userRolesList.toString());
            List availableRolesList = new ArrayList(availableRoleNameMap.keySet());
            // An Applicant is offered only AuthorizedApplicant, whatever else the map holds.
            if (userRolesList.contains("Applicant")) {
                availableRolesList = new ArrayList();
                availableRolesList.add("AuthorizedApplicant");
            }
            log.debug("Available RoleName Map  Keys::" + availableRolesList);
            // The current set becomes the user's roles that are also offerable, and the available
            // list becomes the offerable roles the user lacks. Example: roles {Applicant,
            // AuthorizedApplicant, DUNS_1} give offerable [AuthorizedApplicant], current
            // {AuthorizedApplicant}, a name set of {Applicant, DUNS_1} after the removal, and an
            // empty available list; without AuthorizedApplicant, current is empty and available is
            // [AuthorizedApplicant]. Held roles that are not offerable, such as DUNS_1, appear on
            // neither side.
            Collection currentRolesList = new HashSet(userRolesList);
            Collection availableRolesNames = new HashSet();
            availableRolesNames.addAll(userRolesList);
            availableRolesNames.addAll(availableRolesList);
            currentRolesList.retainAll(availableRolesList);
            availableRolesNames.removeAll(currentRolesList);
            availableRolesList.retainAll(availableRolesNames);
            log.debug("User " + userId + " Available Roles is :" + availableRolesList);
            log.debug("User " + userId + " Current Roles is :" + currentRolesList);
            if ((availableRolesList != null) && (!availableRolesList.isEmpty())) {
                // Keys are turned into labels through the same map; the excluded label is dropped
                // only for users who are not Applicants.
                availableRolesForUser = new ArrayList(MapUtil.getValuesByKeys(availableRoleNameMap, availableRolesList));
                if (!userRolesList.contains("Applicant")) {
                    availableRolesForUser.remove(excludeRoleLabel);
                }
            }
            if ((currentRolesList != null) && (!currentRolesList.isEmpty())) {
                currentRolesForUser = new ArrayList(MapUtil.getValuesByKeys(availableRoleNameMap, new ArrayList(currentRolesList)));
            }
            // Third Party Submitter is kept out of this view on both sides, even if the map lists
            // it; the delegate view is where it is shown.
            availableRolesForUser.remove("Third Party Submitter");
            currentRolesForUser.remove("Third Party Submitter");
            log.info("The list of Target :" + currentRolesForUser.toString());
            log.info("The list of Source :" + availableRolesForUser.toString());
            dualListModel = new DualListModel(availableRolesForUser, currentRolesForUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dualListModel;
    }

    public DualListModel<String> getRoles() {
        return roles;
    }

    public void setRoles(DualListModel<String> roles) {
        this.roles = roles;
    }

    /**
     * Navigation outcome for leaving the page, using the same precedence as reassignGroups:
     * delegate view first, then agency user type 3, then applicants.
     */
    public String home() {
        if (fromManageApplicantDelegate) {
            return "manageApplicantDelegate";
        } else if (userType == 3) {
            return "manageAgencyUser";
        } else {
            return "manageApplicantUser";
        }
    }

    /**
     * Saves the pick list for the user chosen at construction. An empty outcome keeps the user on
     * the current page. It is returned when no roles were loaded, when a save helper returns true,
     * when checkValue is false for agency users, or when a GrantsBusinessException escapes.
     */
    public String reassignGroups() {
        if (roles == null) {
            log.error("No roles loaded for user " + userId);
            return "";
        }
        try {
            // handleApplicantDelegate reports no failure, so this branch navigates back to the
            // delegate list unless it throws.
            if (fromManageApplicantDelegate) {
                handleApplicantDelegate();
                return "manageApplicantDelegate";
            } else if (userType == 3) {
                if (checkValue) {
                    return handleAgencyUsers() ? "" : "manageAgencyUser";
                } else {
                    return "";
                }
            } else {
                return handleApplicants() ? "" : "manageApplicantUser";
            }
        } catch (GrantsBusinessException e) {
            log.error("Exception assigning Applicant User Groups." + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }
    // returns true if the user's groups could not be set
    @SuppressWarnings("unchecked")
    private boolean handleAgencyUsers() {
        // Builds the complete group list from scratch: the optional default group, the user's
        // agency, the admin pair when it is already held, then the selected keys. No other role
        // the user holds now is carried into this list.
        GGUser loggedInUser = (GGUser) JsfUtil.getSessionAttr("GGUSER");
        log.debug("ROLES IS :" + ToStringBuilder.reflectionToString(roles));
        log.debug("logged in UID: " + loggedInUser);
        log.info("Begin managing agency user=" + userId);
        List<?> assignedGroupsNames = (List<?>) roles.getTarget();
        log.debug("Target ROLES IS :" + ToStringBuilder.reflectionToString(assignedGroupsNames));
        List<String> assignedGroups = new ArrayList();
        if ((assignedGroupsNames != null) && (assignedGroupsNames.size() > 0)) {
            log.debug("About to get Key Values: " + assignedGroupsNames.toString());
            // Labels from the target side are mapped back to role keys through the same role-name
            // map that built the pick list.
            assignedGroups = MapUtil.getKeysByValues(RoleUtil.getRoleNames(), (List<String>) assignedGroupsNames);
        }
        log.info("Assigned groups from form=" + assignedGroups);
        boolean hasAssignedGroups = (assignedGroups != null) && (assignedGroups.size() > 0);

        log.info("Has assigned groups=" + hasAssignedGroups);
        Vector<String> newGroups = new Vector<String>();
        // Current roles are read fresh from the security realm, not from the pick list, so the
        // manager and admin checks see the stored state.
        Vector currentRoles = new Vector(Arrays.asList(WeblogicSecurityUtil.getRoles(userId)));
        log.info("Existing Roles: " + currentRoles);
        boolean hasCurrentRoles = (currentRoles != null) && (currentRoles.size() > 0);
        boolean isGrantsGovAdmin = false;
        // isManager starts true and turns false only when the user holds ManageAgencies now and it
        // is missing from the selection; that case alone triggers the last-manager check.
        boolean isManager = true;
        boolean alreadyManageSynopsis = false;
        boolean grantedManageSynopsis = false;
        log.debug("Check to see if we are granting the Manage Synopsis Role");
        if (hasAssignedGroups && assignedGroups.contains("ManageSynopsis")) {
            grantedManageSynopsis = true;
            log.info("Has Manage Synopsis role assigned");
        }
        if (hasCurrentRoles) {
            if (currentRoles.contains("ManageAgencies")) {
                log.info("Currently has Manage Agency role");
                if (hasAssignedGroups) {
                    log.debug("More than one assigned group");
                    if (assignedGroups.contains("ManageAgencies")) {
                        // already is manager, making sure it remains a manager
                        isManager = true;
                        log.info("Has Manage Agencies role");
                    } else // not keeping this group
                    {
                        isManager = false;
                    }
                } // not keeping this group
                else {
                    isManager = false;
                }
            }
            if (currentRoles.contains("ManageSynopsis")) {
                log.info("Currently has Manage Synopsis role");
                alreadyManageSynopsis = true;
            }
            // An existing GrantsGovAdmin role is carried over regardless of the selection, and
            // ReportViewer is added with it below.
            if (currentRoles.contains("GrantsGovAdmin")) {
                log.info("Currently has Grants.gov Admin role");
                isGrantsGovAdmin = true;
            }
        }
        // When removing ManageAgencies would leave the agency without a manager, nothing is
        // written and false is returned, so reassignGroups navigates back to the agency list with
        // the groups unchanged.
        if (!isManager) {
            // make sure this does not affect the last manager for the agency
            boolean result = isLastManager(userId);
            if (result) {
                log.warn("Cannot remove last admin manager/user for this agency");
                return false;
            }
        }
        if (KEEP_DEFAULT) {
            newGroups.add(DEFAULT_ROLE); // default group
        }
        // The agency group comes from the stored profile, not from the selection, so it is added
        // again on every save.
        newGroups.add(WeblogicSecurityUtil.getUserProfile(userId).getAgency());
        if (isGrantsGovAdmin) {
            newGroups.add("GrantsGovAdmin");
            newGroups.add("ReportViewer");
        }
        if (hasAssignedGroups) {
            for (Iterator<String> i = assignedGroups.iterator(); i.hasNext();) {
                String group = i.next();
                log.info("Adding group: " + group);
                newGroups.add(group);
            }
        }
        log.info("New Group Roles: " + newGroups);
        try {
            // The audit gets its own copy because createUserGroupUpdateAudit removes entries from
            // both vectors it receives. currentRoles is trimmed there as well, after the flags
            // above were already taken from it.
            Vector<String> tempNewGroups = new Vector<String>();
            tempNewGroups.addAll(newGroups);
            LdapUtils.setUserGroups(userId, newGroups);
            createUserGroupUpdateAudit(loggedInUser.getAuditUid(), userId, currentRoles, tempNewGroups);
        } catch (Exception e) {
            log.error("Exception caught setting new roles: " + e.getMessage());
            // Returning true keeps reassignGroups on the page, and the notification step below is
            // skipped.
            return true;
        }
        // send notification if a non "GG-" (e-auth) user is newly granted manage synopsis
        if ((!userId.startsWith("GG-")) && (!alreadyManageSynopsis) && (grantedManageSynopsis)) {
            // Runs only when the role is newly granted: holding ManageSynopsis beforehand
            // suppresses the mail. The merge data carries only the uid.
            VelocityData velocity = new VelocityData();
            Hashtable notificationData = new Hashtable();
            String emailAddress = "";
            notificationData.put("uid", userId);
            log.debug("E-auth user " + userId + " is granted ManageSynopsis role. Sending notification.");
            String retMail = SystemConfiguration.getString("RETURNMAIL");
            String subject = SystemConfiguration.getString("SYNOPSISUIDTOKENEMAILSUBJ");
            String body = SystemConfiguration.getString("SYNOPSISUIDTOKENMAILBODY");
            body = body.replace('|', '\n'); // '|' in the configured body stands for a line break
            body = velocity.getMergedData(notificationData, body);
            try {
                // A failure to read the address or to send the mail is logged; it neither undoes
                // the saved groups nor changes the return value.
                emailAddress = LdapUtils.getInfo(userId, "mail");
                log.info("User Email" + emailAddress);
                MailUtil mail = new MailUtil();
                mail.sendMail(retMail, emailAddress, subject, body);
                log.debug("notification sent successfully.");
            } catch (Exception e) {
                String errorMsg = "Error encountered while sending email to user ";
                errorMsg = errorMsg + userId + " with email address of " + emailAddress;
                log.error(errorMsg, e);
            }
        }
        log.info("Manage roles/groups completed successfully");
        return false;
    }

    /**
     * Counts users who are in both the user's agency-code group and ManageAgencies, and treats a
     * count of 0 or 1 as the last manager. Example: agency members {a, b, c} and managers {b, x}
     * intersect to {b}, size 1, so the removal is refused.
     */
    private boolean isLastManager(String userID) {
        String[] myGroup = new String[1];
        String[] managerGroup = new String[1];
        managerGroup[0] = "ManageAgencies";
        myGroup[0] = WeblogicSecurityUtil.getUserProfile(userID).getAgencyCode();
        log.debug("myGroup Organization is: " + myGroup[0]);
        Vector myUsersInManagerGroup = getUsersInBothLists(myGroup, managerGroup, null);
        log.debug("Users in Manager Group: " + myUsersInManagerGroup.size());

        if (myUsersInManagerGroup.size() <= 1) {
            return true;
        }

        return false;
    }

    /**
     * Intersects the member lists of two group sets, keeping the order of the first. When only one
     * lookup returns members, that whole list is returned instead, so an empty agency group makes
     * every ManageAgencies member count. When neither lookup returns members, or a lookup throws,
     * the result is empty.
     */
    public static Vector getUsersInBothLists(String[] groups1, String[] groups2, String wildcard) {
        Vector matchedUsers = new Vector();
        try {
            Vector userIDs1 = LdapUtils.getAllMembersFromGroups(groups1);
            Vector userIDs2 = LdapUtils.getAllMembersFromGroups(groups2);
            Vector userIDs = new Vector();
            if ((userIDs1 != null) && (userIDs1.size() > 0) && (userIDs2 != null) && (userIDs2.size() > 0)) {
                for (int i = 0; i < userIDs1.size(); i++) {
                    // Vector.contains compares with equals, so two IDs match only when they are
                    // identical strings.
                    if (userIDs2.contains(userIDs1.get(i))) {
                        userIDs.add(userIDs1.get(i));
                    }
                }
            } else if ((userIDs1 != null) && (userIDs1.size() > 0)) {
                userIDs = userIDs1;
            } else if ((userIDs2 != null) && (userIDs2.size() > 0)) {
                userIDs = userIDs2;
            }
            return userIDs;
        } catch (Exception e) {
            log.debug("GOT AN EXCEPTION in getUsersInBothLists " + e.getMessage(), e);
        }
        log.info("getUsersInBothLists(String[],String[],String) - Exit");
        return matchedUsers;
    }

    /**
     * Handle Applicant updates
     *
     * Sends an e-mail to the user being updated if the logged in user has
     * assigned or revoked the authorized applicant role.
     *
     * Unless the user is an AOR manager, the Applicant role is added to the
     * user's groups.
     *
     * @return true if the user's groups could not be set
     * @throws GrantsBusinessException
     */
    @SuppressWarnings("unchecked")
    protected boolean handleApplicants() throws GrantsBusinessException {
        // New groups start from the DUNS_ entity groups the user already holds, followed by the
        // selected keys; no other existing role is carried over into the list.
        GGUser loggedInUser = (GGUser) JsfUtil.getSessionAttr("GGUSER");
        log.debug("HandleApplicants USERID: " + loggedInUser.getUid());
        log.debug("Reassigning an Applicant!");
        // Configured key of the authorized applicant role, compared against both the current roles
        // and the selected keys.
        String authorizedApplicant = SystemConfiguration.getString("AUTHORIZEDAPPLICANTGROUP");
        List<?> assignedGroupsNames = (List<?>) roles.getTarget();
        List<String> assignedGroups = new ArrayList();
        if ((assignedGroupsNames != null) && (assignedGroupsNames.size() > 0)) {
            assignedGroups = MapUtil.getKeysByValues(RoleUtil.getRoleNames(), (List<String>) assignedGroupsNames);
        }
        log.info("Assigned groups from form=" + assignedGroups);
        boolean hasAssignedGroups = (assignedGroups != null) && (assignedGroups.size() > 0);
        log.info("Has assigned groups=" + hasAssignedGroups);

        // get user's current roles
        Vector<String> currentRoles = new Vector<String>();
        currentRoles.addAll(Arrays.asList(WeblogicSecurityUtil.getRoles(userId)));
        log.info("Current roles=" + currentRoles);

        // tracks new groups to assign the user to
        Vector<String> newGroups = new Vector<String>();
        boolean notifyAOR = false;
        boolean notifyRevokedAOR = false;
        boolean alreadyAuthorized = false;
        boolean isAorMgr = false;
        boolean isThirdPartySubmitter = false;
        log.debug("Assigning roles for " + userId);
        // One pass over the current roles sets the flags used below: already authorized, AOR
        // manager membership, and which DUNS_ groups to keep.
        for (Iterator<String> i = currentRoles.iterator(); i.hasNext();) {
            String role = i.next(); // get user's current assigned role
            log.debug("Checking role=" + role);
            if (role.equals(authorizedApplicant)) {
                log.debug("ALREADY AUTHORIZED");
                alreadyAuthorized = true;
            }
            if (role.startsWith("DUNS_")) {
                // already assigned to entities
                newGroups.add(role); // so, we keep it
            }
            if (role.equals(GgSystemConfig.getAORMGRGROUP())) {
                isAorMgr = true;
            }
        }

        // now handle new roles that user was assigned to from the form (if any).
        // these can be empty if all groups were removed.
        if (hasAssignedGroups) {
            for (Iterator<String> i = assignedGroups.iterator(); i.hasNext();) {
                String group = i.next();
                log.debug("Assigned group=" + group);
                if (group.equals(authorizedApplicant) && !alreadyAuthorized) {
                    // the logged on user assigned the AorAuthorized role,
                    // and it wasn't already assigned.
                    notifyAOR = true; // send e-mail notifying them of the change.
                }
                // This test does not depend on the group being looped over, so every pass sets the
                // same value: true only when the selection lacks the authorized key and the user
                // held it before.
                if (!assignedGroups.contains(authorizedApplicant) && alreadyAuthorized) {
                    // the logged on user removed the AorAuthorized role,
                    // and it was already assigned.
                    notifyRevokedAOR = true; // send e-mail notifying them of the change.
                } else {
                    notifyRevokedAOR = false;
                }
                newGroups.add(group);
            }
        } else {
            // if the AorMgr has unassigned the AorAuthorized role from a user,
            // send a notification to that user, that role was revoked.
            if (alreadyAuthorized) {
                notifyRevokedAOR = true;
            }
        }
        // isAorMgr reflects the edited user's current roles, not the logged-in user's.
        if (!isAorMgr) {
            // dont want default if role was changed by AorMgr
            log.debug("Setting user to Applicant Group");
            newGroups.add("Applicant");
        }
        log.info("New Roles: " + newGroups);
        log.info("Hand off to UserManagement");
        try {
            // Separate copy for the audit, which removes entries from the vectors it is given.
            Vector<String> tempNewGroups = new Vector<String>();
            tempNewGroups.addAll(newGroups);
            LdapUtils.setUserGroups(userId, newGroups);
            createUserGroupUpdateAudit(loggedInUser.getAuditUid(), userId, currentRoles, tempNewGroups);
        } catch (Exception e) {
            log.error("Exception caught setting user groups: " + e.getMessage());
            // A failed save returns true before any mail is sent.
            return true;
        }

        // The two flags cannot both be set, since notifyAOR needs the authorized key in the
        // selection and notifyRevokedAOR needs it absent.
        if (notifyAOR || notifyRevokedAOR) {
            VelocityData velocity = new VelocityData();
            Map<String, Object> model = new HashMap<String, Object>();
            String to = LdapUtils.getInfo(userId, "mail");
            // With no address on record, no mail is sent and no error is logged.
            if ((to != null) && (to.length() > 0)) {
                if (log.isDebugEnabled()) {
                    log.debug("Sending Email to" + to);
                }
                String from = null;
                String subject = "";
                String body = "";
                String cc = "";
                String bcc = "";
                from = SystemConfiguration.getString("AORAUTHORIZEDFROM");
                if (notifyAOR) {
                    subject = SystemConfiguration.getString("AORAUTHORIZEDSUBJECT");
                    model.put("rootUrl", SystemConfiguration.getString("WEBURL") + "Apply");
                    body = VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/AorAuthorized.vm");
                } else if (notifyRevokedAOR) {
                    subject = SystemConfiguration.getString("AORAUTHORIZEDREVOKEDSUBJECT");
                    // The revocation notice is stamped with the current time, formatted with a
                    // 12-hour clock and an AM/PM marker.
                    model.put("date", DateUtil.currentTimeStamp("EEE, MMM d, yyyy 'at' hh:mm a"));
                    body = VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/AorAuthorizedRevoked.vm");
                }
                // Only the revocation mail copies the logged-in user as cc; the grant mail goes to
                // the user alone.
                cc = loggedInUser.getEmail();
                try {
                    if (notifyAOR) {
                        MailUtil mail = new MailUtil();
                        mail.sendMail(from, to, subject, body);
                    } else {
                        MailUtil mail1 = new MailUtil();
                        mail1.sendMail(from, to, subject, body, cc);
                    }
                    log.debug("notification sent successfully.");
                } catch (Exception e) {
                    String errorMsg = "Error encountered while sending email to user ";
                    errorMsg = errorMsg + userId + " with email address of " + to + " and " + cc;
                    log.error(errorMsg, e);
                }
            }
        }
        return false;
    }

    /**
     * Toggles only the ThirdPartySubmitter group, through add and remove calls, instead of
     * rewriting the whole list, then audits the role lists from before and after. Save failures
     * are logged and swallowed, so reassignGroups still navigates away.
     */
    protected void handleApplicantDelegate() throws GrantsBusinessException {
        boolean hasAssignedGroups = false;
        boolean revokeAssignedGroups = false;
        GGUser loggedInUser = (GGUser) JsfUtil.getSessionAttr("GGUSER");
        log.debug("HandleApplicantDelegate USERID: " + loggedInUser.getUid());
        log.debug("Reassigning a Third Party Submitter");
        List<?> assignedGroupsNames = (List<?>) roles.getTarget();
        List<String> assignedGroups = new ArrayList();
        if ((assignedGroupsNames != null) && (assignedGroupsNames.size() > 0)) {
            assignedGroups = MapUtil.getKeysByValues(RoleUtil.getRoleNames(), (List<String>) assignedGroupsNames);
        }
        log.info("Assigned groups from form=" + assignedGroups);
        // Whether anything was selected is judged on the raw labels rather than on the mapped
        // keys.
        hasAssignedGroups = (assignedGroupsNames != null) && (assignedGroupsNames.size() > 0);
        log.info("Has assigned groups=" + hasAssignedGroups);

        // get user's current roles
        Vector<String> currentRoles = new Vector<String>();
        currentRoles.addAll(Arrays.asList(WeblogicSecurityUtil.getRoles(userId)));
        log.info("Current roles=" + currentRoles);

        // tracks new groups to assign the user to
        Vector<String> newGroups = new Vector<String>();
        // If the role is selected and already held, nothing changes, so the method returns before
        // any write or audit. If nothing is selected and the role is not held, both flags stay
        // false, no group call is made, and the audit compares identical lists.
        if (hasAssignedGroups) {
            if (currentRoles.contains("ThirdPartySubmitter")) {
                // do nothing ... already set
                log.debug("ALREADY THIRD PARTY SUBMITTER AUTHORIZED ... return");
                return;
            } else {
                newGroups.add("ThirdPartySubmitter");
            }
        } else if (currentRoles.contains("ThirdPartySubmitter")) {
            // no group assigned, but the user has the ThirdPartySubmitter role, so revoke it
            revokeAssignedGroups = true;
            newGroups.add("ThirdPartySubmitter");
        }

        log.info("New Roles: " + newGroups);
        try {
            Vector<String> tempNewGroups = new Vector<String>();
            tempNewGroups.addAll(currentRoles);
            // tempNewGroups mirrors the one change applied to the directory, so the audit records
            // only that addition or removal.
            if (revokeAssignedGroups) {
                LdapUtils.removeUserFromGroup("ThirdPartySubmitter", userId);
                tempNewGroups.remove("ThirdPartySubmitter");
            } else if (hasAssignedGroups) {
                LdapUtils.addUserToGroup("ThirdPartySubmitter", userId);
                tempNewGroups.add("ThirdPartySubmitter");
            }
            createUserGroupUpdateAudit(loggedInUser.getAuditUid(), userId, currentRoles, tempNewGroups);
        } catch (Exception e) {
            log.error("Exception caught setting user groups: " + e.getMessage());
        }
    }
    /**
     * Creates audit records for user group update.
     *
     * @param performedByUid UID performing this action
     * @param performedOnUid UID on which this action is performed
     * @param currentGroups Current user group identifiers
     * @param newGroups New user group identifiers
     */
    private void createUserGroupUpdateAudit(String performedByUid, String performedOnUid, Vector<String> currentGroups, Vector<String> newGroups) {
        log.debug("initial current groups: " + currentGroups);
        if (currentGroups == null) {
            currentGroups = new Vector<String>();
        }
        log.debug("initial new groups: " + newGroups);
        if (newGroups == null) {
            newGroups = new Vector<String>();
        }

        // find similar groups that will be ignored (not purged)
        List<String> ignoreGroups = new ArrayList<String>();
        int count = 0;
        for (Iterator<String> i = newGroups.iterator(); i.hasNext();) {
            String group = i.next();
            log.debug("---check for group: " + group);
            log.debug(count + ": current groups: " + currentGroups);
            if (currentGroups.contains(group)) {
                log.debug(count + ": ignoreGroups: " + ignoreGroups);
                ignoreGroups.add(group);
            }
        }
        log.debug("ignoreGroups: " + ignoreGroups);

        // purge ignored groups from current groups and new groups
        log.debug("purge current groups");
        log.debug("purge --- currentGroups: " + currentGroups);
        // removeAll drops every copy of a matched name, so a group listed twice in either vector
        // is still treated as unchanged.
        currentGroups.removeAll(ignoreGroups);
        log.debug("current groups: " + currentGroups);
        log.debug("purge new groups");
        log.debug("purge --- newGroups: " + newGroups);
        newGroups.removeAll(ignoreGroups);
        log.debug("new groups: " + newGroups);

        // audit remaining new groups as additions
        if (newGroups.size() > 0) {
            createUserGroupsAddedAudit(performedByUid, performedOnUid, newGroups);
        }

        // audit remaining current groups as removals
        if (currentGroups.size() > 0) {
            createUserGroupsRemovedAudit(performedByUid, performedOnUid, currentGroups);
        }
        log.debug("user group update audits completed");
    }

    private void createUserGroupsAddedAudit(String performedByUid, String performedOnUid, Collection<String> groups) {
        log.debug("creating audit for new groups");
        // Both audit helpers join the group names with a comma and a space, and they differ only
        // in the fourth argument: 5 here and 6 for removals.
        AuditUtil.registerAuditEvent(performedByUid, performedOnUid, 2, 5, 1, StringUtils.join(groups.toArray(), ", "));
    }

    private void createUserGroupsRemovedAudit(String performedByUid, String performedOnUid, Collection<String> groups) {
        log.debug("creating audit for removed groups");
        AuditUtil.registerAuditEvent(performedByUid, performedOnUid, 2, 6, 1, StringUtils.join(groups.toArray(), ", "));
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isCheckValue() {
        return checkValue;
    }

    public void setCheckValue(boolean checkValue) {
        this.checkValue = checkValue;
    }

    /**
     * Text set in the constructor, from the session's delegate bean or else from the logged-in
     * user's type.
     */
    public String getBreadCrumb() {
        return breadCrumb;
    }

    public void setBreadCrumb(String breadCrumb) {
        this.breadCrumb = breadCrumb;
    }
}
