package gov.brivonia.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class XFDPackager
{
  private static Logger logger = Logger.getLogger(XFDPackager.class);

  /**
   * The method accepts an InputStream and an OutputStream and writes the contents of the InputStream
   * to the OutputStream.
   * 
   * @param in InputStream
   * @param out OutputStream
   */
  public static void write(InputStream in, OutputStream out)
  {
    try
    {
      IOUtils.copy(in, out);
    }
    catch (IOException e)
    {
      if (logger.isDebugEnabled())
        logger.debug("IOException: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * Writes the header.
   * 
   * @param in
   * @param out
   */
  public static void writeHeader(InputStream in, OutputStream out)
  {
    write(in, out);
  }

  /**
   * Iterates over the  array of file name and writes the contents to the OutputStream as byte[].
   * 
   * @param form
   * @param out
   * @throws IOException
   */
  public static void doWriteXFD(String form[], OutputStream out) throws IOException
  {
    for (int i = 0; i < form.length; i++)
    {
      /** Create the File instance and read the contents of the file as FileInputStream. */
      String formName = form[i];
      File inputFile = new File(formName);
      FileInputStream input = new FileInputStream(inputFile);

      try
      {
        IOUtils.copy(input, out);
      }
      finally
      {
        input.close();
      }
    }

  }

  /**
   * Writes the trailer.
   * 
   * @param in
   * @param out
   */
  public static void writeTrailer(InputStream in, OutputStream out)
  {
    write(in, out);
  }
}
