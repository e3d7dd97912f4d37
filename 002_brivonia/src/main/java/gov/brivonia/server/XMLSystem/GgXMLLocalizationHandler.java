package gov.brivonia.server.XMLSystem;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.apache.oro.text.perl.Perl5Util;

/*
 * 
 * Title: GgXMLLocalizationHandler Description: The GgXMLLocalizationHandler is a Utility class that
 * can takes Grants.gov Application XML coming in from the web and changes references to
 * schemaLocations, to match the current application environment.
 * 
 * For example, Grants.gov XML that is generated in the http://apply.brivonia.gov environment may have
 * schemaLocations pointing to http://apply.brivonia.gov.xx.yy.zz:nnnn.
 * 
 * This handler will find all such references and recode them to match the environment this app.
 * server is running in, such as http://app.brivonia.gov.
 */

public class GgXMLLocalizationHandler
{
    /**
     * Logger for this class
     */
    private static Logger _log = Logger.getLogger(GgXMLLocalizationHandler.class);

    private static String formNamePattern = SystemConfiguration.getString("FORMNAMEPATTERN");

    private static String systemSchemaNamePattern = SystemConfiguration.getString("SYSDTNAMEPATTERN");

    /**
     * This is a plain URL but is used as a pattern, so its dots match any character.
     */
    private static String goalRootURL = "http://apply.brivonia.gov/";
    
    private static String publicRootURL = SystemConfiguration.getString("PUBLICROOTURL");

    private static String formSchemaPath = SystemConfiguration.getString("FORMSCHEMAPATH");
    
    private static String systemSchemaPath = SystemConfiguration.getString("SYSDTSCHEMAPATH");    
    
    private static Perl5Util util = new Perl5Util();

    /**
     * Each line is rewritten on its own, so a reference split across two lines is left unchanged.
     * Every output line ends with "\n" whatever the input used, including the last line. The
     * reader is closed and the writer is flushed but not closed, so the caller keeps the writer's
     * stream.
     */
    public static void localizeGgXML(BufferedReader inXMLReader, BufferedWriter localXMLWriter)
        throws GrantsBusinessException
    {
        String line;

        // Each match string is used as a regular expression. Each four-backslash run in the Java
        // literal reaches the pattern as an escaped backslash, which matches one literal
        // backslash. Each '.' matches any character.
        String systemSchemaLocationMatchUnix = "schemaLocation=\"..\\\\SystemDataTypes\\\\";
        String systemSchemaLocationMatchWin = "schemaLocation=\"../SystemDataTypes/";
        // Replacements are built from configuration on every call. Because '#' delimits the
        // expression in lineMatchReplace, neither a match string nor a replacement may contain
        // '#'.
        String systemSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + systemSchemaPath;
        
        String formSchemaLocationMatchUnix = "schemaLocation=\"..\\\\AgencyForms\\\\";
        String formSchemaLocationMatchWin = "schemaLocation=\"../AgencyForms/";
        String formSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + formSchemaPath;
        String localFormSchemaLocationMatchUnix = "schemaLocation=\"local: ..\\\\AgencyForms\\\\";
        String localFormSchemaLocationMatchWin = "schemaLocation=\"local: ../AgencyForms/";
        String localFormSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + formSchemaPath;
        
        String localSystemSchemaLocationMatchUnix = "schemaLocation=\"local: ..\\\\SystemDataTypes\\\\";
        String localSystemSchemaLocationMatchWin = "schemaLocation=\"local: ../SystemDataTypes/";
        String localSystemSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + systemSchemaPath;

        try {
            while ((line = inXMLReader.readLine()) != null) {
                line = lineMatchReplace(line,
                                        systemSchemaLocationMatchUnix,
                                        systemSchemaLocationReplace);
                line = lineMatchReplace(line,
                                        systemSchemaLocationMatchWin,
                                        systemSchemaLocationReplace);
                line = lineMatchReplace(line,
                                        formSchemaLocationMatchUnix,
                                        formSchemaLocationReplace);
                line = lineMatchReplace(line,
                                        formSchemaLocationMatchWin,
                                        formSchemaLocationReplace);
                line = lineMatchReplace(line,
                                        localSystemSchemaLocationMatchUnix,
                                        localSystemSchemaLocationReplace);
                line = lineMatchReplace(line,
                                        localSystemSchemaLocationMatchWin,
                                        localSystemSchemaLocationReplace);
                line = lineMatchReplace(line,
                                        localFormSchemaLocationMatchUnix,
                                        localFormSchemaLocationReplace);
                line = lineMatchReplace(line,
                                        localFormSchemaLocationMatchWin,
                                        localFormSchemaLocationReplace);
                line = lineMatchReplace(line,
                                        goalRootURL,
                                        publicRootURL);
                
                localXMLWriter.write(line);
                localXMLWriter.write("\n");
            }
            localXMLWriter.flush();
            inXMLReader.close();
        }
        catch (IOException e) {
            _log.error("IOException while trying to localize GgXML: " + e.getLocalizedMessage(), e);
            throw new GrantsBusinessException("IOException while trying to localize GgXML: " + e.getLocalizedMessage());
        }
    }

    private static String lineMatchReplace(String line,
                                           String matchStr,
                                           String replaceStr)
        throws GrantsBusinessException
    {
        // The match test only lets lines without the pattern skip substitution. The g flag
        // replaces every occurrence on the line.
        if (util.match("#"+matchStr+"#", line)) {
            line = util.substitute("s#" + matchStr + "#" + replaceStr + "#g", line);
        }
        return line;
    }

