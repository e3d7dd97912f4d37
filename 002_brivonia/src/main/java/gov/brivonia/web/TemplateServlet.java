package gov.brivonia.web;

import gov.brivonia.business.util.SearchUtil;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.business.appsys.TemplateManager;
import gov.brivonia.server.security.AgencyUser;
import gov.brivonia.server.valueObject.FamilyFormVO;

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

/* @todo Comment the life cycles for receive and dispatch methods.
 * @todo consolidate RequestBlock into a set of commonly used methods
 */
public class TemplateServlet extends GGBaseServlet {
	private static Logger log = Logger.getLogger( TemplateServlet.class );

    private static final String EDIT_TEMPLATE_JSP = "/EditTemplate";
    private static final String DELETE_TEMPLATE_JSP = "/DeleteTemplate";
	public static final String  WORKLIST_JSP	     = "/jsf/managePackageTemplate.faces?activityID=ManagePackageTemplates";

    public static final String SELECT_FAMILY =	  "SelectFamily";
	public static final String CREATE_NEW_TEMPLATE =  "CreateNewTmpl";
	public static final String EDIT_EXISTING_TEMPLATE =    "EditExistingTmpl";
	public static final String DELETE_EXISTING_TEMPLATE =  "DeleteExistingTmpl";

	// 1. Request Block
	/** doGet(HttpServletRequest req, HttpServletResponse resp)
	 *  doPost(HttpServletRequest req, HttpServletResponse resp)
	 *  doReply(req, resp)
     *  - An HTML Form will 'post' to call doPost & doReply
     *  - a Link will 'get' and therefore call doGet
     *  - doPost or doGet will feed times to doReply(req, resp)
     *  - doReply(req, resp) will call receiveWorklist(...) or receiveXXX(...)
     *    or forward to an error page
	 */
   /** Get Method of Request Object
    */
   protected void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
      doReply(req, resp);
   }
   /** Post Method of Request Object
    */
   protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
      doReply(req, resp);
   }
   /** doReply
    * @param req HttpServletRequest
    * @param resp HttpServletResponse
    * @throws ServletException
    * @throws IOException
    */
   public void doReply( HttpServletRequest req, HttpServletResponse resp )
								  throws ServletException, IOException {
      GgSessionManager ggSession = new GgSessionManager( req.getSession() );
      AgencyUser grantor = ggSession.getAgencyUser();
	  if (grantor == null) {
		  // @todo Need better error message
          displayError( resp,
			   "We are unable to determine your user information at this time, " +
			   "please try again later.");
		  return;
	  }
	  Map parameterMap = req.getParameterMap();

	  log.debug("default 'Single' request.getParameter('projectType') = " + req.getParameter("projectType"));
	  String formAction = forceString(parameterMap.get("formaction"));
	  String workAction = forceString(parameterMap.get("workaction"));

	  String button = forceString(parameterMap.get("action"));
	  if (button!= null && button.equalsIgnoreCase ("Cancel")) {
		  // @todo need to cancel the lock and then forward to the worklist
		  doForward (req, resp, WORKLIST_JSP);
		  return;
	  }

	  if (workAction != null && formAction == null) {
		  // Can only process the worklist if there is no form action
          receiveWorklist(req, resp, grantor, workAction, parameterMap);
      }
      else if (SELECT_FAMILY.equals( formAction )) {
         receiveSelectFamily(req, grantor, parameterMap, resp);
      }
      else if (CREATE_NEW_TEMPLATE.equals( formAction )) {
         receiveCreateNewTemplate(req, grantor, parameterMap, resp);
      }
	  else if (EDIT_EXISTING_TEMPLATE.equals( formAction )) {
         receiveEditExistingTemplate(req, grantor, parameterMap, resp);
      }
	  else if (DELETE_EXISTING_TEMPLATE.equals( formAction )) {
         receiveDeleteExistingTemplate(req, grantor, parameterMap, resp);
      }
      else {
         log.fatal("doReply should already have returned");
         displayError(resp, "We are unable to process your request at this time, please try again later.");
      }
   } // End doReply

   /** For "Multi" project types, moves the active family forms of the template.
	* When creating, active family forms not already on the template are added to it;
	* when editing or deleting, active family forms not on the template are made available.
	*/
   private void checkProjectType(TemplateFormBean templateFormBean, String workAction)
	{
		if(templateFormBean.getProjectType().equals("Multi"))
		{
			boolean foundForm = false;
			FamilyFormVO form = null;
			if( "edit".equals( workAction ) || "delete".equals( workAction ) )
			{
				while (templateFormBean.getMandatoryFamilyForms() != null &&
					templateFormBean.getMandatoryFamilyForms().size() > 0)
				{
				form =(FamilyFormVO)templateFormBean.getMandatoryFamilyForms().get(0);
					if (form.isActive())
					{
						foundForm = false;
						for (FamilyFormVO mandatoryForm : templateFormBean.getMandatoryTemplateForms())
						{
							if (mandatoryForm.getFormID() == form.getFormID())
							{
								foundForm = true;
								break;
							}
						}
						if (!foundForm)
							templateFormBean.getAvailableForms().add(form);
					}
					templateFormBean.getMandatoryFamilyForms().remove(0);
				} // End while MandatoryFamilyForms

				while (templateFormBean.getOptionalFamilyForms() != null &&
					templateFormBean.getOptionalFamilyForms().size() > 0)
				{
				form =(FamilyFormVO)templateFormBean.getOptionalFamilyForms().get(0);
					if (form.isActive())
					{
						foundForm = false;
						for (FamilyFormVO optionalForm : templateFormBean.getOptionalTemplateForms())
						{
							if (optionalForm.getFormID() == form.getFormID())
							{
								foundForm = true;
								break;
							}
						}
						if (!foundForm)
							templateFormBean.getAvailableForms().add(form);
					}
					templateFormBean.getOptionalFamilyForms().remove(0);
				} // End while OptionalFamilyForms
				return;
			} // End if workAction is edit or delete

			while (templateFormBean.getMandatoryFamilyForms() != null &&
				templateFormBean.getMandatoryFamilyForms().size() > 0) {
			   form =(FamilyFormVO)templateFormBean.getMandatoryFamilyForms().get(0);
				if (form.isActive() && !templateFormBean.getMandatoryTemplateForms().contains(form)) {
					templateFormBean.getMandatoryTemplateForms().add(form);
				}
				templateFormBean.getMandatoryFamilyForms().remove(0);
			}

			while (templateFormBean.getOptionalFamilyForms() != null &&
				templateFormBean.getOptionalFamilyForms().size() > 0)
			{
			   form =(FamilyFormVO)templateFormBean.getOptionalFamilyForms().get(0);
				if (form.isActive() && !templateFormBean.getOptionalTemplateForms().contains(form))
				{
					templateFormBean.getOptionalTemplateForms().add(form);
				}
				templateFormBean.getOptionalFamilyForms().remove(0);
			}
		}
	  return;
	} // End checkProjectType

	// 2. Receive Block
   /** ReceiveWorkList: Create, Edit or Delete Template based on Worklist
	* Select Action
	*/
   private void receiveWorklist(HttpServletRequest req, HttpServletResponse resp,
		AgencyUser grantor, String workAction, Map parameterMap)
			throws ServletException, IOException {
	  forceString( parameterMap.get("workitem") );
	  Long tmplId = null;
	  try {
		 if ( req.getParameter("template")!= null )
			 tmplId = Long.valueOf( req.getParameter("template"));
	  }
	  catch( NumberFormatException nfe ) {
		 log.error("The Template Id returned was incorrectly formatted. Please contact the system administrator.",nfe);
		 displayError(resp,
			"The Template Id returned was incorrectly formatted. Please contact the system administrator.");
		 return;
	  }
		// This reads a Template - not a StaticFormFamily (Closest Data Stored Bean)
      // @todo this needs error handeling
      TemplateManager templateManager = new TemplateManager();
      TemplateFormBean templateFormBean = templateManager.getTemplate( tmplId );
      if (templateFormBean == null) {
          log.error("The Template Id ("+tmplId+") could not be found");
          displayError(resp, "The Template you specified is not available. Please contact the system administrator.");
          return;
      }
      templateFormBean.setProjectType(requestProjectType(req)); // Field Not retrieved from Table
      log.debug("receiveWorklist() TemplateFormBean.getProjectType() = "+ templateFormBean.getProjectType()
		  + " template = "+ tmplId +" workAction = "+ workAction);
	  checkProjectType(templateFormBean, "edit");

	  String owningAgency = templateFormBean.getOwningAgency();
	  String userAgency = (String)req.getSession().getAttribute("currentAgency");
	  boolean ownedTemplate = userAgency.equals( owningAgency );

	  if ("edit".equals( workAction ))
	  {
		 String action = EDIT_EXISTING_TEMPLATE; //"EditExistingTmpl"
		 String errMessage = null;
		 if (!ownedTemplate) // Agency does not own template
		 {
			errMessage =
			"Your agency doesn't own this template; therefore, you do not have permission to modify it.  " +
			"You may, however, give it a different name and use the copy for your own purposes.";
			action = CREATE_NEW_TEMPLATE; //"CreateNewTmpl"

			//		Set the templateID of TemplateFormBean ="null" so that we can copy a new one
			templateFormBean.setTemplateId(null);
			templateFormBean.setOwningAgency(userAgency);
			templateFormBean.setTemplateName(templateFormBean.getTemplateName()+" Copy");
			dispatchEditTemplate(req, resp, action, templateFormBean, errMessage);
		 }
		 else // Agency does own template
			 dispatchEditTemplate(req, resp, action, templateFormBean, errMessage);
		  return;
	  }
	  else if ("delete".equals( workAction ))
	  {
		 if (!ownedTemplate) // Agency does not own template
		 {
			displayError(resp,
					 "Your agency doesn't own this template; therefore, you do not have permission to delete it.");
			return;
		 }
		 dispatchDeleteTemplate(req, resp, templateFormBean);
		 return;
	  }
   } // End receiveWorklist
   /** Receive Select Family Workflow
    * @param req HttpServletRequest
    * @param grantor AgencyUser
    * @param parameterMap Map
    * @throws ServletException
    * @throws IOException
    * @todo this may not need a lock
    */
   private void receiveSelectFamily(HttpServletRequest req, AgencyUser grantor,
			Map parameterMap, HttpServletResponse resp)
                      throws ServletException, IOException {
      String familyIdStr= forceString( parameterMap.get("FormFamilyNames"));
	  Long familyId = null;
	  try {
		 familyId = Long.valueOf(familyIdStr);
      }
      catch( NumberFormatException nfe  ) {
         log.error("The Form Family Id ("+familyIdStr+") returned was incorrectly formatted. Please contact the system administrator.",nfe);
         displayError(resp, "The Form Family Id returned was incorrectly formatted. Please contact the system administrator.");
         return;
      }

      // This reads a Template - not a StaticFormFamily (Closest Data Stored Bean)
      TemplateManager templateManager = new TemplateManager();
      // Return Template with only Optional & Mandatory Family Forms Populated
      TemplateFormBean templateFormBean = templateManager.getFamilyTemplate(familyId);
      if (templateFormBean == null) {
          log.error("The Form Family Id ("+familyIdStr+") could not be found");
          displayError(resp, "The Form Family you specified is not available. Please contact the system administrator.");
         return;
      }
      // templateID remains undefined until the new record is created
      templateFormBean.setProjectType(requestProjectType(req));
      log.debug("receiveSelectFamily() TemplateFormBean.getProjectType() = "
		  + templateFormBean.getProjectType() + " familyId = "+ familyId );
      checkProjectType(templateFormBean, "create");
      dispatchEditTemplate(req,resp,CREATE_NEW_TEMPLATE, templateFormBean, null);
   } // End receiveSelectFamily
   /** Receive CreateNewTemplate Workflow
    * @param req HttpServletRequest
    * @param grantor AgencyUser
    * @param parameterMap Map
    * @param resp HttpServletResponse
    * @throws ServletException
    * @throws IOException
    * @todo this may need a lock
    */
   private void receiveCreateNewTemplate(HttpServletRequest req,
                                         AgencyUser grantor,
                                         Map parameterMap,
                                         HttpServletResponse resp)
             throws ServletException, IOException {
      log.info("New Template Edited in JSP. Now Checking it's validity, " +
				"and trying to insert it.");
      String templateName =
         forceString( req.getParameter( "TemplateName"));
	  Long familyId = new Long(forceString(req.getParameter( "FamilyId" )));

		// Read the selected and REQUIRED Mandatory & Optional Forms from the request
      String[] mandatoryFormIdStrs = getSafeParameterValues(req, "MandatoryForms");
      String[] reqMandatoryFormIdStrs = getSafeParameterValues(req, "RequiredMandatoryForms");
      String[] optionalFormIdStrs = getSafeParameterValues(req, "OptionalForms");
      String[] reqOptionalFormIdStrs = getSafeParameterValues(req, "RequiredOptionalForms");
	  // Available
      getSafeParameterValues(req, "AvailableForms");

	  // Save the details of the Template to DB
	  TemplateFormBean templateFormBean = new TemplateFormBean();
      templateFormBean.setTemplateName(templateName);
      templateFormBean.setFamilyId(familyId);
      String owningAgency = (String)req.getSession().getAttribute("currentAgency");
      templateFormBean.setOwningAgency(owningAgency);

	  // Set the templateForms Arrays
      templateFormBean.setMandatoryTemplateForms(toFamilyFormVOList(mandatoryFormIdStrs));
      templateFormBean.setOptionalTemplateForms(toFamilyFormVOList(optionalFormIdStrs));

	  // Replace Transient Required Lists so Available is Reset
      templateFormBean.setMandatoryFamilyForms(toFamilyFormVOList(reqMandatoryFormIdStrs));
      templateFormBean.setOptionalFamilyForms(toFamilyFormVOList(reqOptionalFormIdStrs));

      TemplateManager templateManager = new TemplateManager();
      boolean existed = templateManager.isTemplateExisted(templateName);
      if (existed) {
         // need to regenerate the transient data elements
         templateFormBean = templateManager.getFamilyTemplate( familyId );
         templateFormBean.setTemplateName(templateName);
         templateFormBean.setProjectType(requestProjectType(req));
         log.debug("receiveCreateNewTemplate() TemplateFormBean.getProjectType() = "
		  + templateFormBean.getProjectType() + " familyId = "+ familyId );
         checkProjectType(templateFormBean, "create");
         dispatchEditTemplate(req, resp, CREATE_NEW_TEMPLATE, templateFormBean,
            "A Template called \""+templateFormBean.getTemplateName()+"\" already exists within Grants.gov.");
         return;
      }
      boolean created = true;
      try {
         templateFormBean.setProjectType(requestProjectType(req));
         templateManager.addOrUpdateTemplate( templateFormBean );
         log.debug("receiveCreateNewTemplate() TemplateFormBean.getProjectType() = "
		  + templateFormBean.getProjectType() + " familyId = "+ familyId );
         checkProjectType(templateFormBean, "create");
      }
      catch (Exception e) {
         log.error("Fail to add template with template name="
                    + templateFormBean.getTemplateName(), e);
         created = false;
      }
      if (!created) {
		// @todo Add Error Message
        displayError(resp, "We were unable to create your template at this time. Please try again later.");
      }
      else //  if (created)
      {
         String currentAgencyCode = (String)req.getSession().getAttribute("currentAgency");
         log.info("User "+grantor.getId()+
                  " of "+currentAgencyCode+
                  " Created new Template: "+templateFormBean.getTemplateName());
         //caching, reset the flag for refreshing the search
         SearchUtil.setRefreshSearchFlag(req.getSession(), "managePackageTemplateBean");
      // @todo Add Success Method, instead of this hard code
		 // something like Success.jsp?subaction=Standard&continue=Worklist.jsp
        doForward(req, resp, WORKLIST_JSP);
      }
   } // End receiveCreateNewTemplate
	/** toFamilyFormVOList placeholder until robot fixed
	 * @todo Need to fix Robot so it sends formID to reference Selected Forms
	 */
	public static List<FamilyFormVO> toFamilyFormVOList(String[] formIDs)
	{
		FamilyFormVO ffvo;
		List<FamilyFormVO> list = new ArrayList<FamilyFormVO>();

		if (formIDs != null)
		{
			for (String formID : formIDs)
			{
				ffvo = new FamilyFormVO(Long.valueOf(new Long(formID)));
				list.add(ffvo);
			}
		}
		return list;
	} // End toFamilyFormVOList
   /** Receive Existing Template Workflow
    * @param req HttpServletRequest
    * @param grantor AgencyUser
    * @param parameterMap Map
    * @throws ServletException
    * @throws IOException
    * @todo this may need a lock and template count
    * @todo existing template need to reset for subversion of same
    */
   private void receiveEditExistingTemplate(HttpServletRequest req,
                                            AgencyUser grantor,
                                            Map parameterMap,
                                            HttpServletResponse resp)
                    throws ServletException, IOException {
      log.info("Existing Template Changes Received. Checking changes, " +
				"and going to change verification.");

	  // Will need the 'healed' templateFormBean to allow comparison as well
	  String templateId = forceString(req.getParameter( "templateId" ));
      String templateName =
         forceString( req.getParameter( "TemplateName"));
	  Long familyId = new Long(forceString(req.getParameter( "FamilyId" )));

		// The Mandatory & Optional Forms are the REQUIRED forms that will be displayed
      String[] mandatoryFormIdStrs = getSafeParameterValues(req, "MandatoryForms");
      String[] reqMandatoryFormIdStrs = getSafeParameterValues(req, "RequiredMandatoryForms");
      String[] optionalFormIdStrs = getSafeParameterValues(req, "OptionalForms");
      String[] reqOptionalFormIdStrs = getSafeParameterValues(req, "RequiredOptionalForms");
	  // Available
      getSafeParameterValues(req, "AvailableForms");

      TemplateFormBean templateFormBean = new TemplateFormBean();
	  // @todo JSF Should automatically convert to long
      templateFormBean.setTemplateId(new Long(templateId));
      templateFormBean.setTemplateName(templateName);
	  // @todo JSF Handle Automatically in JSF for all integer fileds
      templateFormBean.setFamilyId(familyId);
	  templateFormBean.setProjectType(requestProjectType(req));

      String owningAgency = (String)req.getSession().getAttribute("currentAgency");
      templateFormBean.setOwningAgency(owningAgency);
      templateFormBean.setMandatoryTemplateForms(toFamilyFormVOList(mandatoryFormIdStrs));
      templateFormBean.setOptionalTemplateForms(toFamilyFormVOList(optionalFormIdStrs));
      templateFormBean.setMandatoryFamilyForms(toFamilyFormVOList(reqMandatoryFormIdStrs));
      templateFormBean.setOptionalFamilyForms(toFamilyFormVOList(reqOptionalFormIdStrs));

      TemplateManager templateManager = new TemplateManager();
      TemplateFormBean templateFormBeanInDatabase= templateManager.getTemplate(templateFormBean.getTemplateId());
      if (templateFormBeanInDatabase == null ||
          !owningAgency.equals(templateFormBeanInDatabase.getOwningAgency()))
      {
         displayError(resp,
               "Your agency doesn't own this template; therefore, you do not have permission to modify it.");
         return;
      }
      String templateNameInDatabase = templateFormBeanInDatabase.getTemplateName();
	  // Check whether the template name was changed
      if(templateNameInDatabase!=null)
      {
         if (!templateNameInDatabase.equalsIgnoreCase(templateName))
         {
			// Reject the new name if another template already uses it
            boolean existed = templateManager.isTemplateExisted(templateName);
            if (existed) {
               templateFormBeanInDatabase.setProjectType(requestProjectType(req));
               log.debug("receiveEditExistingTemplate() TemplateFormBeanInDatabase.getProjectType() = "
               		   + templateFormBeanInDatabase.getProjectType() + " templateId = "
               		   + templateId );
               checkProjectType(templateFormBeanInDatabase, "edit");
               dispatchEditTemplate(req, resp, EDIT_EXISTING_TEMPLATE, templateFormBeanInDatabase,
					"A Template called \"" + templateName + "\" already exists within Grants.gov.");
               return;
            }
         }
      }

      boolean created = true;

      try
      {
         // Update the existing Template
         NDC.push("Edit Template "+templateFormBean.getTemplateName());
		     templateManager.addOrUpdateTemplate(templateFormBean);
         log.debug("receiveEditExistingTemplate() TemplateFormBeanInDatabase.getProjectType() = "
			  + templateFormBeanInDatabase.getProjectType() + " templateId = "+ templateId );
      }
      catch (Exception e)
      {
         log.error("Fail to update template with template name="
                    + templateFormBean.getTemplateName(), e);
         created = false;
      }
      finally
      {
         NDC.pop();
      }
      if (!created)
      {
         // @todo Add Error Message, use dispatchEditTemplate(...)
		     displayError(resp, "We were unable to edit your template at this time. Please try again later.");
      }
      else //  if (created)
      {
         String owngingAgency = (String)req.getSession().getAttribute("currentAgency");
         log.info("User "+grantor.getId()+
                  " of "+owningAgency+
                  " edited Template: "+templateFormBean.getTemplateName());
         //caching, reset the flag for refreshing the search
         SearchUtil.setRefreshSearchFlag(req.getSession(), "managePackageTemplateBean");

         // @todo Add Success Method, instead of this hard code, use
         doForward(req, resp, WORKLIST_JSP);
      }
   } // End receiveEditExistingTemplate

   /* Receive Delete Existing Template Workflow
    * @param req HttpServletRequest
    * @param grantor AgencyUser
    * @param parameterMap Map
    * @throws ServletException
    * @throws IOException
    * @todo this may need a lock - should be lock/unlock
    * @todo should handle delete locally, without dispatchDeleteTemplate(...)
    */
   private void receiveDeleteExistingTemplate(HttpServletRequest req,
                                              AgencyUser grantor,
                                              Map parameterMap,
                                              HttpServletResponse resp)
                   throws ServletException, IOException {
      log.debug("Delete Template request Received. Attempting to remove template and associated forms.");

      String templateIdStr = forceString(parameterMap.get("templateId"));
      NDC.push("Delete Template with id: " + templateIdStr);

      TemplateManager templateManager = new TemplateManager();
	  // @todo convert the string into a long
	  Long templateId = new Long(templateIdStr);
      String owningAgency = (String)req.getSession().getAttribute("currentAgency");
      TemplateFormBean templateFormBean = templateManager.getTemplate(templateId);
      if (templateFormBean == null || !owningAgency.equals(templateFormBean.getOwningAgency()))
      {
         NDC.pop();
         displayError(resp,
               "Your agency doesn't own this template; therefore, you do not have permission to delete it.");
         return;
      }
      try
      {
         templateManager.deleteTemplate(templateId);
      }
      catch (Exception e)
      { // The exception is logged and not rethrown
         log.error("Fail to delete template with template id="
                    + templateId, e);
         NDC.pop();
         displayError(resp, "We were unable to delete your template at this time. Please try again later.");
         return;
      }
      NDC.pop();
      log.info("User "+grantor.getId()+
                  " of "+owningAgency+
               " deleted Template with id: "+templateIdStr);
      //caching, reset the flag for refreshing the search
      SearchUtil.setRefreshSearchFlag(req.getSession(), "managePackageTemplateBean");
 		// @todo Add Success Method, instead of this hard code, use
      doForward(req, resp, WORKLIST_JSP);
   } // End receiveDeleteExistingTemplate

	// 3. Dispatch Block
	/** Dispatch Methods for transfer to relivant jsp's
	 */
   private void dispatchEditTemplate(HttpServletRequest req,
          HttpServletResponse resp, String action,
          TemplateFormBean templateFormBean, String errMessage)
                 throws ServletException, IOException {
      req.setAttribute("action", action);
      req.setAttribute("templateFormBean", templateFormBean);
      if( errMessage!=null )
         req.setAttribute("errmessage",errMessage);
      log.debug("Now forwarding to "+EDIT_TEMPLATE_JSP);
      doForward(req,resp,EDIT_TEMPLATE_JSP);
   } // End dispatchEditTemplate
   /**
    * @param req HttpServletRequest
    * @param resp HttpServletResponse
    * @param templateFormBean TemplateFormBean
    * @throws ServletException
    * @throws IOException
    */
   private void dispatchDeleteTemplate( HttpServletRequest req, HttpServletResponse resp,
      TemplateFormBean templateFormBean )
                  throws ServletException, IOException {
      req.setAttribute("action", DELETE_EXISTING_TEMPLATE); //"DeleteExistingTmpl"
      req.setAttribute("templateFormBean", templateFormBean);
      doForward(req,resp,DELETE_TEMPLATE_JSP);
   }

	// 4. Utility Block
	/** Need to replace this method with a static one that returns string
	 * @param req HttpServletRequest
	 * @param parameterName String
	 * @return String[]
	 */
   private String[] getSafeParameterValues( HttpServletRequest req,
                                            String parameterName ) {
      String[] vals = req.getParameterValues( parameterName );
      if (vals == null) {
         vals = new String[0];
      }
      return vals;
   }
   private String requestProjectType(HttpServletRequest req) {
      String type = req.getParameter("projectType");
      return (type != null) ? type : "Single";
   }

