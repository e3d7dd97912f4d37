package gov.brivonia.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class testXFDPackager
{

  private static Logger logger = Logger.getLogger(testXFDPackager.class);

  /**
   * The methods does the following:
   * <ul>
   * <li> Creates an instance and an OutputStream.
   * <li> Creates the input stream for Header component and calls the method writeHeader() to write the contents to the
   * OutputStream.
   * <li> Calls doWriteXFD() to write other components like XFD, attachment, etc to the OutputStream.
   * <li> Creates the input stream for Trailer component and calls the method writeTrailer() to write the contents to 
   * OutputStream.
   * </ul>
   */
  public static void main(String args[])
  {
    /** The variable 'forms' is an array of form names. */
    String forms[] =
      { "424B-Page1.xfd", "424B-Page2.xfd", "Affidavit.xfd", "Budget.xfd", "Program.xfd", "SF424A-Page1.xfd",
        "SF424A-Page2.xfd", "SF424C.xfd", "Sf424D.xfd", "Standard Form 424.xfd", "Submission.xfd" };

    /** Create the OutputStream to which the forms will be written. */
    File outputFile = new File("temp.txt");
    try (OutputStream out = new FileOutputStream(outputFile))
    {
      /**
       * Read the contents of the file 'XFDHeaderCode.txt' as FileInputStream instance which will then be written to the
       * OutputStream.
       */
      File inputFile = new File("XFDHeaderCode.txt");
      try (FileInputStream in = new FileInputStream(inputFile))
      {
        XFDPackager.writeHeader(in, out);
      }

      XFDPackager.doWriteXFD(forms, out); // Method call to write XFD and attachments one by one.

      /** Read the contents of file 'Trailer.txt' as FileInputStream instance which will be written to the OutputStream. */
      File trailerFile = new File("Trailer.txt");
      try (FileInputStream trailer = new FileInputStream(trailerFile))
      {
        XFDPackager.writeTrailer(trailer, out);
      }

    /** The streams are closed on the way out; an IOException is logged. */
    }
    catch (IOException ioe)
    {
      logger.error("IOException: " + ioe.getMessage(), ioe);
      System.exit(1);
    }

  }

}
