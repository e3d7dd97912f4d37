package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;
import org.apache.oro.text.perl.Perl5Util;

/**
 * Rewrites grants.gov URLs and schemaLocation attributes line by line so they point at
 * PUBLICROOTURL.
 */
public class GgXMLUtilities
{

  /* Members */

  private static Logger logger = Logger.getLogger(GgXMLUtilities.class);

  /**
   * These settings are read once at class load and put into Perl regexes as they are. They are
   * regex syntax and must not contain "#", the delimiter used below.
   */
  private static String formNamePattern = SystemConfiguration.getString("FORMNAMEPATTERN");

  private static String systemSchemaNamePattern = SystemConfiguration.getString("SYSTEMSCHEMANAMEPATTERN");

  private static String goalRootURL = "http://www.brivonia.gov/";

  private static String publicRootURL = SystemConfiguration.getString("PUBLICROOTURL");

  private static String formNamespacePath = SystemConfiguration.getString("FORMNAMESPACEPATH");

  private static String formSchemaPath = SystemConfiguration.getString("FORMSCHEMAPATH");

  private static String systemSchemaPath = SystemConfiguration.getString("SYSTEMSCHEMAPATH");

  private static Perl5Util util = new Perl5Util();

  /* Methods */

  /**
   * 
   * localizeGgXML
   * 
   * Copy an Grants.gov XFD file and localize its content. At a minimum, we need to change the URLs for any entity
   * referred to from grants.gov to point to the appropriate local site. This method gets complicated when testing since
   * we have to localize the system data to a local system, and possibly localize the form definition files to a local
   * system.
   * 
   * @param inXMLReader
   * @param localXMLWriter
   */
  public static void localizeGgXML(BufferedReader inXMLReader, BufferedWriter localXMLWriter) throws IOException
  {

    String line;
    // The four backslashes in the Java literal become two, which the regex reads as one literal
    // backslash, so "..\SystemDataTypes\" is matched. The replacement appends a dot after the
    // captured name.
    String systemSchemaLocationMatch = "schemaLocation=\"..\\\\SystemDataTypes\\\\(" + systemSchemaNamePattern + ")";
    String systemSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + systemSchemaPath + "$1.";
    String formSchemaLocationMatch = "schemaLocation=\"(" + formNamePattern + ")";
    String formSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + formSchemaPath + "$1";

    while ((line = inXMLReader.readLine()) != null)
    {

      // The three substitutions run in this order, each on the result of the previous one. The
      // dots in goalRootURL match any character.
      if (util.match("#" + goalRootURL + "#", line))
      {
        line = util.substitute("s#" + goalRootURL + "#" + publicRootURL + "#g", line);
        if (logger.isDebugEnabled())
          logger.debug("Replaced " + goalRootURL + " in: " + line);
      }

      if (util.match("#" + systemSchemaLocationMatch + "#", line))
      {
        line = util.substitute("s#" + systemSchemaLocationMatch + "#" + systemSchemaLocationReplace + "#g", line);
        if (logger.isDebugEnabled())
          logger.debug("Replaced system schema location in: " + line);
      }

      if (util.match("#" + formSchemaLocationMatch + "#", line))
      {
        line = util.substitute("s#" + formSchemaLocationMatch + "#" + formSchemaLocationReplace + "#g", line);
        if (logger.isDebugEnabled())
          logger.debug("Replaced form schema location in: " + line);
      }

      // readLine strips the original line endings, so every line, including the last, ends with
      // "\n" whatever the input used.
      localXMLWriter.write(line);
      localXMLWriter.write("\n");

    }

    // Flushes but does not close, so the caller still owns both streams.
    localXMLWriter.flush();

  }

  /**
   * 
   * localizeGgXML
   * 
   * This is the InputStream interface for the localization routine
   * 
   * @param inXMLStream
   * @param localXMLStream
   * @throws IOException
   */
  public static void localizeGgXML(InputStream inXMLStream, OutputStream localXMLStream) throws IOException
  {

    // Both reader and writer use the platform default charset.
    BufferedReader inXMLReader = new BufferedReader(new InputStreamReader(inXMLStream));
    BufferedWriter localXMLWriter = new BufferedWriter(new OutputStreamWriter(localXMLStream));

    localizeGgXML(inXMLReader, localXMLWriter);

  }
}
