/*
 * Maps rows of tcoverblobs to objects holding a cover-blob key, the application id it belongs to
 * and the cover page as bytes. Query helpers append the table name and a quoted id to a select,
 * delegate to the inherited query with this class, and cast a lone match back. The factory methods
 * pass a request or map to the inherited builders. The table name and key list identify one row to
 * shared code.
 */
package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class OppCoverBean extends TableRowBean {
    
    private static String dbTableName = "tcoverblobs";
    /**
     * A one-column key returned as is by getPrimaryKeyNames. Code that relies on the key sees only
     * coverblobid.
     */
    private static List primaryKeyNames = Arrays.asList(new String[] { "coverblobid" });
    private static String prefix = "cover.";
    
	//	Entity Variables
	private Long coverblobid;
	private Long coverid_appid;
	private byte[] app_cover_page;
    
	public List getPrimaryKeyNames()
	{
	    return primaryKeyNames;
	}
	
	public String getDbTableName()
	{
	    return dbTableName;
	}
	
	//	Basic Commands
	public static List query( String sqlQuery ) {
		return query( OppCoverBean.class, sqlQuery );
	}
  
	public static List queryForAll() {
		return query( OppCoverBean.class, "select * from " + dbTableName );
	}
	
	public static OppCoverBean createFromHttpRequestAttributes( HttpServletRequest req ) {
		return (OppCoverBean) createFromHttpRequestAttributes( OppCoverBean.class, req );
	}
	
	//	Extended Commands
	public static OppCoverBean queryForCoverblobid( Long newCoverblobid ) {
		// A null id is concatenated as coverblobid='null'. The result is kept only if the list has
		// exactly one element.
		List res = query( OppCoverBean.class, "select * from " + dbTableName + " where coverblobid='" + newCoverblobid + "'" );
		// When the list size is zero or greater than one, or the list is null, the method returns
		// null instead of a bean.
		if( res != null && res.size() == 1 ) return( (OppCoverBean) res.get(0) );
		return null;
	}
	
	public static OppCoverBean queryForApplicationid( Long newApplicationid ) {
		// The lookup is by the owning application id. If an application has two cover rows, the
		// exact-one check fails and null is returned, so callers cannot tell that case from no
		// cover at all.
		List res = query( OppCoverBean.class, "select * from " + dbTableName + " where coverid_appid='" + newApplicationid + "'" );
		if( res != null && res.size() == 1 ) return( (OppCoverBean) res.get(0) );
		return null;
	}
	
	public static OppCoverBean createFromMap( Map map )
	{
		return (OppCoverBean) createFromMap(OppCoverBean.class, map);		
	}

	//	Getters/ Setters
	
	public Long getCoverid_appid() {
		return coverid_appid;
	}
	
	public Long getCoverblobid() {
		return coverblobid;
	}
	
	public byte[] getApp_cover_page() {
		return app_cover_page;
	}
	
	public void setCoverid_appid( Long coverid_appid ) {
		this.coverid_appid = coverid_appid;
	}
	
	public void setCoverblobid( Long coverblobid ) {
		this.coverblobid = coverblobid;
	}
	
	public void setApp_cover_page( byte[] app_cover_page ) {
		this.app_cover_page = app_cover_page;
	}

}
