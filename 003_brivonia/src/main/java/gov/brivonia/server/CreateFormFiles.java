package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.families.FormFamily;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.appsys.forms.FormVersionSampleXML;
import gov.brivonia.server.appsys.opps.ApplicationPackage;
import gov.brivonia.server.appsys.opps.CFDAProgram;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.XFDL22SampleApplicationPackage;
import gov.brivonia.server.appsys.opps.XFDL22SampleCoverSheet;
import gov.brivonia.server.appsys.opps.XFDL23SampleApplicationPackage;
import gov.brivonia.server.appsys.opps.XFDL23SampleCoverSheet;
import gov.brivonia.server.appsys.opps.XFDLCoverSheet;
import gov.brivonia.server.appsys.packages.FormsPackage;
import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.business.appsys.FormDialectManager;
import gov.brivonia.server.business.appsys.FormsManager;
import gov.brivonia.server.business.appsys.FormsPipelineManager;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.dao.appsys.xml.FormXMLDAO;
import gov.brivonia.server.pe.nodes.FormFactory;
import gov.brivonia.server.pe.nodes.PEFormNode;
import gov.brivonia.server.xml.BasicXMLWithAttachments;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * The main program for creating the sample form files from the database.
 * For each form version it creates the sample pdf (if none is provided in the
 * form documentation directory) and the xfd file, and copies the dat and pdf
 * files from the form documentation directory into the forms repository
 * directory.
 */
public class CreateFormFiles {
    
    /**
     * Get the Log4j config properties file name from the system property
     * LogConfigFile.
     */
    public static String logConfigFile = System.getProperty("LogConfigFile");
    private static Logger _log = Logger.getLogger(CreateFormFiles.class);
    static {
        // The log4j configuration path comes from the LogConfigFile system property, which must be
        // set on the command line. This runs at class load, before any other logging.
        PropertyConfigurator.configure(logConfigFile);
        //	initialize DB
        try {
            if (_log.isDebugEnabled()) {
                _log.debug("Initializing Hibernate");
            }
            ConnectionFactory.getInstance();
            if (_log.isDebugEnabled()) {
                _log.debug("Finished Initializing Hibernate");
            }
        } catch (Exception e) {
            // The exception is rethrown as IllegalStateException, so class initialization fails
            // and main never runs when the database cannot be reached.
            _log.error(e);
            //	fatal error
            throw new IllegalStateException(e.getMessage());
        }
    } //	end static

    //	internal DAO needed
    private static FormDAOFactory formDAOFactory = null;
    /**
     * Static initializers run in source order, so this lookup happens only after the static block
     * above has configured log4j and initialized ConnectionFactory. Moving this field above that
     * block would reach the DAO before the database is set up.
     */
    private static FormDAO formDAO = FormDAOFactory.getFormDAO();
    private static PEFormNode coverForm22 = null;
    private static PEFormNode coverForm23 = null;

    //Define the extensions
    private static String xmlExt = ".xml";
    private static String pdfExt = ".pdf";
    private static String xsdExt = ".xsd";
    private static String datExt = SystemConfiguration.getString("DATEXT");
    private static String infoExt = SystemConfiguration.getString("INFOEXT");

    //	Define the existing directories
    private static String formsRepositoryDirStr = SystemConfiguration
            .getString("FORMS_REPOSITORY_DIR");
    /**
     * AgencyFormsDir and documentationDir are built by plain concatenation onto this property. The
     * configured values must therefore carry their own separators, for example "/forms/" +
     * "docs/". If the property is unset, Java concatenation turns the prefix into the text "null".
     */
    public static String custFormsDir = System
            .getProperty("com.trw.inflowsuite.formdir");
    public static String AgencyFormsDir = custFormsDir
            + SystemConfiguration.getString("AGENCYFORMSDIR");
    public static String documentationDir = custFormsDir
            + SystemConfiguration.getString("FORM_DOCUMENTATION_DIR");

    //	cover sheet file names, relative to custFormsDir
    public static String xfdl22Cover = "SampleFormCoverXFD2.2.xfd";
    /**
     * Joined to custFormsDir by concatenation when the cover template is opened in createXFD.
     */
    public static String xfdl23Cover = "SampleFormCoverXFD2.3.xfd";

