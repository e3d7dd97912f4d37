package gov.brivonia.webservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class ByteArrayDataSource implements DataSource
{
  private static Logger logger = Logger.getLogger(ByteArrayDataSource.class);

  private ByteArrayOutputStream baos = null;

  private String contentType = null;

  private String contentID = null;

  private String name = null;

  /**
   * The constructor accepts the content as a byte[], the content type and content Id for each portion of data, and
   * writes the data to a ByteArrayOutputStream.
   * 
   * @param data
   *          the content in a byte[]
   * @param type
   *          the content Type
   * @param contentId
   *          the content Id for this portion of data
   */
  public ByteArrayDataSource(byte[] data, String type, String contentId)
  {
    this.baos = new ByteArrayOutputStream(data.length);
    this.baos.write(data, 0, data.length);
    this.contentType = type;
    this.contentID = contentId;
  }

  /**
   * The method reads the contents from the input stream and writes that to the ByteArrayOutputStream.It reads
   * until the end of the stream.
   * 
   * @param is
   *          InputStream
   * @param type
   *          the mime type
   * @param contentId
   *          the content Id for each attachment/packaged xfd
   * @throws IOException
   *          if the stream cannot be read
   */
  public ByteArrayDataSource(InputStream is, String type, String contentId) throws IOException
  {
    this.baos = new ByteArrayOutputStream();

    try
    {
      int read = IOUtils.copy(is, this.baos);

      if (logger.isDebugEnabled())
        logger.debug("Read " + read + " bytes from InputStream");
    }
    catch (IOException ioe)
    {
      if (logger.isDebugEnabled())
        logger.debug("IOException in Constructor: " + ioe.getMessage());
      throw ioe;
    }

    this.contentType = type;
    this.contentID = contentId;
  }

  public ByteArrayDataSource(String data, String type, String contentId)
  {
    /** Get the data into a byte array. */
    byte[] dataBytes = data.getBytes();
    this.baos = new ByteArrayOutputStream(dataBytes.length);
    this.baos.write(dataBytes, 0, dataBytes.length);
    this.contentType = type;
    this.contentID = contentId;
  }

  public byte[] toByteArray()
  {
    return this.baos.toByteArray();
  }

  public InputStream getInputStream()
  {
    return new ByteArrayInputStream(this.baos.toByteArray());
  }

  public OutputStream getOutputStream()
  {
    return this.baos;
  }

  public void setName(String aname)
  {
    this.name = aname;
  }

  public String getName()
  {
    return this.name;
  }

  public String getContentType()
  {
    return this.contentType;
  }

  public String getContentId()
  {
    return this.contentID;
  }

  public void setContentId(String s)
  {
    this.contentID = s;
  }

}
