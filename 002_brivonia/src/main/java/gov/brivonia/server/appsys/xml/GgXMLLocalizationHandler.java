/*
 * Rewrites XML text line by line so that relative schema references point at configured public
 * locations. Each line passes through localizeToString, which applies eight Perl-style global
 * substitutions in fixed order: plain schemaLocation paths to the SystemDataTypes and AgencyForms
 * folders first, then "local:" entries that become a namespace URI followed by a schema URL.
 * Unless a separate namespace root is configured, a final substitution swaps the goal root URL for
 * the public root. The stream and byte-array entry points all wrap the reader/writer version,
 * which decodes and encodes UTF-8, closes the input and only flushes the output.
 */
package gov.brivonia.server.appsys.xml;

import gov.brivonia.commons.bizobj.SystemConfiguration;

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
     * An empty NAMESPACEROOTURI setting makes namespaces share the public root URL.
     */
    private static String nsRootURI = "".equals(sysConfig_NS_Root) ? publicRootURL
            : sysConfig_NS_Root;
    /**
     * True exactly when NAMESPACEROOTURI is non-empty, which also turns off the goal-root rewrite.
     */
    private static boolean singleNSRoot = !"".equals(sysConfig_NS_Root);
    /**
     * The lazy group captures the file name without ".xsd". For example, "local:
     * ../AgencyForms/SF424.xsd" becomes nsRootURI + formNamespacePath + "SF424 " + publicRootURL +
     * formSchemaPath + "SF424.xsd".
     */
    private static String fileNameMatch = "(.+?).xsd";
    private static String formSchemaPath = SystemConfiguration.getString("FORMSCHEMAPATH");
    private static String formNamespacePath = SystemConfiguration.getString("FORMNAMESPACEPATH");
    private static String systemSchemaPath = SystemConfiguration.getString("SYSDTSCHEMAPATH");
    private static String systemNamespacePath = SystemConfiguration.getString("SYSDTNAMESPACEPATH"); 
    
    private static String systemSchemaLocationMatchUnix = "schemaLocation=\"../SystemDataTypes/";
    /**
     * Each Java "\\\\" becomes a regex "\\", which matches one literal backslash, so this matches
     * Windows-style "..\SystemDataTypes\" paths.
     */
    private static String systemSchemaLocationMatchWin = "schemaLocation=\"..\\\\SystemDataTypes\\\\";
    private static String systemSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + systemSchemaPath;
    private static String formSchemaLocationMatchUnix = "schemaLocation=\"../AgencyForms/";
    private static String formSchemaLocationMatchWin = "schemaLocation=\"..\\\\AgencyForms\\\\";
    private static String formSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + formSchemaPath;
    private static String localFormSchemaLocationMatchUnix = "local: ../AgencyForms/" + fileNameMatch;
    private static String localFormSchemaLocationMatchWin = "local: ..\\\\AgencyForms\\\\" + fileNameMatch;
    /**
     * "$1" refers to the file name captured by fileNameMatch, used once for the namespace and once
     * for the schema file.
     */
    private static String localFormSchemaLocationReplace = nsRootURI + formNamespacePath + "$1 "
            + publicRootURL + formSchemaPath + "$1.xsd";
    private static String localSystemSchemaLocationMatchUnix = "local: ../SystemDataTypes/" + fileNameMatch;
    private static String localSystemSchemaLocationMatchWin = "local: ..\\\\SystemDataTypes\\\\" + fileNameMatch;
    private static String localSystemSchemaLocationReplace = nsRootURI + systemNamespacePath + "$1 "
            + publicRootURL + systemSchemaPath + "$1.xsd";
    
    
    /**
     * A single Perl5Util instance serves every substitution made by this class.
     */
    private static Perl5Util util = new Perl5Util();

    /**
     * This static method localizes the xml read from a reader, line by line,
     * and closes the reader when done.
     * 
     * @param inXMLReader
     *                      the reader for the xml with relative schema
     *                      locations and goal root URLs
     * @param localXMLWriter
     *                      the writer for the localized xml
     * @throws IOException
     *                      if problems occur reading or writing
     */
    public static void localize(BufferedReader inXMLReader, BufferedWriter localXMLWriter) throws IOException {
        String line;
        // readLine strips the line terminator, so every line, including the last, is written back
        // ending in "\n" only; CRLF input comes out as LF.
        while ((line = inXMLReader.readLine()) != null) {
            line = localizeToString(line);
            localXMLWriter.write(line);
            localXMLWriter.write("\n");
        }
        localXMLWriter.flush();
        // The input reader is closed here while the writer is only flushed, leaving the output
        // stream open for the caller.
        inXMLReader.close();
    }
    
    
    public static String localizeToString(String line){
        // The schemaLocation rules run before the "local:" rules; each call returns the line
        // unchanged when its pattern does not occur.
        line = lineMatchReplace(line, systemSchemaLocationMatchUnix, systemSchemaLocationReplace);
        line = lineMatchReplace(line, systemSchemaLocationMatchWin, systemSchemaLocationReplace);
        line = lineMatchReplace(line, formSchemaLocationMatchUnix, formSchemaLocationReplace);
        line = lineMatchReplace(line, formSchemaLocationMatchWin, formSchemaLocationReplace);
        line = lineMatchReplace(line, localSystemSchemaLocationMatchUnix, localSystemSchemaLocationReplace);
        line = lineMatchReplace(line, localSystemSchemaLocationMatchWin, localSystemSchemaLocationReplace);
        line = lineMatchReplace(line, localFormSchemaLocationMatchUnix, localFormSchemaLocationReplace);
        line = lineMatchReplace(line, localFormSchemaLocationMatchWin, localFormSchemaLocationReplace);
        // unless a single namespace root is configured, point the goal root URL at the public root
        if (!singleNSRoot)
        {
            line =  lineMatchReplace(line, goalRootURL, publicRootURL);
        }
        
        return line;
    }
    

    private static String lineMatchReplace(String line, String matchStr, String replaceStr) {

        // "#" is the pattern delimiter, so neither a pattern nor a replacement may contain "#";
        // the "g" flag replaces every occurrence in the line.
        if (util.match("#" + matchStr + "#", line)) {
            return util.substitute("s#" + matchStr + "#" + replaceStr + "#g", line);
        }
        return line;
    }
    

    /**
     * Wraps the readers only to reach the buffered overload above.
     */
    private static void localize(InputStreamReader inXMLReader, OutputStreamWriter localXMLWriter) throws IOException {
        localize(new BufferedReader(inXMLReader), new BufferedWriter(localXMLWriter));
    }

    /**
     * The input stream ends up closed by localize, while the output stream is flushed but stays
     * open.
     */
    public static void localize(InputStream inXMLis, OutputStream localXMLos) throws IOException {
        // Both streams are read and written as UTF-8.
        localize(new InputStreamReader(inXMLis, "UTF-8"), new OutputStreamWriter(localXMLos, "UTF-8"));
    }

    public static ByteArrayOutputStream localizeToByteArrayOutputStream(InputStream inXMLis) throws IOException {
        // The returned stream holds the localized UTF-8 bytes; nothing else writes to it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        localize(inXMLis, baos);
        return baos;
    }

    /**
     * Same as localizeToByteArrayOutputStream but hands back a copy of the bytes.
     */
    public static byte[] localizeToByteArray(InputStream inXMLis) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        localize(inXMLis, baos);
        return baos.toByteArray();
    }    
}
