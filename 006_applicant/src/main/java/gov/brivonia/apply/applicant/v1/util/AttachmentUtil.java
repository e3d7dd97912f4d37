/*
 * Wraps byte arrays in JavaBeans Activation DataSource and DataHandler objects for use as SOAP
 * attachments. Both createDataHandler overloads go through createDataSource, so a null or
 * zero-length array yields null all the way up, and callers must check for it. A separate factory
 * builds a handler whose content is generated while it is read rather than held in memory, with a
 * caller-chosen length.
 */
package gov.brivonia.apply.applicant.v1.util;

import gov.brivonia.commons.s2s.util.ByteArrayDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;

import org.apache.log4j.Logger;

public class AttachmentUtil
{
    private static final Logger log = Logger.getLogger(AttachmentUtil.class.getName());
    
    /**
     * Returns null, not an empty source, when bytes is null or has length 0. Otherwise it returns
     * a ByteArrayDataSource carrying the given content type and file name.
     */
    public static DataSource createDataSource(String contentType, String fileName, byte[] bytes)
    {
        ByteArrayDataSource source =null;
        
        if( bytes != null && bytes.length > 0 )
        {
            log.debug("create ByteArrayDataSource for: " + fileName);
            source = new ByteArrayDataSource(contentType, fileName, bytes);
        }
        
        return source;
    }
    
    /**
     * Passes through a null from createDataSource, so empty input gives a null handler rather than
     * one with no content.
     */
    public static DataHandler createDataHandler(String contentType, String fileName, byte[] bytes)
    {
        DataSource ds = createDataSource( contentType, fileName, bytes );
        DataHandler dh = null;
        
        if( ds != null )
        {
            log.debug("create DataHandler for: " + fileName);
            dh = new DataHandler(ds);
        }
        
        return dh;
    }
    
    /**
     * Each getInputStream call returns a new stream whose counter starts at 0, so every read of
     * the handler yields the same total bytes.
     */
    public static DataHandler createStreamingDataHandler(final int total)
    {
        log.debug("create streaming data handler for file size: " + total);
        DataHandler dh =
                new DataHandler(new DataSource()
                {
                    public InputStream getInputStream() throws IOException
                    {
                        return new InputStream()
                        {
                            int i;
                            public int read() throws IOException
                            {
                                if (i < total)
                                {
                                    // Values cycle 65 to 90 (ASCII A to Z). i=0 gives 65, i=25
                                    // gives 90, and i=26 wraps back to 65. With total=3 the stream
                                    // yields 65, 66, 67.
                                    int j = 65 + (i++ % 26);
                                    return j;
                                }
                                else
                                {
                                    // -1 is the InputStream end-of-stream signal. A total of 0 or
                                    // less makes the stream empty at once.
                                    return -1;
                                }
                            }
                        };
                    }
                    
                    public OutputStream getOutputStream() throws IOException
                    {
                        return null;
                    }
                    
                    public String getContentType()
                    {
                        return "application/octet-stream";
                    }
                    
                    public String getName()
                    {
                        return "";
                    }
                });
        
        return dh;
    }
    
    /**
     * Builds the handler the same way as the three-argument overload, including the null result
     * for null or empty bytes.
     */
    public static DataHandler createDataHandler(String contentType, String fileName, byte[] bytes, String encodingType)
    {
        DataSource ds = createDataSource( contentType, fileName, bytes );
        DataHandler dh = null;
        
        if( ds != null )
        {
            log.debug("create DataHandler for ["+fileName+"] with encoding type ["+encodingType+"]");
            dh = new DataHandler(ds);
        }
        
        return dh;
    }
}
