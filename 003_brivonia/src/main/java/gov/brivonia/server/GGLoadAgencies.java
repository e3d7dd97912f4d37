package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.Group;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.util.LdapUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reports agencies registered in the System
 * 
 */
public class GGLoadAgencies {
	GGAgencyDataAccess da = null;
	private static Logger _log = Logger.getLogger(GGLoadAgencies.class);
	LDAP ldap = new LDAP();
	Vector agency = new Vector();
	/**
	 * This map is shared: agency codes map to a HashMap of description and user count, while
	 * setAgenciesDescription stores TGROUPS keyfield strings mapped to their value strings.
	 */
	HashMap hm = new HashMap();

	private static final String GGADMIN_ = "GrantsGovAdmin";
	private static final String MANAGE_ = "ManageAgencies";
	private static final String DESCRIPTION_ = "description";
	private static final String USERCOUNT_ = "users";

	/**
	 * Read once from configuration when the class loads.
	 */
	private static final String id_ = SystemConfiguration.getString("GROUPINGTAG");

	// Query to TGROUPS Table to get Agencies
	private static final String GROUPKEY = "keyfield";
	private static final String GROUPTABLE = "TGROUPS";
	private static final String GROUPVALUE = "value";
	
	private static final String AGENCY_ = "Agency";

	private static JDBC jdbc = JDBC.getInstance();

	private static SortInfo defaultSortInfo = new SortInfo(0, -1, "ASC");

	/**
	 * Walks the agency tree recursively. Under the GGADMIN_ root, child codes are used as they
	 * are. Below that, each code gets its parent's code and "-" in front, e.g. parent "A" and
	 * child "B" give "A-B". The indent grows by three spaces per level, and recursion only ends
	 * when getDisplayData returns nothing.
	 */
	private Vector getSubGroups(String orgCode, String indentor) {

		String[] s = null;
		// The data access object and LDAP are created on the first call and reused by the
		// recursive calls.
		if (da == null) {
			da = new GGAgencyDataAccess();
			da.init(MANAGE_);
			ldap = new LDAP();
		}

		/*
		 * Consolidate Agency related logic here If top level, a blank entry is
		 * returned else the agency is returned with sub-segments such that a
		 * recursive call will extract the other agencies
		 */

		// If root, don't add an Agency role
		if (!orgCode.equalsIgnoreCase(GGADMIN_)) {
			da.setGroup(orgCode);
		}

		Vector v = da.getDisplayData(orgCode);

		if (v.size() == 0) {
			// Got an empty array - simply return
			return v;
		}

		// For each entry - set the group and work with other agencies
		for (int i = 0; i < v.size(); i++) {
			// Work on each agency and get subgroups
			String[] agencyInfo = (String[]) v.get(i);
			// set agency and description
			String newCode = agencyInfo[1];
			// If root, don't add an Agency role
			if (!orgCode.equalsIgnoreCase(GGADMIN_)) {
				newCode = orgCode + "-" + agencyInfo[1];
			}

			setAgencyInfo(newCode, indentor + agencyInfo[0]);

			// Have to call for additional groups under this one
			if (!newCode.equalsIgnoreCase(GGADMIN_)) {
				String newIndentor = "   " + indentor;
				getSubGroups(newCode, newIndentor);
			}
		}

		return v;

	}

	/**
	 * The first description stored for a code wins; later calls for the same code change nothing.
	 * The member count is stored as a string and parsed back by getUserCount.
	 */
	private void setAgencyInfo(String agencyCode, String description) {
		HashMap hm2 = new HashMap();
		String[] s = null;

		// !! Only add if it does not exist in Vector !!!
		if (!agency.contains(agencyCode)) {
			agency.add(agencyCode);
			s = LdapUtils.getGroupMembers(agencyCode);
			hm2.put(DESCRIPTION_, description);
			hm2.put(USERCOUNT_, Integer.toString(s.length));
			hm.put(agencyCode, hm2);
		}
	}

	/**
	 * Returns "" for an unknown code.
	 */
	public String getDescription(String agencyCode) {
		String retValue = "";
		if (hm.get(agencyCode) != null) {
			HashMap hm2 = (HashMap) hm.get(agencyCode);
			retValue = (String) hm2.get(DESCRIPTION_);
		}

		return retValue;
	}

	/**
	 * Returns 0 for an unknown code.
	 */
	public int getUserCount(String agencyCode) {
		int retValue = 0;
		String strCount = "";
		if (hm.get(agencyCode) != null) {
			HashMap hm2 = (HashMap) hm.get(agencyCode);
			strCount = (String) hm2.get(USERCOUNT_);
			retValue = Integer.parseInt(strCount);
		}

		return retValue;
	}

	public Object[] getData() {

		return agency.toArray();
	}
	
	/**
	 * Sorts the copy returned by toArray; the insertion order of agency is unchanged.
	 */
	public Object[] getSortedData() {
		Object[] sortArray = getData();		
		Arrays.sort(sortArray);
		return sortArray;
	}

