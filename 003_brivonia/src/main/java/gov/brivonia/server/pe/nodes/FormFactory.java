/*
 * Reads PureEdge XFDL forms from a stream, a byte array, a file name or a File, and wraps each
 * result in a PEFormNode. A FormFactoryConfiguration supplies the read flags. The constructor also
 * initializes the PureEdge API through that configuration, so a factory must exist before any form
 * is loaded. Each load fetches the shared XFDL instance and logs the configuration and the JVM's
 * free and total memory at debug level. It then times the readForm call and logs the elapsed
 * milliseconds and memory again.
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.IFSSingleton;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.PureEdge.xfdl.XFDL;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class FormFactory {

    private static Logger _log;
    /**
     * The object the caller passed in, not a copy: the setters below write into it, so a flag
     * change here alters the read flags of every later load and of anything else holding the same
     * configuration.
     */
    private FormFactoryConfiguration configuration;

    public FormFactory() {
        // The default configuration starts with every switch off, so its read flag mask is 0.
        this(new FormFactoryConfiguration());
    }
    public FormFactory(FormFactoryConfiguration ffConfig) {
        this.configuration = ffConfig;
        // Runs the one-time API initialization; because this constructor declares no exceptions, a
        // failure arrives here as an unchecked InFlowSuiteRuntimeException.
        ffConfig.initialize();
    }
    public FormFactoryConfiguration getConfiguration() {
        return this.configuration;
    }
    public boolean isAutoComputeOff() {
        return configuration.isAutoComputeOff();
    }
    public void setAutoComputeOff(boolean autoComputeOff) {
        configuration.setAutoComputeOff(autoComputeOff);
    }
    public boolean isAutoCreateControlledOff() {
        return configuration.isAutoCreateControlledOff();
    }
    public void setAutoCreateControlledOff(boolean autoCreateControlledOff) {
        configuration.setAutoCreateControlledOff(autoCreateControlledOff);
    }
    public boolean isAutoCreateFormatsOff() {
        return configuration.isAutoCreateFormatsOff();
    }
    public void setAutoCreateFormatsOff(boolean autoCreateFormatsOff) {
        configuration.setAutoCreateFormatsOff(autoCreateFormatsOff);
    }
    public boolean isServerSpeedFlagsOn() {
        return configuration.isServerSpeedFlagsOn();
    }
    public void setServerSpeedFlagsOn(boolean serverSpeedFlagsOn) {
        configuration.setServerSpeedFlagsOn(serverSpeedFlagsOn);
    }

    public PEFormNode loadForm(InputStream is) throws UWIException {
        XFDL xfdl = IFSSingleton.getXFDL();
        // is.getClass() is evaluated here, so a null stream fails with NullPointerException before
        // any read is attempted.
        _log.debug("Loading Form from InputStream: \"" + is.getClass() + "\"\n"
                 + "With Configuration " + this.configuration + "\n"
            + "Free Memory=" + Runtime.getRuntime().freeMemory()
            + " Total Memory=" + Runtime.getRuntime().totalMemory());

        // Elapsed time is the wall-clock difference in milliseconds around readForm alone; the
        // debug logging and the PEFormNode wrapping are not counted.
        long starttime = System.currentTimeMillis();
        // The flags are recomputed from the configuration on each call, so a setter change takes
        // effect on the next load.
        FormNodeP fnp = xfdl.readForm(is, configuration.getReadFlags());
        long endtime = System.currentTimeMillis();
        _log.debug("Loaded Form from InputStream in " + (endtime - starttime) + " ms" + "\n"
            + "Free Memory=" + Runtime.getRuntime().freeMemory()
            + " Total Memory=" + Runtime.getRuntime().totalMemory());
        return new PEFormNode(fnp);
    }

    public PEFormNode loadForm(byte[] formBytes) throws UWIException {
        XFDL xfdl = IFSSingleton.getXFDL();
        _log.debug("Loading Form from " + formBytes.length + " byte Array: \n"
                 + "With Configuration " + this.configuration + "\n"
            + "Free Memory=" + Runtime.getRuntime().freeMemory()
            + " Total Memory=" + Runtime.getRuntime().totalMemory());

        long starttime = System.currentTimeMillis();
        // The array is read through an in-memory stream, so the byte count shown in both log lines
        // is the exact size read.
        FormNodeP fnp = xfdl.readForm(new ByteArrayInputStream(formBytes), configuration.getReadFlags());
        long endtime = System.currentTimeMillis();
        _log.debug("Loaded Form from " + formBytes.length + " byte Array in " + (endtime - starttime) + " ms" + "\n"
            + "Free Memory=" + Runtime.getRuntime().freeMemory()
            + " Total Memory=" + Runtime.getRuntime().totalMemory());
        return new PEFormNode(fnp);
    }

    public PEFormNode loadForm(String fileName) throws UWIException {
        XFDL xfdl = IFSSingleton.getXFDL();
        _log.debug("Loading Form from File: \"" + fileName + "\"\n"
                + "With Configuration " + this.configuration + "\n"
                + "Free Memory=" + Runtime.getRuntime().freeMemory()
                + " Total Memory=" + Runtime.getRuntime().totalMemory());

            long starttime = System.currentTimeMillis();
            // The name is handed to readForm unchanged, unlike the File overload, which passes an
            // absolute path.
            FormNodeP fnp = xfdl.readForm(fileName, configuration.getReadFlags());
            long endtime = System.currentTimeMillis();
            _log.debug("Loaded Form from : \"" + fileName + "\" in " + (endtime - starttime) + " ms" + "\n"
                + "Free Memory=" + Runtime.getRuntime().freeMemory()
                + " Total Memory=" + Runtime.getRuntime().totalMemory());
            return new PEFormNode(fnp);
    }
    public PEFormNode loadForm(File file) throws UWIException {
        XFDL xfdl = IFSSingleton.getXFDL();
        // File.length() returns 0 for a missing file, so a logged size of 0 does not by itself
        // show whether the file exists.
        _log.debug("Loading Form from " + file.length() + " byte File: \"" + file + "\"\n"
            + "With Configuration " + this.configuration + "\n"
            + "Free Memory=" + Runtime.getRuntime().freeMemory()
            + " Total Memory=" + Runtime.getRuntime().totalMemory());

        long starttime = System.currentTimeMillis();
        // Passing the absolute path means a File built from a relative path is read from the same
        // place it resolves to here.
        FormNodeP fnp = xfdl.readForm(file.getAbsolutePath(), configuration.getReadFlags());
        long endtime = System.currentTimeMillis();
        _log.debug("Loaded Form from " + file.length() + " byte File: \"" + file + "\" in " + (endtime - starttime) + " ms" + "\n"
                + "Free Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
        return new PEFormNode(fnp);

    }
    static {
        // Assigned in the static initializer, so the logger is set before any constructor or load
        // method uses it.
        _log = Logger.getLogger(FormFactory.class);
    }
}
