/*
 * Supplies the concurrency framework with an agent factory and tuning values for the FORMINFORM
 * service. createProcessAgent builds the worker, while the concurrency level, initial delay and
 * monitor interval are each read as stored properties keyed by systemId and serviceCode. A fixed
 * default is used whenever a property row is absent.
 */
package gov.brivonia.business.receipt.fifreceipt;

import gov.brivonia.framework.shared.concurrent.ProcessInitializer;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

public class FormInFormServiceProcessInitializer
    implements
        ProcessInitializer {

  private static Logger log = Logger.getLogger(FormInFormServiceProcessInitializer.class.getName());
  /**
   * Together with serviceCode, this forms the first two keys of every property lookup below;
   * getSystemId and getServiceCode expose the same pair.
   */
  private String systemId = "fifhost.example";
  private String serviceCode = "FORMINFORM";
  /** Creates a new instance of FormInFormServiceProcessInitializer */
  public FormInFormServiceProcessInitializer() {
  }

  /**
   * Returns a new agent on each call, so agents share no instance state through this class.
   */
  public TaskAgent createProcessAgent() {
    return new FormInFormServiceTaskAgent();
  }

  /**
   * The level comes from CONCURRENCY_LEVEL, else DEFAULT_CONCURRENCY_LEVEL, else 0. It is then
   * capped at MAX_ALLOWED_CONCURRENCY_LEVEL, when stored. For example, level 8 with a maximum of 5
   * gives 5. Non-numeric text throws NumberFormatException.
   */
  public int getMaxConcurrencyLevel() {

    int concurrencyLevel = 0;
    int defaultConcurrencyLevel = 0;
    int maxConcurrLevel = 0;

    Property p = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"DEFAULT_CONCURRENCY_LEVEL");
    if(p != null){
      // Read first so it can stand in when CONCURRENCY_LEVEL is missing; it stays 0 if neither
      // property exists.
      defaultConcurrencyLevel = Integer.parseInt(p.getParameterText());
    }
    //get the concurency level
    p = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"CONCURRENCY_LEVEL");
    if(p != null){
      concurrencyLevel = Integer.parseInt(p.getParameterText());
    }
    else{
      concurrencyLevel = defaultConcurrencyLevel;
    }
    // get the Max allowed concurency level
    p = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"MAX_ALLOWED_CONCURRENCY_LEVEL");
    if(p != null){
            maxConcurrLevel = Integer.parseInt(p.getParameterText());
    }
    else{
      maxConcurrLevel = concurrencyLevel;
    }
    if(concurrencyLevel > maxConcurrLevel) {
      concurrencyLevel = maxConcurrLevel;
    }
    log.debug("getMaxConcurrencyLevel(): Concurrency level value ->" + concurrencyLevel);
    return concurrencyLevel;
  }

  public int getProcessInitialDelay() {
    // Kept when PROCESS_INITIAL_DELAY is absent; a stored value replaces it with no bounds check,
    // and non-numeric text throws NumberFormatException.
    int initialDelay = 5;
    Property p = ServiceUtil.getPropertyFromDB(systemId, serviceCode,"PROCESS_INITIAL_DELAY");
    if(p != null)
    {
      initialDelay = Integer.parseInt(p.getParameterText());
    }
    return initialDelay;
  }

  public int getProcessMonitorInterval() {
    // Fallback of 4 when POLL_INTERVAL has no stored row.
    int pollIntervalSecs = 4;
    Property p = ServiceUtil.getPropertyFromDB(systemId, serviceCode,"POLL_INTERVAL");
    if(p != null)
    {
      pollIntervalSecs = Integer.parseInt(p.getParameterText());
    }
    return pollIntervalSecs;
  }

  public String getServiceCode() {
    return this.serviceCode;
  }

  public String getSystemId() {
    return this.systemId;
  }

}
