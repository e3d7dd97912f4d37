/*
 * Maps rows of tlkschema to objects holding a schema key, the id of the form the schema belongs to
 * and the schema body as bytes. Static methods build select statements by appending the table name
 * and a quoted key value, then hand them with this class to the inherited query and cast a lone
 * result. The creation methods route a request or a map through the inherited builders. The table
 * name and key list let shared code find and update one row.
 */
package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormSchemaBean extends TableRowBean {
    
    private static String dbTableName = "tlkschema";
    /**
     * The key is the single schemaid column, returned unchanged by getPrimaryKeyNames.
     */
    private static List primaryKeyNames = Arrays.asList(new String[] { "schemaid" });
    private static String prefix = "fschema.";
    
	//	Entity Variables
	private Long schemaid;
	private Long schema_formid;
	private byte[] schemaform;
    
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
		return query( FormSchemaBean.class, sqlQuery );
	}
  
	public static List queryForAll() {
		return query( FormSchemaBean.class, "select * from " + dbTableName );
	}
	
	public static FormSchemaBean createFromHttpRequestAttributes( HttpServletRequest req ) {
		return (FormSchemaBean) createFromHttpRequestAttributes( FormSchemaBean.class, req );
	}
	
	//	Extended Commands
	public static FormSchemaBean queryForSchemaid( Long newSchemaid ) {
		// String concatenation turns a null argument into schemaid='null', so the caller receives
		// whatever single row, if any, that filter returns.
		List res = query( FormSchemaBean.class, "select * from " + dbTableName + " where schemaid='" + newSchemaid + "'" );
		// Only a list of size one yields a bean. Zero rows, a null list or duplicates yield null.
		if( res != null && res.size() == 1 ) return( (FormSchemaBean) res.get(0) );
		return null;
	}
	
	public static FormSchemaBean queryForFormid( Long newFormid ) {
		// The search is by the owning form id. Two schemas for one form make the size test fail,
		// so this method returns null.
		List res = query( FormSchemaBean.class, "select * from " + dbTableName + " where schema_formid='" + newFormid + "'" );
		if( res != null && res.size() == 1 ) return( (FormSchemaBean) res.get(0) );
		return null;
	}
	
	public static FormSchemaBean createFromMap( Map map )
	{
		return (FormSchemaBean) createFromMap(FormSchemaBean.class, map);		
	}

	//	Getters/ Setters
	
	public Long getSchema_formid() {
		return schema_formid;
	}

	public byte[] getSchemaform() {
		return schemaform;
	}

	public Long getSchemaid() {
		return schemaid;
	}

	public void setSchema_formid(Long schema_formid) {
		this.schema_formid = schema_formid;
	}

	public void setSchemaform(byte[] schemaform) {
		this.schemaform = schemaform;
	}

	public void setSchemaid(Long schemaid) {
		this.schemaid = schemaid;
	}

}
