package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * DataAccess that also reads opportunities from the 2006 system and merges them
 * with the current ones into a single collection for the UI.
 *
 * Extends OpportunitiesDataAccess and overrides getDisplayData.
 */
public class OpportunitiesDataAccess_2007 extends OpportunitiesDataAccess{
	
	private static Logger _log = Logger.getLogger(OpportunitiesDataAccess_2007.class);	

	
	public OpportunitiesDataAccess_2007(){
		super();
	}

	private static String whereQueryString_2007 = 
			"where TOC.opp_cfda_id = TC.opp_cfda_id(+) " +
			"and TOP.opportunity_id = TOC.opportunity_id (+) " +
			"and TOP.opportunity_id = TS.opportunity_id (+)";
	
	   protected Vector getDisplayData(Vector whereFields, SortInfo sort)
	    {
		   // Get current data from the standard data source.
		   Vector v = super.getDisplayData(whereFields, sort);
		   
		   add2006Flag(v,false);
		   
		   // Get data from the 2006 system.
		   v.addAll(getDisplayDataFrom2006System(whereFields, sort));

		return v;
}

	private Collection getDisplayDataFrom2006System(Vector whereFields, SortInfo sort) {
        String where = buildWhereClause(whereFields);
        Vector data;
        
        if ( where == null || where.equals(""))
        {
        	_log.debug("OpportunitiesDataAccess.getDisplayData: No where information passed into this method");
            return new Vector();
        }
	    ResultSet rs = null;
	    Connection conn = null;
	    
	    try
	    {	    	
	    	String sqlQuery = selectQueryString + " "+whereQueryString_2007 + " and " +  where + " " + orderbyQueryString;
	    	
	    	// Connection comes from the 2006 data source.
	    	conn = getConnection();
	    	rs = getResultFrom2006Database(conn, sqlQuery);

	        data = extractData(rs);
	        add2006Flag(data,true);
	    	
	    }
	    finally
	    {
	        try { 
	        	if(rs != null) {
	        		Statement st = rs.getStatement();
	        		rs.close();
	        		if(st != null)
	        			st.close();
	        	}
	        	if(conn != null)
	        		conn.close(); // Close connection when we have a ResultSet, since
	        					  // we've got all the data we need.
	        } catch (Exception ignore) {}
	    }
	
	    if (sort != null)
	        return sort(data, sort);
	    else if (defaultSortInfo != null)
	        return sort(data, defaultSortInfo);

	    return data;
	}

	/**
	 * Replaces each row with a copy one entry longer, holding the 2006 flag
	 * just before the last entry (the opportunity id).
	 */
	private void add2006Flag(Vector data, boolean is2006) {
		List flaggedDataList = new ArrayList();
		
		for(Iterator iterator = data.iterator(); iterator.hasNext();){
			String[] oldDataArray = (String[]) iterator.next();
			String[] newString = new String[oldDataArray.length + 1];
			int indexes = oldDataArray.length;
			for (int i = 0; i < indexes; i++) {
				String s = oldDataArray[i];
				newString[i] = s;
			}
			
			newString[oldDataArray.length - 1] = is2006? "true" : "false";
			newString[oldDataArray.length] = oldDataArray[oldDataArray.length - 1];

			iterator.remove();
			flaggedDataList.add(newString);
		}
		
		data.addAll(flaggedDataList);
	}

	private ResultSet getResultFrom2006Database(Connection conn, String sqlQuery) {
		try {
			PreparedStatement ps = conn.prepareStatement(sqlQuery);
			return ps.executeQuery();
		}
		catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static Connection getConnection(){
		Connection conn = null;
		final String DATA_SOURCE_CONTEXT = "jdbc/ConnectionPool2006";
		try {
			DataSource ds = (DataSource) new InitialContext().lookup(DATA_SOURCE_CONTEXT);
			conn  = ds.getConnection();
		}
		catch (NamingException e) {
			throw new RuntimeException(e);
		}
		catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return conn;
	}
	
}
