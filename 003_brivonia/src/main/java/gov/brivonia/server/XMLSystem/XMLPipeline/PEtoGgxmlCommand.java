/*
 * Runs from the command line to convert a PureEdge application package file into Gg XML and write
 * that XML to a file. Static initializers run in textual order: log4j is configured from the
 * LogConfigFile system property, and then the connection factory is initialized, so a failure
 * there stops the class from loading before main runs. main parses POSIX-style options and needs
 * -p to do any work; -u supplies the user id passed to the converter, and -o names the output
 * file. Attachments returned by the converter are only logged at debug level and are not written
 * out.
 */
package gov.brivonia.server.XMLSystem.XMLPipeline;

import com.PureEdge.error.UWIException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import gov.brivonia.apply.ifs.exception.UnknownFormException;
import gov.brivonia.apply.ifs.pipeline.GgWithAttachments;
import gov.brivonia.apply.ifs.pipeline.PureEdgeToGrantXml;
import gov.brivonia.server.appsys.util.ConnectionFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class PEtoGgxmlCommand {
    /**
     * This path is read from a system property when the class initializes, so it must be set on
     * the JVM command line before this class loads.
     */
    public static String logConfigFile = System.getProperty("LogConfigFile");

    private static Logger _log = Logger.getLogger(PEtoGgxmlCommand.class);

    static {
        PropertyConfigurator.configure(logConfigFile);
    }

    static {
        try {
            if (_log.isDebugEnabled())
              _log.debug("Initializing Hibernate");

            // Any exception here is logged and rethrown as an IllegalStateException, which makes
            // class initialization fail before main can run.
            ConnectionFactory.getInstance();
            if (_log.isDebugEnabled())
              _log.debug("Finished Initializing Hibernate");
        } catch (Exception e) {
            _log.error(e);
            throw new IllegalStateException(e.getMessage());
        }
    }


    public static String HELP_OPT = "h";
    public static String PACK_OPT = "p";
    public static String OUTP_OPT = "o";
    public static String USER_ID = "u";

    private static Options setupOptions() {
        Options opts = new Options();
        opts.addOption(HELP_OPT, false, "Show this Help Message");
        opts.addOption(USER_ID, true, "User ID");
        opts.addOption(PACK_OPT, true, "Use the supplied Grants.gov PureEdge Application package, outputting the Gg.xml for each form to <formname>.Gg.xml");
        opts.addOption(OUTP_OPT, true, "Output all files to the specified directory (otherwise pwd will be used)");
        return opts;
    }

    public static void main(String[] args) throws ParseException, ProcessingException, IOException, UWIException, UnknownFormException {
        String outFileName = "";
        String userID = "";
        Options options = setupOptions();
        CommandLineParser parser = new PosixParser();
        CommandLine cmd = parser.parse(options, args);

        // With no options at all, or with -h, the usage text is printed and the program exits
        // without converting anything.
        if (cmd.getOptions().length == 0||cmd.hasOption(HELP_OPT)) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("PEtoGgxmlCommand", options);
            return;
        }
        if (cmd.hasOption(USER_ID)) {
            userID = cmd.getOptionValue(USER_ID);
            if (_log.isDebugEnabled())
              _log.debug("user ID=" + userID + "=");
        }
        if (cmd.hasOption(OUTP_OPT)) {
            // The -o value is used directly as the output file path, and GrantApplication.xml in
            // the working directory is used when -o is not given.
            outFileName = cmd.getOptionValue(OUTP_OPT);
            if (_log.isDebugEnabled())
              _log.debug("output file name=" + outFileName + "=");
        } else {
            outFileName = "GrantApplication.xml";
        }

        // Without -p, options such as -u or -o alone parse without error but the program exits
        // having done nothing.
        if (cmd.hasOption(PACK_OPT)) {
            String fname = cmd.getOptionValue(PACK_OPT);
            if (_log.isDebugEnabled())
              _log.debug("input file name=" + fname + "=");
            File peFile = new File(fname);
            // A missing input file is reported only at debug level, so with normal logging the
            // program ends without output or any message.
            if (!peFile.exists()) {
                if (_log.isDebugEnabled())
                  _log.debug("No PureEdge File at " + fname);
                return;
            }

            _log.info("Generating XFDLApplicantsApplication");

            InputStream peInputStream= new FileInputStream(new File(fname));

            // Convert the PureEdge package from the file stream to Gg xml
            PureEdgeToGrantXml pureEdgeToGrantXml = new PureEdgeToGrantXml();

            GgWithAttachments ggWithAttachments;
            // The finally block closes the input stream even when the conversion throws, and the
            // exception then propagates out of main.
            try {
                ggWithAttachments = pureEdgeToGrantXml.getGrantXmlFromPureEdge(userID, peInputStream);
            } finally {
                peInputStream.close();
            }
            byte[] ggXml = ggWithAttachments.getGgXml();
            List attachments = ggWithAttachments.getAttachments();
            if (attachments != null) {
                for (int i = 0; i < attachments.size(); i++) {
                    gov.brivonia.apply.ifs.pipeline.Attachment attachment = (gov.brivonia.apply.ifs.pipeline.Attachment)attachments.get(i);
                    if (_log.isDebugEnabled())
                      _log.debug("File name=" + attachment.getName());
                    if (_log.isDebugEnabled())
                      _log.debug("File mime type=" + attachment.getMimeType());
                    if (_log.isDebugEnabled())
                      _log.debug("File content id=" + attachment.getContentID());
                    if (_log.isDebugEnabled())
                      _log.debug("File content=" + new String(attachment.getAttachment()));
                }
            }

            // Save the Gg xml to the file
            writeBytes(outFileName, ggXml);
            if (_log.isDebugEnabled())
              _log.debug("Save file: " + outFileName);
            if (_log.isDebugEnabled())
              _log.debug("Done");
        }
    }

    /**
     * The file is created or overwritten at the given path, and the bytes are written in a single
     * write call.
     */
    private static void writeBytes(String fileName, byte[] bytes) throws IOException {

        FileOutputStream fos = new FileOutputStream(fileName);
        fos.write(bytes);
        fos.flush();
        fos.close();

    }

}
