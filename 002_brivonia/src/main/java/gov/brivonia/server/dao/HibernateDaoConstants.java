/*
 * Declares public string constants naming DAO, event-handler and JMS sender entries; the class
 * holds no state or logic, so only the exact values matter.
 */
package gov.brivonia.server.dao;

/**
 * contains constants for Hibernate Dao classes
 */
public class HibernateDaoConstants {
	public static final String USER_MANAGEMENT_INTERFACE = "UserManagementInterface";
	public static final String FORM_FAMILY_BEAN_MANAGER = "FormFamilyBeanManager";
	public static final String TERROR_LOG_DAO = "TerrorLogDAO";
	public static final String TFILE_UPLOAD_STATS_DAO = "TFileUploadStatsDao";
	public static final String ASYNC_EVENT_HANDLER = "AsyncEventHandler";
	/**
	 * Unlike the names above, the three JMS sender values begin lowercase, and each must be
	 * matched exactly, letter case included, wherever it is used.
	 */
	public static final String EMAIL_NOTIFICATION_MSG_JMS_QUEUE_SENDER = "emailNotificationMsgJmsSender";
	public static final String NOTIFICATION_MSG_JMS_QUEUE_SENDER = "notificationMsgJmsSender";
	public static final String SECURITY_POLICY_JMS_QUEUE_SENDER = "securityPolicyJmsSender";
}