/**
 *
 *
       forceString -- Convenience method that converts Object into string handling different cases
    * @param object may be String or an array of String.  It is
    *               assumed that it will contain the string that we
    *               are interested in.
    * @return String, or String[0] if the object parameter was an array;
    *               null if the object is null or the string is empty
    * @todo Call the jsp forward and return String[0]
    */
   private String forceString(Object object) {
      if (object == null) {
         return null;
      }
      // For String []
	  // NOTE: Sometimes String may be []; therefore, should ["]"] set to null?
      String str = (object instanceof Object[]) ?
		(String)(((String [])object)[0]) : ((String)object);
      if ("".equals(str)) {str = null;}
      return str;
   }
   private void printRequest(HttpServletRequest req)
   {
	// START REQUEST BLOCK
	  	if (log.isDebugEnabled()) log.debug("\nREQUEST BLOCK");
		// Headers
		if (log.isDebugEnabled()) log.debug("  Request Headers");
		Enumeration headers = req.getHeaderNames();
		while( headers.hasMoreElements() )
			{
			String s = (String) headers.nextElement();
	  	if (log.isDebugEnabled()) log.debug("   \""+s+"\"=\""+req.getHeader(s)+"\"");
			}
		// Attributes
		if (log.isDebugEnabled()) log.debug("  Request Attributes");
		Enumeration attNames = req.getAttributeNames();
		while( attNames.hasMoreElements() )
			{
			String s = (String) attNames.nextElement();
	  	if (log.isDebugEnabled()) log.debug("   \""+s+"\"=\""+req.getAttribute(s)+"\"");
			}
		// Parameters
		if (log.isDebugEnabled()) log.debug("  Request Parameters");
		Enumeration parNames = req.getParameterNames();
		while( parNames.hasMoreElements() )
			{
			String s = (String) parNames.nextElement();
	  	if (log.isDebugEnabled()) log.debug("   \""+s+"\"=\""+req.getParameter(s)+"\"");
			}
		// Request Properties
		if (log.isDebugEnabled()) log.debug("  Other Request Properties");
	  	if (log.isDebugEnabled()) log.debug("   AuthType=\""+req.getAuthType()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   CharacterEncoding=\""+req.getCharacterEncoding()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   ContentLength=\""+req.getContentLength()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   ContentType=\""+req.getContentType()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   ContextPath=\""+req.getContextPath()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   Method=\""+req.getMethod()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   PathInfo=\""+req.getPathInfo()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   PathTranslated=\""+req.getPathTranslated()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   Protocol=\""+req.getProtocol()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   QueryString=\""+req.getQueryString()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   RemoteAddr=\""+req.getRemoteAddr()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   RemoteHost=\""+req.getRemoteHost()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   RemoteUser=\""+req.getRemoteUser()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   RequestedSessionId=\""+req.getRequestedSessionId()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   RequestURI=\""+req.getRequestURI()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   Scheme=\""+req.getScheme()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   ServerName=\""+req.getServerName()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   ServerPort=\""+req.getServerPort()+"\"");
	  	if (log.isDebugEnabled()) log.debug("   ServletPath=\""+req.getServletPath()+"\"");
   } // end REQUEST BLOCK
}
