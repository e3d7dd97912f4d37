package gov.brivonia.apply.ifs.util;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class VelocityData {
	private static Logger _log = Logger.getLogger(gov.brivonia.apply.ifs.util.VelocityData.class);

	public VelocityData() {
	}

	/**
	 * Merge notification templates with data.
	 * @param notificationData keys corresponding to notification placeholders and their values.
	 * @param template Velocity template.
	 */
	public String getMergedData(Hashtable notificationData, String template) {
		// Starts as the raw template, so every early exit returns it unmerged.
		String retValue = template;

		// A new engine is created and initialized on each call, so no engine state is shared
		// between merges.
		VelocityEngine velocityEngine = new VelocityEngine();
		if (null == template) {
			_log.debug("The notification template is null.");
			return retValue;
		}

		try {
			velocityEngine.init();
			velocityEngine.setProperty( "runtime.log.logsystem", this );
		} catch (Exception e) {
			_log.error("Problem initializing Velocity : " + e);
			return retValue;
		}

		VelocityContext context = new VelocityContext();

		// notificationData must not be null; a null map throws here.
		Enumeration keys = notificationData.keys();
		// no point in continuing if there is no data
		if (null == keys) {
			return retValue;
		}
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = notificationData.get(key);
			// Keys must be Strings or the cast throws.
			context.put((String) key,value);
		}

		StringWriter w = new StringWriter();

		w = new StringWriter();
		try {
			velocityEngine.evaluate(context, w, "mystring", template);
		} catch (Exception e) {
			_log.error("Exception : " + e);
			throw new IllegalStateException("Template could not be merged", e);
		}
		// Evaluation errors are rethrown, so only a completed merge is returned.
		retValue = w.toString();

		return retValue;
	}

}
