/*
 * Routes template-management requests for an agency user: GET and POST both go to doReply, which
 * confirms a session user and then picks a handler from the formaction and workaction parameters.
 * Worklist requests reload the template held in the session and forward to the edit or delete
 * page, while form submissions build a TemplateFormBean from request parameters and hand it to
 * TemplateManager to insert, update or delete before returning to the worklist. The session
 * attribute "currentAgency" is the shared state every handler compares with a template's owning
 * agency to allow or refuse changes. Results reach the views through the request attributes
 * "action", "templateFormBean" and "errmessage".
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.business.appsys.TemplateManager;
import gov.brivonia.server.security.AgencyUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Handles creating, editing and deleting package templates.
 */
public class TemplateServlet extends InFlowSuiteServlet {

    /**
     * The Class object is looked up once: templateServletClass starts null, so the first
     * evaluation calls classForName and stores the result, and later evaluations reuse the cached
     * value.
     */
    private static Logger _log = Logger.getLogger(TemplateServlet.templateServletClass == null ? (templateServletClass = classForName("gov.brivonia.web.TemplateServlet")) : TemplateServlet.templateServletClass);

    /**
     * Forward target for the edit page, used by dispatchEditTemplate for create, copy and edit
     * flows alike.
     */
    private static String editTemplateJsp = "/EditTemplate";

    /**
     * Forward target for the delete confirmation page, used only by dispatchDeleteTemplate.
     */
    private static String deleteTemplateJsp = "/DeleteTemplate";

    /**
     * Every successful create, edit or delete forwards here so the user lands back on the template
     * list.
     */
    public static final String worklistJsp = "/managePackageTemplate.faces?activityID=ManagePackageTemplates";

    /**
     * The four act* values are compared against the formaction parameter in doReply, and the
     * create, edit and delete values are also placed in the "action" request attribute for the
     * edit and delete pages.
     */
    public static final String actSelectFamily = "SelectFamily";

    public static final String actCreateNewTmpl = "CreateNewTmpl";

    public static final String actEditExistingTmpl = "EditExistingTmpl";

    public static final String actDeleteExistingTmpl = "DeleteExistingTmpl";

    /**
     * Session attribute key holding the user's agency code; the handlers read the same key, mostly
     * as the literal string, to decide ownership and to stamp the owning agency on new templates.
     */
    public static final String currentAgency = "currentAgency";

