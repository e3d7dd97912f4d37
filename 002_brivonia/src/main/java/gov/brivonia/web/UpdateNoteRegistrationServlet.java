/*
 * Records that an e-mail address wants notices about one application id, then forwards to a
 * configured page. GET and POST both run doReply. It checks the emailaddr and id parameters and
 * reports a bad value through displayError without forwarding. It then looks up a NotificationBean
 * for the (id, address) pair and inserts one only when none exists, so a repeated request adds no
 * second row. The address is passed on as a request attribute to the page named by UPDATEOFFERJSP.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.TableBeans.NotificationBean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class UpdateNoteRegistrationServlet extends GGBaseServlet
{
    private Logger _log = Logger.getLogger(UpdateNoteRegistrationServlet.class);

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws
            ServletException,
            IOException
    {
        doReply(req, resp);
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws
            ServletException,
            IOException
    {
        doReply(req, resp);
    }

    protected void doReply(HttpServletRequest req, HttpServletResponse resp) throws
            ServletException,
            IOException
    {
        // forceString yields null for an absent parameter, so both values can be null here.
        String emailaddr = forceString(req.getParameter("emailaddr"));
        String applicationId = forceString(req.getParameter("id"));

        // A missing or empty address stops the request before the id is parsed.
        if (emailaddr == null || ("".equals(emailaddr)))
        {
            displayError(resp, "The specified E-mail address was not passed to Grants.gov");
            return;
        }

        Long appId;
        try
        {
            // An absent id arrives as null, and new Long(null) also throws NumberFormatException,
            // so a missing id and a value like "12a" both end up in this catch.
            appId = new Long(applicationId);
        }
        catch (NumberFormatException e)
        {
            displayError(resp, "The specified application id was not passed to Grants.gov");
            return;
        }

        // The bean is filled before the lookup but is written only on the insert branch below.
        NotificationBean noteBean = new NotificationBean();
        noteBean.setNotification_appid(appId);
        noteBean.setEmailaddress(emailaddr);

        boolean insertResult = false;

        // A non-null result means this exact pair is already stored, and the request goes on to
        // the forward without writing.
        NotificationBean noteBeanInDatabase = NotificationBean.queryForNotification(appId,
                emailaddr);

        if (noteBeanInDatabase == null)
        {
            insertResult = noteBean.insert();
            // A failed insert ends the request with an error page and skips the forward.
            if (insertResult == false)
            {
                displayError(resp, "The specified E-mail address was not recorded in Grants.gov");
                return;
            }
            _log.info("Notification is registered for email=" + emailaddr + " applicationId=" + applicationId + "=");
        }
        else
        {
            _log.info("Notification is already registered before for email=" + emailaddr + " applicationId=" +
                    applicationId + "=");

        }
        // The forwarded page reads the address from this attribute.
        req.setAttribute("emailaddr", emailaddr);
        String updateOfferURI = SystemConfiguration.getString("UPDATEOFFERJSP");

        // A slash is added only when the configured value has none anywhere: "offer.jsp" becomes
        // "/offer.jsp", while "jsp/offer.jsp" is left unchanged because indexOf finds its inner
        // slash.
        if (updateOfferURI.indexOf("/") == -1)
        {
            updateOfferURI = "/" + updateOfferURI;
        }

        doForward(req, resp, updateOfferURI);
        return;
    }

    /**
     * Returns the first element when handed an array and otherwise casts to String. Null gives
     * null.
     */
    private String forceString(Object object)
    {
        if (object != null)
        {
            return (object instanceof Object[]) ? ((String[]) ((Object[]) object))[0] : (String) object;
        }
        return null;
    }

}
