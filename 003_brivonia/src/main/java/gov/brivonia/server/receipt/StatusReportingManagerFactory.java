/*
 * Builds the StatusReportingManager named by the ReceiptStatusReporter system configuration value,
 * using its no-argument constructor. An empty value yields a NullStatusReportingManager. Any
 * exception while loading, instantiating or casting the class also yields one, after the error is
 * logged, so a failure to load does not reach the caller.
 */
package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import org.apache.log4j.Logger;

public class StatusReportingManagerFactory 
{
  private static Logger _log = Logger.getLogger(StatusReportingManagerFactory.class);
  
  private StatusReportingManagerFactory(){}
  
  public static StatusReportingManager createManager()
  {
    String mgrClassName = SystemConfiguration.getString("ReceiptStatusReporter");
    
    if ("".equals(mgrClassName))
    {
      return new NullStatusReportingManager();
    }
    
    StatusReportingManager manager;
    try
    {
      Class mgrClass = Class.forName(mgrClassName);
      manager = (StatusReportingManager) mgrClass.newInstance();
    } 
    catch (Exception e)
    {
      _log.error("Unable to instantiate StatusReportingManager class \""
             +mgrClassName+"\" due to "+e, e);
      manager = new NullStatusReportingManager();
    } 
    
    return manager;
    
  }
  
}
