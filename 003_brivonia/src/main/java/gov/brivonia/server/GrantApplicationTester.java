/*
 * Opens testGGLocal2.xfd in the configured TEMP directory and closes it at once, so a run only
 * proves the file can be opened; otherwise FileNotFoundException leaves main.
 */
package gov.brivonia.server;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class GrantApplicationTester
{
  private static Logger logger = Logger.getLogger(GrantApplicationTester.class);

  public static void main(String[] args) throws IOException
  {

    String testAppName = com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("TEMP") + "testGGLocal2.xfd";

    FileInputStream fis = new FileInputStream(testAppName);
    fis.close();

    if (logger.isDebugEnabled())
      logger.debug("Done");

  }

}
