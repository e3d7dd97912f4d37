/*
 * Holds one activity's identifiers, assignee and resource as public strings, and keeps its
 * initiated, opened and closed times both as raw milliseconds and as display text. The constructor
 * turns each time into text through one shared date format, or into a "Not ..." label when the
 * time is zero or negative. The raw times stay private and feed the duration getters, which
 * measure from initiation to closing or, while the activity is still open, to the current time.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class ActivityInfo {
    /**
     * The Class object is looked up by name once and cached in activityInfoClass; that field is
     * still null when this initializer runs, so loadClass is called here.
     */
    private static final Logger log = Logger.getLogger(ActivityInfo.activityInfoClass == null ? (ActivityInfo.activityInfoClass = loadClass("gov.brivonia.server.ActivityInfo")) : ActivityInfo.activityInfoClass);
    
    public String jobID_;
    public String activityType_;
    public String referenceString_;
    public String status_;
    public String activityClosed_;
    public String activityInitiated_;
    public String activityOpened_;
    /**
     * The pattern is read from SystemConfiguration once, when the class is loaded, and every
     * instance shares this one formatter.
     */
    private static final DateFormat format = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));

    private static String formatDate(long millis) {
        // SimpleDateFormat keeps internal state while it formats, so calls from different threads
        // are serialized on the shared instance.
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    private long activityClosedRaw;
    private long activityInitiatedRaw;
    private long activityOpenedRaw;

    public String wfProcessID_;
    public String wfProjectName_;

    public String assignee_;

    public String resource_;

    /**
     * Returns an optional day prefix followed by the hours, minutes and seconds left over; for
     * example 90,061,000 ms gives days = 1 and the result "1 Day 01:01:01".
     */
    public String getDuration() {
        log.debug("getDuration() - Enter");
        // Calc duration
        long duration = 0;
        // A closed time above zero means the activity is finished; otherwise the duration keeps
        // growing with the clock.
        if (activityClosedRaw > (long) 0) {
            duration = activityClosedRaw - activityInitiatedRaw;
        } else {
            duration = System.currentTimeMillis() - activityInitiatedRaw;
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Formatting the duration as a UTC date turns elapsed milliseconds into HH:mm:ss without a
        // local offset; whole days wrap away and are added by the prefix below.
        timeFormat.setTimeZone(tz);
        Date durationDate = new Date(duration);

        long days = duration / (1000 * 60 * 60 * 24);
        String durationStr = "";
        // Two or more days take the plural label and exactly one takes "1 Day "; under one day
        // there is no prefix.
        if (days > 1) {
            durationStr = durationStr + days + " Days ";
        } else if (days == 1) {
            durationStr = "1 Day ";
        }
        durationStr = durationStr + timeFormat.format(durationDate);
        log.debug("getDuration() - Exit");
        return durationStr;
    }

    public String getDurationDays() {
        log.debug("getDurationDays() - Enter");

        // Calc duration
        long duration = 0;
        if (activityClosedRaw > (long) 0) {
            duration = activityClosedRaw - activityInitiatedRaw;
        } else {
            duration = System.currentTimeMillis() - activityInitiatedRaw;
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("UTC");
        timeFormat.setTimeZone(tz);
        // Integer division drops any partial day, so 47 hours gives "1".
        long days = duration / (1000 * 60 * 60 * 24);
        String sDays = String.valueOf(days);
        log.debug("getDurationDays() - Exit");
        return sDays;
    }

    public long getActivityClosedRaw() {
        return activityClosedRaw;
    }

    public long getActivityOpenedRaw() {
        return activityOpenedRaw;
    }

    public ActivityInfo(String jobID, String activityType, String referenceString, String status, long activityInitiated, long activityOpened, long activityClosed,
            String wfProcessID, String wfProjectName, String assignee, String resources) {
        log.debug("ActivityInfo(String,String,String,String,...) - Enter");
        jobID_ = jobID;
        activityType_ = activityType;
        referenceString_ = referenceString;
        status_ = status;
        wfProcessID_ = wfProcessID;
        wfProjectName_ = wfProjectName;
        assignee_ = assignee;
        resource_ = resources;
        activityInitiatedRaw = activityInitiated;
        if (activityInitiatedRaw > 0) {
            activityInitiated_ = formatDate(activityInitiatedRaw);
        } else {
            activityInitiated_ = "Not Initiated";
        }
        activityOpenedRaw = activityOpened;
        if (activityOpenedRaw > 0) {
            activityOpened_ = formatDate(activityOpenedRaw);
        } else {
            activityOpened_ = "Not Opened";
        }
        activityClosedRaw = activityClosed;
        if (activityClosedRaw > 0) {
            activityClosed_ = formatDate(activityClosedRaw);
        } else {
            activityClosed_ = "Not Closed";
        }
        log.debug("ActivityInfo(String,String,String,String,...) - Exit");
    }
    static Class activityInfoClass;
    
    /**
     * Wraps a failed lookup in NoClassDefFoundError, so a missing class fails static
     * initialization instead of being returned as null.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
