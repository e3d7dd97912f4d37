/*
 * Rewrites grants.gov XML line by line so that relative schemaLocation paths into the
 * SystemDataTypes and AgencyForms folders, and every occurrence of the goal root URL, point at the
 * configured public root URL. The reader/writer overload does all of the rewriting. Every other
 * overload adapts a byte array, stream, file or file name to it, decodes and encodes as UTF-8, and
 * buffers the result in memory. The configured values are read once, when the class loads, and are
 * shared by all calls, as is the single Perl5Util.
 */
package gov.brivonia.server.XMLSystem;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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

/**
 * Rewrites relative schema locations and the goal root URL in grants.gov XML
 * so that they point to the configured public root URL.
 */

public class GgXMLLocalizationHandler {

	private static Logger _log = Logger.getLogger(GgXMLLocalizationHandler.class);

	private static String formNamePattern = SystemConfiguration.getString("FORMNAMEPATTERN");

	private static String systemSchemaNamePattern = SystemConfiguration.getString("SYSDTNAMEPATTERN");

	/**
	 * Unlike the fields around it, this prefix is fixed in code; the last step for each line swaps
	 * it for publicRootURL.
	 */
	private static String goalRootURL = "http://apply.brivonia.gov/";

	private static String publicRootURL = SystemConfiguration.getString("PUBLICROOTURL");

	private static String formSchemaPath = SystemConfiguration.getString("FORMSCHEMAPATH");

	private static String systemSchemaPath = SystemConfiguration.getString("SYSDTSCHEMAPATH");

	private static Perl5Util util = new Perl5Util();

	public static void localizeGgXML(BufferedReader inXMLReader, BufferedWriter localXMLWriter)
		throws ProcessingException {
		String line = null;

		// Each \\\\ in the source becomes \\ in the string, which the regular expression reads as
		// one literal backslash, so the Unix variants match backslash-separated paths and the Win
		// variants match slash-separated ones. For example,
		// schemaLocation="..\SystemDataTypes\T.xsd" with root R and path S becomes
		// schemaLocation="RST.xsd".
		String systemSchemaLocationMatchUnix = "schemaLocation=\"..\\\\SystemDataTypes\\\\";
		String systemSchemaLocationMatchWin = "schemaLocation=\"../SystemDataTypes/";
		String systemSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + systemSchemaPath;

		String formSchemaLocationMatchUnix = "schemaLocation=\"..\\\\AgencyForms\\\\";
		String formSchemaLocationMatchWin = "schemaLocation=\"../AgencyForms/";
		String formSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + formSchemaPath;

		// The local: variants share the plain replacements, so the local: prefix is dropped along
		// with the relative folder.
		String localFormSchemaLocationMatchUnix = "schemaLocation=\"local: ..\\\\AgencyForms\\\\";
		String localFormSchemaLocationMatchWin = "schemaLocation=\"local: ../AgencyForms/";
		String localFormSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + formSchemaPath;

		String localSystemSchemaLocationMatchUnix = "schemaLocation=\"local: ..\\\\SystemDataTypes\\\\";
		String localSystemSchemaLocationMatchWin = "schemaLocation=\"local: ../SystemDataTypes/";
		String localSystemSchemaLocationReplace = "schemaLocation=\"" + publicRootURL + systemSchemaPath;

		try {
			// Use Perl pattern matching
			while ((line = inXMLReader.readLine()) != null) {

				// SystemSchema Replacements
				line = lineMatchReplace(line, systemSchemaLocationMatchUnix, systemSchemaLocationReplace);
				line = lineMatchReplace(line, systemSchemaLocationMatchWin, systemSchemaLocationReplace);

				// FormSchema Replacements
				line = lineMatchReplace(line, formSchemaLocationMatchUnix, formSchemaLocationReplace);
				line = lineMatchReplace(line, formSchemaLocationMatchWin, formSchemaLocationReplace);

				// Local SystemSchema Replacements
				line =
					lineMatchReplace(
						line,
						localSystemSchemaLocationMatchUnix,
						localSystemSchemaLocationReplace);
				line =
					lineMatchReplace(
						line,
						localSystemSchemaLocationMatchWin,
						localSystemSchemaLocationReplace);

				// Local FormSchema Replacements
				line =
					lineMatchReplace(line, localFormSchemaLocationMatchUnix, localFormSchemaLocationReplace);
				line =
					lineMatchReplace(line, localFormSchemaLocationMatchWin, localFormSchemaLocationReplace);

				// Change GoalRootURL to PublicRootURL
				line = lineMatchReplace(line, goalRootURL, publicRootURL);

				// readLine strips the original terminator, so every output line, the last
				// included, ends in a single \n. Empty input writes nothing.
				localXMLWriter.write(line);
				localXMLWriter.write("\n");
			}
			// The writer is only flushed, so the caller's stream stays open. The reader is closed
			// only when the loop ends without error.
			localXMLWriter.flush();
			inXMLReader.close();
		} catch (IOException e) {
			_log.error(
				"IOException while trying to localize GgXML: " + e.getLocalizedMessage(),
				e);
			// Only the message is carried over; the cause survives only in the log entry above.
			throw new ProcessingException("IOException while trying to localize GgXML: " + e.getLocalizedMessage());
		}
	}