	public Object[] loadData(String userID) {
		String ldapGpName = id_;
		String orgCode = User.getUserOrganization(userID);

		// The user's own organization is added after its subtree. The system role is stored under
		// the empty code as "Grants.gov"; other organizations take the description of group
		// id_-orgCode.
		getSubGroups(orgCode, "  ");

		// Now add the administrator

		String mainDesc = "";
		if (orgCode.length() != 0) {
			String sysRole = SystemConfiguration.getString("SYSROLE");
			if (orgCode.equalsIgnoreCase(sysRole)) {
				// Administrator
				orgCode = ""; // empty string
				mainDesc = "Grants.gov";
			} else {
				ldapGpName = id_ + "-" + orgCode;
				Group group = new Group(ldapGpName);
				mainDesc = group.getDescription();
			}
		}

		setAgencyInfo(orgCode, mainDesc);

		return getData();
	}


  /*******************************************************************
   build javascript to show agency tree
   ********************************************************************/

	public String makeAgencyTree(String title, Object[] agencyArray, String orgCode) {
		Vector agencyCode = new Vector();
		Vector agencyDesc = new Vector();
		String desc = "";
		String description = "";
    StringBuffer tree = new StringBuffer();
    int adminNode = 0;
    
    // Node 0 is the title, with parent -1.
    tree.append("d.add(0,-1,'" + title + "');\n");

    Object[] agencyCodes = agencyArray;
    // sort array alphabetically
    Arrays.sort(agencyCodes);

    for(int i=0; i<agencyCodes.length; i++) {

      desc = getDescription((String)agencyCodes[i]);
      agencyDesc.add(desc);
      agencyCode.add((String)agencyCodes[i]);
    }

    // The array must contain "GrantsGovAdmin" here. It is moved to the front so it becomes node 1
    // with its description, and top-level codes attach to it.
    if(orgCode.equals("GrantsGovAdmin")) {
      adminNode = agencyCode.indexOf(orgCode);
      agencyCode.removeElementAt(adminNode);
      // manually move GrantsGovAdmin to be the first element in the Index
      agencyCode.add(0, orgCode);
      String strDesc = (String)agencyDesc.elementAt(adminNode);
      agencyDesc.removeElementAt(adminNode);
      agencyDesc.add(0, strDesc);
    }

    int parentNode = 0;
    int childNode = 0;
    // if organization is GrantsGovAdmin
    if(orgCode.equals("GrantsGovAdmin"))
    adminNode = 1;
    // makes children tree
    for(int j=0; j<agencyCode.size(); j++) {

      String strAgentCode  = (String)agencyCode.get(j);
      String parentAgency = "";
      //for the form_name
      String strApostrophe = "";
      parentNode = 0;
      childNode = 0;
      childNode = (j+1);
      description = (String)agencyDesc.get(j);
      if(description == null)
      description = "";

      // Apostrophes are escaped for the generated JavaScript. "O'Neil" becomes O\'Neil for the
      // label and O\\\'Neil for the link argument, which sits one quoting level deeper. Every
      // apostrophe is rewritten, including one at either end.
      strApostrophe = description.replace("'", "\\\\\\'");
      description = description.replace("'", "\\'");

      if(strApostrophe == null || strApostrophe.length() == 0)
      strApostrophe = description;

      // For "A-B-C" the parent is first looked up as "A-B", with label "C". Failing that it is
      // looked up as "A", with label "B-C". Node IDs are vector index + 1.
      int index = strAgentCode.indexOf("-");
      if(index >= 0) {

        int lastIndex = strAgentCode.lastIndexOf("-");
        if(lastIndex >= 0) {
          //check if the last index is equal to the length of string
          if((lastIndex+1) < strAgentCode.length()) {

            parentAgency = strAgentCode.substring(0, lastIndex);
            parentNode = agencyCode.indexOf(parentAgency);
            if(parentNode != -1) {

              parentNode = parentNode+1;
              strAgentCode = strAgentCode.substring(lastIndex+1,strAgentCode.length() );
            }
            else {

              parentAgency = strAgentCode.substring(0, index);
              parentNode = agencyCode.indexOf(parentAgency);
              if(parentNode != -1) {

                parentNode = parentNode+1;
                strAgentCode = strAgentCode.substring(index+1,strAgentCode.length() );
              }
            } // parentAgency else

            if(parentNode != -1) {

              tree.append("d.add(" + childNode + "," + parentNode + "," +
              "'" + strAgentCode + " - " + description + "'" + "," + "'javascript: setSelectedAgency(\\'"
              + (String)agencyCode.get(j) + "\\',\\'" + strApostrophe + "\\')');\n");
            }
            else {
              //adminNode is grantsGovAdmin node
              tree.append("d.add(" + childNode + "," + adminNode + "," +
              "'" + strAgentCode + " - " + description + "'" + "," + "'javascript: setSelectedAgency(\\'"
              + (String)agencyCode.get(j) + "\\',\\'" + strApostrophe + "\\')');\n");
            }
          } // endIndex

        }
      }
      // if no "-" in strAgentCode, we add this new node to the GrantsGovAdmin node
      else if(orgCode.equals("GrantsGovAdmin") &&
      !strAgentCode.equals("GrantsGovAdmin")) {

        tree.append("d.add(" + childNode + "," + adminNode + "," +
        "'" + (String)agencyCode.get(j) + " - " + description +
        "'" + "," + "'javascript: setSelectedAgency(\\'" + (String)agencyCode.get(j) + "\\',\\'" + strApostrophe + "\\')');\n");
      }
      else {

        // Codes without "-" outside the GrantsGovAdmin view, and GrantsGovAdmin itself, sit under
        // the title node.
        tree.append("d.add(" + childNode + "," + parentNode + "," +
        "'" + (String)agencyCode.get(j) + " - " + description +
        "'" + "," + "'javascript: setSelectedAgency(\\'" + (String)agencyCode.get(j) + "\\',\\'" + strApostrophe + "\\')');\n");

      }
    } // j for loop
    tree.append("document.write(d);\n");

    return tree.toString();
  }

