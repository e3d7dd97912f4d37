/*
 * Builds the "AOR Applicants" list: the users who share the current user's organization, leaving
 * out the current user. init calls storeData, which puts this class's static display settings into
 * the inherited fields. The session overload reads the user id from the session under UserTag and
 * looks up that user's organization. It then asks the inherited LDAP lookup for entries whose
 * "region" equals that organization and drops the row whose third entry matches the session user.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAPDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManageUserDataAccess extends LDAPDataAccess
{
   private static String[] myColumnNames = {"AOR Applicants"};
   private static String[] myDbColumnTags = null;
   private static final int[] myColumnWidths = {100};
   private static final int myLinkIndex = -1;
   private static final String[] myComputedFields = {""};
   private static SortInfo[] myColumnSorts = {new SortInfo(0, -1, "ASC")};
   private static SortInfo myDefaultSortInfo = new SortInfo(0,-1, "ASC");
   private static final String FinancialInstitution = "DUNS";
   private static final String regionFieldName = "region";
   private static final String dash = "_";
   private static final String managerRole = SystemConfiguration.getString("AORMGRGROUP");
   private static Logger _log = Logger.getLogger(ManageUserDataAccess.class);

   @Override
    public void init(String activityID)
    {
        // super.init runs first and storeData second, so these column settings are the last ones
        // assigned.
        super.init(activityID);
        storeData(activityID);
    }//end init method

    /**
     * This defines the information that needs to be used
     * @param activityID - String defining activity id
     */
    public void storeData(String activityID)
    {
        // The inherited fields point at the shared static arrays, so every instance uses the same
        // arrays.
        columnNames = myColumnNames;
        dbColumnTags = myDbColumnTags;
        columnWidths = myColumnWidths;
        computedFields = myComputedFields;
        defaultSortInfo = myDefaultSortInfo;
        columnSorts = myColumnSorts;
        linkIndex = myLinkIndex;

    }   // End storeData method

    public Vector getDisplayData(String owner)
    {
        // Calls the inherited lookup with an empty filter list and no sort, so no region filter is
        // applied here.
        return getDisplayData(new Vector(), null);
    }//end getDisplayData method

    public Vector getDisplayData(HttpSession session)
    {
        return getDisplayData( session, new Vector(), null);
    }//end getDisplayData method

    public Vector getDisplayData(HttpSession session, Vector whereFields, SortInfo sortFields)
    {
	Vector allUsers = new Vector();
	Vector applicants = new Vector();
	Vector where = new Vector();

	WhereInfo wi;
	String org1 ="";
	String userID = (String) session.getAttribute(UserTag);

	// Return the other users in the same organization as the current user
	if (_log.isDebugEnabled()) _log.debug("Getting users in the same organization as : " + userID);
	// A user is kept only when their LDAP "region" value equals the organization returned for the
	// session user.
	org1 = User.getUserOrganization(userID);
	wi = new WhereInfo("region", org1, "=");
	where.add(wi);
	allUsers = super.getDisplayData(where, sortFields);
	if (_log.isDebugEnabled()) _log.debug("Found " + allUsers.size()+ " users in org : " + org1);

	for (int j=0; j< allUsers.size(); j++){
	    // Skip the current user
	    String[] aorUserInfo = (String[])allUsers.get(j);
	    String aorUserID = aorUserInfo[2]; // third field holds the user id

	    // For example, if the organization holds ids a, b and c and the session user is b, the
	    // method returns the rows for a and c in the order the lookup gave them.
	    if(!aorUserID.equals(userID))
		applicants.add( aorUserInfo);
	}
	return applicants;
   }//end getDisplayData method




}//end class
