/*
 * Rewrites XML schema text line by line so that relative references to the SystemDataTypes and
 * AgencyForms schema folders, in slash or backslash form, point at absolute locations built from
 * SystemConfiguration values. All patterns and replacements are built once in static fields when
 * the class loads. localizeToString applies them in a fixed order through lineMatchReplace, and
 * the stream, byte-array and reader entry points all lead into the BufferedReader/BufferedWriter
 * loop.
 */
package gov.brivonia.server.appsys.xml;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.oro.text.perl.Perl5Util;

public class GgXMLLocalizationHandler {
  private static String goalRootURL = "http://apply.brivonia.gov/";
  private static String publicRootURL = SystemConfiguration.getString("PUBLICROOTURL");
  private static String sysConfig_NS_Root = SystemConfiguration.getString("NAMESPACEROOTURI");
  /**
   * When NAMESPACEROOTURI is configured as empty, namespaces are rooted at PUBLICROOTURL instead
   * and singleNSRoot is false, which later turns on the goalRootURL rewrite.
   */
  private static String nsRootURI = ("".equals(sysConfig_NS_Root))?publicRootURL:sysConfig_NS_Root;
  private static boolean singleNSRoot = (!"".equals(sysConfig_NS_Root));
  /**
   * Group 1 captures the shortest text ahead of the xsd suffix, and the local: replacements reuse
   * it as $1.
   */
  private static String fileNameMatch = "(.+?).xsd";
  private static String formSchemaPath = SystemConfiguration.getString("FORMSCHEMAPATH");
  private static String formNamespacePath = SystemConfiguration.getString("FORMNAMESPACEPATH");
  private static String systemSchemaPath = SystemConfiguration.getString("SYSDTSCHEMAPATH");
  private static String systemNamespacePath = SystemConfiguration.getString("SYSDTNAMESPACEPATH");

  //XML Schema Location Manipulation Strings:
  //This string is used to match the relative system data types schema location
  private static String systemSchemaLocationMatchUnix = "schemaLocation=\"../SystemDataTypes/";
  /**
   * Each doubled backslash in the Java literal becomes an escaped backslash in the regex, so this
   * matches a single literal backslash, as in ..\SystemDataTypes\.
   */
  private static String systemSchemaLocationMatchWin = "schemaLocation=\"..\\\\SystemDataTypes\\\\";
  private static String systemSchemaLocationReplace = new StringBuffer().append("schemaLocation=\"").append(publicRootURL).append(systemSchemaPath).toString();

  //This string is used to match the relative agency forms schema location
  private static String formSchemaLocationMatchUnix = "schemaLocation=\"../AgencyForms/";
  private static String formSchemaLocationMatchWin = "schemaLocation=\"..\\\\AgencyForms\\\\";
  private static String formSchemaLocationReplace = new StringBuffer().append("schemaLocation=\"").append(publicRootURL).append(formSchemaPath).toString();

  //This string is used to match the "local:" location of each form
  private static String localFormSchemaLocationMatchUnix = new StringBuffer().append("local: ../AgencyForms/").append(fileNameMatch).toString();
  private static String localFormSchemaLocationMatchWin = new StringBuffer().append("local: ..\\\\AgencyForms\\\\").append(fileNameMatch).toString();
  /**
   * Example: with nsRootURI N, formNamespacePath F, publicRootURL P and formSchemaPath S, "local:
   * ../AgencyForms/Foo.xsd" becomes NFFoo, one space, then PSFoo.xsd: a namespace URI followed by
   * its schema location.
   */
  private static String localFormSchemaLocationReplace = new StringBuffer().append(nsRootURI).append(formNamespacePath).append("$1 ").append(publicRootURL).append(formSchemaPath).append("$1.xsd").toString();

  //This string is used to match the "local:" location of each system data type
  private static String localSystemSchemaLocationMatchUnix = new StringBuffer().append("local: ../SystemDataTypes/").append(fileNameMatch).toString();
  private static String localSystemSchemaLocationMatchWin = new StringBuffer().append("local: ..\\\\SystemDataTypes\\\\").append(fileNameMatch).toString();
  private static String localSystemSchemaLocationReplace = new StringBuffer().append(nsRootURI).append(systemNamespacePath).append("$1 ").append(publicRootURL).append(systemSchemaPath).append("$1.xsd").toString();

  /**
   * One Perl5Util instance is shared by every call to the static methods.
   */
  private static Perl5Util util = new Perl5Util();

  /**
   * Each line is written back followed by "\n", whatever terminator the input used. The writer is
   * flushed but left open for the caller, while the reader is closed even when reading or writing
   * fails.
   */
  public static void localize(BufferedReader inXMLReader, BufferedWriter localXMLWriter) throws IOException {
    String line;

    try {
      while((line = inXMLReader.readLine()) != null) {
        line = localizeToString(line);
        localXMLWriter.write(line);
        localXMLWriter.write("\n");
      }
      localXMLWriter.flush();
    } finally {
      //Clean up
      inXMLReader.close();
    }
  }

  public static String localizeToString(String line) {
    // The schemaLocation rules run before the local: rules. The goalRootURL rewrite runs last, so
    // it also sees text that the earlier rules inserted.
    line = lineMatchReplace(line, systemSchemaLocationMatchUnix, systemSchemaLocationReplace);
    line = lineMatchReplace(line, systemSchemaLocationMatchWin, systemSchemaLocationReplace);
    line = lineMatchReplace(line, formSchemaLocationMatchUnix, formSchemaLocationReplace);
    line = lineMatchReplace(line, formSchemaLocationMatchWin, formSchemaLocationReplace);
    line = lineMatchReplace(line, localSystemSchemaLocationMatchUnix, localSystemSchemaLocationReplace);
    line = lineMatchReplace(line, localSystemSchemaLocationMatchWin, localSystemSchemaLocationReplace);
    line = lineMatchReplace(line, localFormSchemaLocationMatchUnix, localFormSchemaLocationReplace);
    line = lineMatchReplace(line, localFormSchemaLocationMatchWin, localFormSchemaLocationReplace);

    if (!singleNSRoot) {
      line = lineMatchReplace(line, goalRootURL, publicRootURL);
    }

    return line;
  }

  private static String lineMatchReplace(String line, String matchStr, String replaceStr) {
    // '#' delimits the Perl expressions so that slashes in paths and URLs need no escaping, which
    // means neither the pattern nor the replacement may contain '#'. Lines with no match skip the
    // substitution, and the g flag replaces every match on the line.
    if (util.match(new StringBuffer().append("#").append(matchStr).append("#").toString(), line)) {
      return util.substitute(new StringBuffer().append("s#").append(matchStr).append("#").append(replaceStr).append("#g").toString(), line);
    }
    return line;
  }

  private static void localize(InputStreamReader inXMLReader, OutputStreamWriter localXMLWriter) throws IOException {
    localize(new BufferedReader(inXMLReader), new BufferedWriter(localXMLWriter));
  }

  public static void localize(InputStream inXMLis, OutputStream localXMLos) throws IOException {
    // Both sides are read and written as UTF-8.
    localize(new InputStreamReader(inXMLis, "UTF-8"), new OutputStreamWriter(localXMLos, "UTF-8"));
  }

  /**
   * The localized bytes are already written and flushed into the returned stream, so toByteArray
   * can be called on it directly.
   */
  public static ByteArrayOutputStream localizeToByteArrayOutputStream(InputStream inXMLis) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    localize(inXMLis, baos);
    
    return baos;
  }

  public static byte[] localizeToByteArray(InputStream inXMLis) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    localize(inXMLis, baos);

    return baos.toByteArray();
  }
}