  public Object[] loadAgencies (String orgCode) {

    if (_log.isDebugEnabled()) {
		_log.debug("GGLoadAgencies orgCode = " + orgCode);
	}

    if (orgCode.length() != 0) {
      String sysRole = SystemConfiguration.getString("SYSROLE");

      if (orgCode.equalsIgnoreCase(sysRole)) {
        // Administrator
        String mainDesc = "Grants.gov";
        setAgencyInfo(orgCode, mainDesc);
      }
    }

	_log.debug("GGLoadAgencies():loadAgencies");
	// Descriptions must be loaded before the codes that look them up.
	setAgenciesDescription(orgCode);
	setAgencyCodes(orgCode);
    return getData();
  }

	private void setAgenciesDescription(String orgCode) {
		String queryDescription = "";

		if (orgCode.equals(GGADMIN_)) {
			// The admin loads every key containing "description"; otherwise the pattern is
			// '%<orgCode>%description%'.
			queryDescription = GROUPKEY + " like " + "'%" + DESCRIPTION_
					+ "%'";
		} else {
			// Quotes are doubled so the code cannot break out of the literal
			queryDescription = GROUPKEY + " like " + "'%" + orgCode.replace("'", "''") + "%"
					+ DESCRIPTION_ + "%'";
		}

		ResultSet rows = null;
		try {
			_log.info("About to call JDBC call");
			rows = jdbc.query(GROUPTABLE, queryDescription);
			_log.info("Successfully called JDBC and got results ");
			while (rows.next()) {
				String key = rows.getString(GROUPKEY);
				String value = rows.getString(GROUPVALUE);
				hm.put(key, value);
				_log.info("GOT data using JDBC:" + key + ":" + value);
			}

			if (rows != null)
				rows.close();

		} catch (SQLException ex) {
			_log.error("Failed to load agency descriptions", ex);
			try {
				if (rows != null)
					rows.close();
			} catch (SQLException SQLe) {
				_log.error("Failed to close JDBC object" + SQLe.getMessage());
			}
			throw new IllegalStateException("Failed to load agency descriptions", ex);
		}
	}

	private void setAgencyCodes(String orgCode) {
		String queryAgencyEnroll = "";

		if (orgCode.equals(GGADMIN_)) {
			// The admin matches every AgencyEnroll key; others match
			// 'Agency-<orgCode>-%AgencyEnroll%'.
			queryAgencyEnroll = GROUPKEY + " like " + "'%AgencyEnroll%'";
		} else {
			// Quotes are doubled so the code cannot break out of the literal
			queryAgencyEnroll = GROUPKEY + " like " + "'" + AGENCY_ + "-"
					+ orgCode.replace("'", "''") + "-"
					+ "%AgencyEnroll%'";
		}
		ResultSet rows = null;
		try {
			rows = jdbc.query(GROUPTABLE, queryAgencyEnroll);
			while (rows.next()) {
				rows.getString(GROUPKEY);
				String value = rows.getString(GROUPVALUE);
				// This reads the description stored by setAgenciesDescription under
				// "Agency-<value>-description", so that method must run first. A missing key
				// leaves the description null.
				String strAgency = AGENCY_ + "-" + value + "-"
						+ DESCRIPTION_;
				String agencyDesc = (String) hm.get(strAgency);
				setAgencyInfo(value, agencyDesc);
			}

			if (rows != null)
				rows.close();

		} catch (SQLException ex) {
			_log.error("Failed to load agency codes", ex);
			try {
				if (rows != null)
					rows.close();
			} catch (SQLException SQLe) {
				_log.error("Failed to close JDBC object" + SQLe.getMessage());
			}
			throw new IllegalStateException("Failed to load agency codes", ex);
		}
	}


	public static void main(String[] args) {
		String prop = "";
		GGLoadAgencies la = new GGLoadAgencies();

		Object[] sortArray = la.loadData("GrantsGovAdmin1");

		if (_log.isDebugEnabled()) {
			_log.debug("Groups:");
		}

		for (int i = 0; i < sortArray.length; i++) {
			if (_log.isDebugEnabled()) {
				_log.debug("Code: " + sortArray[i] + " Agency: "
						+ la.getDescription((String) sortArray[i])
						+ " #users: " + la.getUserCount((String) sortArray[i]));
			}
		}
	}

}
