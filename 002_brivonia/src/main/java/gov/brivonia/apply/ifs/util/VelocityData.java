package gov.brivonia.apply.ifs.util;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 *
 * This class will merge a velocity template with the values in a
 * hashtable and return a string containing the html generated. The
 * hashtable is populated with the notification template key names.
 *
 *
 */
public class VelocityData  {

    private static Logger _log =Logger.getLogger(VelocityData.class);

    /**
     * A hashtable is read containing key value pairs and looped through where
     * the key value is used to object name put in context for velocity to
     * merge along with the passed in string template.
     * @param notificationData  A hashtable containing the key and values to use.
     * @param template The string containing the template
     * @return mergedData A html string
     */
    public String getMergedData(Hashtable notificationData, String template) {

      // Holds the raw template, which is returned unmerged if setup fails.
      String retValue = template;
		// A new engine for each call, so no settings carry over between calls.
		VelocityEngine velocityEngine = new VelocityEngine();


		// A null template is returned as null.
		if (template == null ) {
            _log.debug("The notification template is null.");
			return retValue;
		}  // end if

		try {
			velocityEngine.init();
			velocityEngine.setProperty( velocityEngine.RUNTIME_LOG_LOGSYSTEM,this );
        } catch (Exception e) {
            _log.error("Problem initializing Velocity : "+e);
			return retValue;
        }


        VelocityContext context = new VelocityContext();

	 	Enumeration keys = notificationData.keys();


		if (keys == null) {
			return retValue;
		}  // end if

	 	while( keys.hasMoreElements() ) {
            Object key = keys.nextElement();
			Object value = notificationData.get(key);

			// Keys must be Strings, or this cast fails.
			context.put((String)key, value);

		}  // end while

        StringWriter w = new StringWriter();
        w = new StringWriter();

        try {
	 		// "mystring" is the log tag Velocity uses in its messages. Evaluation errors are
	 		// logged, not thrown; whatever was written before the error is returned, possibly an
	 		// empty string.
	 		velocityEngine.evaluate( context, w, "mystring", template) ;
        }  catch (Exception e ) {
            _log.error("Exception : "+e);
        }	// end try/catch

		retValue = w.toString();
        return retValue;
    }  // end getMergedData()

}  // end VelocityData
