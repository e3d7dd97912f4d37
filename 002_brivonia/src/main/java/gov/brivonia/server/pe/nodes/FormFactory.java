package gov.brivonia.server.pe.nodes;

import com.PureEdge.IFSSingleton;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.PureEdge.xfdl.XFDL;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Loads XFDL forms through the PE API using the read flags of a
 * FormFactoryConfiguration.
 *
 *
 */
public class FormFactory {

	private static Logger _log = Logger.getLogger(FormFactory.class);

	/**
	 * Held by reference. The setters below change this same object, so anyone holding it (for
	 * example via getConfiguration) sees the change on the next load.
	 */
	private FormFactoryConfiguration configuration;

	public FormFactory() {
		// The default configuration has all four flags false, so its read flags are 0 and its name
		// is null.
		this(new FormFactoryConfiguration());
	}

	public FormFactory(FormFactoryConfiguration ffConfig) {
		// initialize() runs the one-time PE API setup, which must happen before any readForm. A
		// failure there is thrown from this constructor as InFlowSuiteRuntimeException.
		configuration = ffConfig;
		ffConfig.initialize();
	}

	public FormFactoryConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * These accessors delegate to the configuration. A change only affects the read flags of later
	 * loads.
	 */
	public boolean isAutoComputeOff() {
		return configuration.isAutoComputeOff();
	}

	public void setAutoComputeOff(boolean autoComputeOff) {
		this.configuration.setAutoComputeOff(autoComputeOff);
	}

	public boolean isAutoCreateControlledOff() {
		return configuration.isAutoCreateControlledOff();
	}

	public void setAutoCreateControlledOff(boolean autoCreateControlledOff) {
		this.configuration.setAutoCreateControlledOff(autoCreateControlledOff);
	}

	public boolean isAutoCreateFormatsOff() {
		return configuration.isAutoCreateFormatsOff();
	}

	public void setAutoCreateFormatsOff(boolean autoCreateFormatsOff) {
		this.configuration.setAutoCreateFormatsOff(autoCreateFormatsOff);
	}

	public boolean isServerSpeedFlagsOn() {
		return configuration.isServerSpeedFlagsOn();
	}

	public void setServerSpeedFlagsOn(boolean serverSpeedFlagsOn) {
		this.configuration.setServerSpeedFlagsOn(serverSpeedFlagsOn);
	}

	/**
	 * Load an XFDL PEFormNode instance from the given InputStream.
	 *
	 * @param is the InputStream from with form data should be loaded
	 * @return A PEFormNode containing the XFDL form.
	 * @throws UWIException
	 */
	public PEFormNode loadForm(InputStream is) throws UWIException {
		XFDL xfdl = IFSSingleton.getXFDL();
		_log.debug("Loading Form from InputStream: \"" + is.getClass() + "\"\n"
				+ "With Configuration " + configuration + "\n" + "Free Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
		// The timing covers only the readForm call, not the PEFormNode wrapping.
		long starttime = System.currentTimeMillis();
		long endtime;
		FormNodeP fnp;
		// The stream is read but not closed here; closing it stays with the caller.
		fnp = xfdl.readForm(is, configuration.getReadFlags());
		endtime = System.currentTimeMillis();
		_log.debug("Loaded Form from InputStream in " + (endtime - starttime) + " ms" + "\nFree Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
		return new PEFormNode(fnp);
	}

	/**
	 * Load an XFDL PEFormNode instance from the given raw bytes.
	 *
	 * @param formBytes the data defining the form object
	 * @return A PEFormNode containing the XFDL form.
	 * @throws UWIException
	 */
	public PEFormNode loadForm(byte[] formBytes) throws UWIException {

		XFDL xfdl = IFSSingleton.getXFDL();
		// A null array throws NullPointerException here, before any read is attempted.
		_log.debug("Loading Form from " + formBytes.length + " byte Array: \n" + "With Configuration " + configuration + "\n" + "Free Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
		long starttime = System.currentTimeMillis();
		long endtime;
		FormNodeP fnp;
		fnp = xfdl.readForm(new ByteArrayInputStream(formBytes), configuration.getReadFlags());

		endtime = System.currentTimeMillis();
		_log.debug("Loaded Form from " + formBytes.length + " byte Array in " + (endtime - starttime) + " ms" + "\nFree Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
		return new PEFormNode(fnp);
	}

	/**
	 * Load an XFDL PEFormNode instance from the named file.
	 *
	 * @param fileName path of the form file
	 * @return A PEFormNode containing the XFDL form.
	 * @throws UWIException
	 */
	public PEFormNode loadForm(String fileName) throws UWIException {
		XFDL xfdl = IFSSingleton.getXFDL();
		_log.debug("Loading Form from File: \"" + fileName + "\"\n" + "With Configuration " + configuration + "\n" + "Free Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
		long starttime = System.currentTimeMillis();
		long endtime;
		FormNodeP fnp;
		fnp = xfdl.readForm(fileName, configuration.getReadFlags());
		endtime = System.currentTimeMillis();
		_log.debug("Loaded Form from : \"" + fileName + "\" in " + (endtime - starttime) + " ms" + "\nFree Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
		return new PEFormNode(fnp);
	}

	/**
	 * Load an XFDL PEFormNode instance from the given file.
	 *
	 * @param file the form file
	 * @return A PEFormNode containing the XFDL form.
	 * @throws UWIException
	 */
	public PEFormNode loadForm(File file) throws UWIException {
		XFDL xfdl = IFSSingleton.getXFDL();
		// For a missing file, file.length() is 0, so the log shows 0 bytes.
		_log.debug("Loading Form from " + file.length() + " byte File: \"" + file + "\"\n" + "With Configuration " + configuration + "\n" + "Free Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
		long starttime = System.currentTimeMillis();
		long endtime;
		FormNodeP fnp;
		// A relative File is resolved against the current working directory at the time of the
		// call.
		fnp = xfdl.readForm(file.getAbsolutePath(), configuration.getReadFlags());
		endtime = System.currentTimeMillis();
		_log.debug("Loaded Form from " + file.length() + " byte File: \"" + file + "\" in " + (endtime - starttime) + " ms" + "\nFree Memory=" + Runtime.getRuntime().freeMemory() + " Total Memory=" + Runtime.getRuntime().totalMemory());
		return new PEFormNode(fnp);
	}
}
