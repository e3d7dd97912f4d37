/*
 * Loads name/value parameters from an XML file once and serves them through static typed getters.
 * Each getter calls initialize while the volatile initialized flag is false; initialize is
 * synchronized and checks the flag again, so concurrent first calls parse the file once. Parsing
 * uses SingleObjectHandler with class name SystemConfiguration, so each child of that root element
 * becomes a key whose values fill a Vector in document order. A failed load leaves the flag false,
 * and each later getter tries again.
 */
package gov.brivonia.webservice.auth;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public final class SystemConfiguration
{
  /**
   * Optional; the static getters load the file themselves.
   */
  public SystemConfiguration() throws Exception
  {
    if (! initialized)
    {
      initialize();
    }
  }

  public static Object[] getArray(String parameterName)
  {
    try
    {
      if (! initialized)
        initialize();
      Vector params;
      // If the load failed and parameters is still null, the get call throws, and the catch
      // returns an empty array.
      params = (Vector) parameters.get(parameterName);
      if (params != null)
      {
        return params.toArray();
      }
      else
      {
        _log.debug("No \"" + parameterName
            + "\" found in SystemConfiguration.");
        return new Object[0];
      }
    }
    catch (Exception e)
    {
      _log.warn ("In SystemConfiguration.getArray() Caught Exception "
           + e.getLocalizedMessage() + "\nReturning Object[0]", e);
      return new Object[0];
    }
  }

  public static boolean getBoolean(String parameterName)
  {
    try
    {
      if (! initialized)
        initialize();
      boolean booleanValue;
      // Boolean's String constructor gives true only for true in any letter case; a missing key
      // yields an empty string and so false.
      booleanValue = (new Boolean(getString(parameterName)));
      return booleanValue;
    }
    catch (Exception e)
    {
      _log.warn ("In SystemConfiguration.getBoolean() Caught Exception "
           + e.getLocalizedMessage() + "\nReturning false", e);
      return false;
    }
  }

  public static int getInt(String parameterName)
  {
    try
    {
      if (! initialized)
        initialize();
      String intStr = getString(parameterName);
      // -1 stands for both a missing key and unparseable text: abc makes parseInt throw and the
      // catch returns -1, while 30 gives 30.
      if ("".equals(intStr))
      {
        return -1;
      }
      else
      {
        return Integer.parseInt(intStr);
      }
    }
    catch (Exception e)
    {
      _log.warn ("In SystemConfiguration.getInt() Caught Exception "
           + e.getLocalizedMessage() + "\nReturning -1", e);
      return -1;
    }
  }

  public static String getString(String parameterName)
  {
    try
    {
      if (! initialized)
        initialize();
      Vector params;
      params = (Vector) parameters.get(parameterName);
      if (params == null)
      {
        _log.debug("No \"" + parameterName
            + "\" found in SystemConfiguration.");
        return "";
      }
      else
      {
        // When a key repeats, only its first value is returned; getArray returns all of them.
        String param = (String) params.elementAt(0);
        if (param != null)
          return param;
        else
        {
          _log.debug("Null \"" + parameterName
              + "\" found in SystemConfiguration.");
          return "";
        }
      }
    }
    catch (Exception e)
    {
      _log.warn  ("In SystemConfiguration.getString() Caught Exception "
           + e.getLocalizedMessage() + "\nReturning \"\"", e);
      return "";
    }
  }

  /**
   * Reads the System Configuration data file and populates the hash of
   * parameters.  The location of the file is found from the name of the file
   * and the System Property "authws-configdir".
   */
  public static synchronized void initialize() throws Exception
  {
    if (initialized)
      return;

    _log.debug("initialize() - Enter");
    /*       Get the config info   */
    String fileName = System.getProperty("authws-configdir") + systemData;
    _log.info("Loading System Configuration from \"" + fileName + "\"");
    try
    {
      File xmlFile = new File(fileName);
      if (! xmlFile.exists())
      {
        _log.fatal("SytemConfiguration: NO data source at: "
            + xmlFile.getCanonicalPath());
        throw new Exception("No System Configuration Data Source at: "
            + xmlFile.getCanonicalPath());
      }
      SAXParserFactory myFactory = SAXParserFactory.newInstance();
      myFactory.setValidating(false);
      // Do not resolve external entities
      myFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      myFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser mySAXParser = myFactory.newSAXParser();
      // The map is replaced before parsing; after a failed parse it holds whatever was read so
      // far, but initialized stays false and the next call starts again with a new map.
      parameters = new HashMap();
      SingleObjectHandler hb = new SingleObjectHandler("SystemConfiguration",
                                                       parameters);
      mySAXParser.parse(xmlFile, hb);
      _log.info("Loaded " + parameters.size() + " configuration parameters.");
      // Set last, after a successful parse, so a thread that reads true through the volatile flag
      // also sees the filled map.
      initialized = true;
    }
    catch (ParserConfigurationException e)
    {
      // Each failure is logged as fatal and not rethrown, so callers learn of it only through
      // isReady or default results.
      _log.fatal("While initializing SystemConfiguration: "
          + "Caught ParserConfigurationException: " + e.getLocalizedMessage(), e);
    }
    catch (SAXException e)
    {
      _log.fatal("While initializing SystemConfiguration: "
          + "Caught SAXException: " + e.getLocalizedMessage(), e);
    }
    catch (IOException e)
    {
      _log.fatal("While initializing SystemConfiguration: "
          + "Caught IOException: " + e.getLocalizedMessage(), e);
    }
    catch (Exception e)
    {
      _log.fatal("While initializing SystemConfiguration: "
          + "Caught Unknown Exception: " + e.getLocalizedMessage(), e);
    }
    _log.debug("initialize() - Exit");
    return;
  }

  public static boolean isReady()
  {
    return initialized;
  }

  static Class classForName(String className)
  {
    try
    {
      return(Class.forName(className));
    }
    catch (ClassNotFoundException e)
    {
      throw(new NoClassDefFoundError(e.getMessage()));
    }
  }

  private static Logger _log = Logger.getLogger(SystemConfiguration.class);



  private static long lastFileUpdate = 0;
  private static HashMap parameters = null;
  private static volatile boolean initialized = false;
  private static String SEPARATOR = System.getProperty("file.separator");
  private static String APPLICATION_ROOT;
  private static String systemData = "SystemConfiguration.xml";
}
