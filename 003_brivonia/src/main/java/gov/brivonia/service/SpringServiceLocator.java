package gov.brivonia.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Singleton-style locator that uses Spring to resolve Spring beans.
 * 
 * It enables 2 things:
 *     1) web application startup to load a Spring service context.
 *     2) web application run time to retrieve spring beans from the application context.
 */
public class SpringServiceLocator
{
	private static final Log log = LogFactory.getLog(SpringServiceLocator.class.getName());
	
	private static ClassPathXmlApplicationContext context = null;
	private static boolean initialized = false;

	/**
	 * Disallow external creation
	 */
	private SpringServiceLocator() { }

	/**
	 * Loads the Spring application context from the given context file names.
	 */
	public static void init( List ctxList ) throws Exception
	{
		 log.info("\n\n***** Custom initialization of SpringServiceLocator *****\n\n");

		 try {
			 log.info("\n\n\n===== [ Begin initializing SpringServiceLocator ] =====\n\n\n" );
			 
			 if ( ctxList == null ) {
				 log.warn("\n\n============== WARNING ================\n===== Spring app context list null  ... exiting initialization process =====\n\n");	
				 throw new Exception( "Spring app context list null  ... exiting initialization process" );
			 }

				 //	 tack on the classpath prefix to each app context filename specified
			 String ctx = null;
			 String ctxTrim = null;
			 for(ListIterator iter = ctxList.listIterator(); iter.hasNext(); )	 {
				 ctx = ((String)iter.next()).trim();
				  
				 log.debug("before classpath=" + ctx);
				 ctx = "classpath:" + ctx ;
				 log.debug("after classpath=" + ctx);
				 
				 ctxTrim = ctx.trim();
				 iter.set( ctxTrim );
			 }
			 
			//	 create array of app context explicitly
			 String[] contexts = (String [])ctxList.toArray( new String[ ctxList.size() ] );
			 
			 String ctxStr = null;
			 for( int i = 0; i < contexts.length; i++ ) {
				 ctxStr = contexts[i];
				 log.debug("==>Context[" + i + "]: " + ctxStr );
			 }
			 log.debug("Spring Context List: " + contexts);
			 
			// If here then spring context files were found ... do actual initialization
			if ( !initialized ) {
				context = new ClassPathXmlApplicationContext(contexts);
				context.registerShutdownHook(); // the beans' destroy methods run when the JVM stops
				log.info("Spring context(s) initialized");
				initialized = true;
			}
		} catch (RuntimeException e) {
			log.error("==>RuntimeException: Fatal error during context configuration!", e);
			e.printStackTrace(System.out);
			throw new ExceptionInInitializerError(e.getMessage());
		} catch (Throwable e) {
			log.error("==>General Exception: Fatal error during context configuration!", e);
			e.printStackTrace(System.out);
			throw new ExceptionInInitializerError(e.getMessage());
		} finally {
			if ( !initialized ) 
				log.warn("\n\n============== WARNING ================\nCould not initialize SpringServiceLocator - problems with spring context files.\n\n");
			else 
				log.info("\n==================================================\n==== SpringServiceLocator successfully initialized ====\n==================================================");
		}
	}
	
	  /**
	 * Try to get a service without knowing the required 
	 * implementation type.
	 */
	public static Object get(String name)
	{
		return get(name, null);
	}

	/**
	 * Try to get a service from a class object.
	 * Note, this assumes that the name of the service is the same 
	 * as the fully qualified class name!
	 */
	public static Object get(Class clazz)
	{
		return get(clazz.getName(), clazz);
	}

	/**
	 * Try to find a service by name, and assume that the service 
	 * must implement the given interface.
	 */
	public static Object get(String name, Class requiredImplementation)
	{
		// return the bean if it was found
		Object target = null;

		try {
			if (requiredImplementation == null)
				target = context.getBean(name);
			else
				target = context.getBean(name, requiredImplementation);
		} catch (Exception e) {
			log.error("==> Error getting bean from spring context.", e);
		}

		return target;
	}

	/**
	 * Use this to find invokable services
	 */
	public static InvokableService getInvokableService(Class serviceClass)
	{
		InvokableService target = null;

		Object result = get( serviceClass.getName(), serviceClass );

		if (result instanceof InvokableService)
			target = (InvokableService) result;
		else
			target = null;

		return target;
	}

	public String[] getBeanDefinitionNames() {
		return context.getBeanDefinitionNames();
	}
	
	public boolean containsBean( String name ) {
		return context.containsBean(name);
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public static void main(String args[]) {
		try {
			// the program's beans (SpringInitServlet's first context; spring-startup.xml would start its background work again)
			init(Arrays.asList(new String[] {"applicationContext.xml"}));
	    	if (log.isDebugEnabled())
	    		log.debug("Initialiazed, getting args[0]");
	    	if (log.isDebugEnabled())
	    		log.debug("args[0] = " + get(args[0]));
	    	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	    	String line;
	    	Object o;
	    	
	    	for(;;) {
	    		System.out.print("Bean to get or 'l' to list: ");
	    		line = in.readLine();
	    		if (line == null) { // end of input
	    			context.close();
	    			return;
	    		}
	    		if ("l".equals(line)) {
	        		if (log.isDebugEnabled())
	        			log.debug(ToStringBuilder.reflectionToString(context.getBeanDefinitionNames()));
	    		} else {
	        		o = get(line);
	        		if (log.isDebugEnabled())
	        			log.debug(o);
	    		}
	    	}
		} catch (Throwable t) {
			throw new IllegalStateException(t.getMessage());
		}
	}
}