    public static void localizeGgXML(InputStream inXMLStream, OutputStream localXMLStream)
        throws GrantsBusinessException
    {
        // Both the reader and the writer use UTF-8, whatever the platform default charset.
        BufferedReader inXMLReader = new BufferedReader(new InputStreamReader(inXMLStream, StandardCharsets.UTF_8));
        BufferedWriter localXMLWriter = new BufferedWriter(new OutputStreamWriter(localXMLStream, StandardCharsets.UTF_8));
        localizeGgXML(inXMLReader, localXMLWriter);
        try {
            // Reached only after a successful rewrite, which has already closed this stream
            // through the reader. A failure on this second close is only logged.
            inXMLStream.close();
        }
        catch (IOException e) {
            _log.error("IOException while trying to close InputStream: " + e, e);
            // ignore
        }
    }
    
    public static byte[] localizeGgXML(byte[] fileBytes)
        throws GrantsBusinessException 
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(fileBytes);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GgXMLLocalizationHandler.localizeGgXML(bais, baos);
        return baos.toByteArray();
    }

    /**
     * this method takes an input stream that was originally generated by Grants.gov application XML
     * and translates references to schemaLocations, to match the current application environment.
     * For example, Grants.gov XML that is generated in the http://apply.brivonia.gov environment may
     * have schemaLocations pointing to http://apply.brivonia.gov.xx.yy.zz:nnnn. This handler will
     * find all such references and recode them to match the environment this app. server is running
     * in, such as http://app.brivonia.gov.
     * 
     * @param inXMLStream InputStream
     * @throws GrantsBusinessException
     * @return InputStream
     */
    public static InputStream localizeGgXML(InputStream inXMLStream)
        throws GrantsBusinessException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        localizeGgXML(inXMLStream, baos);
        // The whole localized document is held in memory. The returned stream does not depend on
        // the input stream.
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * this method takes a File that was originally generated by Grants.gov application XML
     * and translates references to schemaLocations, to match the current environment. For example,
     * Grants.gov XML that is generated in the http://apply.brivonia.gov environment may have
     * schemaLocations pointing to http://apply.brivonia.gov.xx.yy.zz:nnnn. This handler will find all
     * such references and recode them to match the environment this app. server is running in, such
     * as http://app.brivonia.gov.
     * 
     * @param inXMLFile
     * @throws GrantsBusinessException
     * @return InputStream
     */
    public static InputStream localizeGgXML(File inXMLFile)
        throws GrantsBusinessException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(inXMLFile);
            localizeGgXML(fis, baos);
            fis.close();
        }
        catch (FileNotFoundException e) {
            _log.error("FileNotFoundException while trying to localize GgXML in file'" + inXMLFile.getAbsolutePath() + "': " + e.getLocalizedMessage(), e);
            throw new GrantsBusinessException("FileNotFoundException while trying to localize GgXML in file'" + inXMLFile.getAbsolutePath() + "': " + e.getLocalizedMessage());
        }
        catch (IOException e) {
            // Only the close can throw IOException here, since localization wraps its own. The
            // output already written is still returned.
            _log.warn("IOException while trying to Close inXMLFile ("+inXMLFile.getAbsolutePath()+"): " + e.getLocalizedMessage(), e);
            // ignore
        }
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * this method takes a File that was originally generated by Grants.gov application XML
     * and translates references to schemaLocations, to match the current environment. For example,
     * Grants.gov XML that is generated in the http://apply.brivonia.gov environment may have
     * schemaLocations pointing to http://apply.brivonia.gov.xx.yy.zz:nnnn. This handler will find all
     * such references and recode them to match the environment this app. server is running in, such
     * as http://app.brivonia.gov.
     * 
     * @param inXMLFile
     * @throws GrantsBusinessException
     * @return a byte array of the localized XML.
     */
    public static byte[] localizeGgXMLtoByteArray(File inXMLFile)
        throws GrantsBusinessException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(inXMLFile);
            localizeGgXML(fis, baos);
            fis.close();
        }
        catch (Exception e) {
            // This also catches the GrantsBusinessException from localization and wraps it, so
            // callers see one exception carrying the file path.
            String message = "Caught Exception while trying to localize GgXML in file'" + inXMLFile.getAbsolutePath() + "': " + e.getLocalizedMessage();
            throw new GrantsBusinessException(message, e);
        }
        return baos.toByteArray();
    }
    
    /**
     * this method takes the name of a file that was originally generated by Grants.gov application XML
     * and translates references to schemaLocations, to match the current environment. For example,
     * Grants.gov XML that is generated in the http://apply.brivonia.gov environment may have
     * schemaLocations pointing to http://apply.brivonia.gov.xx.yy.zz:nnnn. This handler will find all
     * such references and recode them to match the environment this app. server is running in, such
     * as http://app.brivonia.gov.
     * 
     * @param inXMLFileName
     * @throws GrantsBusinessException
     * @return InputStream of the localized XML.
     */
    public static InputStream localizeGgXML(String inXMLFileName)
        throws GrantsBusinessException
    {
        // A relative name resolves against the working directory.
        File inXMLFile = new File(inXMLFileName);
        return localizeGgXML(inXMLFile);
    }
}