    /**
     * Package-level cache for the servlet's Class, filled by the logger initializer above.
     */
    static Class templateServletClass;

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doReply(req, resp);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doReply(req, resp);
    }

    /**
     * Dispatch order matters: workaction is honoured only when formaction is absent, so a request
     * with formaction=DeleteExistingTmpl and workaction=edit goes to the delete handler. Because
     * forceString turns an empty string into null, a submitted but blank formaction counts as
     * absent.
     */
    public void doReply(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Make sure we have a valid user.
        GgSessionManager ggSession = new GgSessionManager(req.getSession());
        AgencyUser grantor = ggSession.getAgencyUser();
        // Without an agency user no handler runs, since every handler logs or acts on the user's
        // id and agency.
        if (grantor == null) {
            displayError(resp, "We are unable to determine your user information at this time, please try again later.");
            return;
        }

        Map parameterMap = req.getParameterMap();
        String formAction = forceString(parameterMap.get("formaction"));
        String workAction = forceString(parameterMap.get("workaction"));
        if (workAction != null && formAction == null) {
            receiveWorklist(req, resp, grantor, workAction, parameterMap);
            return;
        }

        if (actSelectFamily.equals(formAction)) {
            receiveSelectFamily(req, grantor, parameterMap, resp);
            return;
        }

        if (actCreateNewTmpl.equals(formAction)) {
            receiveCreateNewTemplate(req, grantor, parameterMap, resp);
            return;
        }

        if (actEditExistingTmpl.equals(formAction)) {
            receiveEditExistingTemplate(req, grantor, parameterMap, resp);
            return;
        }

        if (actDeleteExistingTmpl.equals(formAction)) {
            receiveDeleteExistingTemplate(req, grantor, parameterMap, resp);
            return;
        }

        // No recognised action reaches this point; the user is shown an error.
        _log.fatal("doReply should already have returned");
        // Reached when formaction holds an unrecognised value, or when both formaction and
        // workaction are missing.
        displayError(resp, "We are unable to process your request at this time, please try again later.");
        return;
    }

    /**
     * The template id is taken from the "template" session attribute, not from the request, and
     * the record is then reloaded through TemplateManager so the page shows stored data. Ownership
     * is false whenever the session has no agency, so such a user can only copy and never delete.
     */
    private void receiveWorklist(HttpServletRequest req,
            HttpServletResponse resp,
            AgencyUser grantor,
            String workAction,
            Map parameterMap) throws ServletException, IOException {

        forceString(parameterMap.get("workitem"));
        Long tmplId = null;
        try {
            TemplateFormBean sessionTemplate = (TemplateFormBean) req.getSession().getAttribute("template");
            String tmplIdStr = sessionTemplate.getTemplateId().toString();
            // The id goes through toString and Long.valueOf, so an id whose text is not a whole
            // number lands in the NumberFormatException branch and the user sees an error page.
            tmplId = Long.valueOf(tmplIdStr);
        } catch (NumberFormatException nfe) {
            _log.error("The Template Id returned was incorrectly formatted. Please contact the system administrator.", nfe);
            displayError(resp, "The Template Id returned was incorrectly formatted. Please contact the system administrator.");
            return;
        }

        TemplateManager templateManager = new TemplateManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
        TemplateFormBean templateFormBean = templateManager.getTemplate(tmplId);
        if (templateFormBean == null) {
            _log.error("The Template Id (" + tmplId + ") could not be found");
            displayError(resp, "The Template you specified is not available. Please contact the system administrator.");
            return;
        }

        String owningAgency = templateFormBean.getOwningAgency();
        String userAgency = (String) req.getSession().getAttribute("currentAgency");
        boolean ownedTemplate = userAgency != null && userAgency.equals(owningAgency);

        // An owner edits in place; anyone else is sent down the create path with a copy. For a
        // stored template named "Budget", the copy arrives on the edit page as "Budget Copy",
        // owned by the user's agency and with no id, so saving it inserts a new record.
        if ("edit".equals(workAction)) {
            String action = actEditExistingTmpl;
            String errMessage = null;
            //If owning Agency is not equal to your Agency, your only choice
            //is to copy the template [no edit]
            if (!ownedTemplate) {
                errMessage = "Your agency doesn't own this template; therefore, you do not have permission to modify it.  You may, however, give it a different name and use the copy for your own purposes.";

                action = actCreateNewTmpl;
                //the ID is cleared so that a new record gets created for the copy
                templateFormBean.setTemplateId(null);
                templateFormBean.setOwningAgency(userAgency);
                templateFormBean.setTemplateName(templateFormBean.getTemplateName() + " Copy");

                dispatchEditTemplate(req, resp, actCreateNewTmpl, templateFormBean, errMessage);
            }
            else {
                 dispatchEditTemplate(req, resp, actEditExistingTmpl, templateFormBean, errMessage);
            }

            return;
        } else if ("delete".equals(workAction)) {
            if (!ownedTemplate) {
                displayError(resp, "Your agency doesn't own this template; therefore, you do not have permission to delete it.");
                return;
            }
            dispatchDeleteTemplate(req, resp, templateFormBean);
            return;
        }
    }

    /**
     * Starts a new template from a form family. The FormFamilyNames parameter carries the family
     * id, and a blank or missing value becomes null in forceString, so Long.valueOf throws
     * NumberFormatException and the error page is shown.
     */
    private void receiveSelectFamily(HttpServletRequest req,
            AgencyUser grantor,
            Map parameterMap,
            HttpServletResponse resp) throws ServletException, IOException {
        String familyIdStr = forceString(parameterMap.get("FormFamilyNames"));
        Long familyId = null;
        try {
            familyId = Long.valueOf(familyIdStr);
        } catch (NumberFormatException nfe) {
            _log.error("The Form Family Id (" + familyIdStr +
                    ") returned was incorrectly formatted. Please contact the system administrator.",
                   	 nfe);
            displayError(resp, "The Form Family Id returned was incorrectly formatted. Please contact the system administrator.");
            return;
        }

        TemplateManager templateManager = new TemplateManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
        TemplateFormBean templateFormBean = templateManager.getFamilyTemplate(familyId);
        if (templateFormBean == null) {
            _log.error("The Form Family Id (" + familyIdStr + ") could not be found");
            displayError(resp, "The Form Family you specified is not available. Please contact the system administrator.");
            return;
        }
        // Note that we send in actCreateNewTmpl here, as it essentially is such
        dispatchEditTemplate(req, resp, actCreateNewTmpl, templateFormBean, null);
        return;
    }

    /**
     * Builds a new template purely from request parameters: name, family id, the user's agency and
     * four lists of selected form ids. The name must be unique before addOrUpdateTemplate is
     * called to insert it; any exception from the insert is logged and turned into an error page
     * rather than propagated.
     */
    private void receiveCreateNewTemplate(HttpServletRequest req,
            AgencyUser grantor,
            Map parameterMap,
            HttpServletResponse resp) throws ServletException, IOException {

        _log.info("New Template Edited in JSP. Now Checking it's validity, and trying to insert it.");

        String templateName = forceString(req.getParameter("TemplateName"));
        Long familyId = new Long(forceString(req.getParameter("FamilyId")));
        // getSafeParameterValues returns an empty array for an unselected list, and
        // toLabelValueBeanList then turns that empty array into null, so a list with no selections
        // is stored as null rather than as an empty list.
        String[] mandatoryFormIdStrs = getSafeParameterValues(req, "MandatoryForms");
        String[] reqMandatoryFormIdStrs = getSafeParameterValues(req, "RequiredMandatoryForms");
        String[] optionalFormIdStrs = getSafeParameterValues(req, "OptionalForms");
        String[] reqOptionalFormIdStrs = getSafeParameterValues(req, "RequiredOptionalForms");
        getSafeParameterValues(req, "AvailableForms");
        // TODO: set selected?
        // TODO: set availableAgencies?

        TemplateFormBean templateFormBean = new TemplateFormBean();
        templateFormBean.setTemplateName(templateName);
        templateFormBean.setFamilyId(familyId);
        String owningAgency = (String) req.getSession().getAttribute("currentAgency");
        templateFormBean.setOwningAgency(owningAgency);
        templateFormBean.setMandatoryForms(toLabelValueBeanList(mandatoryFormIdStrs));
        templateFormBean.setOptionalForms(toLabelValueBeanList(optionalFormIdStrs));
        templateFormBean.setReqMandatoryForms(toLabelValueBeanList(reqMandatoryFormIdStrs));
        templateFormBean.setReqOptionalForms(toLabelValueBeanList(reqOptionalFormIdStrs));

        TemplateManager templateManager = new TemplateManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));
        boolean existed = templateManager.isTemplateExisted(templateName);
        // On a name clash the family's default template is reloaded and only the typed name is
        // kept, so the user's form selections are replaced by the family defaults when the page is
        // shown again with the error.
        if (existed) {
            templateFormBean = templateManager.getFamilyTemplate(familyId);
            templateFormBean.setTemplateName(templateName);
            dispatchEditTemplate(req, resp, actCreateNewTmpl, templateFormBean,
                "A Template called \""
                + templateFormBean.getTemplateName()
                + "\" already exists within Grants.gov.");
            return;
        }
        boolean created = true;
        //insert the template to database
        try {
            templateManager.addOrUpdateTemplate(templateFormBean);
        } catch (Exception e) {
            _log.error("Fail to add template with template name=" + templateFormBean.getTemplateName(), e);
            created = false;
        }
        if (!created) {
            displayError(resp, "We were unable to create your template at this time. Please try again later.");
        } else {
            // The agency is re-read from the session here only to appear in the audit log line
            // with the user id.
            String currentAgencyCode = (String) req.getSession().getAttribute(currentAgency);
            _log.info("User " + grantor.getId() + " of " + currentAgencyCode
                    + " Created new Template: " + templateFormBean.getTemplateName());
            doForward(req, resp, worklistJsp);
        }
    }

    /**
     * Each id string becomes a LabelValueBean with an empty label and the id as a Long. For
     * example {"12", "7"} gives two beans with values 12 and 7, while a null or zero-length array
     * gives null instead of an empty list. A value that is not a whole number throws
     * NumberFormatException back to the caller.
     */
    public static List toLabelValueBeanList(String[] forms) {
        List list = new ArrayList();
        if (forms != null) {
            for (int i=0; i<forms.length; i++) {
                LabelValueBean labelValueBean = new LabelValueBean("", new Long(forms[i]));
                list.add(labelValueBean);
            }
        }
        if (list.size() == 0) {
            list = null;
        }
        return list;
    }

    /**
     * Rebuilds the template from the submitted form, including its id, so addOrUpdateTemplate
     * updates the existing record. Before saving, the stored record is fetched for the ownership
     * check and for the rename check.
     */
    private void receiveEditExistingTemplate(HttpServletRequest req,
            AgencyUser grantor,
            Map parameterMap,
            HttpServletResponse resp) throws ServletException, IOException {

        _log.info("Existing Template Changes Received. Checking changes, and going to change verification.");
        String templateId = forceString(req.getParameter("templateId"));
        String templateName = forceString(req.getParameter("TemplateName"));
        Long familyId = new Long(forceString(req.getParameter("FamilyId")));
        String[] mandatoryFormIdStrs = getSafeParameterValues(req, "MandatoryForms");
        String[] reqMandatoryFormIdStrs = getSafeParameterValues(req, "RequiredMandatoryForms");
        String[] optionalFormIdStrs = getSafeParameterValues(req, "OptionalForms");
        String[] reqOptionalFormIdStrs = getSafeParameterValues(req, "RequiredOptionalForms");
        getSafeParameterValues(req, "AvailableForms");

        // TODO: set selected?
        // TODO: set availableAgencies?

        TemplateFormBean templateFormBean = new TemplateFormBean();
        // The id comes from the templateId request parameter, so it is checked against the stored
        // record just below before anything is written.
        templateFormBean.setTemplateId(new Long(templateId));
        templateFormBean.setTemplateName(templateName);
        templateFormBean.setFamilyId(familyId);
        String owningAgency = (String) req.getSession().getAttribute("currentAgency");
        templateFormBean.setOwningAgency(owningAgency);
        templateFormBean.setMandatoryForms(toLabelValueBeanList(mandatoryFormIdStrs));
        templateFormBean.setOptionalForms(toLabelValueBeanList(optionalFormIdStrs));
        templateFormBean.setReqMandatoryForms(toLabelValueBeanList(reqMandatoryFormIdStrs));
        templateFormBean.setReqOptionalForms(toLabelValueBeanList(reqOptionalFormIdStrs));

        TemplateManager templateManager = new TemplateManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));

        TemplateFormBean templateFormBeanInDatabase = templateManager.getTemplate(templateFormBean.getTemplateId());
        // Ownership is checked against the stored record, not the submitted form, because the
        // template id comes from the request. A session without an agency, or a template that no
        // longer exists, is always refused.
        if (templateFormBeanInDatabase == null || owningAgency == null || !owningAgency.equals(templateFormBeanInDatabase.getOwningAgency())) {
            displayError(resp, "Your agency doesn't own this template; therefore, you do not have permission to modify it.");
            return;
        }
        String templateNameInDatabase = templateFormBeanInDatabase.getTemplateName();
        // The uniqueness check runs only when the name really changes, ignoring case. A stored
        // "Budget" resubmitted as "BUDGET" skips the check, while "Budget 2" is looked up. On a
        // clash the stored record, not the submitted changes, is shown again with the error.
        if ((templateNameInDatabase != null) && !templateNameInDatabase.equalsIgnoreCase(templateName)) {
            boolean existed = templateManager.isTemplateExisted(templateName);
            if (existed) {
                dispatchEditTemplate(req, resp, actEditExistingTmpl, templateFormBeanInDatabase,
                    "A Template called \"" + templateName + "\" already exists within Grants.gov.");
                return;
            }
        }
        boolean created = true;
        try {
            // The NDC entry tags every log line written during the update with the template name,
            // and the finally block pops it even when the update throws, so the context does not
            // carry over into later log lines on the same thread.
            NDC.push("Edit Template " + templateFormBean.getTemplateName());
            templateManager.addOrUpdateTemplate(templateFormBean);
        } catch (Exception e) {
            _log.error("Fail to update template with template name=" + templateFormBean.getTemplateName(), e);
            created = false;
        } finally {
            NDC.pop();
        }
        if (!created) {
            displayError(resp, "We were unable to edit your template at this time. Please try again later.");
        } else {
            String owngingAgency = (String) req.getSession().getAttribute("currentAgency");
            _log.info("User " + grantor.getId()+ " of "
                    + owningAgency + " edited Template: " + templateFormBean.getTemplateName());
            doForward(req, resp, worklistJsp);
        }
    }

    /**
     * Deletes the template whose id comes from the templateId parameter. The ownership refusal is
     * applied when a stored record is found and its owning agency differs from the session agency,
     * or when the session holds no agency.
     */
    private void receiveDeleteExistingTemplate(HttpServletRequest req,
            AgencyUser grantor,
            Map parameterMap,
            HttpServletResponse resp) throws ServletException, IOException {

        _log.debug("Delete Template request Received. Attempting to remove template and associated forms.");
        String templateIdStr = forceString(parameterMap.get("templateId"));

        TemplateManager templateManager = new TemplateManager(OldSystemRecordFinder.is2006(req.getParameter("is2006")));

        Long templateId = new Long(templateIdStr);
        String owningAgency = (String) req.getSession().getAttribute("currentAgency");
        TemplateFormBean templateFormBeanInDatabase = templateManager.getTemplate(templateId);
        if (templateFormBeanInDatabase != null
                && (owningAgency == null || !owningAgency.equals(templateFormBeanInDatabase.getOwningAgency()))) {
            displayError(resp, "Your agency doesn't own this template; therefore, you do not have permission to delete it.");
            return;
        }
        // The NDC context is pushed only after the ownership check passes, so refused requests
        // write no tagged log lines, and the finally block pops it on both success and failure.
        NDC.push("Delete Template with id: " + templateIdStr);
        try {
            // A failed delete is logged and shown to the user.
            templateManager.deleteTemplate(templateId);
        } catch (Exception e) {
            _log.error("Fail to delete template with template id=" + templateId, e);
            displayError(resp, "We were unable to delete your template at this time. Please try again later.");
            return;
        } finally {
            NDC.pop();
        }
        // Reached only after a successful delete, since the catch branch returns after showing its
        // error.
        _log.info("User " + grantor.getId()+ " of "
                + owningAgency + " deleted Template with id: " + templateIdStr);
         doForward(req, resp, worklistJsp);
    }

    /**
     * Every edit-page path goes through here, so the view always gets both "action" and
     * "templateFormBean". The "errmessage" attribute is set only when a message is given, so a
     * page reached without an error sees no such attribute.
     */
    private void dispatchEditTemplate(HttpServletRequest req,
            HttpServletResponse resp,
            String action,
            TemplateFormBean templateFormBean,
            String errMessage) throws ServletException, IOException {
        req.setAttribute("action", action);
        req.setAttribute("templateFormBean", templateFormBean);
        if (errMessage != null) {
            req.setAttribute ("errmessage", errMessage);
        }
        _log.debug("Now forwarding to " + editTemplateJsp);
        doForward(req, resp, editTemplateJsp);
    }

    private void dispatchDeleteTemplate(HttpServletRequest req,
            HttpServletResponse resp,
            TemplateFormBean templateFormBean) throws ServletException, IOException {
        // The action is fixed to the delete value so the confirmation page's submission is routed
        // to receiveDeleteExistingTemplate.
        req.setAttribute("action", actDeleteExistingTmpl);
        req.setAttribute("templateFormBean", templateFormBean);
        doForward(req, resp, deleteTemplateJsp);
    }

    /**
     * Used for form fields with multi-valued selections, get the
     * values of a form parameter while ensuring that it's non-null
     *
     * @param req the request whose parameters should be inspected
     * @param parameterName the parameter being accessed
     * @return the value(s) of the form parameter, or a zero-length
     *     array if nothing is present or the field is unselected
     */
    private String[] getSafeParameterValues(HttpServletRequest req,
            String parameterName) {
        String[] vals = req.getParameterValues(parameterName);
        if (vals == null) {
            vals = new String[0];
        }
        return vals;
    }

    /**
     * Forces an object to be turned into a String, as appropriate
     * This helps insure that callers don't have to check for NULL or
     * the empty (zero-length) String.
     *
     * @param object object to inspect
     * @return String derived from object
     */
    private String forceString(Object object) {
        // Parameter-map values arrive as String arrays, and only the first element is used:
        // ["edit", "delete"] yields "edit". An empty string is returned as null, so callers test a
        // single null case for both missing and blank fields.
        if (object == null) {
            return null;
        }
        String text
                = (object instanceof Object[] ? ((String[]) object)[0] : (String) object);
        if ("".equals(text)) {
            return null;
        } else {
            return text;
        }
    }

    /**
     * For debug only
     */
    private void printRequest(HttpServletRequest req) {
        // Writes the request's headers, attributes, parameters and connection properties at debug
        // level. Each log call is guarded by isDebugEnabled so the message strings are not built
        // when debug is off, though the three enumerations are still walked. getParameter reports
        // only the first value of a multi-valued parameter.
        if (_log.isDebugEnabled()) {
            _log.debug("\nREQUEST BLOCK");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("  Request Headers");
        }
        Enumeration headers = req.getHeaderNames();
        while (headers.hasMoreElements()) {
            String s = (String) headers.nextElement();
            if (_log.isDebugEnabled()) {
                _log.debug("   \"" + s + "\"=\"" + req.getHeader(s) + "\"");
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug("  Request Attributes");
        }
        Enumeration attNames = req.getAttributeNames();
        while (attNames.hasMoreElements()) {
            String s = (String) attNames.nextElement();
            if (_log.isDebugEnabled()) {
                _log.debug("   \"" + s + "\"=\"" + req.getAttribute(s) + "\"");
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug("  Request Parameters");
        }
        Enumeration parNames = req.getParameterNames();
        while (parNames.hasMoreElements()) {
            String s = (String) parNames.nextElement();
            if (_log.isDebugEnabled()) {
                _log.debug("   \"" + s + "\"=\"" + req.getParameter(s) + "\"");
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug("  Other Request Properties");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   AuthType=\"" + req.getAuthType() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   CharacterEncoding=\"" + req.getCharacterEncoding() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   ContentLength=\"" + req.getContentLength() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   ContentType=\"" + req.getContentType() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   ContextPath=\"" + req.getContextPath() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   Method=\"" + req.getMethod() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   PathInfo=\"" + req.getPathInfo() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   PathTranslated=\"" + req.getPathTranslated() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   Protocol=\"" + req.getProtocol() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   QueryString=\"" + req.getQueryString() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   RemoteAddr=\"" + req.getRemoteAddr() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   RemoteHost=\"" + req.getRemoteHost() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   RemoteUser=\"" + req.getRemoteUser() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   RequestedSessionId=\"" + req.getRequestedSessionId() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   RequestURI=\"" + req.getRequestURI() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   Scheme=\"" + req.getScheme() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   ServerName=\"" + req.getServerName() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   ServerPort=\"" + req.getServerPort() + "\"");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("   ServletPath=\"" + req.getServletPath() + "\"");
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can be used
     * inside the static field initializer, where a checked exception cannot be thrown.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