    /*
	 * This method will create the PDF file for the form version from its
	 * sample XML. However, if the PDF exists already in the form documentation
	 * directory, then it will not be re-created.
	 * 
	 * @param fv FormVersion
	 *
	 * @throws IOException
	 */
    private static void createFormFiles(FormVersion fv, FormXMLDAO formXMLDAO)
            throws IOException {
        File pdfFile = null;
        FileOutputStream xos = null;
        FormVersionKey key = fv.getFormVersionKey();
        String xmlFileName = "";
        String pdfFileName = "";
        byte[] pdfxmlData = null;

        //Get the directory of this folder
        String thisFormDir = documentationDir + fv.getFullName() + "/";
        File thisFormFolder = new File(thisFormDir);

        // The provided PDF is expected at documentationDir/<fullName>/<fullName>.pdf, for example
        // documentationDir + "SF424-V1.0/SF424-V1.0.pdf".
        String filePathStr = thisFormDir + fv.getFullName() + pdfExt;
        if (_log.isDebugEnabled()) {
            _log.debug("filePath for PDF: " + filePathStr);
        }
        _log.info("filePath to find PDF in documentation dir: " + filePathStr);

        pdfFile = new File(filePathStr);

        //	A provided PDF lives in the documentation folder of its FormVersion
        if (!pdfFile.exists()) { //	no pdf exists, we must create
            //	one within formRepositoryDirStr
            if (_log.isDebugEnabled()) {
                _log.debug("NO PDF for: " + fv.getFullName()
                        + " - proceed with pdf generation");
            }

            //	This section attempts to read and clean the sample XML for the given form.
            //	Afterwards it attempts to render the PDF file for the given form.
            try {
                //	code to extract pdf from sample xml
                FormVersionSampleXML fvSampleXML = formDAO
                        .getFormVersionSampleXML(key);
                // No sample XML leaves pdfxmlData null, and the render step below still runs. Its
                // exceptions are caught and logged, so one form never stops the run.
                if (fvSampleXML == null) {
                    if (_log.isDebugEnabled())
                        _log.debug("formVersionSampleXML is null for FormVersion "
                                + key
                                + ". Unable to create XML and PDF.");

                    _log.error("formVersionSampleXML is null for FormVersion "
                            + key + ". Unable to create XML and PDF.");
                } else {
                    xmlFileName = formsRepositoryDirStr + "/"
                            + fv.getFullName() + xmlExt;

                    pdfxmlData = fvSampleXML.getSampleXMLData();

                    // Sample placeholder values are rewritten before rendering; see cleanXML.
                    pdfxmlData = cleanXML(pdfxmlData);
                }
            } catch (Exception e) {
                if (_log.isDebugEnabled())
                    _log.debug("Error creating formVersionSampleXML for FormVersion "
                            + key
                            + ". Unable to create XML and PDF." + e);

                _log.error("Error creating formVersionSampleXML for FormVersion "
                        + key
                        + ". Unable to create XML and PDF.", e);
            }

            FormVersionRenderer fvRenderer = formXMLDAO
                    .getFormVersionRenderer(key);
            if (fvRenderer == null) {
                if (_log.isDebugEnabled())
                    _log.debug("formVersionRenderer is null for FormVersion "
                            + key
                            + ". Unable to create PDF.");
                _log.error("formVersionRenderer is null for FormVersion "
                        + key
                        + ". Unable to create PDF.");
            }
            byte[] pdfBytes = null;
            // Every failure while rendering or writing is logged here and the method returns
            // normally, so main still goes on to createXFD and copyInfoFiles for this form.
            try {
                pdfBytes = fvRenderer
                        .render(new BasicXMLWithAttachments(
                                new ByteArrayInputStream(pdfxmlData)));
                // The generated PDF goes to formsRepositoryDirStr/<fullName>.pdf, the same name
                // copyInfoFiles uses for a provided PDF.
                pdfFileName = formsRepositoryDirStr + "/" + fv.getFullName() + pdfExt;
                if (_log.isDebugEnabled()) {
                    _log.debug("The new pdf fileName: " + pdfFileName);
                }
                // writeFile logs and swallows its own errors, so a failed write does not reach the
                // catch below.
                writeFile(pdfBytes, pdfFileName);

            } catch (Exception e) {
                if (_log.isDebugEnabled())
                    _log.debug("Unable to render the Sample PDF: "
                            + key
                            + " Returning to program to process next form.");
                _log.error("Unable to render the Sample PDF: "
                        + key
                        + " Returning to program to process next form.", e);
            }
        } else { //	the file has been manually entered into the Instructions_Documents directory
            if (_log.isDebugEnabled())
                _log.debug("PDF exists in form info directory for: "
                        + fv.getFullName() + " - use provided pdf");
        }

    } //	end createFormFiles

