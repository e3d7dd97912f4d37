/*
 * Holds the S2S query text as string constants: plain SQL fragments and HQL queries over TFile and
 * TErrorLog. The HQL placeholders are built by joining ":" to the parameter-name constants, so
 * renaming a constant changes the name that must be bound.
 */
package gov.brivonia.webservice.dao;

/**
 * Different SQL statements used to interact with the underlying S2S database schema.
 *
 */
public class GrantS2SSql {
    
    // put parameter constants here
    public static final String HQL_PARAM_PROCESS_ID = "processId";
    /**
     * Bound by both the application XML query and the attachments query.
     */
    public static final String HQL_PARAM_NATURE = "nature";
    public static final String HQL_PARAM_ID = "id";

    // put SQL statements here for better readability and maintenance
    public static final String APPLICANT_APPLICATION_LIST_SQL = 
                              "SELECT tf.processid, tf.agencytrackingnumber, tf.competitionid, ts.timestamp, ts.update_time,"
                            + " tf.cfdanumber, tf.fundoppnumber, tf.submissionname, ts.status FROM tstatus ts, tformdata tf ";

    //Query to get the error xml
    public static final String MESSAGE_LOG_XML_SQL = 
                              "select XMLOBJ from TATTACHMENTS where NAME = 'Message_Log.xml' ";

    /**
     * Same text as the attachments query; the two fetch different files only through the nature
     * value bound at run time.
     */
    public static final String HQL_TFILE_GET_GRANT_APPLICATION_XML = 
                               "FROM gov.brivonia.webservice.valueobject.TFile as tfile" +
                               " WHERE tfile.processId = :" + HQL_PARAM_PROCESS_ID +
                               " AND tfile.nature = :" + HQL_PARAM_NATURE;
    
    public static final String HQL_TFILE_GET_ATTACHMENTS = 
                               "FROM gov.brivonia.webservice.valueobject.TFile as tfile" +
                               " WHERE tfile.processId = :" + HQL_PARAM_PROCESS_ID +
                               " AND tfile.nature = :" + HQL_PARAM_NATURE;

    /**
     * Filters on tfile.id instead of nature, so it needs the id parameter rather than nature.
     */
    public static final String HQL_TFILE_GET_GRANT_APPLICATION_ZIP = 
                               "FROM gov.brivonia.webservice.valueobject.TFile as tfile" +
                               " WHERE tfile.processId = :" + HQL_PARAM_PROCESS_ID +
                               " AND tfile.id = :" + HQL_PARAM_ID;

    /**
     * Reuses the processId name, so the tracking number is bound under processId here.
     */
    public static final String HQL_TERROR_LOG_GET_BY_TRACKING_NUMBER = 
                               "FROM gov.brivonia.webservice.valueobject.TErrorLog as tel" +
                               " WHERE tel.trackingNumber = :" + HQL_PARAM_PROCESS_ID;

}
