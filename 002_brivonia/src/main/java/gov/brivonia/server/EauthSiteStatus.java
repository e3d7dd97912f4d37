package gov.brivonia.server;

import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class EauthSiteStatus {

  static Logger logger = Logger.getLogger(EauthSiteStatus.class.getName());

  InputStream inStream = null;

  public Properties props = null;

  public static String XpathPropFileName = "Eauth.properties";

  /**
   * Built once at class load from DATATOP and the SYSTEMDATA setting. Later configuration changes
   * are not seen.
   */
  public static String XpathPropFile = CommonConstants.DATATOP
      + SystemConfiguration.getString("SYSTEMDATA") + XpathPropFileName;

  /**
   * An IOException is logged and then rethrown to the caller. If the file cannot be opened, stream
   * stays null and the close throws,
   * which the empty catch discards.
   */
  private Properties loadProperties() throws IOException {

    Properties props = new Properties();

    InputStream stream = null;

    try {
      stream = new FileInputStream(new File(XpathPropFile));
      props.load(stream);
    } catch (IOException ioe) {
      logger.error(ioe.getMessage());
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        stream.close();
      } catch (Exception e) {
      }
    }

    return props;
  }

  /**
   * Rereads the file on every call and replaces props. Returns null for a missing key; an
   * unreadable file throws IOException.
   */
  public String getProperty(String key) throws IOException {

    props = loadProperties();

    return props.getProperty(key);

  }
}