    /**
     * -h and -i take no argument. -a takes one argument, the form full name, for example
     * SF424-V1.0.
     */
    private static Options setupOptions() {
        Options opts = new Options();
        opts.addOption("h", false, "Show this Help Message.");
        //	set up options
        opts.addOption("i", false,
                "Generate all the sample files for all forms in the database.");
        //addOption(opt, hasArg, description)
        opts
                .addOption("a", true,
                        "Generate the sample forms for an individual FormVersion specified.\n"
                                + " For example, type \"CreateFormFiles -a SF424-V1.0\"");

        return opts;
    } //	end setupOptions

    /**
     * Reads the bytes from input file and writes them to output file.
     *
     * @param inputFile
     * @param outputFile
     */
    public static void writeFile(File inputFile, File outputFile) {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(inputFile);
            fos = new FileOutputStream(outputFile);
            int c;

            // The copy is byte by byte and unbuffered, and read returns -1 at end of stream.
            while ((c = fis.read()) != -1) {
                fos.write(c);
            }

        } catch (Exception e) {
            _log.error("Exception copying file " + inputFile.getName() + " to "
                    + outputFile.getPath() + ". " + e);
        } finally {
            // If opening the input failed, fis is still null. The resulting NullPointerException
            // from close is absorbed by the empty catch, and the same applies to fos.
            try {
                fis.close();
            } catch (Exception closeE) {
            }
            try {
                fos.close();
            } catch (Exception closeE) {
            }
        }
    } //	end writeFile

    /**
     * Writes the binary data to file system.
     * @param theData
     * @param filePath
     */
    public static void writeFile(byte[] theData, String filePath) {
        FileOutputStream fos = null;
        //	write the data to the filesystem
        try {
            // FileOutputStream creates the file or truncates an existing one, so an earlier file
            // of that name is overwritten.
            fos = new FileOutputStream(new File(filePath));
            fos.write(theData);

        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("Caught exception in writeFile: " + e.getMessage());
            }
            _log.error("Caught exception in writeFile: " + e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                fos = null;
            } catch (Exception closeE) {
            }
        }

    } //	end writeFile

    /**
     * The main method creating the form files. 
     * Specify which forms to process: a single form (-a) or all forms (-i).
     * Without options, or with -h, the help message is printed.
     * 
     * @param args the input arguments for the program
     */
    public static void main(String[] args) {

        if (_log.isDebugEnabled()) {
            _log.debug(new Date());
        }
        
        Options options = setupOptions();
        //	generate the command line
        CommandLineParser parser = new PosixParser();
        CommandLine cmd = null;
        try {
            // A parse error logs the reason and exits without printing help.
            cmd = parser.parse(options, args);
        } catch (ParseException exp) {
            _log.error("Unable to parse command line.  Reason: "
                    + exp.getMessage());
            return;
        }

        //	Parse the command line arguments
        if (cmd.getOptions().length == 0 || cmd.hasOption("h")) {
            //	no options or help switch specified
            HelpFormatter formatter = new HelpFormatter();
            // The help text names the program "CreateFormsFiles".
            formatter.printHelp("CreateFormsFiles", options);
            return;
        } //	end if

        FormXMLDAO formXMLDAO = null;
        FormDAO formDAO = null;

        //	create the file directory structure
        try {
            // createDir only logs when mkdirs fails and does not throw, so this catch sees only
            // exceptions raised by File itself. The run then continues even when the repository
            // directory could not be made.
            createDir();
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("Error creating file directory. Exiting CreateFormFiles program."
                                + e);
            }
            _log.error(
                    "Error creating file directory. Exiting CreateFormFiles program.",
                   e);
            return;
        }

        try {
            formXMLDAO = new FormXMLDAO();
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("Failed to initiate FormXMLDAO. Exiting the CreateFormFiles program.");
            }
            _log.error("Failed to initiate FormXMLDAO. Exiting the CreateFormFiles program.",
                    e);
            return;
        }

        try {
            formDAO = FormDAOFactory.getFormDAO();
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("Failed to initiate FormDAO. Exiting the CreateFormFiles program.");
            }

            _log.error("Failed to initiate FormDAO. Exiting the CreateFormFiles program.", e);
            return;
        }

        File docDir = null;
        if (_log.isDebugEnabled()) {
            _log.debug("documentationDir: " + CreateFormFiles.documentationDir);
        }
        // A missing documentation directory does not stop the run: PDFs and XFDs are still
        // generated, and only the info-file copy is skipped per form.
        docDir = new File(CreateFormFiles.documentationDir);

        boolean docDirExists = true;
        if (!docDir.exists()) {
            docDirExists = false;

            if (_log.isDebugEnabled()) {
                _log.debug("No Form Documentation directory was found. No files will be copied from the "
                                + "Form Documentation directory to the forms repository directory.");
            }
            _log.error("No Form Documentation directory was found. No files will be copied from the "
                            + "Form Documentation directory to the forms repository directory.");
        } //	end if

        //	check if all or one option is enabled, then generate the sample files
        List formversions = new ArrayList();

        //	check only one form
        if (cmd.hasOption("a")) {
            String fullName = cmd.getOptionValue("a");
            if (_log.isDebugEnabled()) {
                _log.debug("Start to check the form \"" + fullName + "\"");
            }

            // Only the single-form run turns on part checking in the FormXMLDAO.
            formXMLDAO.setCheckFormParts(true);

            FormVersionKey formVersionkey = null;
            try {
                // A full name the key cannot parse ends the run before any form is processed.
                formVersionkey = new FormVersionKey(fullName);
            } catch (IllegalArgumentException il) {
                if (_log.isDebugEnabled()) {
                    _log.debug("Cannot determine the form version.");
                }
                _log.error("Cannot determine the form version.", il);
                return;
            }

            FormVersion fv = formDAO.getFormVersion(formVersionkey);

            // An unknown form ends the run, and this is logged only at debug level.
            if (fv == null) {
                if (_log.isDebugEnabled()) {
                    _log.debug("Cannot find the form.");
                }
                return;
            }
            formversions.add(fv);
        } //	end if

        //	get the complete list
        if (cmd.hasOption("i")) {
            // If both -a and -i are given, this replaces the single-form list, so all form
            // versions are processed and the -a value has no effect.
            formversions = formDAO.getAllFormVersions();
        }

        //	exit if no form versions
        if (formversions == null || formversions.size() < 1) {
            _log.error("Unable to get form versions. Exiting the CreateFormFiles program.");
        } else {
            if (_log.isDebugEnabled()) {
                _log.debug("The total number of form versions = "
                        + formversions.size());
            }

            //	otherwise, process the form version list
            int count = 0;
            // The list is raw, so each element is cast to FormVersion. count includes forms whose
            // processing failed.
            for (Iterator it = formversions.iterator(); it.hasNext();) {
                count++;
                FormVersion fv = (FormVersion) it.next();
                if (_log.isDebugEnabled()) {
                    _log.debug("~~~~~~~~~~ Processing form: "
                            + fv.getFormVersionKey()
                            + " ~~~~~~~~~~");
                }
                _log.info("Processing form: " + fv.getFormVersionKey());

                //	copy files and write to the filesystem
                try {
                    // Order matters for the repository PDF. createFormFiles writes <fullName>.pdf
                    // only when the documentation folder has no PDF. When it has one,
                    // copyInfoFiles below copies it to the same repository name, so exactly one of
                    // the two steps supplies the PDF.
                    CreateFormFiles.createFormFiles(fv, formXMLDAO);
                    CreateFormFiles.createXFD(fv);

                    if (docDirExists == true) {
                        CreateFormFiles.copyInfoFiles(fv);
                    } else {
                        _log.warn("Unable to copy form info files. Directory does not exist.");
                    }

                } catch (IOException e) {
                    if (_log.isDebugEnabled()) {
                        _log.debug("IO exception creating files");
                    }
                    _log.error("IO Error creating files: " + e);

                } catch (Exception e) {
                    if (_log.isDebugEnabled()) {
                        _log.debug("Error creating files");
                    }
                    _log.error("Error creating files: " + e);
                }

                //	end copy and write
            } //	end for

            if (_log.isDebugEnabled()) {
                _log.debug("Processing complete. Processed " + count
                        + " forms. ");
            }
            _log.info("Processing complete. Processed " + count + " forms. ");
        } //	end else

        //		print out what we did
        if (_log.isDebugEnabled()) {
            _log.debug("Finished creating form sample files.");
        }
        if (_log.isDebugEnabled()) {
            _log.debug(new Date());
        }
    } //	end main

    /**
     * Replace sample XML that does not pass through clean 
     * XML unscathed.  Execution of the if statement will cause  
     * all incidents of a string containing a string containing >String< to 
     * be replaced by a string who's XML containing ><. This will happen 
     * when the sample XML form for a field is "String". Thus the following  
     * XML:
     * 
     * <data_elem name="SeqNumField-comp">
     * <data_hi name="TextFld-comp">String</data_hi>
     * </data_elem>
     * 
     *  will be replaced with the following XML: 
     *
     * <data_elem name="SeqNumField-comp">
     * <data_hi name="TextFld-comp"></data_hi>
     * </data_elem>
     * 
     *  Execution of the if statement will cause all instances of a string 
     * containing a string containing >3.14< to be replaced by a string who's 
     * XML containing >0.00<. This will happen when the sample XML form for 
     * a field is "3.14". Thus the following XML:
     * 
     * <data_elem name="BudgetNum">
     * <data_hi name="FedAmt">3.14</data_hi>
     * </data_elem>
     * 
     * will be replaced with the following XML:
     * 
     * <data_elem name="BudgetNum">
     * <data_hi name="FedAmt">0.00</data_hi>
     * </data_elem>
     *  
     * @param inputXMLBytes 
     * @return the cleaned XML bytes
     */
    private static byte[] cleanXML(byte[] inputXMLBytes) {

        byte[] mybytes = inputXMLBytes;
        String strFromBytes = "";
        
        // Both this conversion and getBytes at the return use the platform default charset, so the
        // bytes round-trip under that charset.
        strFromBytes = new String(mybytes);
        
        StringBuffer sb = new StringBuffer(strFromBytes);
        
        //Replace string with empty string
        String searchStr = ">String<";
        String replaceStr = "><";
        sb = replaceString( sb, searchStr, replaceStr);
         
        // Replace float with zero float
        searchStr = ">3.14<";
        replaceStr = ">0.00<";   
        sb = replaceString( sb, searchStr, replaceStr);
        
        return sb.toString().getBytes();

    } //	end cleanXML

    /**
     * Special logic to clean XML files causes specific strings to be replaced when found.
     * 
     * Note: This function is recursive.
     * 
     * @param theString - the string to clean
     * @param searchStr - the string to replace
     * @param replaceStr - the string to replace the search string with
     * 
     * @return the cleaned string 
     */
    private static StringBuffer replaceString(StringBuffer theString,
            String searchStr, String replaceStr) {

        boolean more = false;
        // startpos is -1 when the search text is absent; endpos is then computed but not used.
        int startpos = theString.toString().indexOf(searchStr);
        if (startpos > -1)
            more = true;
        else
            more = false;

        //end index is exclusive
        int endpos = startpos + searchStr.length();

        if (more) {
            theString = theString.replace(startpos, endpos, replaceStr);
            // The recursive result is ignored because replace changes theString in place. Each
            // call searches again from index 0 and recursion depth grows by one per occurrence.
            // This ends only because neither replacement text contains its search text, so a
            // replaceStr containing searchStr would never terminate.
            replaceString(theString, searchStr, replaceStr);
        }
        return theString;

    } //	end replaceString

    /**
     * Create the directories as defined in the properties under "FORMS_REPOSITORY_DIR"
     */
    private static void createDir() {
        File formDir = null;
        formDir = new File(formsRepositoryDirStr);

        if (!formDir.exists()) {
            if (!formDir.mkdirs()) {
                _log.error("Failed to create forms directory for storing instructions documents: "
                        + formsRepositoryDirStr);
            } //	end if
        } //	end if
    } //	end createDir

    /**
     * Copy the form info files (dat/pdf) for each form to the formsRepositoryDir. These files names
     * are the same as the full name of the form.
     * <BR>
     * The directory structure requires that these files be in a folder with the 
     * same name as the form.
     * 
     * @param fv FormVersion
     */
    private static void copyInfoFiles(FormVersion fv) {
        //Get the directory of this folder
        String thisFormDir = documentationDir + fv.getFullName() + "/";
        // Source is documentationDir/<fullName>/<fullName><datExt>, and the target is the same
        // file name in the repository directory.
        File datFile = new File(thisFormDir + fv.getFullName() + datExt);
        if (!datFile.exists()) {
            _log
                    .error("No DAT file was found for Form: " + fv.getFullName()
                            + " in path "
                            + thisFormDir);
        } else {
            //copy the file to the repository directory
            File outputDat = new File(
                    formsRepositoryDirStr + "/" + fv.getFullName() + datExt);
            writeFile(datFile, outputDat);
        } //	end if

        // The provided PDF, when present, replaces nothing generated, because createFormFiles
        // skips generation for exactly this file.
        File pdfFile = new File(thisFormDir + fv.getFullName() + pdfExt);
        if (!pdfFile.exists()) {

            _log
                    .error("No Information file was found for Form: " + fv.getFullName()
                            + " in path "
                            + thisFormDir);
        } else {
            //copy the file to the repository directory
            File outputPDF = new File(
                    formsRepositoryDirStr + "/" + fv.getFullName() + pdfExt);
            writeFile(pdfFile, outputPDF);
        }//	end if
    } //	end copyInfoFiles

    /**
     * Create the folder for the information files of the form in the
     * documentation directory and copy the form's dat file into it.
     * 
     * @param fv  FormVersion
     */
    private static void createInfoFolders(FormVersion fv) {
        //Create the folder
        String thisFormDir = documentationDir + fv.getFullName() + "\\";
        File thisFolder = new File(thisFormDir);
        if (!thisFolder.exists()) {
            thisFolder.mkdirs();
        }

        // The source dat sits directly in documentationDir, and the copy goes into the form's own
        // folder.
        File datFile = new File(documentationDir + fv.getFullName() + datExt);
        if (!datFile.exists()) {
            if (_log.isDebugEnabled()) {
                _log.debug("NO DAT!");
            }
            _log
                    .error("No DAT file was found for Form: " + fv.getFullName()
                            + " in path "
                            + thisFormDir);
        } else {
            //copy the file into the form's folder
            File outputDat = new File(
                    thisFormDir + fv.getFullName() + datExt);
            writeFile(datFile, outputDat);
        }

    }

    /**
     * Create the xfd file for a XFDL 2.2 or 2.3 form. Requires creation of the 
     * application package (cover, pub package). Requires mandatory and optional 
     * forms. 
     * 
     * @param fv FormVersion for which to create XFD 
     */
    private static void createXFD(FormVersion fv) {
        // Constructing publication package
        ApplicationPackage _appPackage = null;
        XFDLCoverSheet cover = null;
        FormFactory formFactory = new FormFactory();
        // FormFactory's server speed flags are turned on before any cover template is loaded.
        formFactory.setServerSpeedFlagsOn(true);

        FormFamily _family = new FormFamily();
        _family.setName("Sample Form");
        // The family parent is a new FormVersion built only from the form name and version of fv.
        _family.setParent(
                new FormVersion(fv.getFormName(), fv.getVersion()));

        //	opportunity forms package
        FormsPackage _package = new FormsPackage();
        _package.setFormFamily(_family);

        List _mandatoryForms = new ArrayList();
        // The sample package carries this form as its only mandatory form and no optional forms.
        _mandatoryForms.add(fv);

        _package.setMandatoryForms(_mandatoryForms);

        List _optionalForms = new ArrayList();
        _package.setOptionalForms(_optionalForms);

        // Constructing opportunity data
        OpportunityData _oppData = new OpportunityData();
        _oppData.setFormsPackage(_package);
        // Fixed sample opportunity data fills the cover sheet; none of it comes from the database.
        _oppData.setOpportunityNumber("OPP-NUM");
        _oppData.setOpportunityTitle("Opp Title");

        CFDAProgram _cfda = new CFDAProgram();
        _cfda.setAgency("WHO");
        _cfda.setCFDANumber("10.001");
        _cfda.setProgramTitle("Program Title");

        _oppData.setCFDAProgram(_cfda);
        _oppData.setCompetitionId("CID1");
        _oppData.setClosing(new Date(104, 11, 12));
        _oppData.setContactInfo("Sample Contact\nInformation");
        _oppData.setId(36L);
        _oppData.setOpening(new Date(102, 11, 12));
        _oppData.setOpenToIndividuals(true);
        _oppData.setOpenToOrganizations(false);
        _oppData.setOwningAgency(new gov.brivonia.server.security.Agency("HHS"));
        _oppData.setRetentionPeriod(3);

        //	publication package for the opportunity
        FormsPackage _pubPackage = new FormsPackage();
        _pubPackage.setFormFamily(_family);

        List _pubMandatoryForms = new ArrayList();
        List _pubOptionalForms = new ArrayList();

        _pubPackage.setOptionalForms(_pubOptionalForms);

        //  Getting publication dialect for the form version
        FormVersionPublicationDialect dialect = null;

        // Without a publication dialect no XFD is written for this form.
        dialect = getDialect(fv);
        if (dialect == null) {
            _log.error("Unable to get FormVersionPublicationDialect for: "
                    + fv.getFullName()
                    + " Exiting createPE().");
            return;
        }

        PEFormNode coverForm22 = null;
        PEFormNode coverForm23 = null;
        File formFile = null;

        boolean is22 = false;
        boolean is23 = false;

        InputStream coverFile22 = null;
        InputStream coverFile23 = null;

        // Only XFDL 2.2 and 2.3 are handled. Each branch loads its own cover template from
        // custFormsDir and adds the publication dialect as the publication package's mandatory
        // form.
        if (dialect.getDialect().equals(Dialect.XFDL22_DIALECT)) {
            is22 = true;
            try {
                coverFile22 = new FileInputStream(custFormsDir + xfdl22Cover);
                coverForm22 = formFactory.loadForm(coverFile22);
            } catch (Exception e) {
                if (_log.isDebugEnabled()) {
                    _log.debug("Unable to create cover form file input stream: "
                                    + e);
                }
                _log.error("Unable to create cover form file input stream: "
                        + e);
                // A missing or unreadable cover template ends XFD creation for this form only.
                return;
            } finally {
                try {
                    if (coverFile22 != null) {
                        coverFile22.close();
                    }
                } catch (IOException closeE) {
                }
            }
            _pubPackage.setDialect(Dialect.XFDL22_DIALECT);
            _pubMandatoryForms.add(dialect);
            cover = new XFDL22SampleCoverSheet(coverForm22);

        } else if (dialect.getDialect().equals(Dialect.XFDL23_DIALECT)) {
            is23 = true;

            try {
                coverFile23 = new FileInputStream(custFormsDir + xfdl23Cover);
                coverForm23 = formFactory.loadForm(coverFile23);

            } catch (Exception e) {
                if (_log.isDebugEnabled()) {
                    _log.debug("Unable to create cover form file input stream: "
                                    + e);
                }
                _log.error("Unable to create cover form file input stream: "
                        + e);
                return;
            } finally {
                try {
                    if (coverFile23 != null) {
                        coverFile23.close();
                    }
                } catch (IOException closeE) {
                }
            }
            _pubPackage.setDialect(Dialect.XFDL23_DIALECT);
            _pubMandatoryForms.add(dialect);
            cover = new XFDL23SampleCoverSheet(coverForm23);

        } else {
            if (_log.isDebugEnabled()) {
                _log.debug(dialect.getDialect() + " does not equal known dialects");
            }
            _log.error(dialect.getDialect() + " does not equal known dialects");
        } //	end if

        _pubPackage.setMandatoryForms(_pubMandatoryForms);
        _package.setDialect(cover.getDialect());

        cover.setOpportunityData(_oppData);

        String formsDir = AgencyFormsDir;

        if (is23) {
            formsDir = AgencyFormsDir + "/" + "XFDL2.3";
        }

        byte[] packageData = null;
        try {
            formFile = new File(
                    (AgencyFormsDir + "/" + fv.getFullName() + ".xfd"));
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("Unable to create form File in createPE: " + e);
            }
            _log.error("Unable to create form File in createPE: " + e);
            return;
        }

        // is22 and is23 are never both true, so at most one package type is built.
        try {
            if (is22) {
                _appPackage = new XFDL22SampleApplicationPackage(cover, _pubMandatoryForms, _pubOptionalForms);
            } else if (is23) {
                _appPackage = new XFDL23SampleApplicationPackage(cover, _pubMandatoryForms, _pubOptionalForms);
            }
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {
                _log.debug("Unable to create _appPackage due to error: " + e);
            }
            _log.error("Unable to create _appPackage due to error: " + e);
            return;
        }

        if (_appPackage != null) {
            packageData = _appPackage.getBinaryData();
        }

        // The XFD goes to formsRepositoryDirStr/<fullName>.xfd and overwrites any existing file.
        String fileName = formsRepositoryDirStr + "/" + fv.getFullName() + ".xfd";

        writeFile(packageData, fileName);
    } //	end createXFD

    /**
     * Attempt to retrieve the FormVersionPublicationDialect for form version.
     * Return null if not found.
     * <BR>
     * The code returns the dialect found for the last entry of the form's dialect list.
     *
     * @param fv - the FormVersion for which to obtain a dialect
     */
    private static FormVersionPublicationDialect getDialect(FormVersion fv) {
        FormsPipelineManager fplMgr = new FormsPipelineManager();
        int index;
        List dialects = new ArrayList();
        List formPubDialects = new ArrayList();
        FormDialectManager fdMgr = new FormDialectManager();
        try {
            //  Get a List of dialects for a formID
            dialects = fdMgr.getFormDialectList(
                    Long.toString(fv.getFormId()));

            //	get reference to the first dialect
            LabelValueBean lvb = (LabelValueBean) dialects.get(0);

        } catch (Exception e) {
            _log
                    .error("Exception getting dialects List in getDialect for FormVersion: " + fv.getFullName() + " " + e);
            _log
            .error("Exception getting dialects List in getDialect for FormVersion: " + fv.getFullName() + " " + e);
        }

        String dialect = "";
        FormVersionPublicationDialect formPubDialect = null;

        //	iterate through the LabelValueBean list for xfdl end points
        for (int f=0; f<dialects.size(); f++) {
            LabelValueBean dialectBean = (LabelValueBean) dialects.get(f);
            dialect = dialectBean.getLabel();
            FormsManager fm = new FormsManager();

            if (dialect.equals(Dialect.XFDL22_DIALECT.getName())) {
                try {
                    formPubDialect = fplMgr.getPublicationDialect(fv, Dialect.XFDL22_DIALECT);
                } catch (Exception e1) {
                    if (_log.isDebugEnabled()) {
                        _log.debug("Error getting XFDL22 formPubDialect: " + e1);
                    }
                    _log.error("Error getting XFDL22 formPubDialect: " + e1);
                }
            } else if (dialect.equals(Dialect.XFDL23_DIALECT.getName())) {
                try {
                    formPubDialect = fplMgr.getPublicationDialect(fv, Dialect.XFDL23_DIALECT);
                } catch (Exception e1) {
                    if (_log.isDebugEnabled()) {
                        _log.debug("Error getting XFDL23 formPubDialect:" + e1);
                    }
                    _log.error("Error getting XFDL23 formPubDialect:" + e1);
                }
            }

            formPubDialects.add(formPubDialect);
        } //	endfor received LabelValueBean list

        // The last publication dialect in the list is chosen. For example, with 3 entries the
        // index is 2, and with 1 entry it is 0.
        if (formPubDialects.size() == 1) {
            index = 0;
        } else if (formPubDialects.size() > 1) {
            index = formPubDialects.size()-1;
        } else {
            index = -1;
            // An empty list makes this method return null, which createXFD treats as no dialect.
            _log.error("No FormVersionPublicationDialect.");
        }

        // index is the position of the last FormVersionPublicationDialect in the
        // formPubDialects list, i.e. if only one is in the list the index will be 0,
        // if two are in the list the index will be 1.
        FormVersionPublicationDialect dialectObj = null;
        if (index != -1) {
            // The chosen entry can itself be null when its lookup failed, and createXFD then stops
            // for this form.
            dialectObj = (FormVersionPublicationDialect) formPubDialects.get(index);
        }

        return dialectObj;
    } //	end getDialect

} //	end CreateFormFiles
