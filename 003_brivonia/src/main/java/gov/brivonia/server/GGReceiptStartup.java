/*
 * Startup hook that builds four message queue listeners when the platform calls start with the
 * system properties. It keeps each listener in an instance list, so the references stay reachable
 * after start returns. Building any listener can throw one of two checked platform exceptions, and
 * either one turns the result into failure code 0 with a message. A clean pass yields code 1. The
 * logger is bound through loadClass, which caches the Class in a static field when the class is
 * first initialized.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.AcceptanceQueueMessageListener;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.NotificationMessageListener;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.WorkflowMessageListener;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.StartUp.Startup;
import com.trw.InFlowSuite.Operational.StartUp.StartupResult;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Initiates the Grants.gov message queue listeners
 */
public class GGReceiptStartup implements Startup 
{
	
	/** The <code>Logger</code> for this class **/
	private static Logger _log = Logger.getLogger(((GGReceiptStartup.gGReceiptStartupClass == null)
											? (gGReceiptStartupClass = loadClass("gov.brivonia.server.GGReceiptStartup"))
											: GGReceiptStartup.gGReceiptStartupClass));	  

	/**
	 * The message queue listeners created at startup.
	 */
	private List _messageListeners = new ArrayList(4);  
	   
	/** Constructor */
	public GGReceiptStartup()
	{
	}
	
    /**
     * Starts up the Grants.gov Queue Listeners
     * @param p System properties
     * @return StartupResult either successful or fail with messages.
     */  
	public StartupResult start(Properties p)
	{
		_log.log(XLevel.TRACE, "start(Properties) - Enter");
		
		 StartupResult result = null;
		 
	    try{
			// instantiate the individual queue listeners
			GGReceiptQueueListener ggRecQueue = new GGReceiptQueueListener();
	  	  	AcceptanceQueueMessageListener acceptanceq = new AcceptanceQueueMessageListener();
	  	  	NotificationMessageListener notificationq = new NotificationMessageListener();
	  	  	WorkflowMessageListener workflowq = new WorkflowMessageListener();
	  	  	// All four listeners are built before any is added, so if one constructor throws, the
	  	  	// list stays unchanged and none of the new listeners is kept.
	  	  	_messageListeners.add( ggRecQueue );
	  	  	_messageListeners.add( acceptanceq );
	  	  	_messageListeners.add( notificationq );
	  	  	_messageListeners.add( workflowq );
	  	  	
	  		result = new StartupResult(1, "\nSuccessfully initialized Grants.gov Message Queue Listeners.\n");

	    }catch(InFlowSuiteException ifse){
	    	// The stack trace goes to standard error rather than through _log, even though the
	    	// failure message points to the log; both catch blocks return the same message.
	    	ifse.printStackTrace();
	        result = new StartupResult(0, "\nUnable to initialize Grants.gov Message Queue Listeners.  See log for details.\n");
	    }catch (ProcessingException pe) {
	    	pe.printStackTrace();
	        result = new StartupResult(0, "\nUnable to initialize Grants.gov Message Queue Listeners.  See log for details.\n");
		}
	    			
		_log.log(XLevel.TRACE, "start(Properties) - Exit");
		return result;
	}

	
	/**
     * Loads the named class, used for the logger.
     */
    static Class loadClass(String className) {
        
        Class theClass = null;
        
        try { 
            theClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
        	// Rethrown as an Error, so a missing class makes the static logger initialization fail
        	// and the class cannot load.
        	throw new NoClassDefFoundError(e.getMessage());
        }
        
        return theClass;
        
    }
    
    /**
     * Static <code>Class</code> used for logging
     */
    static Class gGReceiptStartupClass;

}
