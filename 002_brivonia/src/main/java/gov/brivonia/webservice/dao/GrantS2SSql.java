/*
 * Holds the query text and property names shared by the TFILE lookups. GrantS2SDao splices the
 * three property names into HQL it builds itself, while TFileDao passes the named-parameter
 * queries to findByNamedParam with parallel name and value arrays. The order of the two arrays
 * must match.
 */
package gov.brivonia.webservice.dao;

/**
 * This class stores SQL statements used in Grants.gov S2S functionality.
 * 
 */
public class GrantS2SSql {

	/**
	 * Each TFile query uses this both as the property compared and as the parameter name, so
	 * callers bind the tracking number under it.
	 */
	public static final String HQL_PARAM_PROCESS_ID = "processId";
	/**
	 * Callers bind a fixed kind here, such as "attachment", to tell record types apart.
	 */
	public static final String HQL_PARAM_NATURE = "nature";
	/**
	 * In the ZIP query TFileDao binds "AgencyApplicationDownload.zip" to this name.
	 */
	public static final String HQL_PARAM_ID = "id";
	
	// get the application list of items for applicants
	public static final String APPLICANT_APPLICATION_LIST_SQL = 
			"SELECT tf.processid, tf.agencytrackingnumber, tf.competitionid, ts.timestamp, " +
			"ts.update_time, tf.cfdanumber, tf.fundoppnumber, tf.submissionname, " +
			"ts.status " +
			"FROM tstatus ts, tformdata tf ";

	// retrieve Grant Application XML
	public static final String HQL_TFILE_GET_GRANT_APPLICATION_XML = "FROM gov.brivonia.webservice.valueobject.TFile as tfile "
			+ "WHERE tfile." + HQL_PARAM_PROCESS_ID + " = :" + HQL_PARAM_PROCESS_ID + " AND tfile."
			+ HQL_PARAM_NATURE + " = :" + HQL_PARAM_NATURE;
			
	// retrieve Attachments
	public static final String HQL_TFILE_GET_ATTACHMENTS = "FROM gov.brivonia.webservice.valueobject.TFile as tfile "
			+ "WHERE tfile." + HQL_PARAM_PROCESS_ID + " = :" + HQL_PARAM_PROCESS_ID + " AND tfile."
			+ HQL_PARAM_NATURE + " = :" + HQL_PARAM_NATURE;
	
	// retrieve Grant Application ZIP
	public static final String HQL_TFILE_GET_GRANT_APPLICATION_ZIP = "FROM gov.brivonia.webservice.valueobject.TFile as tfile "
			+ "WHERE tfile." + HQL_PARAM_PROCESS_ID + " = :" + HQL_PARAM_PROCESS_ID + " AND tfile."
			+ HQL_PARAM_ID + " = :" + HQL_PARAM_ID;
			
	// retrieve Error Message
	public static final String HQL_TERROR_LOG_GET_BY_TRACKING_NUMBER = "FROM gov.brivonia.webservice.valueobject.TErrorLog as tel "
			+ "WHERE tel.trackingNumber = :" + HQL_PARAM_PROCESS_ID;

}
