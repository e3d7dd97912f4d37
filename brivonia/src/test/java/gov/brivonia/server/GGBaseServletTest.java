/*
 * Runs confirmLoginAndActivity of a bare GGBaseServlet against proxies built by stub. The session
 * holds a GGUser with one role, the config answers the activityID init parameter with the activity
 * the servlet requires, and the context records each path it is asked for in forwards. The static
 * block sets the settings directories before any servlet code runs. JUnit creates a new instance
 * per test, so forwards starts empty in each test but collects every call made within one.
 */
package gov.brivonia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.brivonia.server.security.GGUser;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * The activity check of the servlets gated by confirmLoginAndActivity: a signed-in user passes only when granted the
 * activity the servlet requires, whatever activity the request names or leaves out.
 */
public class GGBaseServletTest {

    static {
        // the settings store of the program (INVALIDROLE)
        System.setProperty("com.trw.inflowsuite.rootdir", new File("conf").getAbsolutePath());
        System.setProperty("com.trw.inflowsuite.configdir", "SystemData");
    }

    /** The pages forwarded to. */
    private final StringBuilder forwards = new StringBuilder();

    /**
     * Every call on the proxy goes to the handler, which gets the proxy, the method and its
     * arguments; whatever it returns becomes the call's result.
     */
    private static <T> T stub(Class<T> type, InvocationHandler answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, answers));
    }

    /** Whether a servlet requiring the activity (null: none) lets the signed-in holder of the role through, asked with these parameters. */
    private boolean confirm(String required, String role, String... params) throws Exception {
        GGUser user = new GGUser();
        user.setRoles(Arrays.asList(role));
        Map<String, Object> session = new HashMap<String, Object>();
        session.put("UserID", "GG-agencyuser");
        session.put("GGUSER", user);
        Map<String, String> parameters = new HashMap<String, String>();
        for (int i = 0; i < params.length; i += 2) {
            parameters.put(params[i], params[i + 1]);
        }
        // Any session method returns the attribute named by its first argument, e.g. GGUSER gives
        // the user; any other request method returns the parameter named by its first argument.
        HttpServletRequest request = stub(HttpServletRequest.class, (p, m, args) -> "getSession".equals(m.getName())
            ? stub(HttpSession.class, (s, a, key) -> session.get(key[0])) : parameters.get(args[0]));
        // Each context call appends its first argument, such as the path /jsp/InvalidRole.jsp, and
        // returns a dispatcher whose forward does nothing.
        ServletContext context = stub(ServletContext.class, (p, m, args) -> {
            forwards.append(args[0]);
            return stub(RequestDispatcher.class, (d, f, a) -> null);
        });
        GGBaseServlet servlet = new GGBaseServlet() {
        };
        // A config call whose first argument is activityID returns the required activity; null
        // there means the servlet requires none.
        servlet.init(stub(ServletConfig.class, (p, m, args) -> "getServletContext".equals(m.getName()) ? context
            : args != null && "activityID".equals(args[0]) ? required : null));
        return servlet.confirmLoginAndActivity(request, stub(HttpServletResponse.class, (p, m, args) -> args[0]));
    }

    @Test
    public void aUserPassesOnlyWithTheActivityTheServletRequires() throws Exception {
        assertTrue(confirm("ManageAgencies", "ManageAgencies"));
        assertEquals("", forwards.toString());
        // Naming the user's own activity in the request does not help: the servlet requires
        // ManageAgencies, so it refuses and forwards once, since the first call forwarded nowhere.
        assertFalse(confirm("ManageAgencies", "RetrieveApplications", "activityID", "RetrieveApplications"));
        assertEquals("/jsp/InvalidRole.jsp", forwards.toString());
    }

    @Test
    public void aRequestWithoutAnActivityLetsNoUserThrough() throws Exception {
        assertFalse(confirm(null, "RetrieveApplications"));
        assertEquals("/jsp/InvalidRole.jsp", forwards.toString());
    }
}
