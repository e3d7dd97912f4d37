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

/**
 * Monitors session events for http session
 *
 *
 */
public final class GrantsSessionListener implements ServletContextListener, HttpSessionAttributeListener, HttpSessionListener {

    /**
     * Set only between contextInitialized and contextDestroyed. log() decides where output goes by
     * whether this is null.
     */
    private ServletContext context = null;
    private static org.apache.log4j.Logger _log = Logger.getLogger(GrantsSessionListener.class.getName());

    /* ### ServletContextListener Interface Implementation                          */

    public void contextDestroyed(ServletContextEvent event) {
        // Logged before the context is cleared, so this message still takes the debug-log branch.
        log("contextDestroyed()");
        context = null;
    }

    public void contextInitialized(ServletContextEvent event) {
        context = event.getServletContext();
        // Logged after the context is set, so this message takes the debug-log branch rather than
        // standard output.
        log("contextInitialized()");
    }

    /* ### HttpSessionAttributeListener Interface Implementation                 */
    public void attributeAdded(HttpSessionBindingEvent event) {
    	StringBuffer sb = new StringBuffer();
        HttpSession session = event.getSession();
        // Dumps every attribute in the session, including the one just added. Each value becomes
        // text through string concatenation, so a null value shows as "null".
        Enumeration sessionAttrs = session.getAttributeNames();
        while(sessionAttrs.hasMoreElements()) {
        	String sessionAttrName = (String)sessionAttrs.nextElement();
        	sb.append("\n " + sessionAttrName + " Value: " + session.getAttribute(sessionAttrName));
        }
        log(sb.toString());
        // The event's own session id, name and value are logged after the full dump.
        log("attributeAdded('" + event.getSession().getId() + "', '" + event.getName() + "', '" + event.getValue() + "')");
    }

    public void attributeRemoved(HttpSessionBindingEvent event) {
    	StringBuffer sb = new StringBuffer();
        HttpSession session = event.getSession();
        Enumeration sessionAttrs = session.getAttributeNames();
        while(sessionAttrs.hasMoreElements()) {
        	String sessionAttrName = (String)sessionAttrs.nextElement();
        	sb.append("\n " + sessionAttrName + " Value: " + session.getAttribute(sessionAttrName));
        }
        log(sb.toString());
        // For a removal, getValue() is the value that was removed.
        log("attributeRemoved('" + event.getSession().getId() + "', '" + event.getName() + "', '" + event.getValue() + "')");
    }

    public void attributeReplaced(HttpSessionBindingEvent event) {
        // For a replacement, getValue() is the old value, not the new one. No attribute dump is
        // made here.
        log("attributeReplaced('" + event.getSession().getId() + "', '" + event.getName() + "', '" + event.getValue() + "')");
    }


     /* ### HttpSessionListener Interface Implementation                        */

    public void sessionCreated(HttpSessionEvent event) {
    	StringBuffer sb = new StringBuffer();
    	HttpSession session = event.getSession();
    	// The appended parts have no separators, so they run together on one line, e.g. "...Is
    	// new: trueLastAccessedTime: ...".
    	sb.append("sessionCreated: " + session.getId());
    	sb.append("Is new: " + session.isNew());
    	sb.append("LastAccessedTime: " + session.getLastAccessedTime());
    	sb.append("CreationTime: " + session.getCreationTime());
    	sb.append("MaxInactiveInterval: " + session.getMaxInactiveInterval());
    	sb.append("ServletContext: " + session.getServletContext());
    	Enumeration sessionAttrs = session.getAttributeNames();
        while(sessionAttrs.hasMoreElements()) {
        	String sessionAttrName = (String)sessionAttrs.nextElement();
        	sb.append("\n " + sessionAttrName + " Value: " + session.getAttribute(sessionAttrName));
        }
        log(sb.toString());
    }

    public void sessionDestroyed(HttpSessionEvent event) {
    	StringBuffer sb = new StringBuffer();
        log("sessionDestroyed('" + event.getSession().getId() + "')");

    }

    /* ### GrantsSessionListener Private Methods                     */

    /**
     * Log a message; it goes to the debug log while a context is set,
     * otherwise it is printed to standard output.
     *
     * @param message Message to be logged
     */
    private void log(String message) {

        if (context != null) {
            _log.debug("SessionListener: " + message);
        } else {
            System.out.println("SessionListener: " + message);
        }
    }
    /**
     * Log a message; only a fixed prefix goes to the debug log while a context
     * is set, otherwise the message and stack trace are printed to standard output.
     *
     * @param message Message to be logged
     * @param e Throwable associated with this message
     */
    private void log(String message, Throwable e) {
        // Same branch rule as log(String), but only a fixed prefix goes to the debug log. The throwable is printed only in the standard-output
        // branch.
        if (context != null) {
            _log.debug("SessionListener: ");
        } else {
            System.out.println("SessionListener: " + message);
            e.printStackTrace(System.out);
        }

    }
}
