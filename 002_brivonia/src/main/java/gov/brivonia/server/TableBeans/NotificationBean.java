/*
 * Stores and looks up the e-mail addresses registered for notifications about an application, with
 * one row of tnotification per address. Reads go through the private query, which fetches the
 * JdbcTemplate from SpringServiceLocator, binds the values to placeholders and converts each row
 * into a bean. insert and delete work on the instance's application id and address using the
 * static template. The constructor refreshes that template, so any instance has it set before
 * insert or delete.
 */
package gov.brivonia.server.TableBeans;

import gov.brivonia.service.SpringServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class NotificationBean {
    private static String dbTableName = "tnotification";
    private static List<String> primaryKeyNames = Arrays.asList(new String[]{"notificationid"});

    Long notification_appid;
    Long notificationid;
    String emailaddress;
    private static Logger log = Logger.getLogger(NotificationBean.class.getName());

    private static JdbcTemplate jt = new JdbcTemplate();
    
    public NotificationBean(){
        jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");
    }

    public List getPrimaryKeyNames() {
        return primaryKeyNames;
    }

    public String getDbTableName() {
        return dbTableName;
    }

    public static List<NotificationBean> queryForApplicationId(Long notification_appid) {
        return query("select * from " + dbTableName +
                " where notification_appid=?", notification_appid);
    }
    
    /**
     * If several rows share this application id and address, the first row returned is used; no
     * match gives null.
     */
    public static NotificationBean queryForNotification(Long applicationId, String email) {
        List<NotificationBean> res =
            query("select * from " + dbTableName + " where NOTIFICATION_APPID=? and EMAILADDRESS=?",
                  applicationId, email);
        if (res == null || res.size() == 0) {
            return null;
        }
        return res.get(0);

    }

    /**
     * Writes only the application id and address; notificationid is not set here. Returns true
     * when the update reports at least one row.
     */
    public boolean insert() {
        boolean success = false;
        int rows = jt.update("insert into " + dbTableName+" (NOTIFICATION_APPID,EMAILADDRESS) values(?,?)",
        getNotification_appid(), getEmailaddress());
        if(rows >= 1) {
            success = true;
        }
        return success;
    }

    /**
     * Removes every row with this application id and address, so duplicates are deleted together.
     * Returns false when nothing matched.
     */
    public boolean delete() {
        boolean success = false;
        int rows =
            jt.update("delete from  " + dbTableName + " where NOTIFICATION_APPID=?" +
                      " and EMAILADDRESS = ?", getNotification_appid(), getEmailaddress());
        if (rows >= 1) {
            success = true;
        }
        return success;
    }


    private static List<NotificationBean> query(String sqlQuery, Object... args) {
        jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");

        List<NotificationBean> list = new ArrayList<NotificationBean>();
        try {
            NotificationBean bean = null;
            // A failure is logged and rethrown, so no partial list is returned.
            java.util.List<Map<String, Object>> resultMaps = jt.queryForList(sqlQuery, args);
            for (java.util.Map<String, Object> resultMap : resultMaps) {
                bean = new NotificationBean();
                bean.setEmailaddress((String)resultMap.get("EMAILADDRESS"));
                // Numbers are read through toString and trim, so both a numeric column type and
                // padded text parse; for " 42" the value is 42. A NULL column fails here and the
                // catch below rethrows the error.
                bean.setNotification_appid(Long.parseLong(resultMap.get("NOTIFICATION_APPID").toString().trim()));
                bean.setNotificationid(Long.parseLong(resultMap.get("NOTIFICATIONID").toString().trim()));
                list.add(bean);
            }

        } catch (Exception e) {
            log.error("Exception caught retrieving CCRBean :" + e.getMessage());
            throw new IllegalStateException("Failed to query " + dbTableName, e);
        }

        return list;
    }

    public String getEmailaddress() {
        return emailaddress;
    }

    public Long getNotification_appid() {
        return notification_appid;
    }

    public Long getNotificationid() {
        return notificationid;
    }

    public void setEmailaddress(String emailaddress) {
        this.emailaddress = emailaddress;
    }

    public void setNotification_appid(Long notificationAppid) {
        notification_appid = notificationAppid;
    }

    public void setNotificationid(Long notificationid) {
        this.notificationid = notificationid;
    }
}
