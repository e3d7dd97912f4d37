/*
 * Stand-in for the E-Authentication sign-in service (outside code no registry serves). The
 * code never calls that service; it sits in front of the web application, signs the user in
 * with a credential service and hands the identity on as session attributes "uid", "csid",
 * "subjectName", "csp" and as the request header "GGUser" (see the eauth servlets and
 * DownloadControllerFormServlet). Mapped in web.xml over the E-Auth protected paths, this filter
 * asks for that identity with a plain form once per session and then passes every request on.
 * An init parameter "csp" names the credential service shown by default.
 */
package standin.eauth;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class EAuthSignInFilter implements Filter {

    private static final String[] FIELDS = {"uid", "csid", "subjectName", "csp"};
    private String defaultCsp = "E-Auth stand-in";

    public void init(FilterConfig config) {
        if (config.getInitParameter("csp") != null) defaultCsp = config.getInitParameter("csp");
    }

    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpSession session = request.getSession(true);
        if (session.getAttribute("csid") == null) {
            String uid = request.getParameter("eauth_uid");
            String csid = request.getParameter("eauth_csid");
            if (!"POST".equals(request.getMethod()) || isEmpty(uid) || isEmpty(csid)) {
                showForm(request, (HttpServletResponse) resp);
                return;
            }
            for (int i = 0; i < FIELDS.length; i++) {
                String v = request.getParameter("eauth_" + FIELDS[i]);
                session.setAttribute(FIELDS[i], isEmpty(v) && i == 3 ? defaultCsp : (v == null ? "" : v.trim()));
            }
            ((HttpServletResponse) resp).sendRedirect(request.getRequestURI()
                + (isEmpty(request.getParameter("eauth_query")) ? "" : "?" + request.getParameter("eauth_query")));
            return;
        }
        final String user = (String) session.getAttribute("uid");
        chain.doFilter(new HttpServletRequestWrapper(request) {
            public String getHeader(String name) {
                return "GGUser".equalsIgnoreCase(name) ? user : super.getHeader(name);
            }
            public Enumeration getHeaders(String name) {
                return "GGUser".equalsIgnoreCase(name)
                    ? Collections.enumeration(Collections.singletonList(user)) : super.getHeaders(name);
            }
        }, resp);
    }

    private void showForm(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.println("<html><head><title>E-Authentication sign in</title></head><body>");
        out.println("<h2>E-Authentication sign in</h2><form method=\"post\" action=\"" + esc(request.getRequestURI()) + "\">");
        out.println("<input type=\"hidden\" name=\"eauth_query\" value=\"" + esc(request.getQueryString()) + "\"/>");
        String[] labels = {"User id", "Credential service id (csid)", "Subject name", "Credential service"};
        for (int i = 0; i < FIELDS.length; i++) {
            out.println("<p>" + labels[i] + ": <input name=\"eauth_" + FIELDS[i] + "\" value=\""
                + (i == 3 ? esc(defaultCsp) : "") + "\"/></p>");
        }
        out.println("<p><input type=\"submit\" value=\"Sign in\"/></p></form></body></html>");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    public void destroy() {
    }
}
