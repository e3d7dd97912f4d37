/*
 * Command-line tool that writes IFS.xml files, attachment files and, for packages, a manifest into
 * an output directory. main parses the options and takes one of two paths. With -p, the package
 * becomes a CoverSheet, and saveIFSxml writes every submitted form and attachment plus
 * manifest.txt. With -f, a single form is loaded through XFDReader and written with its
 * attachments. Every output name passes through outputPath, which keeps files inside the output
 * directory.
 */
package gov.brivonia.server.XMLSystem.XMLPipeline;

import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import gov.brivonia.server.CoverSheet;
import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.XMLSystem.GgXMLOutputHandler;
import gov.brivonia.server.XMLSystem.WorkItemXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Class that will generate IFS.xml (and attachments) files from either:
 *  a) The supplied PureEdge File
 *  b) The supplied Forms Cover Sheet File
 * 
 */
public class PEtoIFSxmlCommand {


  private static Logger _log = Logger.getLogger(PEtoIFSxmlCommand.class);
  
  /**
   * Option letters shared by setupOptions and main; all but h take a value.
   */
  public static String HELP_OPT = "h";
  public static String PACK_OPT = "p";
  public static String FORM_OPT = "f";
  public static String OUTP_OPT = "o";
  
  private static Options setupOptions() {
    Options opts = new Options();
    opts.addOption(HELP_OPT, false,
        "Show this Help Message");
    opts.addOption(PACK_OPT, true,
        "Use the supplied Grants.gov PureEdge Application package, outputting the IFS.xml for each form to <formname>.ifs.xml");
    opts.addOption(FORM_OPT, true,
    "Use the supplied PureEdge form (with no cover sheet) outputting its IFS.xml to <formname>.ifs.xml");
    opts.addOption(OUTP_OPT, true,
    "Output all files to the specified directory (otherwise pwd will be used)");
    return opts;
  }
  
