/*
 * Maps rows of tlksamplexml to objects carrying a sample-XML key, the form id it belongs to and
 * the XML as bytes. Query helpers assemble select statements from the table name and a key value,
 * then delegate to the inherited query with this class and cast each single match back. The
 * factory methods pass a request or a map to the inherited builders. The getters and setters
 * expose the three columns.
 */
package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormSampleXMLBean extends TableRowBean{
    
    private static String dbTableName = "tlksamplexml";
    /**
     * The key list names only xmlid, and getPrimaryKeyNames returns it as the identity of a row to
     * the shared code.
     */
    private static List primaryKeyNames = Arrays.asList(new String[] { "xmlid" });
    private static String prefix = "ifsxslt.";
    
	//	Entity Variables
	private Long xmlid;
	private Long xml_formid;
	private byte[] samplexml;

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
		return query( FormSampleXMLBean.class, sqlQuery );
	}
  
	public static List queryForAll() {
		return query( FormSampleXMLBean.class, "select * from " + dbTableName );
	}
	
	public static FormSampleXMLBean createFromHttpRequestAttributes( HttpServletRequest req ) {
		return (FormSampleXMLBean) createFromHttpRequestAttributes( FormSampleXMLBean.class, req );
	}
	
	//	Extended Commands
	public static FormSampleXMLBean queryForxmlid( Long newxmlid ) {
		// The numeric id is quoted and appended, so a null argument produces xmlid='null' in the
		// filter.
		List res = query( FormSampleXMLBean.class, "select * from " + dbTableName + " where xmlid='" + newxmlid + "'" );
		// The result is returned only when exactly one row matches. An empty list, a null list or
		// several matches all yield null.
		if( res != null && res.size() == 1 ) return( (FormSampleXMLBean) res.get(0) );
		return null;
	}
	
	public static FormSampleXMLBean queryForFormid( Long newFormid ) {
		// The search uses the owning form's id. If a form has two sample rows, the size check
		// fails and the caller gets null.
		List res = query( FormSampleXMLBean.class, "select * from " + dbTableName + " where xml_formid='" + newFormid + "'" );
		if( res != null && res.size() == 1 ) return( (FormSampleXMLBean) res.get(0) );
		return null;
	}
	
	public static FormSampleXMLBean createFromMap( Map map )
	{
		return (FormSampleXMLBean) createFromMap(FormSampleXMLBean.class, map);		
	}

	//	Getters/ Setters
	
	public byte[] getSamplexml() {
		return samplexml;
	}

	public void setSamplexml(byte[] samplexml) {
		this.samplexml = samplexml;
	}

	public Long getXml_formid() {
		return xml_formid;
	}

	public void setXml_formid(Long xml_formid) {
		this.xml_formid = xml_formid;
	}

	public Long getXmlid() {
		return xmlid;
	}

	public void setXmlid(Long xmlid) {
		this.xmlid = xmlid;
	}
	
}
