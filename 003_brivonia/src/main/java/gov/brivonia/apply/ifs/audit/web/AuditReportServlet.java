package gov.brivonia.apply.ifs.audit.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.audit.AuditService;
import gov.brivonia.apply.ifs.audit.bo.AuditEvent;
import gov.brivonia.apply.ifs.audit.web.bean.AuditReportFormBean;
import gov.brivonia.apply.ifs.audit.web.bean.AuditReportListFormBean;
import gov.brivonia.apply.ifs.exception.DataAccessException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Creates the Audit Information To display through the JSP
 *
 */

public class AuditReportServlet extends InFlowSuiteServlet 
{
    private Logger _log = Logger.getLogger(AuditReportServlet.class);
    private final String _pgFwd = "/jsp/AuditReportList.jsp";
    /**
     * Calls handleRequest for handling the request.
     * @param HttpServletRequest request
     * @param HttpServletResponse response
     * @exception IOException ServletException
     * @returns void
     */
    protected void doPost (HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
        handleRequest (request, response);
    }

    /**
     * Makes the intialization and calls the methods to create thes contents
     * embeds them into the html page for displaying.
     *
     * @param HttpServletRequest request
     * @param HttpServletResponse response
     * @exception IOException
     * @returns void
     */
    protected void handleRequest (HttpServletRequest request, HttpServletResponse response)
    throws IOException
    {
        String item_id ="";
        try 
        {
            AuditReportFormBean auditBean = new AuditReportFormBean();
            AuditReportListFormBean auditListFormBean = new AuditReportListFormBean();
            //getting the item id from the request
            item_id  = request.getParameter("item_id");
            _log.debug("AuditReportServlet item_id " +  item_id);
            //getting the Audit report list from the item_id
            List auditList = new AuditService(false).getAuditReportList(item_id);
            List auditListLegacy = new AuditService(true).getAuditReportList(item_id);
            auditList.addAll(auditListLegacy);
            List auditBeanList = new ArrayList();
            for(int i=0; i<auditList.size(); i++)
            {
                AuditEvent auditEvent = (AuditEvent) auditList.get(i);
                //setting the bo to bean elements to display in the jsp
                auditBean = setBoToBean(auditEvent);
                //Adding the bean to the list
                auditBeanList.add(auditBean);
            }
            _log.debug("AuditBeanList has " + auditBeanList.size() +"item");
            //setting the list in request
            auditListFormBean.setAuditList(auditBeanList);
            request.setAttribute("AuditReportList", auditListFormBean);
            _log.debug("AuditReportServlet forwarding to: " + _pgFwd);
            //forward the request to audit report jsp
            doForward(request,
                response, _pgFwd);
        } 
        catch (DataAccessException ex)
        {
            //log the exception
            _log.error("AuditReportSrvlet Exception: ", ex);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
    
    //setting the elements in bean to display in the jsp
    private AuditReportFormBean setBoToBean(AuditEvent auditEvent)
    {
        _log.debug("AuditEvent : " + auditEvent);
        AuditReportFormBean auditFormBean = new AuditReportFormBean();
        //setting the performed by into the AuditReportFormBean
        auditFormBean.setPerformedById(auditEvent.getPerformedById());
        _log.debug("AuditBean contnets: " + auditEvent.getPerformedById());
        //setting the item id into AuditReportFormBean
        auditFormBean.setItemId(auditEvent.getItemId());
        //setting the item type id into AuditReportFormBean
        auditFormBean.setItemType(auditEvent.getItemTypeId());
        //setting the action id into AuditReportFormBean
        auditFormBean.setAction(auditEvent.getActionId());
        //setting the source id into AuditReportFormBean
        auditFormBean.setSource(auditEvent.getSourceId());
        String dateTimeFormat = SystemConfiguration.getString("DATETIMEFORMAT");
        SimpleDateFormat formatter =
                           new SimpleDateFormat(dateTimeFormat);
                           //setting the timestamp into AuditReportFormBean
        auditFormBean.setTimeStamp(formatter.format(auditEvent.getTimeStamp()));
        //returning the AuditReportFormBean
        return auditFormBean;
    }
}
