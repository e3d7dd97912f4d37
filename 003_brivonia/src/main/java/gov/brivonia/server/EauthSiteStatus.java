/*
 * Reads single values from a properties file whose path is built once, when the class loads, from
 * ControlParameters.DATATOP, the SYSTEMDATA setting and the name Eauth.properties. Each
 * getProperty call reloads the file from disk, replaces the public props field with the new copy,
 * and returns the value for the key, or null when the key is absent.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class EauthSiteStatus
{
  static Logger logger = Logger.getLogger(EauthSiteStatus.class.getName());
  InputStream inStream  =  null;
  /**
   * Properties object
   */
  public Properties props = null;
  public static String XpathPropFileName = "Eauth.properties";
  /**
   * This is a static initializer, so a change to SYSTEMDATA after the class loads does not change
   * the path.
   */
  public static String XpathPropFile = ControlParameters.DATATOP +
                                       SystemConfiguration.getString("SYSTEMDATA") +
                                       XpathPropFileName;

  /**
   * @return Properties object
   */
  private Properties loadProperties()
      throws IOException
  {
	Properties prop = new Properties();

	InputStream aInStream = null;

	try {
	  aInStream = new FileInputStream(new File(XpathPropFile));
	  prop.load(aInStream);
	}
	catch (IOException ioe) {
	  logger.error(ioe.getMessage());
	  ioe.printStackTrace();
	  throw ioe;
	}
	finally {
	  try {
		// If opening the file failed, aInStream is still null; the NullPointerException from close
		// is swallowed below, so the original IOException is the one that reaches the caller.
		aInStream.close();
	  }
	  catch (Exception ioex) {
		//Ignore
	  }
	}
	return prop;
  }


  /**
   * @param propertyName String
   * @return String
   */
  public String getProperty(String propertyName)
      throws IOException
  {
	props = loadProperties();
	return props.getProperty(propertyName);
  }
}
