/*
 * Maps rows of the tformblobs table to objects holding a blob key, the form id that owns it and
 * the raw xfd bytes. Static helpers build SQL text and pass it, together with this class, to the
 * inherited query and factory methods, then cast what comes back to this type. The instance
 * methods give the table name and key column to shared code that addresses a single row.
 */
package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormPEBean extends TableRowBean{

    private static String dbTableName = "tformblobs";
    /**
     * A single-column key. getPrimaryKeyNames returns this same static list, so every instance
     * shares it.
     */
    private static List primaryKeyNames = Arrays.asList(new String[] { "formblobid" });
    private static String prefix = "fblob.";

    private Long formblobid;
	private Long blobid_formid;
	private byte[] xfd;

    public List getPrimaryKeyNames()
    {
        return primaryKeyNames;
    }

    public String getDbTableName()
    {
        return dbTableName;
    }

	//	Basic Cmds
	public static List query( String sqlQuery ) {
		return query( FormPEBean.class, sqlQuery );
	}

	public static List queryForAll() {
		return query( FormPEBean.class, "select * from " + dbTableName );
	}

	public static FormPEBean createFromHttpRequestAttributes( HttpServletRequest req ) {
		return (FormPEBean) createFromHttpRequestAttributes( FormPEBean.class, req );
	}

	//	Extended Cmds
	public static FormPEBean queryForPEid( Long newformblobid ) {
		// The id is concatenated into the filter as text, so a null id is written as the word null
		// inside the quotes.
		List res = query( FormPEBean.class, "select * from " + dbTableName + " where formblobid='" + newformblobid + "'" );
		// Exactly one row is required. A null result, no rows, or two rows (for example two
		// entries with formblobid 7) each give null.
		if( res != null && res.size() == 1 ) return( (FormPEBean) res.get(0) );
		return null;
	}

	public static FormPEBean queryForFormid( Long newFormid ) {
		// The lookup is by owning form and keeps the same exactly-one rule, so a form with two
		// blob rows returns null rather than either row.
		List res = query( FormPEBean.class, "select * from " + dbTableName + " where blobid_formid='" + newFormid + "'" );
		if( res != null && res.size() == 1 ) return( (FormPEBean) res.get(0) );
		return null;
	}

	public static FormPEBean createFromMap( Map map ) {
		return (FormPEBean) createFromMap( FormPEBean.class, map );
	}
	
	//	Getters/Setters
	public Long getBlobid_formid() {
		return blobid_formid;
	}

	public void setBlobid_formid(Long blobid_formid) {
		this.blobid_formid = blobid_formid;
	}

	public Long getFormblobid() {
		return formblobid;
	}

	public void setFormblobid(Long formblobid) {
		this.formblobid = formblobid;
	}

	public byte[] getXfd() {
		return xfd;
	}

	public void setXfd(byte[] xfd) {
		this.xfd = xfd;
	}

}
