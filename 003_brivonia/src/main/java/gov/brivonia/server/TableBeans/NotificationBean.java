/*
 * Maps rows of tnotification, each tying an email address to an application id. Static helpers
 * build select statements, pass them with this class to the inherited query and cast the results.
 * One helper returns every row for an application. Others return a single bean by key, or by
 * application and address together. The table name and key list let shared code address one row.
 */
package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class NotificationBean extends TableRowBean {
    
    private static String dbTableName = "tnotification";
    private static List primaryKeyNames = Arrays.asList(new String[] { "notificationid" });
    private static String prefix = "notification.";
    
	//	Entity Variables
	Long notificationid;
	Long notification_appid;
	String emailaddress;
    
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
		return query( NotificationBean.class, sqlQuery );
	}
  
	public static List queryForAll() {
		return query( NotificationBean.class, "select * from " + dbTableName );
	}
	
	public static List queryForApplicationId( Long notification_appid ) {
		// The application id is appended without quotes and the full list is returned. A null id
		// becomes notification_appid=null in the filter.
		return query( NotificationBean.class, "select * from " + dbTableName + " where notification_appid=" + notification_appid );
	}
	
	public static NotificationBean createFromHttpRequestAttributes( HttpServletRequest req ) {
		return (NotificationBean) createFromHttpRequestAttributes( NotificationBean.class, req );
	}
	
	//	Extended Commands
	public static NotificationBean queryForNotificationId( Long newNotificationid ) {
		// The key lookup quotes the id and keeps only an exact single match. No rows, a null list
		// or duplicates give null.
		List res = query( NotificationBean.class, "select * from " + dbTableName + " where notificationid='" + newNotificationid + "'" );
		if( res != null && res.size() == 1 ) return( (NotificationBean) res.get(0) );
		return null;
	}
	
	public static NotificationBean queryForNotification( Long applicationId, String email) {
		// quotes in the address are doubled so it stays a single SQL literal
		String safeEmail = ( email == null ) ? null : email.replace( "'", "''" );
		List res = query( NotificationBean.class, "select * from " + dbTableName + " where NOTIFICATION_APPID=" + applicationId + " and EMAILADDRESS='" + safeEmail + "'" );
		// Unlike the key lookups, any non-empty result is accepted. With three matching rows, the
		// first in list order is returned.
		if( res == null || res.size() == 0 ) return null;
		else return( (NotificationBean) res.get(0) );
	}
	
	public static NotificationBean createFromMap( Map map )
	{
		return (NotificationBean) createFromMap(NotificationBean.class, map);		
	}

	//	Getters/ Setters
	
	public String getEmailaddress() {
        return emailaddress;
    }
    
    public Long getNotification_appid() {
        return notification_appid;
    }
    
    public Long getNotificationid() {
        return notificationid;
    }
    
    public void setEmailaddress( String emailaddress ) {
        this.emailaddress = emailaddress;
    }
    
    public void setNotification_appid( Long notification_appid ) {
        this.notification_appid = notification_appid;
    }
    
    public void setNotificationid( Long notificationid ) {
        this.notificationid = notificationid;
    }

}
