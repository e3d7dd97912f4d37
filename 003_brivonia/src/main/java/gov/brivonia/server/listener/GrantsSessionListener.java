/*
 * Logs servlet context events, session lifecycle events and session attribute events for one web
 * application, serving as a single listener for all three. The context reference captured at
 * startup decides where every message goes. While it is set, messages go to log4j at info level;
 * before startup or after shutdown they go to standard output. For attribute additions and
 * removals, the listener first dumps every attribute the session currently holds and then logs a
 * one-line summary of the event.
 */
package gov.brivonia.server.listener;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public final class GrantsSessionListener implements ServletContextListener, HttpSessionAttributeListener , HttpSessionListener {

    /**
     * Set only between contextInitialized and contextDestroyed; the log helpers test only whether
     * it is present, never its value.
     */
    private ServletContext context = null;
    private static Logger _log = Logger.getLogger(GrantsSessionListener.class.getName());
    


    public void contextDestroyed(ServletContextEvent event) {
        log("contextDestroyed()");
        // Clearing it sends any event that arrives after shutdown to standard output instead of
        // log4j.
        this.context = null;
    }

    public void contextInitialized(ServletContextEvent event) {
        // Assigned before the log call so that the startup message itself already goes to log4j.
        this.context = event.getServletContext();
        log("contextInitialized()");
    }
    public void attributeAdded(HttpSessionBindingEvent event) {
        StringBuffer sb = new StringBuffer();
        HttpSession session = event.getSession();
        // Each attribute becomes its own line holding its name and value; StringBuffer.append
        // prints a null value as "null".
        for (Enumeration sessionAttrs = session.getAttributeNames(); sessionAttrs.hasMoreElements();) {
            String sessionAttrName = (String) sessionAttrs.nextElement();
            sb.append("\n ").append(sessionAttrName).append(" Value: ").append(session.getAttribute(sessionAttrName));
        }
        log(sb.toString());
        // The summary comes after the dump, so in the log the full attribute list appears above
        // the event that triggered it.
        log("attributeAdded('" + event.getSession().getId() + "', '"
                + event.getName() + "', '" + event.getValue() + "')");
    }
    public void attributeRemoved(HttpSessionBindingEvent event) {
        StringBuffer sb = new StringBuffer();
        HttpSession session = event.getSession();
        for (Enumeration sessionAttrs = session.getAttributeNames(); sessionAttrs.hasMoreElements();) {
            String sessionAttrName = (String) sessionAttrs.nextElement();
            sb.append("\n ").append(sessionAttrName).append(" Value: ").append(session.getAttribute(sessionAttrName));
        }
        log(sb.toString());
        log("attributeRemoved('" + event.getSession().getId() + "', '"
                + event.getName() + "', '" + event.getValue() + "')");
    }
    public void attributeReplaced(HttpSessionBindingEvent event) {

        // For a replacement the servlet API's getValue returns the old value, so this line shows
        // what was overwritten, not what replaced it.
        log("attributeReplaced('" + event.getSession().getId() + "', '"
                + event.getName() + "', '" + event.getValue() + "')");
    }
    public void sessionCreated(HttpSessionEvent event) {
        StringBuffer sb = new StringBuffer();
        HttpSession session = event.getSession();
        // The id and the session properties are appended with no separators between them, so they
        // form one run-on line before the per-attribute lines.
        sb.append("sessionCreated: " + session.getId());

        sb.append("Is new: " + session.isNew());
        sb.append("LastAccessedTime: " + session.getLastAccessedTime());
        sb.append("CreationTime: " + session.getCreationTime());
        sb.append("MaxInactiveInterval: " + session.getMaxInactiveInterval());
        sb.append("ServletContext: " + session.getServletContext());
        for (Enumeration sessionAttrs = session.getAttributeNames(); sessionAttrs.hasMoreElements();) {
            String sessionAttrName = (String) sessionAttrs.nextElement();
            sb.append("\n ").append(sessionAttrName).append(" Value: ").append(session.getAttribute(sessionAttrName));
        }
        log(sb.toString());
    }
    public void sessionDestroyed(HttpSessionEvent event) {
        StringBuffer sb = new StringBuffer();

        // Only the id is logged here; no attributes are listed.
        log("sessionDestroyed('" + event.getSession().getId() + "')");
    }

    /**
     * The prefix marks every listener message the same way in both destinations.
     */
    private void log(String message) {
        if (context != null) {
                _log.info("SessionListener: " + message);
        }
        else {
            System.out.println("SessionListener: " + message);
        }
    }

    /**
     * Routes the same way as the one-argument form; on standard output the stack trace follows the
     * message.
     */
    private void log(String message, Throwable throwable) {
        if (context != null) {
                _log.info("SessionListener: " + message, throwable);
        }
        else {
            System.out.println("SessionListener: " + message);
            throwable.printStackTrace(System.out);
        }
    }
}
