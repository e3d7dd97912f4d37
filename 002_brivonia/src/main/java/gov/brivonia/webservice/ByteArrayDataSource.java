package gov.brivonia.webservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class ByteArrayDataSource implements DataSource {
	private static Logger logger = Logger.getLogger(ByteArrayDataSource.class);

	  private ByteArrayOutputStream baos = null;
	  private String contentType = null;
	  private String contentID = null;
	  private String name = null;

	  /**
	   * Constructor that takes a byte array and a String name of the content type and a String of the content id
	   * @param byte[] data the byte array containing the data
	   * @param String type the type of the content
	   * @param String contentId the content id 
	   */
	  public ByteArrayDataSource(byte[] data, String type, String contentId) {
	    baos = new ByteArrayOutputStream(data.length);
	    baos.write(data, 0, data.length);
	    contentType = type;
	    contentID = contentId;
	  }

	  /**
	   * Constructor that takes an InputStream and a String name of the content type and a String of the content id
	   * @param InputStream is the input stream containing the data
	   * @param String type the type of the content
	   * @param String contentId the content id 
	   * @throws IOException if the stream cannot be read
	   */
	  public ByteArrayDataSource(InputStream is, String type, String contentId) throws IOException {
	    baos = new ByteArrayOutputStream();
	    try {
	        int read = IOUtils.copy(is, baos);
	        if(logger.isDebugEnabled())logger.debug("Read " + read + " bytes from InputStream");
	    } catch (IOException ioe) {
	        if(logger.isDebugEnabled()) logger.debug("IOException in Constructor: " + ioe.getMessage());
	        throw ioe;
	    }
	    contentType = type;
	    contentID = contentId;
	  }

	  /**
	   * Constructor that takes a String name of the content type and a String of the content id
	   * @param String data the string containing the data
	   * @param String type the type of the content
	   * @param String contentId the content id
	   */
	  public ByteArrayDataSource(String data, String type, String contentId) {
		  byte[] dataBytes = data.getBytes();
	    baos = new ByteArrayOutputStream(dataBytes.length);
	    baos.write(dataBytes, 0, dataBytes.length);
	    contentType = type;
	    contentID = contentId;
	  }

	  public byte[] toByteArray(){
		  return baos.toByteArray();
	  }
	  
	  public InputStream getInputStream() {
	    return new ByteArrayInputStream( baos.toByteArray() );
	  }

	  public OutputStream getOutputStream() {
	    return baos;
	  }

	  public void setName(String name) {
	    this.name = name;
	  }
	  
	  public String getName() {
	    return name;
	  }

	  public String getContentType() {
		    return contentType;
	  }

	  public String getContentId(){
		  return contentID;
	  }
	  
	  public void setContentId(String contentId){
		  this.contentID = contentId;
	  }

}
