/*
 * Renders email bodies from Velocity templates found on the classpath. One static engine is shared
 * by all callers: getEmailBody builds it on first use, and init discards it and builds a new one.
 * The engine uses a classpath resource loader, so each template constant below is a
 * classpath-relative path given to getEmailBody as its template argument. getEmailBody merges a
 * model map into that template and returns the text, or an empty string when Velocity reports a
 * merge error.
 */
package gov.brivonia.server.mail.template;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.springframework.ui.velocity.VelocityEngineFactory;
import org.springframework.ui.velocity.VelocityEngineUtils;

/**
 * Utility methods for using the Velocity engine.
 *
 *
 */
public class VelocityUtil {

    private static final transient org.apache.log4j.Logger log = Logger.getLogger(VelocityUtil.class.getName());

    /**
     * Shared engine for every call. Null means not yet built. It also stays null when engine
     * creation throws, so the next getEmailBody call tries to build it again.
     */
    private static VelocityEngine engine = null;

    public static final String FROM_EMAIL_ADDRESS = "support@portal.example";

    public static final String DO_NOT_REPLY_ADDRESS = "DoNotReply@portal.example";

    /**
     * Template paths are resolved by the ClasspathResourceLoader set up in initVelocityEngine, so
     * each must match a resource on the classpath exactly, with no leading slash.
     */
    public static final String PWD_EXPIRING =
        "gov/brivonia/server/mail/template/PasswordExpiring.vm";

    public static final String RECEIPT_TEMPLATE =
        "gov/brivonia/business/accept/receiptTemplate.vm";

    public static final String ACCEPT_TEMPLATE =
        "gov/brivonia/business/accept/acceptanceTemplate.vm";

    public static final String READY_FOR_DOWNLOAD =
        "gov/brivonia/business/accept/readyForDownload.vm";

    public static final String TRACKING_NUM_ASSIGNED_TEMPLATE =
        "gov/brivonia/business/accept/trackingNumAssignedTemplate.vm";

    public static final String AGENCY_RETRIEVAL_RECEIPT_TEMPLATE =
        "gov/brivonia/business/accept/agencyRetrievalReceiptTemplate.vm";

    public static final String REJECT_TEMPLATE =
        "gov/brivonia/business/reject/rejectionTemplate.vm";

    public static final String USER_PASSWORD =
            "gov/brivonia/server/mail/template/UserPassword.vm";

    public static final String USER_LOGIN_ID =
            "gov/brivonia/server/mail/template/UserLoginID.vm";

    public static final String AOR_REQUEST =
        "gov/brivonia/server/mail/template/AORRequest.vm";

    public static final String AGENCY_ENROLLMENT_CODE_TEMPLATE =
        "gov/brivonia/server/mail/template/agencyEnrollmentCodeTemplate.vm";

    public static final String AGENCY_NOTES_TEMPLATE =
        "gov/brivonia/server/mail/template/trackingNumAgencyNotesTemplate.vm";


    public static final String PWD_CHANGE =
        "gov/brivonia/server/mail/template/PasswordChange.vm";

    public static final String PWD_RESET_USER =
        "gov/brivonia/server/mail/template/PasswordResetByUser.vm";

    public static final String PWD_RESET_SYSTEM =
        "gov/brivonia/server/mail/template/PasswordResetBySystem.vm";

   public static final String PROFILE_UPDATE =
        "gov/brivonia/server/mail/template/ProfileUpdate.vm";

    public static final String REACTIVATE_AOR_USER =
            "gov/brivonia/server/mail/template/InformReactivateAORUser.vm";

    public static final String REACTIVATE_EBIZ_USER=
            "gov/brivonia/server/mail/template/InformReactivateEbizUser.vm";

    public static final String REACTIVATE_GRANTOR =
            "gov/brivonia/server/mail/template/InformReactivatedAppUser.vm";

    public static final String REACTIVATE_GRANTOR_SUPER_USER =
            "gov/brivonia/server/mail/template/InformReactivateGranterSuperUser.vm";

    public static final String INACTIVE_USER_WARNING =
            "gov/brivonia/server/mail/template/InactiveUserWarning.vm";

    public static final String AORAUTHORIZEDBODY = "gov/brivonia/server/mail/template/AorAuthorized.vm";
    
    public static final String AORAUTHORIZEDREVOKEDBODY = "gov/brivonia/server/mail/template/AorAuthorizedRevoked.vm";

    public static final String NEWAGENCYUSEREMAILBODY = "gov/brivonia/server/mail/template/NewAgencyUserEmail.vm";

    public static final String AUTHORIZEDINDVBODY = "gov/brivonia/server/mail/template/AuthorizedINDVEmail.vm";
    
    public static final String NEWAGENCYUSERTOMEMBERSEMAILBODY = "gov/brivonia/server/mail/template/NewAgencyUserToMembersEmail.vm";

    /**
     * Merges the given model into the classpath template.
     *
     * @param model values available to the template
     * @param template classpath location of the template
     * @return the merged text, or an empty string if merging fails
     */
    public static String getEmailBody(Map<String, Object> model, String template) {
        // The engine is logged before the null check, so the first call logs null.
        log.debug("velocity engine: " + engine);
        // Lazy construction: the first call pays for engine setup, and later calls reuse the same
        // engine.
        if (engine == null) {
            initVelocityEngine();
        }

        try {
            // Keys in the model map become the variable names the template can reference.
            String text = VelocityEngineUtils.mergeTemplateIntoString(
                    engine, template, model);
            return text;
        } catch (VelocityException e) {
            // Only the message is logged, not the stack trace. Because the method then returns "",
            // callers cannot tell a failed merge from a template that renders to nothing.
            log.error("VelocityException caught: " + e.getMessage());
        }

        // Reached only when a VelocityException was caught. Other runtime exceptions from the
        // merge propagate to the caller.
        return "";
    }

    /**
     * Discards the current velocity engine and creates a new one.
     */
    public static void init()
    {
        // Clearing the field first means a failed rebuild leaves no engine rather than the old
        // one.
        log.info("Set velocity engine to 'null'");
        engine = null;
        initVelocityEngine();
    }

    private static void initVelocityEngine()
    {
        log.info("Initializing velocity engine");
        VelocityEngineFactory vFact = new VelocityEngineFactory();
        Properties props = new Properties();

        // The value "class" names the loader whose settings use the "class." prefix on the next
        // property. The two names must agree or the loader class is not picked up.
        props.setProperty("resource.loader", "class");
        props.setProperty("class.resource.loader.class",
            "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");

        log.info("Initializing with props: " + props);
        vFact.setVelocityProperties(props);

        VelocityEngine ve = null;
        // Any exception from the factory is caught and logged, leaving ve null. The assignment
        // below then stores null.
        try {
            ve = vFact.createVelocityEngine();
        } catch (Exception e) {
            log.error("Exception caught initalizing velocity engine: " + e.getMessage());
        }
        log.info("velocity engine initialized: " + ve);
        VelocityUtil.engine = ve;
    }
}
