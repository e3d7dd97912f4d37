/*
 * Static shortcuts into the current JSF request: request parameters, request and session attribute
 * maps, component attributes, and the underlying servlet request and session. Methods without a
 * FacesContext argument go through getExtCtx, which reads FacesContext.getCurrentInstance. They
 * therefore depend on being called on a thread that is handling a JSF request. The overloads that
 * take a FacesContext read from the given context instead.
 */
package gov.brivonia.jsf.util;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class JsfUtil {

    private final static transient Logger log = Logger.getLogger(JsfUtil.class.getName());
    private static final long serialVersionUID = 1L;

    /**
     * Returns the first submitted value for the name, or null when the request carries no such
     * parameter.
     */
    public static String getRequestParam(String key) {
        Map<String, String> map = getExtCtx().getRequestParameterMap();
        String value = map.get(key);
        return value;
    }

    public static String getRequestParam(FacesContext ctx, String key) {
        Map<String, String> map = ctx.getExternalContext().getRequestParameterMap();
        String value = map.get(key);
        return value;
    }

    public static Object getRequestAttr(String key) {
        Map<String, Object> map = getExtCtx().getRequestMap();
        Object value = map.get(key);
        return value;
    }

    /**
     * Returns the value the request map held under the key before this put, or null if there was
     * none; setSessionAttr behaves the same way on the session map.
     */
    public static Object setRequestAttr(String key, Object value) {
        Map<String, Object> map = getExtCtx().getRequestMap();
        return map.put(key, value);
    }

    public static Object setSessionAttr(String key, Object value) {
        Map<String, Object> map = getExtCtx().getSessionMap();
        return map.put(key, value);
    }

    public static Object getSessionAttr(String key) {
        Map<String, Object> map = getExtCtx().getSessionMap();
        Object value = map.get(key);
        return value;
    }

    public static Object getSessionAttr(FacesContext ctx, String key) {
        Map<String, Object> map = ctx.getExternalContext().getSessionMap();
        Object value = map.get(key);
        return value;
    }

    /**
     * The cast throws ClassCastException when the attribute holds a non-String value; an absent
     * attribute yields null.
     */
    public static String getAttrValue(UIComponent component, String attrName) {
        Map<String, Object> map = component.getAttributes();
        String value = (String) map.get(attrName);
        return value;
    }

    public static HttpServletRequest getRequest() {
        return (HttpServletRequest) getExtCtx().getRequest();
    }

    /**
     * getSession() with no argument creates a session when the request has none, so a call here
     * may start a new session.
     */
    public static HttpSession getSession() {
        return getRequest().getSession();
    }

    public static FacesContext getCtx() {
        return FacesContext.getCurrentInstance();
    }

    public static ExternalContext getExtCtx() {
        return getCtx().getExternalContext();
    }
}
