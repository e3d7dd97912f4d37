package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class PackagesDataAccess extends JDBCDataAccess
  {
    static Class opportunitiesDataAccessClass; // cached OpportunitiesDataAccess class object for the logger

    private static Logger _log = Logger.getLogger(opportunitiesDataAccessClass == null ? (opportunitiesDataAccessClass = classForName("gov.brivonia.server.OpportunitiesDataAccess")) : opportunitiesDataAccessClass); // Get a logger for this class

    public static final String currentAgency = "currentAgency";

    // The general query string from which the display data is retrieved.
    protected static String selectQueryString = "select " +
    "TOC.cfdanumber, TC.competitionid, TC.competitionTitle, to_char(TC.openingdate, 'dd-Mon-yyyy'), " +
    "to_char(TC.closingdate, 'dd-Mon-yyyy'), TOP.opportunity_id, TF.formName, TOF.status, TC.comp_id from  " +
    "TCompetition TC, TOpportunity_Cfda TOC, TOpportunity TOP, TOpportunity_Form TOF, TForm TF ";


    protected static String whereQueryString =
    "where " +
    "TC.comp_ID = TOF.comp_ID and " +
    "TC.opp_cfda_id = TOC.opp_cfda_id and " +
    "TOC.opportunity_id = TOP.opportunity_id and " +
    "TOF.formID = TF.formID " ;


    protected static String orderbyQueryString =
    "order by " +
    "TOC.cfdanumber, TC.competitionid, TC.competitionTitle, TC.comp_id";


    static private int applicationIdColumn = 9;  // index into row: comp_id in this case
    static private int formNameColumn = 7;       // index into row: FormName
    static private int packRequiredColumn = 8;   // index into row: Status: M or O
    static private int compIdColumn = 9;         // index into row: comp_id
    static private int usedColumns = 7;          // keeping one extra column here (see compIdColumn)


    String ownerColumn = "TOP.owningagency";

    String opportunityIdColumn = "TOP.opportunity_id";

    protected Long opportunityId = null;


    // contains the names of the columns as they should appear on the display
    private static String[] my_columnNames =
      {
        "CFDA",
        "Opportunity Num.",
        "Comp. ID",
        "Open Date",
        "Close Date",
        "Forms"
      };


    // contains the tags of the columns
    private static String[] my_dbColumnTags = null;

    // contains the lengths of the table columns
    private static int[] my_columnWidths =
    {
        8,
        12,
        6,
        12,
        12,
        40,
      };

    // contains the computed values for any non-existant database columns
    private static String[] my_computedFields =
      {
        "","","","","",""
      };

    //contains a list of column-by-column links that should be applied to an entire column
    private static String[] my_columnLinks = null;

    //designates the index of the only column that should be linked to (-1 means that none are linked)
    private static int my_linkIndex = -1;

    //contains special SQL ordering info which will be used when a particular column is being sorted
    private static SortInfo my_columnSorts[] = {
        new SortInfo(0,0,"ASC"),
        new SortInfo(1,1,"ASC"),
        new SortInfo(2,2,"ASC"),
        new SortInfo(3,3,"DESC"),
        new SortInfo(4,4,"DESC"),
        new SortInfo(5,5,"ASC")
     };

    //contains the default sort information
    private static SortInfo my_defaultSortInfo = null;

    private String _activityID;

    public void init(Long opportunityId) {
        _activityID = "";
        this.opportunityId = opportunityId;
        super.init(_activityID);

        // sets the values from the preset static values
        storeData();
    }

    /**
     * This method simply sets the values from static fields to the values that the rest of the
     * JSP part of the operation uses.
     *
     */
    private void storeData()
    {
        columnNames = my_columnNames;
        dbColumnTags = my_dbColumnTags;
        columnWidths = my_columnWidths;
        computedFields = my_computedFields;
        columnLinks =  my_columnLinks;
        columnSorts = my_columnSorts;
        linkIndex = my_linkIndex;
    }

    /**
    * Gets the data in their display form. (Virtual method defined in DataAccess)
    * The method retrieves opportunities owned by the given agency.
    *
    * session: servlet needs this to get the agency and query params
    * where: vector of WhereInfo objects containing additional query params
    * sort: sort parameters
    * 
    */
    public java.util.Vector getDisplayData( HttpSession session, Vector where, SortInfo sort )
    {
    	String owningAgency = (String)session.getAttribute(currentAgency);

        Vector myWhere;
         // adds WhereInfo object for the activity's agency
        if( where == null )
            myWhere = new Vector();
        else
            myWhere = (Vector)where.clone();

        WhereInfo whereInfo = new WhereInfo(ownerColumn, owningAgency, "=");
        myWhere.add( whereInfo );

        return getDisplayData( myWhere, sort );
    }

    public java.util.Vector getDisplayData(javax.servlet.http.HttpSession hs)
    {
        String owningAgency = (String)hs.getAttribute(currentAgency);

        Vector myWhere = new Vector();

        myWhere.add( new WhereInfo(ownerColumn, owningAgency, "=") );
        myWhere.add( new WhereInfo(opportunityIdColumn, opportunityId.toString(), "=") );

        return getDisplayData(myWhere, null);
    }


    /**
    * Generates the data to be sent to the client based on the arguments. The
    * arguments determine the database query, in particular the where info, and sort info.
    *
    * @param whereFields Contains the where info.
    * @param sort Contains the sort info.
    *
    * @return The data to be displayed with all the proper information.
    */

    protected Vector getDisplayData( Vector whereFields, SortInfo sort )
    {
        String where = buildWhereClause( whereFields );
        if( ( where == null ) || ( where.equals("") ) )
        {
            _log.debug( "OpportunitiesDataAccess.getDisplayData: No where information passed into this method" );
            return new Vector();
        }

        ResultSet rs = null;
        Vector data = null;
        try
        {
            rs = jdbc.query( selectQueryString + " " + whereQueryString + " and " + where + " " + orderbyQueryString );
            _log.info( selectQueryString + " " + whereQueryString + " and " + where + " " + orderbyQueryString);

            data = extractData( rs );
        }
        finally
        {
            try { rs.close(); } catch (Exception ignore) {}
        }

        if( sort != null )
            return sort( data, sort );
        else
        if( defaultSortInfo != null )
            return sort( data, defaultSortInfo);
        return data;
    }


    /**
    * Extracts the data from the result set and returns a Vector of String[],
    * one row per competition with its mandatory and optional forms listed.
    * @param rs The ResultSet from the query.
    * @return Vector containing String[] for the data.
    */

    protected Vector extractData( ResultSet rs )
    {
        Vector displayData = new Vector();

        try
        {
            int numberToDo = usedColumns - 1;   // - 1 bc keeping an extra column here, see compIdColumn

            String newApplicationID = null;
            String curApplicationID = null;
            String formName = null;
            String mandatoryForms = "";
            String optionalForms = "";
            String[] rowData = null;
            int rowNumber = 1;

            while( rs != null && rs.next()  )
            {
            	// get key of the package
            	newApplicationID = rs.getString( applicationIdColumn );

            	// if new package, end last one and start new one
            	if( !newApplicationID.equals(curApplicationID) )
            	{
            		curApplicationID = newApplicationID;

            		// if we are in the middle ready to move to next appId
            		if( rowData != null )
            		{
            			// move form lists into row
                    	rowData[numberToDo -1] = "<B>Mandatory:</B> " + ("".equals(mandatoryForms)?"None":mandatoryForms) +
                            						"<BR><B>Optional:</B> " + ("".equals(optionalForms)?"None":optionalForms);

                        displayData.add(rowData);	// add the previous row to data

                        // reset form lists
                        mandatoryForms = "";
                    	optionalForms = "";
            		}


            		// store up data for new appId

                    // get new row. extra slot for invisible column compId
                    rowData = new String[numberToDo+1];

                    for( int index=0, column=1; column <= numberToDo-1; ++index, ++column )
                    {

                    	// just one opportunity here
                        rowData[index] = rs.getString(column);
                        if( rowData[index] == null )
                            rowData[index] = "";
                        if( !computedFields[index].equals("") )
                            rowData[index] = getComputedField( rowData[index], computedFields[index] );
                    }

            	} // end of app id change

            	// grab the form name and maintain its type list
                formName = rs.getString(formNameColumn);
                if( "M".equals(rs.getString(packRequiredColumn)) )
                	mandatoryForms = appendString(mandatoryForms, ", ", formName);
                else
                	optionalForms = appendString(optionalForms, ", ", formName);

                // grab compId for selection link
                rowData[numberToDo] = rs.getString(compIdColumn);

                ++rowNumber;
            }

            // store last app row
            if( rowData != null )
            {
                rowData[numberToDo -1] = "<B>Mandatory:</B> " + ("".equals(mandatoryForms)?"None":mandatoryForms) +
                                        "<BR><B>Optional:</B> " + ("".equals(optionalForms)?"None":optionalForms);

                displayData.add(rowData);	// add the last row to data
            }
        }
        catch( java.sql.SQLException esql )
        {
            _log.error("OpportunitiesDataAccess: getDisplayData: Java SQL Exception: " + esql.getMessage(), esql );
            displayData.clear();
        }

        return displayData;
    }


     private static void logRSRow(String title, ResultSet rs) throws SQLException
     {
         ResultSetMetaData rsmd = rs.getMetaData();
         StringBuffer sb = new StringBuffer(title);
         sb.append(": ");
         for (int c=1; c<=rsmd.getColumnCount(); c++)
         {
             sb.append(rs.getObject(c)).append('\t');
         }
         _log.debug(sb.toString());
     }

  // append string delineates names with spaces for browser wrap
  private String appendString(String baseString, String delimiter, String addition)
  {
		if(baseString == null)
			baseString = "";
    	if("".equals(baseString))
    		baseString += addition;
    	else
    	{
    		baseString += delimiter;
    		baseString += addition;
    	}
    	return baseString;
  }

  
  static Class classForName(String className) {
	  try {
		  return Class.forName(className);
	  } catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
	  }
  }
}