  public static void main( String[] args) throws ParseException, ProcessingException, IOException, UWIException {
    String outDir = "";
    
    Options options = setupOptions();
    CommandLineParser parser = new PosixParser();
    CommandLine cmd = parser.parse(options, args);
    
    // Help is printed and nothing else runs when no option is given or -h is present.
    if ( cmd.getOptions().length == 0 || cmd.hasOption(HELP_OPT) ) {
      HelpFormatter formatter = new HelpFormatter( );
      formatter.printHelp( "PEtoIFSxmlCommand", options );
      return;
    }
    
    if ( cmd.hasOption(OUTP_OPT)) {
      outDir = cmd.getOptionValue(OUTP_OPT);
    } else {
      // An empty outDir makes outputPath resolve against the current directory.
      outDir = "";
    }

    // -p is checked first, so when both -p and -f are given only the package is processed.
    if ( cmd.hasOption(PACK_OPT)) {
      String fname = cmd.getOptionValue(PACK_OPT);
      File peFile = new File (fname);
      // A missing input file ends the run quietly, with only a debug log and no exception.
      if ( ! peFile.exists()) {
        if (_log.isDebugEnabled()) 
          _log.debug("No PureEdge File at " + fname);
        return;
      }
      FileInputStream peIn = new FileInputStream(peFile);
      try {
      CoverSheet cover = new CoverSheet(peIn);
      if (_log.isDebugEnabled()) 
        _log.debug("Generating IFS.xml Files and attachments from " + fname
            + " and saving them to: " + outDir);
      if (_log.isDebugEnabled()) 
        _log.debug("Note: The WorkItem XML will be dummy test data (though still valid)");
      // A newly built WorkItemXML supplies the work item element that generateIFSxml appends to
      // every form element.
      PEtoIFSxmlCommand.saveIFSxml (cover, new WorkItemXML(), outDir);
      } finally {
        peIn.close();
      }
      return;
    } else if ( cmd.hasOption(FORM_OPT)) {
      String fname = cmd.getOptionValue(FORM_OPT);
      File peFile = new File (fname);
      if ( ! peFile.exists()) {
        if (_log.isDebugEnabled()) 
          _log.debug("No PureEdge File at " + fname);
        return;
      }
      XFDReader reader = new XFDReader();
      reader.initializePEAPI();
      FileInputStream formIn = new FileInputStream(peFile);
      try {
      reader.loadData(formIn);
      String firstPageSid = "";
      FormNodeP form = reader.getTheForm();
      // The sibling after the form's first child is taken as the first page. Its identifier both
      // starts the page walk and names the output. For example, a page identifier "PAGE1" produces
      // PAGE1.ifs.xml.
      FormNodeP thePage = form.getChildren().getNext();
      StringHolder thePageIdentifier = new StringHolder();
      thePage.getInfo(null, null, null, thePageIdentifier);
      firstPageSid = thePageIdentifier.value;
      ElementWithAttachments ewa = PEtoIFSxmlHandler.generateIFSElementAndAttachmentsForForm(firstPageSid, reader);
      byte formXML[] = GgXMLOutputHandler.outputXMLtoBytes(ewa.element);
      System.out.print("Generated IFS.xml for " + firstPageSid + ":  ");
      PEtoIFSxmlCommand.writeBytes(PEtoIFSxmlCommand.outputPath(outDir, firstPageSid+".ifs.xml"),formXML);
      if (_log.isDebugEnabled()) 
        _log.debug("Attachments:");
      // Attachments are keyed by CID, but each file is named from att.fileName. Each name goes
      // through outputPath, so a name such as "../x" throws IOException before anything is
      // written.
      Iterator attsIterator = ewa.attachments.entrySet().iterator();
      while ( attsIterator.hasNext()) {
        Map.Entry pair = (Map.Entry) attsIterator.next();
        String cid = (String) pair.getKey();
        Attachment att = (Attachment) pair.getValue();
        System.out.print("Attachment cid=" + cid + " mimetype=" + att.mimetype);
        PEtoIFSxmlCommand.writeBytes(PEtoIFSxmlCommand.outputPath(outDir, att.fileName),att.fileData);
      }
      } finally {
        formIn.close();
      }
    }
    
    if (_log.isDebugEnabled()) 
      _log.debug("finished");
  }
  /**
   * Resolves fileName against outDir, or "." when outDir is empty, in canonical form. Throws
   * IOException when the result lands outside that directory, e.g. "../x" with outDir "out". The
   * returned string is that resolved path.
   */
  private static String outputPath(String outDir, String fileName) throws IOException {
    File base = new File(outDir.length() == 0 ? "." : outDir).getCanonicalFile();
    File target = new File(base, fileName).getCanonicalFile();
    String basePath = base.getPath();
    // The trailing separator makes the prefix test compare whole directory names. For example,
    // with base "/a/out", a target "/a/out2/f" does not start with "/a/out/" and is rejected.
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    // Canonical paths have ".." and symbolic links already resolved, so this plain string prefix
    // test decides containment.
    if (!target.getPath().startsWith(basePath)) {
      throw new IOException("File name " + fileName + " resolves outside of " + base.getPath());
    }
    return target.getPath();
  }
  private static void writeBytes(String fileName, byte[] bytes) throws IOException {
    if (_log.isDebugEnabled()) 
      _log.debug("Writing " + bytes.length + " to " + fileName);
    FileOutputStream fos = new FileOutputStream(fileName);
    fos.write(bytes);
    fos.flush();
    fos.close();
  }
  private static void saveIFSxml(CoverSheet cover, WorkItemXML workItemXML, String outDir) throws ProcessingException, IOException {
    File outFileDir = new File(outDir);
    if (_log.isDebugEnabled()) 
      _log.debug("Writing files to \"" + outDir+"\"");
    // mkdir creates only one directory level. A failure is printed but does not stop the run;
    // later writes then fail with their own IOException.
    if ( ! outFileDir.exists()) {
      System.out.print("Making Directory: " + outFileDir.getAbsolutePath() + " " + (outFileDir.mkdir() ? "succeeded":"failed"));
    }
    // The returned map mixes two kinds of entries: Long form ids map to form Elements, and String
    // CIDs map to Attachments. The loop below picks its branch by key type.
    Map xmlwAtts = PEtoIFSxmlHandler.generateIFSxml(cover, workItemXML);
    // manifest.txt gets one tab-separated line per written file, giving the kind, key, form name
    // or mime type, and path.
    PrintWriter manifest = new PrintWriter( new FileOutputStream(outputPath(outDir, "manifest.txt")));
    try {
    if (_log.isDebugEnabled()) 
      _log.debug("See Manifiest file \"" + outputPath(outDir, "manifest.txt") + "\" for more information");
    XMLOutputter xmlout = new XMLOutputter();
    String fileName = null;
    FileOutputStream fos = null;
    FormBean formB = null;
    Attachment att = null;
    Iterator formIterator = xmlwAtts.entrySet().iterator();
    while ( formIterator.hasNext()) {
      Map.Entry pair = (Map.Entry) formIterator.next();
      if (pair.getKey() instanceof Long) {
        // The output file name comes from the form name stored in the database for that id, not
        // from the element's own name.
        formB = FormBean.queryForFormId((Long) pair.getKey());
        fileName = outputPath(outDir, formB.getFormname() + ".ifs.xml");
        fos = new FileOutputStream(fileName);
        xmlout.output((Element) pair.getValue(), fos);
        fos.flush();
        fos.close();
        manifest.println("Form:\t" + pair.getKey() + "\t" + formB.getFormname() + "\t" + fileName);
      } else if (pair.getKey() instanceof String) {
        att = (Attachment) pair.getValue();
        // Attachment names pass the same containment check as form names.
        fileName = PEtoIFSxmlCommand.outputPath(outDir, att.fileName);
        fos = new FileOutputStream(fileName);
        fos.write(att.fileData);
        fos.flush();
        fos.close();
        manifest.println("Attachment:\t" + pair.getKey() + "\t" + att.mimetype + "\t" + fileName);
      }
    }
    } finally {
    // The finally block closes the manifest even when a form or attachment write throws, so the
    // lines already printed are kept.
    manifest.flush();
    manifest.close();
    }
    if (_log.isDebugEnabled()) 
      _log.debug("Files written");

  }

}
