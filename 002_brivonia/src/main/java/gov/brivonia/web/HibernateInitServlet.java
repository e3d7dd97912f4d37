package gov.brivonia.web;

import gov.brivonia.server.appsys.util.HibernateAppUtil;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import net.sf.hibernate.Session;

/**
 * Initializes the Hibernate session factories when the servlet is initialized.
 **/

public class HibernateInitServlet extends HttpServlet{

  private static final long serialVersionUID = 123456789L;
  private static final Logger log = Logger.getLogger( HibernateInitServlet.class.getName() );

  /* constants */
  private static final String CLASSNAME = HibernateInitServlet.class.getName();

  /* init method - called on launch */
  @Override
  public void init( ServletConfig config ) throws ServletException {
    log.info( "Initializing: " + CLASSNAME );  // display class initialization

      /* Init Hibernate */
    log.info("Init Hibernate session factories");
    // Any failure surfaces as a ServletException from init, so the container does not put this
    // servlet into service.
    initHibernate();  // init hibernate

    log.info(CLASSNAME + " successfully initialized");  // display class initialization
  }

  /**
   *
   * @throws ServletException
   */
  public void initHibernate()
          throws ServletException {
    // Opening a session forces the session factory to be built at startup rather than on the first
    // request that needs it.
    try {
      log.info("\n\n*** INITIALIZING HIBERNATE SESSION FACTORIES ***\n\n");

      // loads 07 session factory
      Session s07 = HibernateAppUtil.getSession();
      log.info("Hibernate session 07=" + s07);
    }
    catch(Exception e) {
      log.error("runHibernateInit exception:\n" + e.getMessage());
      throw new ServletException( e.getMessage() ); // pass the exception as ServletException
    }
    log.info("\n\n*** HIBERNATE INITIALIZATON SUCCESSFUL ***\n\n");
  }

  @Override
  public void destroy(){
    super.destroy();
    log.info("\nShutting down [" + CLASSNAME + "]\n");
  }

}
