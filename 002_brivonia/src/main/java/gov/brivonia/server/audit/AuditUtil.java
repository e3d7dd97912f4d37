/*
 * Builds an audit event from who acted, on whom, the action category, action, source and free-text
 * details, stamps it with the current time, logs it at debug level and passes it to the JMS queue
 * helper.
 */
package gov.brivonia.server.audit;

import gov.brivonia.security.event.AuditEvent;
import gov.brivonia.service.jms.SecurityPolicyJmsUtil;

import java.util.Date;

import org.apache.log4j.Logger;

public class AuditUtil
{
    //--- Logger
    private static final Logger log = Logger.getLogger ( AuditUtil.class.getName() );


    //--- Public methods
    //--------------------------------------------------
    //
    public static void registerAuditEvent ( String  auditPerformedByUid
                                          , String  auditPerformedOnUid
                                          , int     auditActionCategoryId
                                          , int     auditActionId
                                          , int     auditSourceId
                                          , String  auditDetails
                                          )
    {
        // Copies each argument straight into the event with no checks, so null ids or details go
        // onto the queue exactly as given.
        AuditEvent e = new AuditEvent ();
        e.setAuditPerformedByUid   ( auditPerformedByUid );
        e.setAuditActionCategoryId ( auditActionCategoryId );
        e.setAuditActionId         ( auditActionId );
        e.setAuditPerformedOnUid   ( auditPerformedOnUid );
        e.setAuditSourceId         ( auditSourceId );
        e.setAuditDetails          ( auditDetails );
        // The timestamp is taken here, at registration time, from the server clock.
        e.setAuditTimestamp        ( new Date() );

        log.debug ( "set event on queue: " +  e );
        SecurityPolicyJmsUtil.addToQueue ( e );
    }
}
