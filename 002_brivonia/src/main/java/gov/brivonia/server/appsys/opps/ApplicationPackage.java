/*
 * Gives a dialected, opportunity-keyed package's content as raw bytes or, where supported,
 * compressed bytes.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.Dialected;

public interface ApplicationPackage extends Dialected, OpportunityKeyed {

    byte[] getBinaryData() ;

    byte[] getCompressedBinaryData() throws UnsupportedOperationException;
}
