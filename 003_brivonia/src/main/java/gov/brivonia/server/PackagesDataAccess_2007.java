/*
 * Runs the parent's package query, one row per competition with its mandatory and optional forms,
 * on one of two paths chosen by flag2006. The parent's public getDisplayData methods reach the
 * override below by dynamic dispatch. With the flag false, the parent's query and sorting run
 * unchanged. With it true, getDisplayData_2006 runs the same SQL on a connection from
 * OpportunitiesDataAccess_2007 and passes the result set to the inherited extractData.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PackagesDataAccess_2007 extends PackagesDataAccess
{
  static Class packagesDataAccess2007Class; // cached PackagesDataAccess_2007 class object for the logger

  private static Logger _log = Logger.getLogger(packagesDataAccess2007Class == null ? (packagesDataAccess2007Class = classForName("gov.brivonia.server.PackagesDataAccess_2007")) : packagesDataAccess2007Class); // Get a logger for this class

  /**
   * False by default, so a new instance takes the parent's query path until setFlag2006(true) is
   * called.
   */
  private boolean flag2006;

  public boolean isFlag2006()
  {
      return flag2006;
  }
  public void setFlag2006(boolean flag2006)
  {
      this.flag2006 = flag2006;
  }

  protected Vector getDisplayData( Vector whereFields, SortInfo sort )
  {
      return isFlag2006()?getDisplayData_2006(whereFields, sort):super.getDisplayData(whereFields, sort);
  }

  private Vector getDisplayData_2006(Vector whereFields, SortInfo sort)
  {
      String where = buildWhereClause( whereFields );
      // An empty where clause returns an empty Vector without opening a connection.
      if( ( where == null ) || ( where.equals("") ) )
      {
          _log.debug( "OpportunitiesDataAccess.getDisplayData: No where information passed into this method" );
          return new Vector();
      }

      ResultSet rs = null;
      PreparedStatement ps = null;
      Vector data = null;
      Connection conn = null;

      try
      {
          try {
              conn = OpportunitiesDataAccess_2007.getConnection();
              ps = conn.prepareStatement(selectQueryString + " " + whereQueryString + " and " + where + " " + orderbyQueryString);
              rs = ps.executeQuery();
              _log.info(selectQueryString + " " + whereQueryString + " and " + where + " " + orderbyQueryString);

              data = extractData(rs);

          } catch (SQLException e) {
              throw new IllegalStateException(e.getMessage());
          }
      }
      finally
      {
          try {
              if (rs != null) rs.close();
              if (ps != null) ps.close();
              if (conn != null) conn.close();
          } catch (SQLException sqlX) {
              throw new IllegalStateException (sqlX.getMessage());
          }
      }

      // Neither the sort argument nor defaultSortInfo is applied on this path, so rows keep the
      // order given by orderbyQueryString.
      return data;
  }

  static Class classForName(String className) {
	  try {
		  return Class.forName(className);
	  } catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
	  }
  }
}
