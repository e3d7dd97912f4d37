package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAPDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.BusinessClasses.WorkList;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * GGManageUserDataAccess subclasses LDAPDataAccess class to access the user ID
 * values in the LDAP directory
 */
public class GGManageUserDataAccess extends LDAPDataAccess
{
	static private Logger _log = Logger.getLogger( GGManageUserDataAccess.class );

	/**
	 * Layout handed to LDAPDataAccess by storeData: a single column, no link column (-1), and an
	 * ascending sort on column 0.
	 */
	private static String[] myColumnNames = { "Organization Users" };
	private static String[] myDbColumnTags = null;

	private static final int[] myColumnWidths = { 100 };
	private static final int myLinkIndex = -1;

	private static final String[] myComputedFields = { "" };
	private static SortInfo[] myColumnSorts = { new SortInfo( 0, -1, "ASC" ) };

	//  default sort on 0th element
	private static SortInfo myDefaultSortInfo = new SortInfo( 0, -1, "ASC" );

	private static final String Organization  = "Agency";
	private static final String regionFieldName = "region";
	private static final String dash = "-";


	/**
	Configured the with the parameters defined for this class. Call the
	DataAccess.init() method and the store data method.
	@param activityID Clearinghouse activity ID
	*/
	public void init( String activityID )
	{
		// storeData runs after super.init, so afterwards these fields hold this class's values.
		super.init( activityID );
		storeData( activityID );
	}

	/**
	Store the fields in this instance from the values defined in this class for the
	activity ID given.
	@param activityID Clearinghouse activity ID
	*/
	public void storeData( String activityID )
	{
		columnNames = myColumnNames;
		dbColumnTags = myDbColumnTags;
		columnWidths = myColumnWidths;
		computedFields = myComputedFields;

		defaultSortInfo = myDefaultSortInfo;
		columnSorts = myColumnSorts;
		linkIndex = myLinkIndex;
	}

	/**
	Perform a query with no match clause and the default sort order.
	@param owner not used
	@return Vector of string arrays containing the query result
	*/
	public Vector getDisplayData( String owner )
	{
		// owner is ignored; the query runs with an empty where list.
		return getDisplayData( new Vector(), null );
	}

	/**
	Perform a query for the organization of the session's user with the
	default sort order.
	@param session HttpSession of the current user
	@return Vector of string arrays containing the query result
	*/
	public Vector getDisplayData( HttpSession session )
	{
		return getDisplayData( session, new Vector(), null );
	}

