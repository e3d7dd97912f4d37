/*
 * Builds the status reporter named by the ReceiptStatusReporter setting by loading that class
 * reflectively, and returns a no-op NullStatusReportingManager when the setting is empty or
 * loading fails. ReceivedSubmission calls createManager the first time its reporter is needed.
 */
package gov.brivonia.server.receipt;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import org.apache.log4j.Logger;

/**
 *  Creates the <code>StatusReportingManager</code> named by the <code>ReceiptStatusReporter</code> setting,
 *  falling back to a {@link NullStatusReportingManager}.
 */
public class StatusReportingManagerFactory {

private static Logger _log = Logger.getLogger( StatusReportingManagerFactory.class );

  private StatusReportingManagerFactory() {
  }


  public static StatusReportingManager createManager() {
    String mgrClassName = SystemConfiguration.getString( "ReceiptStatusReporter" );
    // Putting the literal first means a null setting does not fail here; it goes on to
    // Class.forName, where the failure is caught below.
    if ( "".equals( mgrClassName ) ) {
      return new NullStatusReportingManager();
    }
    try{
      Class mgrClass = Class.forName( mgrClassName );
      return (StatusReportingManager)mgrClass.newInstance();
    }catch( Exception e ){
      // A missing class, a class with no usable no-arg constructor, or a class that is not a
      // StatusReportingManager is only logged, so callers always get a working reporter.
      _log.error( "Unable to instantiate StatusReportingManager class \"" + mgrClassName + "\" due to " + e, e );
      return new NullStatusReportingManager();
    }
  }


} // end gov.brivonia.server.receipt.StatusReportingManagerFactory
