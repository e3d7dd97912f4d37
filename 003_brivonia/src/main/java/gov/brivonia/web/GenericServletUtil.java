package gov.brivonia.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Helpers shared by servlets that do not extend one of the base servlets.
 */
public class GenericServletUtil {

    private static final Logger log = Logger.getLogger(GenericServletUtil.class.getName());

    private static final String ERROR_JSP = "/ErrorDetail";

    private GenericServletUtil() {
    }

    /**
     * Forwards the request to the error page, with its title and detail in the request attributes
     * ErrorTitle and ErrorDetail. A failing forward is logged, not passed to the client.
     */
    public static void dispatchErrorDetail(HttpServletRequest request, HttpServletResponse response,
            String errTitle, String errDetail) {
        request.setAttribute("ErrorTitle", errTitle);
        request.setAttribute("ErrorDetail", errDetail);
        try {
            request.getRequestDispatcher(response.encodeURL(ERROR_JSP)).forward(request, response);
        } catch (IOException e) {
            log.warn("Could not forward to ErrorDetail JSP (" + ERROR_JSP + ") due to IOException: " + e.getLocalizedMessage(), e);
        } catch (ServletException e) {
            log.warn("Could not forward to ErrorDetail JSP (" + ERROR_JSP + "): " + e.getLocalizedMessage(), e);
        }
    }
}
