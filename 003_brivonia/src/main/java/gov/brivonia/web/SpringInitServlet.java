/*
 * Sets up the shared SpringServiceLocator when the container initializes this servlet. init reads
 * the comma-separated "springCtxList" init parameter, splits it into a list with
 * StringUtils.stringToList and passes that list to SpringServiceLocator.init. Any exception along
 * the way is logged and rethrown as a ServletException, which tells the container that
 * initialization failed. destroy only logs.
 */
package gov.brivonia.web;

import gov.brivonia.server.util.StringUtils;
import gov.brivonia.service.SpringServiceLocator;

import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class SpringInitServlet extends HttpServlet {

    static Class springInitServletClass;

    /**
     * The logger is named after this class; the Class object is looked up once and cached in
     * springInitServletClass.
     */
    private static final Logger log = Logger.getLogger(((springInitServletClass == null) ? (springInitServletClass = classForName("gov.brivonia.web.SpringInitServlet")) : springInitServletClass).getName());

    // Constants
    private static final long serialVersionUID = 1234567890L;

    private static String CLASSNAME = "SpringInitServlet";

    /**
     * Logs the cleanup of this servlet.
     * @see javax.servlet.http.HttpServlet#destroy()
     */
    public void destroy() 
    {
        super.destroy();
        log.debug("\n** CLEANING UP " + CLASSNAME + " **\n");
    }

    /**
     * @see javax.servlet.GenericServlet#getServletInfo()
     */
    public String getServletInfo() 
    {
        return "Re-usable gov.brivonia.service.SpringServiceLocator initialization servlet.";
    }

    /**
     * Retrieves the init parameters for the servlet and initializes the 
     * SpringServiceLocator.
     */  
    public void init() throws ServletException 
    {
        try
        {
            log.info("==> Initialize SpringServiceLocator <==");
            
            String springctxs=getInitParameter("springCtxList");
            log.info("==> springctxs="+springctxs);
            // With "a.xml,b.xml" as the parameter, the locator receives a two-element list in the
            // same order.
            List ctxList=StringUtils.stringToList(springctxs,",");
            log.info("==> ctxList="+ctxList);
            SpringServiceLocator.init(ctxList);

            log.info("\n\n\n********** [ " + CLASSNAME + " STARTED ] **********\n\n");
        } 
        catch(Exception e) 
        {
            log.fatal("\n\n\n---------- [ " + CLASSNAME + " FAILED with an Exception ] -----------\n\n");
            log.error("Exception message=" + e.getMessage());
            e.printStackTrace();
            // Only the message is carried over, not the cause, so the full stack trace is on
            // standard error from the line above.
            throw new ServletException(e.getMessage());
        }
    }

    static Class classForName(String className)
    {
	try
	    {
		return Class.forName(className);
	    }
	catch (ClassNotFoundException e)
	    {
               // A missing class is turned into an Error so the static logger initializer needs no
               // checked-exception handling.
               throw new NoClassDefFoundError(e.getMessage()); 
	    }
    }

}