	private static String lineMatchReplace(String line, String matchStr, String replaceStr)
		throws ProcessingException {

		// Substitution runs only after a match, so a line without the pattern comes back
		// unchanged. The match and replacement text are pasted into #-delimited Perl expressions,
		// and the g flag replaces every occurrence on the line.
		if (util.match("#" + matchStr + "#", line)) {
			line = util.substitute("s#" + matchStr + "#" + replaceStr + "#g", line);
		}
		return line;
	}

	/**
	 * Both wrappers use UTF-8, so input is decoded and output encoded with it whatever the
	 * platform default charset.
	 */
	public static void localizeGgXML(InputStream inXMLStream, OutputStream localXMLStream)
		throws ProcessingException {

		BufferedReader inXMLReader = new BufferedReader(new InputStreamReader(inXMLStream, StandardCharsets.UTF_8));
		BufferedWriter localXMLWriter = new BufferedWriter(new OutputStreamWriter(localXMLStream, StandardCharsets.UTF_8));

		// This call already closes the reader and the stream beneath it. The close below runs
		// anyway, and a failure there is only logged.
		localizeGgXML(inXMLReader, localXMLWriter);

		try {
			inXMLStream.close();
		} catch (IOException e) {
			_log.error(
				"IOException while trying to close InputStream: " + e,
				e);
		}

	}

	public static byte[] localizeGgXML(byte[] fileBytes) throws ProcessingException {

		ByteArrayInputStream bais = new ByteArrayInputStream(fileBytes);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		localizeGgXML(bais, baos);
		return baos.toByteArray();
	}

	/**
	 * The whole result is held in memory before it is returned as a new stream.
	 */
	public static InputStream localizeGgXML(InputStream inXMLStream) throws ProcessingException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		localizeGgXML(inXMLStream, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	public static InputStream localizeGgXML(File inXMLFile) throws ProcessingException {
		// Convert the File to an InputStream
		// Open input stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			FileInputStream fis = new FileInputStream(inXMLFile);
			// On a processing failure, the file is closed before the exception is passed on, and a
			// failed close is only logged.
			try {
				localizeGgXML(fis, baos);
			} catch (ProcessingException e) {
				try {
					fis.close();
				} catch (IOException ce) {
					_log.warn("IOException while trying to Close inXMLFile: " + ce.getLocalizedMessage(), ce);
				}
				throw e;
			}
			fis.close();
		} catch (FileNotFoundException e) {
			_log.error(
				"FileNotFoundException while trying to localize GgXML in file'"
					+ inXMLFile.getAbsolutePath()
					+ "': "
					+ e.getLocalizedMessage(),
				e);
			throw new ProcessingException(
				"FileNotFoundException while trying to localize GgXML in file'"
					+ inXMLFile.getAbsolutePath()
					+ "': "
					+ e.getLocalizedMessage());
		} catch (IOException e) {
			_log.warn(
				"IOException while trying to Close inXMLFile ("
					+ inXMLFile.getAbsolutePath()
					+ "): "
					+ e.getLocalizedMessage(),
				e);
		}

		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * Unlike localizeGgXML(File), any failure, including a failed close, ends in an
	 * InFlowSuiteException that keeps the original exception as its cause.
	 */
	public static byte[] localizeGgXMLtoByteArray(File inXMLFile) throws InFlowSuiteException {
		// Convert the File to an InputStream
		// Open input stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			FileInputStream fis = new FileInputStream(inXMLFile);
			try {
				localizeGgXML(fis, baos);
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			String message =
				"Caught Exception while trying to localize GgXML in file'"
					+ inXMLFile.getAbsolutePath()
					+ "': "
					+ e.getLocalizedMessage();
			throw new InFlowSuiteException(message, e);
		}

		return baos.toByteArray();
	}

	/**
	 * A relative name is resolved by File against the working directory.
	 */
	public static InputStream localizeGgXML(String inXMLFileName) throws ProcessingException {

		File inXMLFile = new File(inXMLFileName);
		return localizeGgXML(inXMLFile);
	}
}
