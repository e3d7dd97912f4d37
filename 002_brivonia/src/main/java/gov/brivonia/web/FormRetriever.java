package gov.brivonia.web;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Holds the column, table and MIME type names used for the forms,
 * applications, packages and instructions tables of the database.
 */

public class FormRetriever {
    private static Logger logger = Logger.getLogger(FormRetriever.class);

    //The following are a list of column names for the database tables
    private static String FORMID_ = "FORMID";
    private static String FORMNAME_ = "FORMNAME";
    private static String ACTIVE_ = "ACTIVE";
    private static String VERSION_ = "VERSION";
    //Names of the lobs
    private static String XFDCONTENTS_ = "XFD";
    private static String SCHEMASCONTENTS_ = "SCHEMAFORM";
    private static String FOPCONTENTS_ = "FORMATOBJECTS";
    //names of the table columns related to Applications
    private static String APPLICATIONID_ = "APPLICATIONID";
    private static String OPPNUMBER_ = "OPPNUMBER";
    private static String CFDA_ = "APP_CFDANUMBER";
    private static String COVERPAGE_ = "APP_COVER_PAGE";
    //names of table columns related to packages
    private static String PKGFORMID_ = "PACK_FORMID";
    private static String PKGAPPNUMBER_ = "PACK_APPLICATIONID";

    //Instructions gained via appid
    private static String INSTRAPPID_ = "INSTR_APPID";
    private static String INSTMIME_ = "MIMETYPE";
    private static String INSTCONTENTS_ = "INSTRUCTIONS";

    //table names
    private static String APPSTABLENAME = "TAPPLICATIONS";
    private static String PKGTABLENAME = "TPACKAGES";
    private static String INSTTABLENAME = "TINSTRCTNS";

    //SQL fragments
    private static String equals = " = ";
    private static String and = " AND ";
    /**
     * Single quote character, kept with the other SQL fragments.
     */
    private static String charInd = "\'";

    //return MIME types for various document
    private static String PEMIME_ = "application/x-xfdl";
    /**
     * XSL and format-object documents share the same MIME type.
     */
    private static String XSLMIME_ = "application/x-xml";
    private static String FOMIME_ = "application/x-xml";

    private byte [] coverData;
    private String mimeType = "";

    /**
     * Creates and immediately closes an empty temp.txt in the working directory, then ends the
     * JVM.
     */
    public static void main(String [] args){
      new FormRetriever();
      //testing code
      String oppNumber = "HHS-2";
      String cfda = "10.001";
      try{
        File outputFile = new File("temp.txt");
        // Creates the file, or truncates an existing one to zero bytes.
        OutputStream out = new FileOutputStream(outputFile);
        out.close();
      }
      catch (FileNotFoundException fnfe){
        // Failures are logged only at debug level, so with debug off they leave no trace.
        if(logger.isDebugEnabled()){
          logger.debug("FileNotFoundException: " + fnfe.getMessage());
        }
      }
      catch (IOException ioe){
        if(logger.isDebugEnabled()){
          logger.debug("IOException: " + ioe.getMessage());
        }
      }
      // Ends the whole JVM, whatever else is running in it.
      System.exit(0);
    }
}
