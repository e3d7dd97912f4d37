/*
 * Holds the settings for reading PureEdge forms: a configuration name, the PureEdge API version
 * and four boolean switches that getReadFlags turns into the readForm flag mask. The constructor
 * takes the version from the PEAPIVERSION system setting and leaves every switch off.
 * loadFromSystemConfiguration then overrides these values from settings whose keys begin with FF_.
 * initialize starts the PureEdge API once for the class, using the version of whichever
 * configuration calls it first.
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.DTK;
import com.PureEdge.error.UWIException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.InFlowSuiteRuntimeException;

import org.apache.log4j.Logger;

public class FormFactoryConfiguration {

    private static Logger _log;
    private String configurationName;
    private String peApiName;
    /**
     * Static, so all instances share it: once it is set, a later configuration with a different
     * API version does not reinitialize the library.
     */
    private static boolean initialized = false;
    private boolean autoComputeOff = false;
    private boolean autoCreateControlledOff = false;
    private boolean autoCreateFormatsOff = false;
    private boolean serverSpeedFlagsOn = false;

    /**
     * configurationName stays null on this path; only loadFromSystemConfiguration sets it, so
     * toString of a plain instance shows the name as "null".
     */
    public FormFactoryConfiguration() {
        peApiName = SystemConfiguration.getString("PEAPIVERSION");
    }


    public static FormFactoryConfiguration loadFromSystemConfiguration() {
        return loadFromSystemConfiguration(null);
    }

    public static FormFactoryConfiguration loadFromSystemConfiguration(String configName) {
        FormFactoryConfiguration ffcfg = new FormFactoryConfiguration();
        String cn = null; //configuration name
        String cfgP = ""; //configuration property
        // With a name such as "batch" the keys read like "FF_batch_AutoComputeOff"; with null they
        // read like "FF_AutoComputeOff" and the name becomes "default".
        if(null != configName) {
            ffcfg.configurationName = configName;
            cn = configName + "_";
        }
        else {
            ffcfg.configurationName = "default";
            cn = "";
        }

        cfgP = SystemConfiguration.getString("FF_" + cn +  "PEAPIVERSION");
        // An empty setting keeps the value the constructor read from the global PEAPIVERSION.
        if(!"".equals(cfgP)) {
            ffcfg.peApiName = cfgP;
        }

        cfgP = SystemConfiguration.getString("FF_" + cn +  "AutoComputeOff");
        if(!"".equals(cfgP)){
            // Any non-empty value other than "true" (in any case), for example "yes", turns the
            // switch off rather than leaving it unchanged.
            ffcfg.setAutoComputeOff( "true".equalsIgnoreCase(cfgP));
        }
        cfgP = SystemConfiguration.getString("FF_" + cn +  "AutoCreateControlledOff");
        if(!"".equals(cfgP)) {
            ffcfg.setAutoCreateControlledOff( "true".equalsIgnoreCase(cfgP));
        }
        cfgP = SystemConfiguration.getString("FF_" + cn +  "AutoCreateFormatsOff");
        if(!"".equals(cfgP)) {
            ffcfg.setAutoCreateFormatsOff( "true".equalsIgnoreCase(cfgP));
        }
        cfgP = SystemConfiguration.getString("FF_" + cn +  "ServerSpeedFlagsOn");
        if(!"".equals(cfgP)) {
            ffcfg.setServerSpeedFlagsOn("true".equalsIgnoreCase(cfgP));
        }
        return ffcfg;
    }


    public void initialize() throws InFlowSuiteRuntimeException {
        // The unsynchronized check lets every call after a successful initialization skip the
        // class lock.
        if (!initialized) {
            staticInitialize(peApiName);
        }
    }

    private synchronized static void staticInitialize(String peApiVersion) throws InFlowSuiteRuntimeException {
        // Checked again under the class lock, so two threads that both passed the outer test
        // initialize the API only once.
        if (initialized) {
            return;
        }
        try {
            if (_log.isDebugEnabled()) {
                _log.debug("Initializing the PE API version " + peApiVersion);
            }
            DTK.initialize("InflowSuite", "1.0.0", peApiVersion);
            // Set only after DTK.initialize succeeds, so a failed attempt leaves it false and the
            // next initialize call tries again.
            initialized = true;
        }
        catch (UWIException e) {
            // Wraps the checked UWIException, keeping it as the cause.
            throw new InFlowSuiteRuntimeException("PureEdge API Initialization Failed with UWIException: " + e, e);
        }
    }

    public String getName() {
        return this.configurationName;
    }

    public String getPeApiName() {
        return peApiName;
    }

    public boolean isAutoComputeOff() {
        return autoComputeOff;
    }
    /**
     * Each setter returns this, so calls can be chained.
     */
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

    // builds the PureEdge readForm flag mask from the settings
    int getReadFlags() {
             // Each switch ORs in its own bits; for example, autoComputeOff together with
             // autoCreateFormatsOff gives 0x8 | 0x1000 = 0x1008, which toString shows as 4104.
             int flags = 0;
             if(autoComputeOff) flags = flags | 0x8;
             if(autoCreateControlledOff) flags = flags | 0x800;
             if(autoCreateFormatsOff) flags = flags | 0x1000;
             // This mask already contains the 0x8, 0x800 and 0x1000 bits, so once
             // serverSpeedFlagsOn is set the other switches no longer change the result, which is
             // always 0x29c08 (171016).
             if(serverSpeedFlagsOn) flags = flags | 0x29c08;
             return flags;
    }

    public String toString() {
        // The read flags are printed in decimal here, not hex.
        return "\"" + this.getName() + "\" Configuration (Read Flags=" + getReadFlags() + "):"
                + "\n isAutoComputeOff=" + this.isAutoComputeOff()
                + "\n isAutoCreateFormatsOff=" + this.isAutoCreateFormatsOff()
                + "\n isAutoCreateControlledOff=" + this.isAutoCreateControlledOff()
                + "\n isServerSpeedFlagsOn=" + this.isServerSpeedFlagsOn();
    }

    static {
        _log = Logger.getLogger(FormFactoryConfiguration.class);
    }
}
