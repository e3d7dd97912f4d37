/*
 * Deletes the synopsis of one opportunity on POST. It reads OpportunityId and builds an
 * Opportunity carrying that id, with the session's UserID as publisher. It hands that Opportunity
 * to OppSynopsisService.deleteSynopsis, then forwards to the success page with the id as a request
 * attribute. Any failure is logged with the audit message and answered with HTTP 500.
 */
package gov.brivonia.apply.ifs.publish.web;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.server.GGBaseServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DeleteSynopsisServlet extends GGBaseServlet {
    private static Logger log = 
        Logger.getLogger(DeleteSynopsisServlet.class);

    private final String successPage = "/jsp/DeleteSynopsisSuccess.jsp"; 

    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException, IOException {
        handleRequest(request,response);
    }

    protected void handleRequest(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {        
        String oppIdStr = request.getParameter("OpportunityId");
        String auditMsg = null;
                
        try {
            Opportunity opportunity = new Opportunity();
            // A blank or missing OpportunityId leaves the id unset, so the service receives only
            // the publisher id. A non-numeric value makes new Long throw NumberFormatException,
            // which lands in the generic catch and gives a 500.
            if(StringUtils.isNotBlank(oppIdStr))
                opportunity.setId(new Long(oppIdStr));
            // Built before the service call so both catch blocks can log the same text; a failure
            // during the id conversion happens before this line, so the message is still null
            // then.
            auditMsg = "Deleting synopsis for opportunity ID="+oppIdStr;
            log.info(auditMsg);
            String userId = (String)request.getSession().getAttribute("UserID");
            opportunity.setPublisherUID(userId);
            OppSynopsisService service = new OppSynopsisService();
            service.deleteSynopsis(opportunity);
            // The success JSP gets the raw request string, not the parsed Long.
            request.setAttribute("OpportunityId",oppIdStr);
            doForward(request, response, successPage);
            log.debug("DeleteSynopsisServlet forwarding to " + successPage);
        } 
        
        catch (DataAccessException de){
            log.error(auditMsg,de);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);   
        }
        
        catch(Exception e) {
            log.error(auditMsg,e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);            
        }
    }

}
