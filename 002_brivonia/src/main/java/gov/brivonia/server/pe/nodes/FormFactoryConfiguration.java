package gov.brivonia.server.pe.nodes;

import com.PureEdge.DTK;
import com.PureEdge.error.UWIException;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.InFlowSuiteRuntimeException;

import org.apache.log4j.Logger;

/**
 * Configuration parameters to control the properties of PEFormNodes created by a FormFactory.
 *
 *
 */
public class FormFactoryConfiguration {

	private static Logger _log = Logger.getLogger(FormFactoryConfiguration.class);

	private String configurationName;	// May be null
	private String peApiName;

	public FormFactoryConfiguration() {
		// Plain construction reads only the API version. The name stays null and all flags stay
		// false.
		peApiName = SystemConfiguration.getString("PEAPIVERSION");
	}

	/**
	 * Loads the FormFactoryConfiguration from the default properties
	 *
	 * @return a new FormFactoryConfiguration, configured with the parameters
	 * loaded by SystemConfiguration.
	 */
	public static FormFactoryConfiguration loadFromSystemConfiguration() {
		return loadFromSystemConfiguration(null);
	}

	/**
	 * Loads the FormFactoryConfiguration from the properties associated with the
	 * given name.
	 *
	 * @return a new FormFactoryConfiguration, configured with the parameters
	 * loaded by SystemConfiguration.
	 */
	public static FormFactoryConfiguration loadFromSystemConfiguration(String configName) {
		FormFactoryConfiguration ffcfg = new FormFactoryConfiguration();

		String cfgP;
		// Key prefix example: the name "X" gives "FF_X_AutoComputeOff", while no name gives
		// "FF_AutoComputeOff".
		String cn = null;

		cfgP = "";
		if (configName != null) {
			ffcfg.configurationName = configName;
			cn = configName + "_";
		} else {
			// The no-name variant is labelled "default", unlike the plain constructor, which
			// leaves the name null.
			ffcfg.configurationName = "default";
			cn = "";
		}

		cfgP = SystemConfiguration.getString("FF_" + cn + "PEAPIVERSION");
		// An empty value keeps the version read by the constructor.
		if (!"".equals(cfgP)) {
			ffcfg.peApiName = cfgP;
		}

		cfgP = SystemConfiguration.getString("FF_" + cn + "AutoComputeOff");
		if (!"".equals(cfgP)) {
			// Any non-empty value other than "true" (in any case) sets the flag to false; for
			// example, "yes" gives false.
			ffcfg.setAutoComputeOff("true".equalsIgnoreCase(cfgP));
		}

		cfgP = SystemConfiguration.getString("FF_" + cn + "AutoCreateControlledOff");
		if (!"".equals(cfgP)) {
			ffcfg.setAutoCreateControlledOff("true".equalsIgnoreCase(cfgP));
		}

		cfgP = SystemConfiguration.getString("FF_" + cn + "AutoCreateFormatsOff");
		if (!"".equals(cfgP)) {
			ffcfg.setAutoCreateFormatsOff("true".equalsIgnoreCase(cfgP));
		}

		cfgP = SystemConfiguration.getString("FF_" + cn + "ServerSpeedFlagsOn");
		if (!"".equals(cfgP)) {
			ffcfg.setServerSpeedFlagsOn("true".equalsIgnoreCase(cfgP));
		}

		return ffcfg;
	}
	/**
	 * Shared by every instance. It is set only after DTK.initialize succeeds, so a failed attempt
	 * is retried by the next initialize().
	 */
	private static boolean initialized = false;

	/**
	 * Initializes the PE API once for the whole application.
	 *
	 * @throws InFlowSuiteRuntimeException
	 */
	public void initialize() throws InFlowSuiteRuntimeException {
		if (!initialized) {
			// Quick check without a lock; staticInitialize repeats it under the class lock. Only
			// the first successful caller's peApiName is used, and later configurations with a
			// different version do not reinitialize.
			staticInitialize(peApiName);
		}
	}

	private static synchronized void staticInitialize(String peApiVersion) throws InFlowSuiteRuntimeException {
		if (initialized) {
			// multiple threads can get past the !initialized test; entry to staticInitialize is
			// serialized. If multiple threads were trying to initialize simultaneously only the first
			// gets through the synchronized boundary
			return;
		}

		try {
			if (_log.isDebugEnabled()) {
				_log.debug("Initializing the PE API version " + peApiVersion);
			}

			DTK.initialize("InflowSuite", "1.0.0", peApiVersion);
			initialized = true;
		} catch (UWIException e) {
			throw new InFlowSuiteRuntimeException("PureEdge API Initialization Failed with UWIException: " + e, e);
		}
	}

	public String getName() {
		return configurationName;
	}

	public String getPeApiName() {
		return peApiName;
	}
	private boolean autoComputeOff = false;
	private boolean autoCreateControlledOff = false;
	private boolean autoCreateFormatsOff = false;
	private boolean serverSpeedFlagsOn = false;

	public boolean isAutoComputeOff() {
		return autoComputeOff;
	}

	public FormFactoryConfiguration setAutoComputeOff(boolean autoComputeOff) {
		this.autoComputeOff = autoComputeOff;
		return this;
	}

	public boolean isAutoCreateControlledOff() {
		return autoCreateControlledOff;
	}

	public FormFactoryConfiguration setAutoCreateControlledOff(boolean autoCreateControlledOff) {
		this.autoCreateControlledOff = autoCreateControlledOff;
		return this;
	}

	public boolean isAutoCreateFormatsOff() {
		return autoCreateFormatsOff;
	}

	public FormFactoryConfiguration setAutoCreateFormatsOff(boolean autoCreateFormatsOff) {
		this.autoCreateFormatsOff = autoCreateFormatsOff;
		return this;
	}

	public boolean isServerSpeedFlagsOn() {
		return serverSpeedFlagsOn;
	}

	public FormFactoryConfiguration setServerSpeedFlagsOn(boolean serverSpeedFlagsOn) {
		this.serverSpeedFlagsOn = serverSpeedFlagsOn;
		return this;
	}

	// XFDL read flags passed to readForm
	int getReadFlags() {
		// Example: autoComputeOff plus autoCreateFormatsOff gives 8 | 0x1000 = 0x1008 (4104).
		int flags = 0;
		if (autoComputeOff) {
			flags |= 8;
		}

		if (autoCreateControlledOff) {
			flags |= 0x800;
		}

		if (autoCreateFormatsOff) {
			flags |= 0x1000;
		}

		if (serverSpeedFlagsOn) {
			// 0x29c08 already contains 8, 0x800 and 0x1000, so with this flag on the other three
			// flags make no difference.
			flags |= 0x29c08;
		}

		return flags;
	}

	@Override
	public String toString() {
		// getName() may be null here and then prints as "null".
		return "\"" + getName() + "\" Configuration (Read Flags=" + getReadFlags() + "):"
				+ "\n isAutoComputeOff=" + isAutoComputeOff()
				+ "\n isAutoCreateFormatsOff=" + isAutoCreateFormatsOff()
				+ "\n isAutoCreateControlledOff=" + isAutoCreateControlledOff()
				+ "\n isServerSpeedFlagsOn=" + isServerSpeedFlagsOn();
	}
}