	/**
	Perform a query for the given where information and sort information and
	return the users converted to "last, first" names.
	@param session HttpSession of the current user
	@param whereFields Vector of WhereInfo:
	only uses whereFields[0] for query: region = 'value'
	@param sortFields SortInfo, ie field name and direction of sort
	@return Vector of string arrays containing the query result
	*/
	public Vector getDisplayData( HttpSession session, Vector whereFields, SortInfo sortFields )
	{
		// Without SUROLE, org1 stays empty and the region filter compares against an empty value.
		// With SUROLE but no where fields, it is the user's organization.
		Vector where = new Vector();
		Vector roleVector = new Vector();
		Vector orgUsers = new Vector();
		WhereInfo wiTemp = new WhereInfo( "", "", "" );
		String org1 = "";
		boolean suRole = false;

		String userID = ( String ) session.getAttribute( UserTag );
		String currentAgency = ( String ) session.getAttribute( "currentAgency" );

		String roles[] = User.getRoles( userID );
		for ( int i = 0; i < roles.length; i++ )
		{
			roleVector.add( roles[ i ] );
			if ( roles[ i ].equals( SystemConfiguration.getString( "SUROLE" ) ) )
				suRole = true;
		}

		String orgCode = "";
		// When the session has no current agency, the user's organization is looked up and stored
		// as both currentAgency and originalAgency, so later calls take it from the session.
		if ( currentAgency == null || currentAgency.equals( "" ) )
		{
			orgCode = User.getUserOrganization( userID );

			if ( orgCode != null )
				_log.debug( "currentAgency null in session, set from User id: " +
					userID + " orgCode: " + orgCode );
			else
				_log.debug( "orgCode null" );

			session.setAttribute( "currentAgency", orgCode );
			session.setAttribute( "originalAgency", orgCode );
		}
		else
		{
			orgCode = ( String ) session.getAttribute( "currentAgency" );

			if ( orgCode != null )
				_log.debug( "orgCode set from currentAgency in session: " + orgCode );
			else
				_log.debug( "orgCode null" );
		}

		if ( _log.isDebugEnabled() )
			_log.debug( "suRole?: " + suRole + "\norgCode: " + orgCode + "userID: " + userID );

		if ( suRole )
		{
			org1 = orgCode;
			if ( whereFields.size() > 0 ) 
			{
				wiTemp = ( WhereInfo ) whereFields.get( 0 );
				org1 = wiTemp.fieldData_;

				// For example, orgCode "ABC" with where value "XYZ" gives "ABC-XYZ". When orgCode
				// matches SYSROLE, ignoring case, the where value is used alone.
				if ( orgCode != null && orgCode.length() != 0 )
				{
					String sysRole = SystemConfiguration.getString( "SYSROLE" );
					if ( orgCode.equalsIgnoreCase( sysRole ) )
					{
						org1 = wiTemp.fieldData_;
					}
					else
					{
						org1 = orgCode + dash + wiTemp.fieldData_;
					}
				}
				_log.debug( "org: " + org1 );

				// strip single quotes from the organization value
				int quote = org1.indexOf( "'" );
				while ( quote != -1 )
				{
					StringBuffer sb = new StringBuffer( org1 );
					sb = sb.deleteCharAt( quote );
					org1 = sb.toString();
					quote = org1.indexOf( "'" );

				}
			}
		}

		// create WHERE clause to limit data based on orgCode settings
		WhereInfo wi = new WhereInfo( regionFieldName, org1, "=" );
		where.add( wi );

		orgUsers = super.getDisplayData( where, sortFields );
		Vector orgUsersLFName = convertToLastFirstName( orgUsers );

		return orgUsersLFName;
	}

	/**
	Convert the <fullName, sn, ...> rows of the query result to
	<"sn, givenName", sn, ...> rows, sorted by the first column.
	*/
	public static Vector convertToLastFirstName( Vector orgUsers )
	{
		// Each input row needs at least three entries: full name, surname, and a third value
		// copied through unchanged. Null input gives null; an empty vector gives an empty vector.
		Vector orgUsersLFName = new Vector();

		if ( orgUsers == null )
			return null;

		for ( int i = 0; i < orgUsers.size(); i++ )
		{
			String[] userInfo = ( String[] ) orgUsers.get( i );
			String[] userInfoArray = new String[ 3 ];

			// The given name is what is left after removing the last occurrence of the surname.
			// For example, "Ann Lee" with "Lee" gives "Ann", so column 0 becomes "Lee, Ann".
			String gn = replaceLastMatch( userInfo[ 0 ], userInfo[ 1 ], "" ).trim();
			// "sn, given", sn
			userInfoArray[ 0 ] = userInfo[ 1 ] + ", " + gn;
			userInfoArray[ 1 ] = userInfo[ 1 ];
			userInfoArray[ 2 ] = userInfo[ 2 ];

			orgUsersLFName.add( userInfoArray );
		}

		// Rows are sorted with the default sort info, on column 0 in ascending order.
		orgUsersLFName = WorkList.sort( orgUsersLFName,  myDefaultSortInfo );

		return orgUsersLFName;
	}


	/*-----------------------------------
	* replace last occurrence
	*---------------------------------*/
	public static String replaceLastMatch( String s, String one, String another )
	{
		// Null or empty s gives "", and a null one returns s unchanged. For example, ("a-b-a",
		// "a", "x") gives "a-b-x".
		if ( s == null )
		{
			return "";
		}

		if ( s.equals( "" ) )
		{
			return "";
		}

		if ( one == null )
		{
			return s;
		}

		String res = "";

		int i = s.lastIndexOf( one );

		if ( i != -1 )
		{
			res = res + s.substring( 0, i ) + another;
			res = res + s.substring( ( i + one.length() ) );
		}
		else
		{
			res = s;
		}

		return res;
	}

}
